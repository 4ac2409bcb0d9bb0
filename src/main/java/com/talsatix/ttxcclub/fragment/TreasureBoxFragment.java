/*
 * Shows a menu screen of tappable entries laid out in three rows, each as tall as half the screen
 * width. Four entries open their own screens; the others have a click listener that does nothing.
 * A red new-message dot is shown or hidden in response to TreasureNewMsgEvent. These events arrive
 * through EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.talsatix.ttxcclub.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.MyZoneActivity;
import com.talsatix.ttxcclub.activity.PeccancyInqueryActivity;
import com.talsatix.ttxcclub.activity.SettingActivity;
import com.talsatix.ttxcclub.activity.SystemMsgActivity;
import com.talsatix.ttxcclub.model.TreasureNewMsgEvent;

import de.greenrobot.event.EventBus;

/**
 * 宝箱Fragment
 */
public class TreasureBoxFragment extends DataLoadFragment implements View.OnClickListener {

    private LinearLayout llContainerOne;
    private LinearLayout llContainerTwo;
    private LinearLayout llContainerThree;
    private View treasureNewMsgFlag;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_treasure_box;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        //三个区域的高度均为屏幕宽度的一半
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, F.mDisplayWidth / 2);
        llContainerOne = (LinearLayout) findViewById(R.id.treasure_box_part_one);
        llContainerOne.setLayoutParams(containerParams);
        llContainerTwo = (LinearLayout) findViewById(R.id.treasure_box_part_two);
        llContainerTwo.setLayoutParams(containerParams);
        llContainerThree = (LinearLayout) findViewById(R.id.treasure_box_part_three);
        llContainerThree.setLayoutParams(containerParams);
        treasureNewMsgFlag = findViewById(R.id.treasure_box_new_msg_flag);
    }

    private void setListener() {
        // All six entries get this fragment as their listener; the driving-school and coach ids
        // have no case in onClick, so a tap on them does nothing.
        int[] resId = {R.id.treasure_box_ll_driving_school, R.id.treasure_box_ll_coach, R.id.treasure_box_ll_mine, R.id.treasure_box_ll_peccancy, R.id.treasure_box_ll_setting, R.id.treasure_box_ll_system_msg};
        for (int id : resId) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.treasure_box_ll_mine:
                switchActivity(MyZoneActivity.class, null);
                break;
            case R.id.treasure_box_ll_peccancy:
                switchActivity(PeccancyInqueryActivity.class, null);
                break;
            case R.id.treasure_box_ll_setting:
                switchActivity(SettingActivity.class, null);
                break;
            case R.id.treasure_box_ll_system_msg:
                switchActivity(SystemMsgActivity.class, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keep the subscription for the whole
        // fragment lifetime, including while its view is torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Follows EventBus's onEventMainThread naming, so delivery happens on the main thread. It uses
     * treasureNewMsgFlag, which initView assigns.
     */
    public void onEventMainThread(TreasureNewMsgEvent event) {
        //设置小红点是否可见
        treasureNewMsgFlag.setVisibility(event.isHasNewMsg() ? View.VISIBLE : View.INVISIBLE);
    }
}
