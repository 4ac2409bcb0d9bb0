/*
 * Lists the people or services the user can evaluate within one evaluation category, named by the
 * title extra, and opens ReviewDetailActivity for a tapped row. The list starts as a serialized
 * list carried in the intent. For the 班车 and 餐厅 categories a server request is also made, and
 * initParams builds it while disposeResult swaps the adapter's data. A tap copies that row's
 * fields into a bundle for the detail screen.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.ReviewListAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.CoachByStu;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultCoachByStu;

import java.util.List;

public class ReviewListActivity extends DataLoadActivity implements View.OnClickListener {
    private TextView text_content;
    private ListView listView;
    /**
     * The list that both the adapter and the click handler index; a non-empty server reply
     * replaces it.
     */
    private List<CoachByStu> coachByStu;
    private ReviewListAdapter reviewListAdapter;
    private String fchrEvalBaseName;//评价类别名称
    private String fchrEvalClass;
    private String fchrEvalTargetID;
    private String fchrCoachName;
    private String fchrLessonName;
    private String fdtmTraining;
    private String fchrPhoto;
    private String fchrDepartmentName;//部门
    private String fchrDatingCarID;//车辆ID
    /**
     * Sent with the list request; it stays null when the intent has no fchrBusLineID extra.
     */
    private String fchrBusLineID;//班车ID
    /**
     * Read only for the 餐厅 category; otherwise it stays null and is sent as an empty string.
     */
    private String fchrEmployeeDutyName;//餐厅所需要的

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void setListener() {
        int[] ids = {R.id.review_back};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void initView() {
        TextView webView_title = (TextView) findViewById(R.id.webView_title);
        text_content = (TextView) findViewById(R.id.text_content);
        Bundle bundle = getIntent().getExtras();
        // Unchecked cast of the serialized intent list; it backs the adapter until a server reply
        // replaces it.
        coachByStu = (List<CoachByStu>) getIntent().getSerializableExtra("coachByStu");
        fchrEvalBaseName = bundle.getString("title");
        // Initial empty-text visibility follows the countStu extra, not the length of the list.
        int size = bundle.getInt("countStu");
        if (size == 0) {
            text_content.setVisibility(View.VISIBLE);
        } else {
            text_content.setVisibility(View.GONE);
        }
        //餐厅时读取员工职务名称
        if (fchrEvalBaseName != null && fchrEvalBaseName.equals("餐厅")) {
            fchrEmployeeDutyName = bundle.getString("fchrEmployeeDutyName");
        }
        fchrBusLineID = bundle.getString("fchrBusLineID");
        webView_title.setText(fchrEvalBaseName);
        // The title extra must be present, because equals is called on it directly; only 班车 and 餐厅
        // fetch their list from the server.
        if (fchrEvalBaseName.equals("班车") || fchrEvalBaseName.equals("餐厅")) {
            loadData(API.GET_EVALUATION_COACHBYSTU, false);

        }
        listView = (ListView) findViewById(R.id.reviewers_list);
        // The adapter also receives the category title alongside the list.
        reviewListAdapter = new ReviewListAdapter(this, coachByStu, fchrEvalBaseName);
        listView.setAdapter(reviewListAdapter);
        reviewListAdapter.setReviewListAdapter(coachByStu);
        reviewListAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A row at index equal to the list size opens nothing: with 3 entries, positions 0
                // to 2 open the detail screen and position 3 is ignored.
                if (position != coachByStu.size()) {
                    // The tapped row's values are copied into fields and then into the bundle
                    // under the same names.
                    fchrEvalTargetID = coachByStu.get(position).getFchrEvalTargetID();
                    fchrLessonName = coachByStu.get(position).getFchrLessonName();
                    fdtmTraining = coachByStu.get(position).getFdtmTraining();
                    fchrPhoto = coachByStu.get(position).getFchrPhoto();
                    fchrDepartmentName = coachByStu.get(position).getFchrDepartmentName();
                    fchrCoachName = coachByStu.get(position).getFchrCoachName();
                    fchrEvalClass = coachByStu.get(position).getFchrEvalClass();
                    fchrDatingCarID = coachByStu.get(position).getFchrDatingCarID();
                    Intent intent = new Intent();
                    intent.setClass(ReviewListActivity.this, ReviewDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("fchrEvalBaseName", fchrEvalBaseName);
                    bundle.putString("fchrDatingCarID", fchrDatingCarID);
                    bundle.putString("fchrEvalClass", fchrEvalClass);
                    bundle.putString("fchrCoachName", fchrCoachName);
                    bundle.putString("fchrEvalTargetID", fchrEvalTargetID);
                    bundle.putString("fchrLessonName", fchrLessonName);
                    bundle.putString("fdtmTraining", fdtmTraining);
                    bundle.putString("fchrPhoto", fchrPhoto);
                    bundle.putString("fchrDepartmentName", fchrDepartmentName);
                    bundle.putString("fchrEvalTargetID", coachByStu.get(position).getFchrEvalTargetID());
                    // The coach ID is read straight from the tapped row and not kept in a field.
                    bundle.putString("fchrCoachID", coachByStu.get(position).getFchrCoachID());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {

            case GET_EVALUATION_COACHBYSTU://根据服务名字和驾校获取信息
                // The list is looked up by category name, school, bus line and duty name, with
                // department always sent empty.
                param.addParam("fchrEvalBaseName", fchrEvalBaseName);
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("fchrBusLineID", fchrBusLineID);
                param.addParam("fchrDepartment", "");

                // The duty name is sent in every case, as an empty string when it was never read.
                if (fchrEmployeeDutyName != null) {
                    param.addParam("fchrEmployeeDutyName", fchrEmployeeDutyName);
                } else {
                    param.addParam("fchrEmployeeDutyName", "");
                }
                break;
        }
        // After the parameters are added, the request itself is sent.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_EVALUATION_COACHBYSTU://根据评价类别得到评价人的名字
                ResultCoachByStu resultCoachByStu = fromJson(result, ResultCoachByStu.class);
                // On failure the server's message is shown as a toast and the current list stays.
                if (!resultCoachByStu.isSuccess()) {
                    showToast(resultCoachByStu.getFriendlyMessage());
                    return;
                }
                // An empty server list shows the empty text but leaves the previous rows in the
                // adapter and in coachByStu.
                if(resultCoachByStu.getData().getCoachByStus().size()==0){
                    text_content.setVisibility(View.VISIBLE);
                    return;
                }
                text_content.setVisibility(View.GONE);
                // The field is replaced as well as the adapter data, so the click handler indexes
                // the same list the rows show.
                coachByStu = resultCoachByStu.getData().getCoachByStus();
                reviewListAdapter.setReviewListAdapter(coachByStu);
                reviewListAdapter.notifyDataSetChanged();

                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.review_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_reviewers_list;
    }
}
