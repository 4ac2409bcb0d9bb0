/*
 * Lists the driving school's bus lines and opens either a per-line screen or a combined transfer
 * screen. init builds an empty list and adapter, wires the clicks, then requests GET_BUS_LINE.
 * initParams adds the school id to that request, and disposeResult swaps in the returned lines and
 * builds busLineName from them. A row click sends one line's fields to BusLineDetailActivity, and
 * the image_list button sends the first line's city with every line name to
 * TransportationTransferActivity.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.TrafficTransferAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.BusLine;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultTrafficBusLines;

import java.util.ArrayList;
import java.util.List;

public class TrafficTransferActivity extends DataLoadActivity implements View.OnClickListener {
    private List<BusLine> busLines;
    private TrafficTransferAdapter trafficTransferAdapter;
    private ListView mBusLineList;
    /**
     * Holds all loaded line names joined by "、"; disposeResult builds it and the image_list button
     * passes it on.
     */
    private String busLineName = "";

    @Override
    protected int getLayoutResID() {
        return R.layout.acticity_traffic_bus_line;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_BUS_LINE, false);
    }

    private void initView() {
        busLines = new ArrayList<>();
        mBusLineList = (ListView) findViewById(R.id.traffic_bus_line_list);
        trafficTransferAdapter = new TrafficTransferAdapter(this, busLines);
        mBusLineList.setAdapter(trafficTransferAdapter);
        mBusLineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a position equal to the list size, where busLines.get would throw; with
                // three lines, rows 0 to 2 open the detail screen.
                if (position != busLines.size()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("city", busLines.get(position).getCity());
                    bundle.putString("startStation", busLines.get(position).getStartStation());
                    bundle.putString("endStation", busLines.get(position).getEndStation());
                    bundle.putString("busLineName", busLines.get(position).getLineName());
                    bundle.putString("ferryStation", busLines.get(position).getFerryStation());
                    bundle.putBoolean("showFerryDetail", busLines.get(position).isShowFerryDetail());
                    bundle.putInt("busLineId", busLines.get(position).getBusLineId());
                    switchActivity(BusLineDetailActivity.class, bundle);
                }
            }
        });
    }

    private void setListener() {
        int[] ids = {
                R.id.company_profile_back,
                R.id.image_list
        };
        for (int id : ids)
            findViewById(id).setOnClickListener(this);
    }

    @Override
    protected void initParams(MParam mParam) {
        // Only GET_BUS_LINE gets the drivingSchoolId parameter; any other API is passed on
        // unchanged.
        switch (mParam.getApi()) {
            case GET_BUS_LINE:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            default:
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        switch (api) {
            case GET_BUS_LINE:
                ResultTrafficBusLines mResultTrafficBusLines = fromJson(result, ResultTrafficBusLines.class);
                // On a failed result the earlier list and name stay as they were.
                if (!mResultTrafficBusLines.isSuccess()) return;
                // Replaces the field with the response's list, so the adapter must be handed it
                // through setBusLines below; both click handlers read this same field.
                busLines = mResultTrafficBusLines.getData().getmBusLise();
                for (int i = 0; i < busLines.size(); i++) {
                    // The last name gets no separator: lines A, B and C give "A、B、C".
                    if (i == busLines.size() - 1) {
                        busLineName = busLineName + busLines.get(i).getLineName();
                    } else {
                        busLineName = busLineName + busLines.get(i).getLineName() + "、";
                    }
                }
                trafficTransferAdapter.setBusLines(busLines);
                trafficTransferAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_profile_back:
                onBackPressed();
                break;
            case R.id.image_list:
                Bundle bundle = new Bundle();
                // Uses the first line's city, so the button does nothing until at least one bus
                // line has loaded.
                if (busLines.isEmpty()) break;
                bundle.putString("city", busLines.get(0).getCity());
                // Sends the joined names of all lines, not one line's name.
                bundle.putString("busLineName", busLineName);
                switchActivity(TransportationTransferActivity.class, bundle);
                break;
        }
    }
}
