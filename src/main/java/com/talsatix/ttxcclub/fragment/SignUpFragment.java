/*
 * Fragment for the fragment_sign_up layout that sends API requests through DataLoadFragment and
 * handles their responses. A logout response ends the session through F.logout when the call
 * succeeded. The fragment subscribes to the default EventBus from onCreate to onDestroy, so
 * unread-count refresh events trigger a reload.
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

/**
 * Sign-up 报名
 */
public class SignUpFragment extends DataLoadFragment implements View.OnClickListener {

    @Override
    protected void init() {
        initView();
        setListener();
    }

    public void setListener() {
        final int[] IDs = new int[]{};
        for (int ID : IDs) {
            findViewById(ID).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {

        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_sign_up;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void initParams(MParam mParam) {
        // Every parameter set is passed to loadData, whatever its API.
        switch (mParam.getApi()){
            case LOGOUT:
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API Api, String content) {
        // A null response body is ignored.
        if(content == null){
            return;
        }
        switch (Api){
            case LOGOUT:
                // The friendly message is toasted whether or not the call succeeded, and F.logout
                // runs only when isSuccess is true.
                Result result = fromJson(content, Result.class);
                showToast(result.getFriendlyMessage());
                if(!result.isSuccess()){
                    return;
                }
                F.logout();
                break;
        }
    }

    private void initView() {

    }

    /**
     * greenrobot EventBus calls onEventMainThread on the main thread for each posted
     * ReFreshUnreadMsgCountEvent. It reloads the unread count with the second argument set to
     * false.
     */
    public void onEventMainThread(ReFreshUnreadMsgCountEvent event){
        loadData(API.GET_MSG_UNREADCOUNT, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration pairs with the unregister in onDestroy, so events stop reaching the
        // fragment once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
