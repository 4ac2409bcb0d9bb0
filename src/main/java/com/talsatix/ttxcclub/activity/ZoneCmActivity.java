/*
 * Shows the list of area types returned for F.drivingSchoolId, each opening a navigation screen
 * for that type. init requests the list, and disposeResult replaces items with the returned list
 * and hands it to the adapter. The click handler reads areaType and name from items at the tapped
 * position and passes them as extras.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.ZoneAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.ZoneItem;
import com.talsatix.ttxcclub.result.ResultZone;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：校园导航
 */
public class ZoneCmActivity extends DataLoadActivity implements View.OnClickListener {

    private ListView zone_list;
    private ZoneAdapter zoneAdapter;
    /**
     * Starts empty and is replaced, not filled, by each successful reply; the click listener reads
     * whatever list this field holds at click time.
     */
    private List<ZoneItem> items;

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_ZONE_LIST,true);
    }

    private void initView() {
        items = new ArrayList<>();
        zoneAdapter = new ZoneAdapter(this, items);
        zone_list = (ListView) findViewById(R.id.zone_list);
        zone_list.setAdapter(zoneAdapter);

        zone_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A position equal to the list size is past the last item and opens nothing;
                // smaller positions index items directly.
                if (position!=items.size()){
                    Intent intent = new Intent();
                    intent.setClass(ZoneCmActivity.this,CampusNavigationActivity.class);
                    Bundle bundle = new  Bundle();
                    bundle.putInt("areaType",items.get(position).getAreaType());
                    bundle.putString("name",items.get(position).getAreaTypeName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }

    private void setListener() {
        int[] viewIds = new int[]{
                R.id.setting_btn_back
        };
        for (int viewId : viewIds) findViewById(viewId).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_ZONE_LIST:
                // The id is read when the request is built, so the list matches the value of
                // F.drivingSchoolId at that moment.
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String jsonStr) {
        // A null reply leaves the list as it was, with no message.
        if(jsonStr == null) return;
        switch (api) {
            case GET_ZONE_LIST:
                ResultZone res = fromJson(jsonStr,ResultZone.class);
                if (!res.isSuccess()){
                    showToast(res.getFriendlyMessage());
                    return;
                }
                // Both the field and the adapter get the new list, which keeps click positions and
                // displayed rows in step.
                items = res.getData().getItems();
                zoneAdapter.setZone(items);
                zoneAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_zone_cm;
    }

}
