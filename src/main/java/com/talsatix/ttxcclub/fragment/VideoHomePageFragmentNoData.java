/*
 * Displays the fragment_video_home_page_no_data layout and nothing more. init and the lifecycle
 * hooks run steps that have no effect, initParams forwards any request unchanged to loadData, and
 * disposeResult ignores every result.
 */
package com.talsatix.ttxcclub.fragment;

import android.os.Bundle;
import android.view.View;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;

public class VideoHomePageFragmentNoData extends DataLoadFragment implements View.OnClickListener {

    /**
     * Built like the list fragment, with a categoryId argument in the bundle.
     */
    public static VideoHomePageFragmentNoData newInstance(String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);

        VideoHomePageFragmentNoData fragment = new VideoHomePageFragmentNoData();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_video_home_page_no_data;
    }

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {

    }

    private void initView() {

    }

    private void initHeader() {

    }

    private void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * No API adds parameters here, so each request reaches loadData exactly as it came in.
     */
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null){
            return;
        }

        switch (api){
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
