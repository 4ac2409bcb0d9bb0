/*
 * Shows the driving school's shuttle-bus lines in a list. init finds the views, wires the back
 * button and requests GET_SCHOOL_BUS_LINES_EVA. The request passes through initParams, which adds
 * the school id before loadData(param) sends it. disposeResult then parses the reply and refills
 * the list adapter. onClick also toggles the description TextView between one line and a long
 * view, and opens the review list.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.BusLinesAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.ShortMsgCodeBehavior;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.SchoolBusLine;
import com.talsatix.ttxcclub.result.ResultBusLines;

import java.util.ArrayList;
import java.util.List;

public class ShuttleBusActivity extends DataLoadActivity implements View.OnClickListener {
    private Button button;
    private TextView tvText;
    private LinearLayout seeMore;
    /**
     * True while the description is collapsed to one line; the see_more case flips it on every
     * tap.
     */
    private Boolean trueOrfalse = true;
    private ListView listview;
    private BusLinesAdapter busLinesAdapter;
    private List<SchoolBusLine> lines;

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_SCHOOL_BUS_LINES_EVA, false);
    }

    private void initView() {
        // Starts empty so the adapter has a non-null list before the first load returns.
        lines = new ArrayList<>();
        seeMore = (LinearLayout) findViewById(R.id.see_more);
        button = (Button) findViewById(R.id.appraise);
        tvText = (TextView) findViewById(R.id.tv_desc_short);
        listview = (ListView) findViewById(R.id.bus_route);
        busLinesAdapter = new BusLinesAdapter(this, lines);
        listview.setAdapter(busLinesAdapter);
    }


    private void setListener() {
        // Each id in this array gets this activity as its click listener; a view needs to be
        // listed here for its onClick case to run.
        int[] btnIds = new int[]{
                R.id.bus_back,
        };

        for (int btnId : btnIds) {
            findViewById(btnId).setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // Hides the keyboard before any click is handled, but only when some view has focus.
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }
        switch (v.getId()) {
            case R.id.bus_back:
                onBackPressed();
                break;
            case R.id.appraise:
                switchActivity(ReviewListActivity.class, null);             //评价
                break;
            case R.id.see_more:
                // The first tap expands the text to up to 78 lines, the next collapses it to 1,
                // and taps keep alternating.
                if (trueOrfalse) {
                    tvText.setMaxLines(78);
                    trueOrfalse = false;
                    break;
                } else {
                    tvText.setMaxLines(1);
                    trueOrfalse = true;
                    break;
                }
                case R.id.back_step:
                    tvText.setMaxLines(1);
                    break;

            }
        }

    @Override
    protected void initParams(MParam param) {
        // Adds the parameters for the given endpoint and then sends the request; any other API is
        // sent without extra parameters.
        switch (param.getApi()) {

            case GET_SHORT_MSG_CODE:
                // For the short-message code request, the behavior is set to the register value.
                param.addParam("behavior", ShortMsgCodeBehavior.REGISTER.getValue());
                break;
            case GET_SCHOOL_BUS_LINES_EVA:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
        }
        loadData(param);
    }




    @Override
    protected void disposeResult(API api, String json) {
        // A null reply is ignored and the current list stays on screen.
        if (json == null) {
            return;
        }
        switch (api) {
            case GET_SCHOOL_BUS_LINES_EVA:
                ResultBusLines resultBusLines = fromJson(json, ResultBusLines.class);
                // On failure the list is left unchanged and no message is shown.
                if (!resultBusLines.isSuccess()){
                    return;
                }else {
                    // lines is reassigned to a new object, so it is handed to the adapter through
                    // setBusLinesAdapter before the ListView is told to redraw.
                    lines = resultBusLines.getData().getLines();
                    busLinesAdapter.setBusLinesAdapter(lines);
                    busLinesAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_shuttle_bus;
    }


}
