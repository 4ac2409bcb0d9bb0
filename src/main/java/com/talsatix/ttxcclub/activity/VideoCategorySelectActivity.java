/*
 * Lets the user pick one video category and returns it to the caller. On start it reads the
 * preselected position from the extras and requests the category list with a usage parameter. When
 * items come back, it adds one radio button per category, using the list index as the view id.
 * Picking a button, or pressing back once the list is loaded, returns the position, categoryId and
 * name with RESULT_OK and closes the screen.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.VideoCategory;
import com.talsatix.ttxcclub.result.ResultGetVideoCategoryList;
import com.talsatix.ttxcclub.view.FlowRadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * description : 视频筛选分类
 */
public class VideoCategorySelectActivity extends DataLoadActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private FlowRadioGroup rg2;
    private List<VideoCategory> list;
    private int checkPosition;
    /**
     * Sent as the "usage" parameter of the category request.
     */
    private int ForUpload=1;

    @Override
    protected void init() {
        loadExtraData();
        initView();
        loadData(API.GET_VOD_VIDEO_CATEGORY_LIST,true);
    }


    private void loadExtraData(){
        Bundle bundle =getIntent().getExtras();
        if(bundle==null) return ;
        // getInt yields 0 when the key is missing, so the first category is the default selection.
        checkPosition=bundle.getInt("position");
    }


    private void initView() {
        list = new ArrayList<>();
        rg2 = findViewById(R.id.flow_radiogroup);

    }

    /**
     * Both listeners are attached only after categories arrive, so with an empty list the back
     * button gets no listener here and only the hardware back key, through onKeyDown, leaves the
     * screen.
     */
    private void setListener() {
        int[] clickableID = {
                R.id.video_sel_btn_back,
        };

        for (int i : clickableID) {
            findViewById(i).setOnClickListener(this);
        }

        rg2.setOnCheckedChangeListener(this);


    }

    @Override
    public void onClick(View v) {

        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            hideSoftInput();
        }
        switch (v.getId()) {
            case R.id.video_sel_btn_back:
                myBackPressed();
                break;

        }
    }

    private void myBackPressed() {
        // Returns the preselected category only once the list holds it. For example, position 2
        // with three categories returns entry 2, while before loading finishes the list is empty
        // and plain back closes without a result.
        if(list.size()>checkPosition) {
            Intent intent = new Intent();
            intent.putExtra("position", checkPosition);
            intent.putExtra("categoryId", list.get(checkPosition).getCategoryId());
            intent.putExtra("name", list.get(checkPosition).getCategoryName());
            setResult(RESULT_OK, intent);
            finish();
        }else{
            onBackPressed();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through myBackPressed so the current selection is returned.
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
            myBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    private void createRadioButton() {
        int i=0;
        for (VideoCategory category : list) {
            RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.view_video_radiobutton, null);
            rb.setText(category.getCategoryName());
            // Ids run 0 to n-1 and equal list indexes, which onCheckedChanged relies on to look up
            // the category.
            rb.setId(i);
            rg2.addView(rb);
            i++;
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_VOD_VIDEO_CATEGORY_LIST:
                param.addParam("usage", ForUpload);
                break;
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        switch (api) {
            case GET_VOD_VIDEO_CATEGORY_LIST:
                ResultGetVideoCategoryList result = fromJson(json, ResultGetVideoCategoryList.class);
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                }
                if (result.getData().getItems().size() > 0) {
                    list.addAll(result.getData().getItems());
                    createRadioButton();
                    setListener();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_video_category_select;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is a list index because of createRadioButton, and the choice is returned at
        // once.
        Intent intent = new Intent();
        intent.putExtra("position", checkedId);
        intent.putExtra("categoryId",list.get(checkedId).getCategoryId());
        intent.putExtra("name",list.get(checkedId).getCategoryName());
        setResult(RESULT_OK, intent);
        finish();
        // finish() only schedules closing, so this assignment still runs afterwards.
        checkPosition=checkedId;
    }
}
