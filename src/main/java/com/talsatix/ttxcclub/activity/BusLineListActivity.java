/*
 * Shows the bus lines of the current driving school and the stations of a chosen line, and opens a
 * station's detail screen when a station is tapped. init sends two requests: bus lines and a note
 * article. initParams adds drivingSchoolId to each, plus apiVersion or articleType. disposeResult
 * parses each response by API and stores the lines result in BusLines. When F.drivingSchoolId is 5
 * the lines go into the vertical list, otherwise into the grid. Either selector rebinds list_line
 * to the stations of the chosen line index.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.SchoolBusAdapter;
import com.talsatix.ttxcclub.adapter.SchoolBusGridAdapter;
import com.talsatix.ttxcclub.adapter.SchoolBusListAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.Lines;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.ResultGetSchoolBusLines;
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.util.Utils;

import java.io.Serializable;

/**
 * 班车地点
 *
 */
public class BusLineListActivity extends DataLoadActivity implements View.OnClickListener {
    private GridView grid;
    private ListView list;
    private ListView list_line;
    /**
     * Parsed lines result. Every station click handler reads it by line index and station index,
     * so it must be set before any selector or station list is built.
     */
    private ResultGetSchoolBusLines BusLines;
    /**
     * Grid index that is currently painted as highlighted, or -1 before the first grid click. Only
     * the grid path reads or writes it.
     */
    private int oldClickPosition = -1;
    private String content;
    private TextView noteInfo;
    /**
     * After a lines response, disposeResult shows one of these two layouts and hides the other,
     * depending on whether any lines arrived. An unsuccessful result leaves both as they were.
     */
    private LinearLayout layout_no_data,layout_list;
    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_SCHOOL_BUS_LINES,true);
        // Each response is handled separately by its API in disposeResult, so the note text does
        // not depend on the lines result.
        loadData(API.GET_ARTICLE,false);
    }

    private void initView() {
        grid= (GridView) findViewById(R.id.grid01);
        list = (ListView) findViewById(R.id.list01);
        list_line= (ListView) findViewById(R.id.list_line);
        noteInfo= (TextView) findViewById(R.id.note_info);
        layout_no_data= (LinearLayout) findViewById(R.id.layout_no_data);
        layout_list= (LinearLayout) findViewById(R.id.layout_list);
        // The empty-state layout starts hidden. It is shown again only when the lines result is
        // null, has null lines, or has no lines.
        Utils.hideViewIfNeed(layout_no_data);
    }
    private void setListener(){
        int[] ids = {R.id.company_profile_back};
        for(int id: ids){
            findViewById(id).setOnClickListener(this);
        }
    }
    private void setCellColor(int position, int color){
        // getChildAt indexes only the visible child views, so the adapter position is offset by
        // the first visible position. For example, position 7 with first visible 4 paints child 3.
        // A cell scrolled off screen gives null and is left unpainted.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        if(cell != null)
            cell.setBackgroundColor(color);
    }
    /**
     * Grid selector path. Each cell click moves the highlight and rebinds list_line to the clicked
     * line's stations, with a new listener that captures that line index.
     */
    private void gridviewshow(){
        final SchoolBusGridAdapter adapter=new SchoolBusGridAdapter(BusLineListActivity.this, BusLines, list_line);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int gridposition, long id) {
                //GridView颜色转换
                if(oldClickPosition==-1){
                    // First click: cell 0 is reset to white and the clicked cell is highlighted.
                    // Because oldClickPosition then equals gridposition, the next check is false
                    // for this same click.
                    setCellColor(0, Color.WHITE);
                    setCellColor(gridposition, Color.rgb(255, 195, 0));
                    oldClickPosition=gridposition;
                }
                // Later clicks on a different cell swap the highlight. Clicking the same cell
                // again changes no colours but still rebuilds the station list.
                if(oldClickPosition!=gridposition&&oldClickPosition!=-1){
                    setCellColor(gridposition, Color.rgb(255, 195, 0));
                    setCellColor(oldClickPosition, Color.WHITE);
                    oldClickPosition=gridposition;
                }
                SchoolBusAdapter adapter=new SchoolBusAdapter(BusLineListActivity.this,BusLines,gridposition);
                list_line.setAdapter(adapter);
                list_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        Bundle bundle=new Bundle();
                        bundle.putString("key","0");
                        // Passes the station object itself under "BusStation", with "key" set to
                        // "0". The captured gridposition picks the line and position picks the
                        // station within it.
                        bundle.putSerializable("BusStation", BusLines.getData().getLines().get(gridposition).getStations().get(position));
                        switchActivity(StationParticularsActivity.class,bundle);
                    }
                });
            }
        });
    }
    /**
     * List selector path, used when drivingSchoolId is 5. The adapter's checked row marks the
     * selection instead of painted cells. It starts at row 0, which matches the line-0 station
     * list that disposeResult builds.
     */
    private void listviewShow(){
        final SchoolBusListAdapter schoolBusListAdapter=new SchoolBusListAdapter(BusLineListActivity.this,BusLines,list_line);
        list.setAdapter(schoolBusListAdapter);
        schoolBusListAdapter.setChecked(0);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int gridposition, long id) {

                // Update the checked row before rebuilding the station list, so the selection mark
                // and the stations shown refer to the same line index.
                schoolBusListAdapter.setChecked(gridposition);

                SchoolBusAdapter adapter=new SchoolBusAdapter(BusLineListActivity.this,BusLines,gridposition);
                list_line.setAdapter(adapter);
                list_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        Bundle bundle=new Bundle();
                        bundle.putString("key","0");
                        bundle.putSerializable("BusStation", BusLines.getData().getLines().get(gridposition).getStations().get(position));
                        switchActivity(StationParticularsActivity.class,bundle);
                    }
                });
            }
        });
    }
    @Override
    protected void initParams(MParam param) {
        // Adds parameters for each API, then hands the filled param to loadData(param). An API not
        // covered by the switch is sent without extra parameters.
        switch (param.getApi()){
            case GET_SCHOOL_BUS_LINES:
                param.addParam("apiVersion",2);
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_ARTICLE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("articleType", 37);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String text) {
        // A null body leaves both the lists and the note unchanged.
        if(text==null)
            return;
        switch (api){
            case GET_SCHOOL_BUS_LINES:
                BusLines=fromJson(text, ResultGetSchoolBusLines.class);
                if(BusLines==null) {
                    Utils.hideViewIfNeed(layout_list);
                    Utils.showViewIfNeed(layout_no_data);
                    return;
                }
                // A failed result only shows the server's friendly message; the layouts stay as
                // they are.
                if(!BusLines.isSuccess()){
                    showToast(BusLines.getFriendlyMessage());
                    return;
                }
                if(BusLines.getData().getLines()==null) {
                    Utils.hideViewIfNeed(layout_list);
                    Utils.showViewIfNeed(layout_no_data);
                    return;
                }
                if(BusLines.getData().getLines().size()==0) {
                    Utils.hideViewIfNeed(layout_list);
                    Utils.showViewIfNeed(layout_no_data);
                    return;
                }
                else {
                    //网络请求有数据不显示无数据界面
                    Utils.hideViewIfNeed(layout_no_data);
                }
                Utils.showViewIfNeed(layout_list);
                // The same school id decides both which selector gets an adapter and which of grid
                // and list is visible, so only the visible one is ever populated.
                if(F.drivingSchoolId==5)
                    listviewShow();
                else
                    gridviewshow();
                grid.setVisibility(F.drivingSchoolId==5?View.GONE:View.VISIBLE);
                list.setVisibility(F.drivingSchoolId==5?View.VISIBLE:View.GONE);
                SchoolBusAdapter adapter=new SchoolBusAdapter(BusLineListActivity.this,BusLines,0);
                list_line.setAdapter(adapter);
                list_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        Bundle bundle=new Bundle();
                        // Unlike the selector handlers, this bundle also carries "clickposition".
                        bundle.putInt("clickposition",position);
                        bundle.putString("key","0");
                        bundle.putSerializable("BusStation", BusLines.getData().getLines().get(0).getStations().get(position));
                        switchActivity(StationParticularsActivity.class,bundle);
                    }
                });
                break;
            case GET_ARTICLE:
                // The note is optional. A null result or null data leaves noteInfo untouched. A
                // failed result shows its message, then still reads the data if present.
                ResultArticle article = fromJson(text, ResultArticle.class);
                if (article == null)
                    return;
                if (!article.isSuccess()) {
                    showToast(article.getFriendlyMessage());
                }
                if (article.getData() == null) {
                    return;
                }
                content = article.getData().getContent();
                // Null or empty content hides the note instead of showing a blank line.
                if (content != null && !content.isEmpty()) {
                    noteInfo.setText(content);
                    noteInfo.setVisibility(View.VISIBLE);
                } else {
                    noteInfo.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered in setListener, so no other id reaches this switch.
        switch (v.getId()){
            case R.id.company_profile_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_bus_line_list;
    }
}
