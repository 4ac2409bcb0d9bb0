/*
 * Shows the school-bus screen, with two tabs that swap fragments inside one frame: all bus lines
 * and nearby stations. The "all lines" fragment is added at start-up and becomes the current
 * fragment; later tab clicks go through switchContent, which hides the current fragment and shows
 * or adds the target. Tab clicks also recolour the two tab labels. The back button leaves the
 * screen, and the real-time button opens RealTimeActivity. initParams adds the driving-school id
 * and current coordinates to the nearest-line request before handing every request to loadData.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.NearbyBusLineAdapter;
import com.talsatix.ttxcclub.fragment.BusLineFragment;
import com.talsatix.ttxcclub.fragment.NearByStationFragment;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.ResultGetSchoolBusNearestLine;

import java.util.List;

/**
* 附近班车
*
*/
public class NearbyBusActivity extends DataLoadActivity implements View.OnClickListener {
    private ListView listView;
    private TextView allBus;
    private ResultGetSchoolBusNearestLine nearestLine;
    private NearbyBusLineAdapter nearbyBusLineAdapter;
    private BusLineFragment busLineFragment;//全部班车
    private NearByStationFragment nearByStationFragment;// 附近站点
    private List<ResultGetSchoolBusNearestLine.Data.Station> station;
    private Double mLongitude,mLatitude;
    private String mStart1,mStart2,mStart3,mStart4, mEnd1,mEnd2,mEnd3,mEnd4; //站点
    private String mIntroduction;// 每个线路的简介
    private String mStationnName;// 每条线路的名字
    private TextView tv_allBus,tv_nearbyStation;
    private Fragment currentFragment;
    private BusGuideActivity busGuideActivity;

    @Override
    protected void init() {
        // initView must run first, because onClick recolours tv_allBus and tv_nearbyStation, which
        // are only assigned there.
        initView();
        setListener();
    }

    private void initView(){
        tv_allBus = (TextView) findViewById(R.id.all_bus);
        tv_nearbyStation = (TextView) findViewById(R.id.nearby_station);
        // The "all lines" label starts in the selected colour because busLineFragment is the
        // fragment added below.
        tv_allBus.setTextColor(getResources().getColor(R.color.realTime));
        nearByStationFragment = new NearByStationFragment();
        busLineFragment = new BusLineFragment();
        // Adding the first fragment here and recording it in currentFragment gives switchContent
        // something to hide on the first tab change.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_real_time_station,busLineFragment).commit();
        currentFragment = busLineFragment;
    }

    private void setListener(){
        // Each of these ids must exist in the layout, otherwise findViewById returns null and the
        // loop throws.
        int[] listener = new int[]{R.id.all_bus, R.id.company_profile_back, R.id.real_time, R.id.nearby_station};
        for (int id : listener) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initParams(MParam p) {
        // Only GET_SCHOOLBUS_NEARESTLINE gets extra parameters; any other API falls through
        // unchanged, but loadData is still called for every request.
        switch (p.getApi()){
            case GET_SCHOOLBUS_NEARESTLINE:
                p.addParam("apiVersion",2);
                p.addParam("drivingSchoolId",F.drivingSchoolId);
                // The coordinates come from the static fields on F, so the request uses whatever
                // location was last stored there.
                p.addParam("lbsLongitude",F.longitude);
                p.addParam("lbsLatitude",F.latitude);
                break;
        }
        loadData(p);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.acrivity_nearby_bus;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.all_bus://全部班车
                StatService.onEvent(this, "click_schoolbus_all", "全部班车", 1);
                // The selected tab uses the realTime colour and the other tab is reset to white;
                // the nearby-station case below mirrors this.
                tv_allBus.setTextColor(getResources().getColor(R.color.realTime));
                tv_nearbyStation.setTextColor(getResources().getColor(R.color.white));
                switchContent(busLineFragment);
                break;
            case R.id.company_profile_back://返回
                onBackPressed();
                break;
            case R.id.nearby_station://附近站点
                tv_allBus.setTextColor(getResources().getColor(R.color.white));
                tv_nearbyStation.setTextColor(getResources().getColor(R.color.realTime));
                switchContent(nearByStationFragment);
                break;
            case R.id.real_time:
                StatService.onEvent(this, "click_real_time", "实时位置", 1);
                switchActivity(RealTimeActivity.class, null);//实时位置
                break;
            default:
                break;
        }
    }

    private void switchContent(Fragment to) {
        // Clicking the tab that is already showing does nothing, so no empty transaction is
        // committed.
        if (currentFragment != null && to != null && currentFragment !=to) {
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            // The first visit adds the fragment; later visits only toggle visibility, so each
            // fragment keeps its instance and view state. commitAllowingStateLoss avoids an
            // exception if the switch happens after the activity state is saved.
            if (!to.isAdded()) {
                transaction.hide(currentFragment).add(R.id.frame_real_time_station, to)
                        .commitAllowingStateLoss();
            } else {
                // 该Fragment已被添加，现在只需要隐藏当前Fragment，显示下一个
                transaction.hide(currentFragment).show(to)
                        .commitAllowingStateLoss();
            }
            // currentFragment changes only when a switch was actually committed.
            currentFragment = to;
        }
    }

}
