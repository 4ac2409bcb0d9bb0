/*
 * Hosts the car-hailing page and handles its logout response: the message is always shown, and
 * F.logout runs only when the result reports success. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy. For that whole span, a ReFreshUnreadMsgCountEvent
 * triggers a request for the unread message count. Click routing goes through setListener and
 * onClick, and setListener lists no view IDs yet.
 */
package com.talsatix.ttxcclub.fragment;

import android.os.Bundle;
import android.view.View;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.ReFreshUnreadMsgCountEvent;
import com.talsatix.ttxcclub.result.Result;

import de.greenrobot.event.EventBus;

public class CarHailingFragment extends DataLoadFragment implements View.OnClickListener{

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_car_hailing;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }


    public void setListener() {
        // Each ID listed here gets this fragment as its click listener, and onClick switches on
        // the same IDs.
        int[] ids = new int[]{
        };
        for(int tempId:ids){
            findViewById(tempId).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Bundle extras = new Bundle();
        int id = v.getId();
        switch (id) {

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initView() {

    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {

            case LOGOUT:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String data) {
        switch (api) {


            case LOGOUT:
                // A null response returns before parsing, with no toast.
                if (data == null) {
                    return;
                }
                Result result = fromJson(data, Result.class);
                showToast(result.getFriendlyMessage());
                if (!result.isSuccess()) {
                    return;
                }
                // Reached only after the server message has been shown and the result reports
                // success.
                F.logout();
                break;

        }
    }

    /**
     * EventBus delivers this by its onEventMainThread naming convention on the main thread and
     * asks for a fresh unread count.
     */
    public void onEventMainThread(ReFreshUnreadMsgCountEvent event) {
        loadData(API.GET_MSG_UNREADCOUNT, false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so events arrive for the fragment's whole
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
