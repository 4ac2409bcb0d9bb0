/*
 * Lists the current user's own uploaded videos, loads them a page at a time using a server cursor
 * (takenId), lets the user select and delete them, and starts new uploads either by recording or
 * by picking a local video. Requests go through the inherited loadData: initParams adds the
 * parameters for each API, and disposeResult handles each reply, so takenId and vodVideoIds must
 * be set before loadData is called. Edit mode (isShow) and the selection are kept in three places
 * that must stay in step: each item's checked and show flags, selectedList, and the select-all
 * checkbox.
 */
package com.talsatix.ttxcclub.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.MyVideoUpAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.ConfirmAlertDialog;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetVideoListByUserId;
import com.talsatix.ttxcclub.util.VideoUpUtil;
import com.galdavo.smallvideorecord2.MediaRecorderActivity;
import com.galdavo.smallvideorecord2.model.MediaRecorderConfig;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.AlertViewFull;
import com.vallazo.common.view.alertview.OnItemClickListener;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***
 * 自拍视频管理
 */
public class VideoMyUpActivity extends DataLoadActivity implements
		View.OnClickListener, OnItemClickListener,
		MyVideoUpAdapter.OnShowItemClickListener,
		WaterDropListView.IWaterDropListViewListener {

	/**
	 * Paging cursor: the empty string means the next reply is the first page. It is set only from
	 * a non-empty page reply, and onRefresh resets it.
	 */
	private String takenId="";
	private MyVideoUpAdapter myAdapter;
	/**
	 * Code that calls checkBox_all.setChecked sets this to false first, so the change listener
	 * does not re-check or uncheck every item.
	 */
	private boolean notifyCheckAll = false;//区分用户点击和代码触发触发checkBox全选
	private CheckBox checkBox_all;
	private LinearLayout menuView, layout_no_data;
	/**
	 * Being static, this edit-mode flag is shared by every instance of this activity; onResume
	 * sets it back to false.
	 */
	private static boolean isShow = false;
	private TextView tv_edit;
	private TextView tv_count;
	private WaterDropListView listView;
	private AlertViewFull mAlertView;
	private List<ResultGetVideoListByUserId.Data.VodVideos> dataList;
	/**
	 * Holds the same item objects as dataList that are currently checked. onShowItemClick and
	 * CheckAllOrNoCheck keep it in step, and delete acts on it.
	 */
	private List<ResultGetVideoListByUserId.Data.VodVideos> selectedList;
	/**
	 * Built in the delete confirmation from selectedList, read by initParams for the remove
	 * request, and cleared after a successful removal.
	 */
	private ArrayList<String> vodVideoIds;

	@Override
	protected void init() {
		loadExtraData();
		initView();
		setListener();
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_video_my_up;
	}

	private void loadExtraData() {
		Bundle extras = getIntent().getExtras();
		if (extras == null) return;
	}

	private void initView() {
		// Action sheet positions are 0 for recording and 1 for a local video, handled in
		// onItemClick(Object, int).
		mAlertView = new AlertViewFull(null, null, "取消", null, new String[]{"拍摄", "本地视频"},
				this, AlertViewFull.Style.ActionSheet, this);
		layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
		layout_no_data.setVisibility(View.GONE);
		menuView = (LinearLayout) findViewById(R.id.button_group);
		menuView.setVisibility(View.GONE);

		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_count = (TextView) findViewById(R.id.tv_count);
		checkBox_all = (CheckBox) findViewById(R.id.checkBox_all);
		tv_edit.setVisibility(View.GONE);

		listView = (WaterDropListView) findViewById(R.id.listview1);
		dataList = new ArrayList<>();
		selectedList = new ArrayList<>();
		myAdapter = new MyVideoUpAdapter(dataList, this);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setAdapter(myAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(isShow){//显示真实选项
                    // List positions are one ahead of dataList indices, so position 1 maps to
                    // dataList.get(0).
                    ResultGetVideoListByUserId.Data.VodVideos videos = dataList.get(position-1);
                    if(videos.isChecked()){//选中状态改变为未选
                        videos.setIsChecked(false);
                    }else {//未选状态改变为选中
                        videos.setIsChecked(true);
                    }
                    myAdapter.notifyDataSetChanged();
                }else{//未显示真实选项，跳转详情界面
                    // Only status 4 opens the detail screen; any other status shows a toast saying
                    // the video is under review.
                    if(dataList.get(position-1).getStatus()==4){
                        Bundle bundle = new Bundle();
                        bundle.putString("vodVideoId", dataList.get(position-1).getVodVideoId());
                        switchActivity(VideoDetailActivity.class, bundle);
                    }else {
                        showToast("您的视频正在审核，请耐心等候");
                    }
                }
            }
        });
		checkBox_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores changes made by code, which clears notifyCheckAll first, so only
                // user-driven changes apply to all items.
                if(notifyCheckAll){
                    CheckAllOrNoCheck(isChecked);
                }
            }
        });
	}

	/**
	 * Sets every item's checked flag, then rebuilds selectedList as all items or none. For
	 * example, 5 items with checked true set the count text to "5".
	 */
	private void CheckAllOrNoCheck(Boolean checked) {
		for (int i = 0; i < dataList.size(); i++) {
			dataList.get(i).setIsChecked(checked);
		}
		myAdapter.notifyDataSetChanged();
		selectedList.clear();
		if (checked) {
			selectedList.addAll(dataList);
		}
		tv_count.setText(selectedList.size() + "");
	}

	/**
	 * All these views share the single onClick below, which switches on the view id.
	 */
	private void setListener() {
		int ids[] = {
				R.id.video_detail_btn_back,R.id.tv_edit, R.id.del,R.id.tv_all_check,R.id.rl_up_video,R.id.checkBox_all
		};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		myAdapter.setOnShowItemClickListener(this);
		listView.setWaterDropListViewListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.video_detail_btn_back:
				hideSoftInput();
				onBackPressed();
				break;
			case R.id.checkBox_all:
				notifyCheckAll = true;
				CheckAllOrNoCheck(checkBox_all.isChecked());
				break;
			// Toggling the box with notifyCheckAll true lets the change listener apply the new
			// state to every item.
			case R.id.tv_all_check://全选
				notifyCheckAll = true;
				if(checkBox_all.isChecked()){
					checkBox_all.setChecked(false);
				}else{
					checkBox_all.setChecked(true);
				}
				break;
			case R.id.del:
				if (selectedList == null||selectedList.size()<=0) {
					showToast("请选择条目");
					break;
				}
				showDialogDel();
				break;
			case R.id.tv_edit:
				if(!isShow){
					isShow = true;
					showMenu();
				}else{
					isShow = false;
					showMenu();
				}
				break;
			case R.id.rl_up_video:
				//视频上传
				StatService.onEvent(this, "vod_upload", "视频上传", 1);
				mAlertView.show();
				break;
		}
	}

	/**
	 * Free space in MB, computed as available blocks times block size with integer division. For
	 * example, 51200 blocks of 4096 bytes give 209,715,200 bytes, which is 200 MB, and that is not
	 * above the 200 threshold.
	 */
	private Long getMemoryInfo(File rootPath) {
		StatFs sf = new StatFs(rootPath.getPath());
		long blockSize = sf.getBlockSize();
		long blockCount = sf.getBlockCount();
		long availCount = sf.getAvailableBlocks();
		return availCount * blockSize / 1024 / 1024;
	}

	@Override
	protected void hideSoftInput() {
		super.hideSoftInput();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key hides the keyboard and goes back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 点击完返回按钮后，隐藏键盘
			hideSoftInput();
			onBackPressed();
		}
		return false;
	}

	/**
	 * Confirming copies the ids of the selected videos into vodVideoIds before starting the remove
	 * request, because initParams reads that list when it builds the request.
	 */
	private void showDialogDel() {
		final CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setLeftButton("取消");
		dialog.setRightButton("确认");
		final TextView view = new TextView(this);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(16);
		view.setText("您确认删除视频吗？");
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		dialog.addContentView(view);
		dialog.setOnNewClickListener(new OnNewClickListener() {
			@Override
			public void onRightClick() {
				vodVideoIds = new ArrayList<>();
				for(ResultGetVideoListByUserId.Data.VodVideos video : selectedList){
					vodVideoIds.add(video.getVodVideoId());
				}
				loadData(API.POST_VOD_VIDEO_REMOVE,true);
			}

			@Override
			public void onLeftClick() {
			}
		});
		dialog.show();
	}

	/**
	 * Entering edit mode clears the selection and count, and unchecks select-all with
	 * notifyCheckAll false so no item is changed. Leaving edit mode clears every item's checked
	 * and show flags as well as selectedList.
	 */
	private void showMenu() {
		if (isShow) {
			tv_edit.setText("完成");
			menuView.setVisibility(View.VISIBLE);
			selectedList.clear();
			tv_count.setText("0");
			notifyCheckAll = false;
			checkBox_all.setChecked(false);
			for(ResultGetVideoListByUserId.Data.VodVideos video : dataList){
				video.setIsShow(isShow);
			}
			myAdapter.notifyDataSetChanged();
		}
		if (!isShow) {
			tv_edit.setText("编辑");
			menuView.setVisibility(View.GONE);
			selectedList.clear();
			for(ResultGetVideoListByUserId.Data.VodVideos video : dataList){
				video.setIsChecked(false);
				video.setIsShow(false);
			}
			myAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
			case GET_VOD_VIDEO_LIST_BY_USER_ID:
				// The list request sends the user id, the page size TAKE_COUNT and the current
				// cursor.
				param.addParam("userId", F.mUser.getUserId());
				param.addParam("takeCount",TAKE_COUNT);
				param.addParam("takenId",takenId);
				break;
			case POST_VOD_VIDEO_REMOVE:
				param.addParam("vodVideoIds",vodVideoIds);
				break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String result) {
		// An empty cursor means this reply is for a refresh, otherwise for load-more. The matching
		// indicator is stopped before the null check, so it stops even when there is no result.
		if(takenId.equals("")) {
			listView.stopRefresh();
		} else {
			listView.stopLoadMore();
		}
		if (result == null) return;
		switch (api) {
			case GET_VOD_VIDEO_LIST_BY_USER_ID:
				ResultGetVideoListByUserId resultGetVideoListByUserId = fromJson(result, ResultGetVideoListByUserId.class);
				if (!resultGetVideoListByUserId.isSuccess()) {
					showToast(resultGetVideoListByUserId.getFriendlyMessage());
					return;
				}
				if(takenId.equals("")) {
					// The first page replaces the list; later pages are appended.
					dataList.clear();
				}
				// An empty first page shows the no-data layout; an empty later page ends load-more.
				// Either leaves takenId unchanged.
				if(resultGetVideoListByUserId.getData().getItems().size() == 0) {//没有数据了
					myAdapter.notifyDataSetChanged();
					if(takenId.equals("")) {
						tv_edit.setVisibility(View.GONE);
						layout_no_data.setVisibility(View.VISIBLE);
					} else {
						listView.setpullHaveMoreData(false);
					}
				} else {
					layout_no_data.setVisibility(View.GONE);
					tv_edit.setVisibility(View.VISIBLE);
					dataList.addAll(resultGetVideoListByUserId.getData().getItems());
					myAdapter.notifyDataSetChanged();
					listView.setPullRefreshEnable(true);
					// A page with exactly TAKE_COUNT items leaves load-more on. For example, with
					// TAKE_COUNT of 10, a page of 7 items turns it off.
					listView.setpullHaveMoreData(resultGetVideoListByUserId.getData().getItems().size() == TAKE_COUNT);
					takenId = resultGetVideoListByUserId.getData().getTakenId();
				}
				break;
			case POST_VOD_VIDEO_REMOVE:
				Result resultRemove = fromJson(result, Result.class);
				if (!resultRemove.isSuccess()) {
					showToast(resultRemove.getFriendlyMessage());
					return;
				}
				showToast(resultRemove.getFriendlyMessage());
				// Removes the same objects that were sent for deletion. The selection, count and
				// select-all box are then reset, with notifyCheckAll false so unchecking the box
				// does not touch any item.
				dataList.removeAll(selectedList);
				myAdapter.notifyDataSetChanged();
				selectedList.clear();
				tv_count.setText("0");
				notifyCheckAll = false;
				checkBox_all.setChecked(false);
				vodVideoIds.clear();
				// Deleting the last item hides the edit controls and shows the no-data layout.
				if(dataList.size()==0){
					menuView.setVisibility(View.GONE);
					tv_edit.setVisibility(View.GONE);
					layout_no_data.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the warning used when there is 200 MB or less of free space before recording.
	 */
	private void showLowSpaceDialog() {
		final ConfirmAlertDialog dialog = new ConfirmAlertDialog(this);

		final TextView view = new TextView(this);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(16);
		view.setText("您的可用空间不足200M，请清理空间以保证正常拍摄！");
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		dialog.addContentView(view);
		dialog.setTitle("提示");
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads from the first page and empties the list shown so far.
		onRefresh();
		dataList.clear();
		myAdapter.notifyDataSetChanged();
		// Resume leaves edit mode: showMenu with isShow false clears every item's flags, and the
		// count and select-all box are reset.
		if(isShow == true) {
			isShow =false;
			showMenu();
			tv_count.setText("0");
			checkBox_all.setChecked(false);
		}
	}

	/**
	 * Called with an item whose checked flag has already changed. The contains checks keep
	 * selectedList free of duplicates, and the select-all box is then synced with notifyCheckAll
	 * false. For example, with 3 items all selected, unchecking one gives 2, which is not 3, so
	 * the box is unchecked and the other two stay selected.
	 */
	@Override
	public void onShowItemClick(ResultGetVideoListByUserId.Data.VodVideos vodVideos) {
		boolean notify = notifyCheckAll;//记录触发CheckBox的方式
		if(vodVideos.isChecked() && !selectedList.contains(vodVideos)) {//未选状态改变为选中
			selectedList.add(vodVideos);
		} else if(!vodVideos.isChecked() && selectedList.contains(vodVideos)) {//选中状态改变为未选
			selectedList.remove(vodVideos);
		}
		tv_count.setText(selectedList.size()+"");
		//checkBox同步状态
		if(selectedList.size() == dataList.size()) { //已选列表中条目和可编辑列表中条目数目一致，checkBox设为选中，反之为未选
			notifyCheckAll = false;
			checkBox_all.setChecked(true);
		} else {
			notifyCheckAll = false;
			checkBox_all.setChecked(false);
		}
	}

	@Override
	public void onRefresh() {
		// Resetting the cursor makes disposeResult treat the reply as the first page.
		takenId ="";
		loadData(API.GET_VOD_VIDEO_LIST_BY_USER_ID,false);
	}

	@Override
	public void onLoadMore() {
		// Reuses the cursor from the last non-empty page.
		loadData(API.GET_VOD_VIDEO_LIST_BY_USER_ID,false);
	}

	@Override
	public void onItemClick(Object o, int position) {
		// -1 为取消
		if (position != AlertView.CANCELPOSITION) {
			switch (position) {
				case 0:
					//可用空间不足200M不能拍摄
					Long availableMb = getMemoryInfo(Environment.getDataDirectory());
					// Recording starts only with more than 200 MB free on the data directory. The
					// maximum recording time converts F.maxUploadDuration from seconds to
					// milliseconds.
					if(availableMb > 200){
						MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
								.fullScreen(true)
								.smallVideoWidth(0)
								.smallVideoHeight(480)
								.recordTimeMax(F.maxUploadDuration * 1000)
								.recordTimeMin(0)
								.maxFrameRate(20)
								.videoBitrate(600000)
								.captureThumbnailsTime(1)
								.build();
						MediaRecorderActivity.goSmallVideoRecorder(this, VideoUpActivity.class.getName(), config);
					}else{
						showLowSpaceDialog();
					}
					break;
				case 1:
					//视频导入
					Intent intent = new Intent();
					intent.setType("video/*"); //选择视频
					intent.setAction(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					startActivityForResult(intent, 10000);
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {//视频导入
		super.onActivityResult(requestCode, resultCode, data);
		// A picked video is stored in F.videoUri, its path is resolved by VideoUpUtil, and it is
		// passed to VideoUpActivity. If any of these steps throws, nothing is opened.
		if (requestCode == 10000 && resultCode == RESULT_OK) {
			try {
				Uri uri = data.getData();
				F.videoUri = uri;
				String path = VideoUpUtil.getPath(this, uri);
				Intent intent_video = new Intent(this, VideoUpActivity.class);
				intent_video.putExtra("video_uri", path);
				intent_video.putExtra("sd", "sd");
				startActivity(intent_video);
			} catch (Exception e) {

			} catch (OutOfMemoryError e) {
			}
		}
	}
}
