/*
 * Drives a video home screen: category pages in a ViewPager mirrored by a TabLayout and a grid of
 * radio buttons, a banner carousel, a "mine" panel, a live-stream entry and video upload by
 * recording or picking a local file. init builds the views, wires listeners and requests the
 * category list; disposeResult parses each API reply and fills the category list, the banner data
 * or the live-stream launch. Pager and radio group stay in step because each radio button's id
 * equals its category index, tracked in checkPosition and lastCheckPosition. Selecting a live
 * category page requests the live article, then a delayed handler message returns the pager to the
 * last non-live page.
 */
package com.talsatix.ttxcclub.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.VideoLiveActivity;
import com.talsatix.ttxcclub.activity.VideoMyCollectionActivity;
import com.talsatix.ttxcclub.activity.VideoMyLookHistoryActivity;
import com.talsatix.ttxcclub.activity.VideoMyUpActivity;
import com.talsatix.ttxcclub.activity.VideoSearchListActivity;
import com.talsatix.ttxcclub.activity.VideoUpActivity;
import com.talsatix.ttxcclub.activity.WebActivity;
import com.talsatix.ttxcclub.adapter.BannerVideoHomeAdapter;
import com.talsatix.ttxcclub.adapter.MyFragmentPagerAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.ArticleType;
import com.talsatix.ttxcclub.dialog.ConfirmAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.VideoCategory;
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.result.ResultGetVideoCategoryList;
import com.talsatix.ttxcclub.result.ResultGetVideoSlides;
import com.talsatix.ttxcclub.util.VideoUpUtil;
import com.talsatix.ttxcclub.view.AutoFlowView;
import com.talsatix.ttxcclub.view.FlowRadioGroup2;
import com.google.android.material.tabs.TabLayout;
import com.galdavo.smallvideorecord2.MediaRecorderActivity;
import com.galdavo.smallvideorecord2.model.MediaRecorderConfig;
import com.vallazo.common.view.alertview.AlertViewFull;
import com.vallazo.common.view.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends DataLoadFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnItemClickListener {
	private RadioButton rbVideo, rbMine;
	private LinearLayout layout_mine;
	private LinearLayout layout_select, layout_content;
	private AlertViewFull mAlertView;
	private FlowRadioGroup2 rg2;
	private List<VideoCategory> list;
	private ViewPager viewPager;
	private MyFragmentPagerAdapter adapter;
	private int checkPosition;
	private int lastCheckPosition;
	private boolean isSelect;
	private TabLayout tabLayout;
	// 点击直播
	private String videoUrl;
	private Boolean isNoLineVideoUrl = false;
	private Boolean noVideoUrl = false;
	private String link_title;
	private String link_url;
	private String title;
	//HTML
	private String content;
	private int articleId;
	private int articleType, articleTypeLine;
	private String shareTitle;
	private String shareCoverImg;
	private String shareContent;
	private String shareLink;
	private String praisedCountTxt;

	private int ListAll = 0;

	private RadioGroup rgTab;
	public VideoCategory allType;
	private AutoFlowView mAutoFlowView;
	private List<ResultGetVideoSlides.Data.Items> videoList;
	private BannerVideoHomeAdapter bannerAdapter;

	private boolean isGoToLive = true;

	/**
	 * Message 1 is posted 2000 ms after a live page is selected; it moves the pager back to the
	 * last non-live page and re-arms isGoToLive so a later live selection can fire again.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				viewPager.setCurrentItem(lastCheckPosition);
				isGoToLive = true;
				break;
			}
		};
	};

	@Override
	protected void init() {

		initView();
		setListener();
		// 获取分类列表
		loadData(API.GET_VOD_VIDEO_CATEGORY_LIST, true);
	}

	/**
	 * The rgTab listener swaps between the category content and the "mine" panel and recolors the
	 * two tab labels to match.
	 */
	private void setListener() {
		findViewById(R.id.bt_drop_up).setOnClickListener(this);
		findViewById(R.id.bt_drop_down).setOnClickListener(this);
		findViewById(R.id.video_btn_search).setOnClickListener(this);
		findViewById(R.id.video_back).setOnClickListener(this);
		//	直播
		findViewById(R.id.tv_video_live).setOnClickListener(this);
		//	上传视频
		findViewById(R.id.tv_video_up).setOnClickListener(this);
		// 搜索
		findViewById(R.id.bt_search).setOnClickListener(this);
		// 我的

		findViewById(R.id.my_video_look_history).setOnClickListener(this);
		findViewById(R.id.my_collection).setOnClickListener(this);
		findViewById(R.id.my_video_up).setOnClickListener(this);

		rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
				switch (id) {

				case R.id.video_rb:
					layout_mine.setVisibility(View.GONE);
					layout_content.setVisibility(View.VISIBLE);

					setTital(id);
					break;
				case R.id.mine_rb:
					layout_mine.setVisibility(View.VISIBLE);
					layout_content.setVisibility(View.GONE);
					setTital(id);
					break;
				}
			}
		});
	}

	/**
	 * Colors the checked tab white and the other one white_40, so exactly one label is
	 * highlighted.
	 */
	private void setTital(int id) {
		rbVideo.setTextColor(getResources().getColor(id == R.id.video_rb ? R.color.white : R.color.white_40));
		rbMine.setTextColor(getResources().getColor(id == R.id.mine_rb ? R.color.white : R.color.white_40));
	}

	private void initView() {
		rgTab = (RadioGroup) findViewById(R.id.video_rg_tab);
		rbVideo = (RadioButton) findViewById(R.id.video_rb);
		rbMine = (RadioButton) findViewById(R.id.mine_rb);
		layout_mine = (LinearLayout) findViewById(R.id.layout_mine);
		layout_mine.setVisibility(View.GONE);
		setTital(R.id.video_rb);
		// 弹出式 上传方式
		// item 选项
		String[] opthions = { "拍摄", "本地视频" };
		mAlertView = new AlertViewFull(null, null, "取消", null, opthions, getActivity(), AlertViewFull.Style.ActionSheet,
				this);
		// 分类列表
		list = new ArrayList<>();
		// 选择页面
		layout_select = (LinearLayout) findViewById(R.id.layout_select);
		layout_content = (LinearLayout) findViewById(R.id.layout_content);
		layout_content.setVisibility(View.VISIBLE);
		rg2 = (FlowRadioGroup2) findViewById(R.id.flow_radiogroup);
		//列表轮播
		mAutoFlowView = (AutoFlowView) findViewById(R.id.video_home_view_flow);
		// Banner height is 5/12 of the display width, for example 1080 px wide gives 450 px high;
		// -1 makes it match the parent's width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
				(int) (F.mDisplayWidth * 5.0 / 12.0));
		mAutoFlowView.setLayoutParams(params);
		videoList = new ArrayList<>();
		bannerAdapter = new BannerVideoHomeAdapter(getActivity(), videoList);
		mAutoFlowView.setAdapter(bannerAdapter);
	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {

		case GET_ARTICLE:
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			param.addParam("takeCount", TAKE_COUNT);
			param.addParam("articleType", ArticleType.VIDEO_DFSS_LINE_V2);
			break;
		case GET_VOD_VIDEO_CATEGORY_LIST:
			param.addParam("usage", ListAll);
			break;

		}
		loadData(param);
	}

	private void switchDetailWeb(String title, String url) {
		// An empty URL opens nothing; the web page otherwise opens with sharing turned off.
		if ("".equals(url)) {
			return;
		}
		Intent detailIntent;
		String webUrl = url;
		detailIntent = new Intent(getActivity(), WebActivity.class);
		detailIntent.putExtra("link_title", title);
		detailIntent.putExtra("link_url", webUrl);
		detailIntent.putExtra("Can_Share", false);
		startActivity(detailIntent);
	}

	@Override
	protected void disposeResult(API api, String data) {
		if (data == null)
			return;
		switch (api) {
		case GET_ARTICLE:
			ResultArticle lAResult = this.fromJson(data, ResultArticle.class);
			if (!lAResult.isSuccess()) {
				showToast(lAResult.getFriendlyMessage());
				return;
			}
			if (lAResult.getData() != null && !lAResult.getData().equals("")) {
				// 判断
				if(lAResult.getData().getFlag()==1) {
					if (lAResult.getData().getFlagImg() == null || lAResult.getData().getFlagImg().isEmpty()) {
						showToast("直播暂未开始");
					} else {
						switchDetailWeb(lAResult.getData().getTitle(), lAResult.getData().getFlagImg());
					}
				}else if(lAResult.getData().getFlag()==3){
					if (lAResult.getData().getFlagImg() == null || lAResult.getData().getFlagImg().isEmpty()) {
						showToast("直播已结束");
					} else {
						switchDetailWeb(lAResult.getData().getTitle(), lAResult.getData().getFlagImg());
					}
				}else if(lAResult.getData().getFlag()==2) {
					videoUrl = lAResult.getData().getVideoUrl();//视频拉流地址
					if (videoUrl == null || videoUrl.isEmpty()) {
						noVideoUrl = true;
						isNoLineVideoUrl = false;
					} else {
						noVideoUrl = false;
						// A URL containing neither "http:" nor "https" is shown as the toast text
						// itself instead of opening the player.
						if (!videoUrl.contains("http:") && !videoUrl.contains("https")) {
							isNoLineVideoUrl = true;
						} else {
							// These values are kept in fields, so they stay from the last
							// successful live reply until the next one replaces them.
							link_title = lAResult.getData().getTitle();
							link_url = videoUrl;
							articleId = lAResult.getData().getArticleId();
							articleTypeLine = lAResult.getData().getArticleType();
							content = lAResult.getData().getContent();
							shareTitle = lAResult.getData().getSharedData().getTitle();
							shareCoverImg = lAResult.getData().getSharedData().getCoverImg();
							shareContent = lAResult.getData().getSharedData().getContent();
							shareLink = lAResult.getData().getSharedData().getLink();
							praisedCountTxt = lAResult.getData().getPraisedCountTxt();
							isNoLineVideoUrl = false;

						}
					}
					if (isNoLineVideoUrl) {
						showToast(videoUrl);
					} else if (noVideoUrl) {
						showToast("暂无内容");
					} else {
						Bundle link_bundle = new Bundle();
						link_bundle.putString("link_url", link_url);
						link_bundle.putString("link_title", link_title);
						link_bundle.putString("content", content);
						link_bundle.putInt("articleId", articleId);
						link_bundle.putInt("articleType", articleTypeLine);
						link_bundle.putString("shareTitle", shareTitle);
						link_bundle.putString("shareCoverImg", shareCoverImg);
						link_bundle.putString("shareContent", shareContent);
						link_bundle.putString("shareLink", shareLink);
						link_bundle.putString("praisedCountTxt", praisedCountTxt);
						Intent intent = new Intent(getActivity(), VideoLiveActivity.class);
						intent.putExtras(link_bundle);
						startActivity(intent);
					}
				}
			}
			break;
		case GET_VOD_VIDEO_CATEGORY_LIST:
			ResultGetVideoCategoryList javaCategory = this.fromJson(data, ResultGetVideoCategoryList.class);
			if (!javaCategory.isSuccess()) {
				showToast(javaCategory.getFriendlyMessage());
				return;
			}
			// The old list is cleared first so a reload does not append duplicate categories.
			list.clear();
			// 分类页面
			if (javaCategory.getData().getItems().size() > 0) {
				list.addAll(javaCategory.getData().getItems());
				if (list.size() > 0) {
					creatTablayout();
					createRadioButton();
				}
				// On the first load the listener is attached only after createRadioButton has
				// checked the initial button, so that first check does not call onCheckedChanged.
				rg2.setOnCheckedChangeListener(this);
				// The adapter exists here because creatTablayout has just built it from the
				// non-empty list.
				adapter.notifyDataSetChanged();
			}
			break;
		case GET_VOD_VIDEO_SLIDES:
			ResultGetVideoSlides resultGetVideoSlides = fromJson(data, ResultGetVideoSlides.class);
			if (!resultGetVideoSlides.isSuccess()) {
				return;
			}
			List<ResultGetVideoSlides.Data.Items> newList = resultGetVideoSlides.getData().getItems();

			// Clearing before adding lets an empty reply empty the banner as well.
			videoList.clear();
			if (newList.size() > 0) {
				videoList.addAll(newList);
			}
			bannerAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Each button's id is its index in list, so for four categories the ids are 0 to 3, and
	 * checkedId can be used directly as a pager page and list index.
	 */
	private void createRadioButton() {
		int j = 0;
		for (VideoCategory jc : list) {
			RadioButton rb = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.view_video_radiobutton,
					null);
			// Buttons are a quarter of the screen wide and an eighth high, for example 270 by 135
			// px on a 1080 px screen.
			rb.setWidth(F.mScreenWidth / 4);
			rb.setHeight(F.mScreenWidth / 8);
			rb.setText(jc.getCategoryName());
			rb.setId(j);
			rg2.addView(rb);
			j++;
		}
		rg2.check(checkPosition);
	}

	private void creatTablayout() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Builds a new pager adapter over the shared list, so the pager pages follow the same
		// order as the radio buttons.
		adapter = new MyFragmentPagerAdapter(getFragmentManager(), getActivity(), list);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {

				// While isGoToLive is true, a live page triggers only the article request and the
				// 2-second return, and lastCheckPosition keeps the page to return to; the flag
				// stops a second request until the handler or onResume sets it back.
				if (list.get(i).isLive() && isGoToLive) {
					// 点击直播
					isGoToLive = false;
					loadData(API.GET_ARTICLE, false);
					handler.sendEmptyMessageDelayed(1, 2000);
				} else {
					// Checking the same index calls onCheckedChanged, which sets the pager to the
					// page it already shows, so the two stay in sync without looping.
					rg2.check(i);
					lastCheckPosition = i;
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		tabLayout.setupWithViewPager(viewPager);
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_drop_up:
			// isSelect marks the category picker as open, so the next radio choice also closes it
			// in onCheckedChanged.
			isSelect = true;
			layout_select.setVisibility(View.VISIBLE);
			break;
		case R.id.bt_drop_down:
			isSelect = false;
			layout_select.setVisibility(View.GONE);
			if (viewPager != null) {
				// Closing the picker returns the pager to the last checked category.
				viewPager.setCurrentItem(checkPosition);
			}
			break;
		case R.id.bt_search:
			StatService.onEvent(getActivity(), "click_vod_search", "视频搜索", 1);
			switchActivity(VideoSearchListActivity.class, null);
			break;
		case R.id.tv_video_live:
			// 点击直播
			loadData(API.GET_ARTICLE, true);

			break;
		case R.id.tv_video_up:
			StatService.onEvent(getActivity(), "vod_upload", "视频上传", 1);
			// 点击上传
			if (F.isLogin()) {
				mAlertView.show();
			} else {
				switchActivity(LoginActivity.class, null);
			}
			break;
		case R.id.my_video_look_history:
			if (F.isLogin()) {
				switchActivity(VideoMyLookHistoryActivity.class, null);
			} else {
				switchActivity(LoginActivity.class, null);
			}
			break;
		case R.id.my_collection:
			if (F.isLogin()) {
				switchActivity(VideoMyCollectionActivity.class, null);
			} else {
				switchActivity(LoginActivity.class, null);
			}
			break;
		case R.id.my_video_up:
			if (F.isLogin()) {
				switchActivity(VideoMyUpActivity.class, null);
			} else {
				switchActivity(LoginActivity.class, null);
			}
			break;
		default:
			break;
		}
	}

	// 分类选择
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId is the category index because createRadioButton uses indexes as ids.
		this.checkPosition = checkedId;
		if (isSelect) {
			viewPager.setCurrentItem(checkedId);
			isSelect = false;
			layout_content.setVisibility(View.VISIBLE);
			layout_select.setVisibility(View.GONE);

		} else {
			viewPager.setCurrentItem(checkedId);
		}
		// Logs a category-click event labelled with the chosen category's name.
		StatService.onEvent(getActivity(), "click_vod_category", list.get(checkedId).getCategoryName(), 1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-arms the live trigger on each return, in case the handler's reset never ran.
		isGoToLive =true;
		mAutoFlowView.startAutoScroll();
	}

	@Override
	public void onStop() {
		super.onStop();
		mAutoFlowView.stopAutoScroll();
	}

	// 获取可用存储空间大小（MB）
	private Long getMemoryInfo(String SD_MEMORY_PATCH) {
		// Returns free space in MB as available blocks times block size divided by 1024 twice; for
		// example 51200 blocks of 4096 bytes give 200 MB, which does not pass the "> 200" check in
		// onItemClick.
		StatFs stat = new StatFs(SD_MEMORY_PATCH);
		long blockSizelong = stat.getBlockSize();
		long availableBlockslong = stat.getAvailableBlocks();
		return availableBlockslong * blockSizelong / 1024 / 1024;
	}

	// 视屏上传
	@Override
	public void onItemClick(Object o, int position) {
		// Position 0 is the record option and position 1 the local-video option, in the order of
		// the action sheet items.
		switch (position) {
		case 0:
			// 相机
			// 系统存储空间
			String SYSTEM_MEMORY_PATCH = Environment.getDataDirectory().getAbsolutePath();
			// SD卡存储空间
			Environment.getExternalStorageDirectory().getAbsolutePath();
			// Recording starts only when the data partition has more than 200 MB free; otherwise
			// the low-space dialog is shown.
			if (getMemoryInfo(SYSTEM_MEMORY_PATCH) > 200) {
				//视频录制参数
				MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
						.fullScreen(true)
						.smallVideoWidth(0)
						.smallVideoHeight(480)
						.maxFrameRate(20)
						.videoBitrate(600 * 1000)
						.captureThumbnailsTime(1)
						.recordTimeMax(F.maxUploadDuration*1000)
						.recordTimeMin(0)
						.build();

				// The recorder is given the class name of VideoUpActivity, where the finished
				// recording goes next; the maximum recording time is F.maxUploadDuration seconds
				// turned into milliseconds.
				MediaRecorderActivity.goSmallVideoRecorder(getActivity(), VideoUpActivity.class.getName(), config);


			} else {
				showLowSpaceDialog();
			}
			break;

		case 1:
			// 本地视频上传
			Intent local = new Intent();
			local.setType("video/*");
			local.setAction(Intent.ACTION_GET_CONTENT);
			local.addCategory(Intent.CATEGORY_OPENABLE);
			// Request code 10000 is matched in onActivityResult to pick up the chosen video.
			startActivityForResult(local, 10000);

			break;
		}
	}

	/**
	 * Shows a titled confirmation dialog whose body is a centered black 16 sp text view asking the
	 * user to free system space.
	 */
	private void showLowSpaceDialog() {

		ConfirmAlertDialog freezeDialog = new ConfirmAlertDialog(getActivity());
		TextView info = new TextView(getActivity());
		info.setGravity(Gravity.CENTER);
		info.setTextSize(16);
		info.setText("您的系统空间不足，请清理空间以保证正常拍摄！");
		info.setTextColor(Color.parseColor("#000000"));
		LinearLayout.LayoutParams lp_wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		info.setLayoutParams(lp_wrap);
		freezeDialog.addContentView(info);
		freezeDialog.setTitle("提示");
		freezeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		freezeDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Only a successful result of the local video picker is handled; a cancelled pick does
		// nothing.
		if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
			try {
				// 获取到的视频路径在uri中，解析后得到路径String path
				F.videoUri = intent.getData();
				String path = VideoUpUtil.getPath(getActivity(), F.videoUri);

				Intent videoIntent = new Intent(getActivity(), VideoUpActivity.class);
				// The "sd" extra is passed along with the resolved path; any Exception or
				// OutOfMemoryError below ends handling without opening the upload screen.
				videoIntent.putExtra("video_uri", path);
				videoIntent.putExtra("sd", "sd");
				startActivity(videoIntent);
			} catch (Exception e) {
			} catch (OutOfMemoryError e) {
			}
		}
	}

	@Override
	protected int getLayoutResID() {

		// Layout resource that all the findViewById lookups in this fragment search.
		return R.layout.fragment_video_page;
	}
}
