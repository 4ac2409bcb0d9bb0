/*
 * Shows the signed-in user's favourite videos as a paged pull-to-refresh list and lets the user
 * remove several of them at once. DataLoadActivity drives the network: loadData(API, ...) leads to
 * initParams, which adds that API's fields from takenId or vodVideoIds, and replies come back
 * through disposeResult. Edit mode, held in the static isShow flag, gives rows a selectable state.
 * Checked rows are gathered into selectedList, mirrored in tv_count and checkBox_all, and sent as
 * ids when the user confirms deletion. onResume always restarts from the first page and leaves
 * edit mode if it was on.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetVideoListByUserId;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.view.alertview.AlertViewFull;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏下面列表
 */

public class VideoMyCollectionActivity extends DataLoadActivity implements View.OnClickListener, MyVideoUpAdapter.OnShowItemClickListener, WaterDropListView.IWaterDropListViewListener {
    private TextView tv_count, tv_edit;
    private WaterDropListView listView;
    /**
     * Rows shown by myAdapter; each change to this list is followed by notifyDataSetChanged so the
     * list view redraws.
     */
    private List<ResultGetVideoListByUserId.Data.VodVideos> dataList;
    /**
     * Checked rows while in edit mode. It holds the same objects as dataList, so removeAll after a
     * delete finds them, and its size is the number tv_count shows.
     */
    private List<ResultGetVideoListByUserId.Data.VodVideos> selectedList;
    private MyVideoUpAdapter myAdapter;
    private LinearLayout menuView;
    /**
     * Static, so this flag is shared by every instance of this activity and outlives any one of
     * them; onResume turns it off.
     */
    private static boolean isShow; //列表是否处于可编辑状态
    private CheckBox checkBox_all;
    private LinearLayout layout_no_data;

    /**
     * Paging cursor from the server. Empty means the next request fetches the first page. Every
     * page but an empty first one sets it from the reply.
     */
    private String takenId = "";
    private AlertViewFull mAlertView;
    /**
     * Ids of the rows to delete, filled when the user confirms and read by initParams for the
     * remove request; cleared after a successful delete.
     */
    private ArrayList<String> vodVideoIds;
    /**
     * Gate for checkBox_all's change listener: only while this is true does a change of the box
     * check or uncheck every row. Code that sets the box merely to reflect the selection clears it
     * first, so the listener leaves the rows alone.
     */
    private boolean notifyCheckAll = false;

    @Override
    protected void init() {
        // Order matters: initView creates the views, lists and adapter that setListener then wires
        // up.
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) return;
    }

    private void initView() {
        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
        layout_no_data.setVisibility(View.GONE);
        menuView = (LinearLayout) findViewById(R.id.button_group);
        menuView.setVisibility(View.GONE);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_count = (TextView) findViewById(R.id.tv_count_sel);
        checkBox_all = (CheckBox) findViewById(R.id.checkBox_all);
        tv_edit.setVisibility(View.GONE);

        listView = (WaterDropListView) findViewById(R.id.listview1);
        dataList = new ArrayList<>();
        selectedList = new ArrayList<>();
        myAdapter = new MyVideoUpAdapter(dataList, this);
        // Both pull gestures start off; pull-to-refresh is enabled and the more-data flag set only
        // once disposeResult receives a non-empty page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isShow) {
                    // Row positions run one ahead of dataList indices, so position 1 maps to
                    // dataList index 0.
                    ResultGetVideoListByUserId.Data.VodVideos temp = dataList.get(position - 1);
                    // In edit mode a tap only flips the row's checked flag and redraws;
                    // selectedList and tv_count are not touched here.
                    if (temp.isChecked()) {
                        temp.setIsChecked(false);
                    } else {
                        temp.setIsChecked(true);
                    }
                    myAdapter.notifyDataSetChanged();
                } else {
                    // Outside edit mode a tap logs a statistics event and opens the detail screen,
                    // passing the row's vodVideoId.
                    StatService.onEvent(VideoMyCollectionActivity.this,
                            "click_video_from_favourite", "点击收藏历史到视频详情", 1);
                    Bundle bundle = new Bundle();
                    bundle.putString("vodVideoId", dataList.get(position - 1).getVodVideoId());
                    switchActivity(VideoDetailActivity.class, bundle);
                }
            }
        });
        checkBox_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Boolean mIsChecked = isChecked;
                // Ignored unless notifyCheckAll is set, so setChecked calls that only mirror the
                // current selection do not overwrite every row.
                if (notifyCheckAll) {
                    CheckAllOrNoCheck(mIsChecked);
                }
            }
        });
    }

    //全选 取消全选
    private void CheckAllOrNoCheck(Boolean checkAll) {
        // Gives every row the same state and rebuilds selectedList from scratch, all rows when
        // checking and none when unchecking; with 7 rows, checking all sets tv_count to "7".
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setIsChecked(checkAll);
        }
        myAdapter.notifyDataSetChanged();
        selectedList.clear();
        if (checkAll) {
            selectedList.addAll(dataList);
        }
        tv_count.setText(selectedList.size() + "");
    }

    private void setListener() {
        // Each of these views is looked up in this activity's layout and its clicks are routed to
        // onClick.
        int[] ids = new int[]{R.id.video_detail_btn_back, R.id.tv_edit, R.id.del, R.id.tv_all_check, R.id.checkBox_all};
        for (int id : ids) {
            this.findViewById(id).setOnClickListener(this);
        }
        myAdapter.setOnShowItemClickListener(this);
        listView.setWaterDropListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_detail_btn_back:
                //返回
                hideSoftInput();
                onBackPressed();
                break;
            case R.id.checkBox_all:
                // Opens the gate and also applies the box's current state directly, so a tap on
                // the box checks or clears all rows even if its change listener ran while
                // notifyCheckAll was still false.
                notifyCheckAll = true;
                CheckAllOrNoCheck(checkBox_all.isChecked());
                break;
            case R.id.tv_all_check:
                //全选
                notifyCheckAll = true;
                // Flipping the box with the gate open lets the change listener perform the
                // select-all or clear-all.
                if (checkBox_all.isChecked()) {
                    checkBox_all.setChecked(false);
                } else {
                    checkBox_all.setChecked(true);
                }
                break;
            // Toggles isShow and lets showMenu redraw for the new state; entering and leaving edit
            // mode both empty the selection.
            case R.id.tv_edit:
                //编辑
                if (!isShow) {
                    //可以编辑
                    isShow = true;
                    showMenu();
                } else {
                    //所有item返回常规状态
                    isShow = false;
                    showMenu();
                }
                break;
            // Deletion needs at least one checked row; with none, only a prompt toast is shown.
            case R.id.del:
                //删除
                if (selectedList != null && selectedList.size() > 0) {
                    showDialogDel();
                } else {
                    showToast("请选择条目");
                }
                break;
        }
    }

    @Override
    protected void hideSoftInput() {
        super.hideSoftInput();
    }

    /**
     * Returns false for every key. For the back key it first hides the keyboard and runs
     * onBackPressed; other keys get no handling here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftInput();
            onBackPressed();
            return false;
        }
        return false;
    }

    /**
     * 弹出删除列表框
     */
    private void showDialogDel() {
        // Confirmation dialog: the left button does nothing, and the right button collects the
        // selected ids and sends the remove request, whose reply arrives in disposeResult.
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setLeftButton("取消");
        dialog.setRightButton("确认");

        TextView contextView = new TextView(this);
        contextView.setGravity(Gravity.CENTER);
        contextView.setTextSize(16);
        contextView.setText("您确认删除视频吗？");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contextView.setLayoutParams(params);
        dialog.addContentView(contextView);

        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                // Built fresh on each confirmation from selectedList as it is at that moment,
                // since initParams reads this field when it assembles the request.
                vodVideoIds = new ArrayList<>();
                for (ResultGetVideoListByUserId.Data.VodVideos item : selectedList) {
                    vodVideoIds.add(item.getVodVideoId());
                }
                loadData(API.POST_VOD_VIDEO_REMOVE_FAVOURITE, true);
            }
        });
        dialog.show();
    }

    /**
     * Applies isShow to the screen. Entering edit mode resets the count and unchecks the
     * select-all box with the gate closed, so rows keep their flags, then marks each row to show
     * its checkbox. Leaving hides the menu and unchecks and hides every row's checkbox. Both
     * branches empty selectedList.
     */
    private void showMenu() {
        if (isShow) {
            tv_edit.setText("完成");
            menuView.setVisibility(View.VISIBLE);
            selectedList.clear();
            tv_count.setText("0");
            notifyCheckAll = false;
            checkBox_all.setChecked(false);
            for (ResultGetVideoListByUserId.Data.VodVideos item : dataList) {
                item.setIsShow(isShow);
            }
            myAdapter.notifyDataSetChanged();
        }
        if (!isShow) {
            tv_edit.setText("编辑");
            menuView.setVisibility(View.GONE);
            selectedList.clear();
            for (ResultGetVideoListByUserId.Data.VodVideos item : dataList) {
                item.setIsChecked(false);
                item.setIsShow(false);
            }
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initParams(MParam param) {
        // Called for each request loadData builds: it adds the fields for that API and then sends
        // it with loadData(param). Paging sends TAKE_COUNT and the current takenId, so an empty
        // takenId asks for the first page.
        switch (param.getApi()) {
            case GET_VOD_VIDEO_FAVOURITE_LIST:
                param.addParam("userId", F.mUser.getUserId());
                param.addParam("takeCount", TAKE_COUNT);
                param.addParam("takenId", takenId);
                break;
            case POST_VOD_VIDEO_REMOVE_FAVOURITE:
                param.addParam("vodVideoIds", vodVideoIds);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String data) {
        // takenId still holds the value the request was sent with, so an empty one means this
        // reply ends a refresh and any other value means it ends a load-more.
        if (takenId.equals("")) {
            listView.stopRefresh();
        } else {
            listView.stopLoadMore();
        }
        // A null reply stops here, after the spinners have already been stopped.
        if (data == null) return;
        switch (api) {
            case GET_VOD_VIDEO_FAVOURITE_LIST: {
                ResultGetVideoListByUserId result = fromJson(data, ResultGetVideoListByUserId.class);

                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                }
                // A first page replaces the rows; any later page is appended.
                if (takenId.equals("")) {
                    dataList.clear();
                }
                // Only an empty first page shows the no-data layout and leaves takenId unchanged.
                // An empty later page, for example 10 items then 0, keeps the rows, turns load-more
                // off and takes the new takenId.
                if (takenId.equals("") && result.getData().getItems().size() == 0) {
                    myAdapter.notifyDataSetChanged();
                    tv_edit.setVisibility(View.GONE);
                    layout_no_data.setVisibility(View.VISIBLE);
                } else {
                    layout_no_data.setVisibility(View.GONE);
                    tv_edit.setVisibility(View.VISIBLE);
                    dataList.addAll(result.getData().getItems());
                    myAdapter.notifyDataSetChanged();
                    listView.setPullRefreshEnable(true);
                    // More data is offered only when the page came back full: a page of exactly
                    // TAKE_COUNT items keeps load-more on, and one item fewer turns it off.
                    listView.setpullHaveMoreData(result.getData().getItems().size() == TAKE_COUNT);
                    takenId = result.getData().getTakenId();
                }
            }
            break;
            case POST_VOD_VIDEO_REMOVE_FAVOURITE: {
                Result result = fromJson(data, Result.class);
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                }
                showToast(result.getFriendlyMessage());
                // Drops the deleted rows locally instead of reloading; selectedList holds the same
                // objects as dataList, so removeAll matches them.
                dataList.removeAll(selectedList);
                myAdapter.notifyDataSetChanged();
                selectedList.clear();
                tv_count.setText("0");
                // Gate closed before unchecking the box so the change listener does not touch the
                // remaining rows.
                notifyCheckAll = false;
                checkBox_all.setChecked(false);
                vodVideoIds.clear();
                // If every row was deleted, the screen switches to the no-data state and hides the
                // edit controls.
                if (dataList.size() == 0) {
                    menuView.setVisibility(View.GONE);
                    tv_edit.setVisibility(View.GONE);
                    layout_no_data.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen reloads from the first page: onRefresh resets takenId and
        // requests it, and the old rows are cleared here as well.
        onRefresh();
        dataList.clear();
        myAdapter.notifyDataSetChanged();
        // Leaves any edit mode carried over from before, resetting the count and the select-all
        // box.
        if (isShow) {
            isShow = false;
            showMenu();
            tv_count.setText("0");
            checkBox_all.setChecked(false);
        }
    }

    /**
     * Keeps selectedList in step with the item's checked flag, adding or removing it only when
     * needed so repeated calls never duplicate it. It then updates tv_count and checks the
     * select-all box only when every row is selected, with the gate closed so the box change does
     * not rewrite rows; with 3 rows, selecting the third checks the box.
     */
    @Override
    public void onShowItemClick(ResultGetVideoListByUserId.Data.VodVideos item) {
        Boolean notifyAll = notifyCheckAll;
        if (item.isChecked() && !selectedList.contains(item)) {
            selectedList.add(item);
        } else if (!item.isChecked() && selectedList.contains(item)) {
            selectedList.remove(item);
        }
        //在全选的时候，全选状态不做更改
        tv_count.setText(selectedList.size() + "");
        if (selectedList.size() == dataList.size()) {
            notifyCheckAll = false;
            checkBox_all.setChecked(true);
        } else {
            notifyCheckAll = false;
            checkBox_all.setChecked(false);
        }
    }


    @Override
    public void onRefresh() {
        // Resetting the cursor makes the request fetch the first page and makes disposeResult
        // clear the list first.
        takenId = "";
        loadData(API.GET_VOD_VIDEO_FAVOURITE_LIST, false);
    }

    @Override
    public void onLoadMore() {
        // takenId is left as the last reply set it, so the request continues after the rows
        // already loaded.
        loadData(API.GET_VOD_VIDEO_FAVOURITE_LIST, false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_video_my_collection;
    }
}
