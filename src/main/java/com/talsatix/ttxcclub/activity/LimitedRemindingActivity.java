/*
 * Lists the user's cars registered for driving-restriction reminders and lets each row be edited
 * or deleted. The list is fetched again from the server on every onResume. Add and edit both open
 * AddLimitRemingingActivity, and edit also passes the chosen row's plate, VIN, engine number and
 * city as extras. Delete is split across calls: deleteItem records the row position and
 * autoPlateNumId, the dialog's confirm button sends the remove request, initParams attaches that
 * id, and disposeResult drops the recorded row once the server reports success. Whenever the list
 * changes, the empty-state layout and the list swap visibility depending on whether any cars
 * remain.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.LimitedRemindingAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.CarInfo;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultCarInfo;
import com.vallazo.common.dialog.OnNewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 限行提醒
 */
public class LimitedRemindingActivity extends DataLoadActivity implements View.OnClickListener,LimitedRemindingAdapter.OnAddClickListener{
    private LimitedRemindingAdapter limitedRemindingAdapter;
    /**
     * Each list response replaces this reference, so the positions passed in by the adapter index
     * into the most recently loaded list.
     */
    private List<CarInfo> carInfos;
    private LinearLayout layoutNoData;
    private ListView limitedList;
    /**
     * Set by deleteItem and read only after the remove request succeeds, so it must still point at
     * the row the user confirmed.
     */
    private int deletePosition;
    /**
     * Written by deleteItem and editItem and read by initParams when the remove request is built.
     */
    private int autoPlateNumId;
    /**
     * Never changed here, so every add or edit launch passes true as the usageScenario extra.
     */
    private Boolean usageScenario = true;
    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        carInfos = new ArrayList<>();
        layoutNoData = (LinearLayout) findViewById(R.id.layout_no_data);
        // The adapter starts on the empty list; later results are handed over through setData.
        limitedRemindingAdapter=new LimitedRemindingAdapter(this,carInfos);
        limitedList = (ListView) findViewById(R.id.limited_list);
        limitedList.setAdapter(limitedRemindingAdapter);
    }
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_limited_reminding;
    }

    private void setListener() {
        findViewById(R.id.id_add_car_info).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        limitedRemindingAdapter.setOnAddClickListener(this);
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()){
            case GET_AUTO_AUTOPLATENUM_REMOVW:
                // The remove request carries the id that deleteItem stored for the row the user
                // picked.
                mParam.addParam("autoPlateNumId",autoPlateNumId);
            break;
            // The list request needs no extra parameters.
            case GET_AUTO_AUTOPLATENUM_LIST:

            break;

        }
        // The request is sent only after its API-specific parameters have been added.
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        super.disposeResult(api, result);
        if (result==null){
            return;
        }
        switch (api){
            case GET_AUTO_AUTOPLATENUM_LIST:
                // A failed response shows the server's message and leaves the current list and
                // visibility untouched.
                ResultCarInfo resultCarInfo = fromJson(result, ResultCarInfo.class);
                if (!resultCarInfo.isSuccess()){
                    showToast(resultCarInfo.getFriendlyMessage());
                    return;
                }
                // The adapter only sees the new list after setData is called in the non-empty
                // branch.
                carInfos= resultCarInfo.getData().getCarInfos();
                if(carInfos.size()==0){
                    layoutNoData.setVisibility(View.VISIBLE);
                    limitedList.setVisibility(View.GONE);
                }else{
                    layoutNoData.setVisibility(View.GONE);
                    limitedList.setVisibility(View.VISIBLE);
                    limitedRemindingAdapter.setData(carInfos);
                    limitedRemindingAdapter.notifyDataSetChanged();
                }
                break;
                case GET_AUTO_AUTOPLATENUM_REMOVW:
                    Result roResult = fromJson(result, Result.class);
                    if (!roResult.isSuccess()){
                        showToast(roResult.getFriendlyMessage());
                        return;
                    }
                    // Removes the locally held row rather than reloading. For example, deleting
                    // position 1 of 3 cars leaves 2 rows and the list stays visible.
                    carInfos.remove(deletePosition);
                    if(carInfos.size()==0){
                        layoutNoData.setVisibility(View.VISIBLE);
                        limitedList.setVisibility(View.GONE);
                    }else{
                        layoutNoData.setVisibility(View.GONE);
                        limitedList.setVisibility(View.VISIBLE);
                    }
                    limitedRemindingAdapter.setData(carInfos);
                    limitedRemindingAdapter.notifyDataSetChanged();
                    break;
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_back:
                onBackPressed();
            break;
            case R.id.id_add_car_info:
                // No autoPlateNumId is passed here, which distinguishes adding from editing.
                Intent intent = new Intent(this, AddLimitRemingingActivity.class);
                intent.putExtra("usageScenario", usageScenario);
                startActivity(intent);
            break;
        }
    }

    @Override
    public void editItem(int position) {
        // The id is kept in the field as well as being sent as an extra.
        autoPlateNumId = carInfos.get(position).getAutoPlateNumId();
        Intent intent = new Intent(this,AddLimitRemingingActivity.class);
        intent.putExtra("autoPlateNumId",autoPlateNumId);
        intent.putExtra("vin", carInfos.get(position).getVin());
        intent.putExtra("engineNum",carInfos.get(position).getEngineNum());
        intent.putExtra("usageScenario", usageScenario);
        intent.putExtra("prefixProvinceStr",carInfos.get(position).getPlateNumPrefixProvince());
        intent.putExtra("prefixLetterStr",carInfos.get(position).getPlateNumPrefixLetter());
        intent.putExtra("carNumStr",carInfos.get(position).getPlateNumLeft());
        intent.putExtra("numTypeStr",carInfos.get(position).getPlateNumClassfication());
        intent.putExtra("limitCityStr",carInfos.get(position).getLimitCityName());
        startActivity(intent);
    }

    private void showDialog(){
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setLeftButton("取消");
        dialog.setRightButton("确定");
        TextView contentText = new TextView(this);
        contentText.setGravity(Gravity.CENTER);
        contentText.setTextSize(16);
        contentText.setText("您是否删除该车辆？");
        contentText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(contentText);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                // Cancel only hides the dialog. The stored position and id are overwritten by the
                // next deleteItem call.
                dialog.hide();
            }

            @Override
            public void onRightClick() {
                // Confirm sends the remove request; the row is taken out in disposeResult only
                // after the server reports success.
                loadData(API.GET_AUTO_AUTOPLATENUM_REMOVW, true);
            }
        });
        dialog.show();
    }
    @Override
    public void deleteItem(int position) {
        this.deletePosition = position;
        autoPlateNumId = carInfos.get(position).getAutoPlateNumId();
        showDialog();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here also covers returning from AddLimitRemingingActivity, so added or edited
        // cars appear.
        loadData(API.GET_AUTO_AUTOPLATENUM_LIST, true);
    }
}
