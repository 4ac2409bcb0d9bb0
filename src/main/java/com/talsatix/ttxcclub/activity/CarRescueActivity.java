/*
 * Lists the rescue services of the school in F.drivingSchoolId as expandable groups, each group's
 * children being that service's times. disposeResult fills two lists in step, services and
 * serviceTimes, which the adapter was given at init and reads in place, then opens every group.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.CarRescueAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGetRescueServices;

import java.util.ArrayList;
import java.util.List;

/**
 * Road rescue: the school's rescue services, each with its service times, fees and phone numbers
 * (CAR_RESCUE_SERVICES).
 */
public class CarRescueActivity extends DataLoadActivity implements View.OnClickListener {

    private ExpandableListView listView;
    /**
     * services and serviceTimes run in parallel: serviceTimes at index i holds the times of
     * services at i.
     */
    private final List<ResultGetRescueServices.Data.Items> services = new ArrayList<>();
    private final List<List<ResultGetRescueServices.Data.Items.ServiceTimes>> serviceTimes = new ArrayList<>();
    private CarRescueAdapter adapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_car_rescue;
    }

    @Override
    protected void init() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        listView = (ExpandableListView) findViewById(R.id.car_rescue_list);
        // null removes the list's default expand arrow.
        listView.setGroupIndicator(null);
        adapter = new CarRescueAdapter(this, serviceTimes, services);
        listView.setAdapter(adapter);
        loadData(API.CAR_RESCUE_SERVICES, true);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case CAR_RESCUE_SERVICES:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        super.disposeResult(api, result);
        if (result == null) {
            return;
        }
        switch (api) {
            case CAR_RESCUE_SERVICES:
                ResultGetRescueServices rescueServices = fromJson(result, ResultGetRescueServices.class);
                if (!rescueServices.isSuccess()) {
                    showToast(rescueServices.getFriendlyMessage());
                    return;
                }
                // Both lists are cleared and refilled together so their indexes stay matched.
                services.clear();
                serviceTimes.clear();
                for (ResultGetRescueServices.Data.Items item : rescueServices.getData().getItems()) {
                    services.add(item);
                    serviceTimes.add(item.getServiceTimes());
                }
                // Notified before expanding, so the adapter already reports the new groups.
                adapter.notifyDataSetChanged();
                for (int i = 0; i < services.size(); i++) {
                    // Every group is opened, so all service times show without a tap.
                    listView.expandGroup(i);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }
}
