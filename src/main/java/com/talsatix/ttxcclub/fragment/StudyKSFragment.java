/*
 * Fragment for the fragment_study_ks layout, whose click table is currently empty, so no views get
 * listeners. A LOGOUT response shows the server message and, only on success, goes on to the
 * logout call. The fragment registers with the default EventBus in onCreate and unregisters in
 * onDestroy. While registered, each ReFreshUnreadMsgCountEvent makes it request
 * GET_MSG_UNREADCOUNT.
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

public class StudyKSFragment extends DataLoadFragment implements View.OnClickListener {


    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {


    }



    public void setListener() {
        // View ids listed here get this fragment as their click listener; with the array empty,
        // the loop below does nothing.
        int[] btnClickLink = {
        };
        for (int lid : btnClickLink) {
            findViewById(lid).setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        final Bundle bundle = new Bundle();
        switch (v.getId()) {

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


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_study_ks;
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case LOGOUT:
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String jsonString) {
        if (jsonString == null) {
            return;
        }
        switch (api) {
            case LOGOUT:
                // Shows the server message whether or not logout succeeded.
                Result result = fromJson(jsonString, Result.class);
                showToast(result.getFriendlyMessage());
                if (!result.isSuccess()) {
                    return;
                }
                F.logout();
                break;
        }
    }

    /**
     * greenrobot EventBus calls onEventMainThread handlers on the main thread, so the request
     * starts from the UI thread.
     */
    public void onEventMainThread(ReFreshUnreadMsgCountEvent subjectEvent) {
        loadData(API.GET_MSG_UNREADCOUNT, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so events stop arriving
        // after the fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
