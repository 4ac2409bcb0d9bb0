/*
 * Shows the remaining and expiring point totals and a paged log of point entries. init binds the
 * two point labels, then requests the totals and the first log page. disposeResult fills either
 * the labels or the log list, depending on the API. The takenId cursor pages the log: an empty
 * cursor loads the first page and replaces the list, and a later cursor appends. logLoading blocks
 * a second log request started by a pull while one is pending, and both pull gestures stay
 * disabled until a log page has loaded.
 */
package com.talsatix.ttxcclub.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.PointLogListAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGetPointShopPoint;
import com.talsatix.ttxcclub.result.ResultGetPointShopPointLogList;
import com.talsatix.ttxcclub.util.PriceUtils;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class MyIntegralIncomeActivity extends DataLoadActivity implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener
        , AdapterView.OnItemClickListener {

    @Bind(R.id.tv_my_point)
    TextView tvMyPoint;
    @Bind(R.id.tv_expire_point)
    TextView tvExpirePoint;
    private WaterDropListView mPointLogListView;
    private PointLogListAdapter adapter;
    /**
     * Log paging cursor; empty means the next request loads the first page.
     */
    private String takenId = "";
    private LinearLayout point_log_no_detail;
    private CircleProgressBar mCircleProgressBar;
    private double leftPoint;
    private double expiringPoint;
    /** True while a log page request sent by a pull gesture is pending. */
    private boolean logLoading;

    private List<ResultGetPointShopPointLogList.Data.Items> mPointLogList;

    @Override
    protected void init() {
        ButterKnife.bind(this);
        initView();
        setListener();
        // The two requests are independent, and each reply updates its own views, so the replies
        // can arrive in either order.
        loadData(API.GET_POINTSHOP_POINT, false);
        loadData(API.GET_POINTSHOP_POINT_LOG_LIST, true);
    }

    private void initView() {
        mPointLogListView = (WaterDropListView) findViewById(R.id.my_point_log_list);
        mPointLogList = new ArrayList<>();

        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.point_log_progressbar);
        point_log_no_detail = (LinearLayout) findViewById(R.id.point_log_no_detail);
        point_log_no_detail.setVisibility(View.GONE);
        adapter = new PointLogListAdapter(this, mPointLogList);
        mPointLogListView.setAdapter(adapter);
        // Pull gestures are turned on only in disposeResult after a successful log reply, so no
        // refresh or load-more can start before the first page exists.
        mPointLogListView.setPullLoadEnable(false);
        mPointLogListView.setPullRefreshEnable(false);
    }

    private void showConfirmSubmitDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setLeftButton("返回修改");
        dialog.setRightButton("确定提交");
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16f);
        tv.setText("是否确定提交信息并立即去支付");
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(tv);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {
                loadData(API.GET_BEFOREHAND_ECO_ORDER, false);

            }

            @Override
            public void onLeftClick() {

            }
        });
        dialog.show();
    }

    private void setListener() {
        int[] ids = new int[]{R.id.integral_mall_btn_back};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        mPointLogListView.setWaterDropListViewListener(this);
        mPointLogListView.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_integral_income;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {

            case GET_POINTSHOP_POINT_LOG_LIST:
                param.addParam("takenId", takenId);
                param.addParam("takeCount", TAKE_COUNT);
                break;

        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        super.disposeResult(api, result);
        if (api == API.GET_POINTSHOP_POINT_LOG_LIST) {
            // This is cleared before the null check, so a failed log request does not leave later
            // pulls blocked.
            logLoading = false;
        }

        // A blank cursor means the reply ends a refresh; otherwise it ends a load-more. This runs
        // for both APIs, before the cursor changes.
        if (takenId.equals("")) {
            mPointLogListView.stopRefresh();
        } else {
            mPointLogListView.stopLoadMore();
        }

        mCircleProgressBar.setVisibility(View.INVISIBLE);
        if (result == null) {
            return;
        }

        switch (api) {

            case GET_POINTSHOP_POINT_LOG_LIST:
                ResultGetPointShopPointLogList resultGetPointShopPointLogList = fromJson(result, ResultGetPointShopPointLogList.class);
                if (!resultGetPointShopPointLogList.isSuccess()) {
                    return;
                }
                if (takenId.equals("")) {
                    mPointLogList.clear();
                }
                List<ResultGetPointShopPointLogList.Data.Items> mGoodsList2 = resultGetPointShopPointLogList.getData().getItems();
                if (mGoodsList2.size() > 0) {
                    mPointLogList.addAll(mGoodsList2);
                }

                // The empty state depends on the whole list, not on this page: an empty first page
                // shows the placeholder and hides the list.
                if (mPointLogList.size() == 0) {
                    point_log_no_detail.setVisibility(View.VISIBLE);
                    mPointLogListView.setVisibility(View.GONE);
                } else {
                    point_log_no_detail.setVisibility(View.GONE);
                    mPointLogListView.setVisibility(View.VISIBLE);
                }
                // takenId still holds the cursor this request used, so this covers only later
                // pages; a short page, such as 5 rows with a page size of 20, tells the user
                // nothing more remains.
                if (!takenId.equals("") && mGoodsList2.size() != TAKE_COUNT) {
                    showToast(R.string.no_more_data);
                }
                mPointLogListView.setPullRefreshEnable(true);
                // Load-more stays on only after a full page.
                mPointLogListView.setPullLoadEnable(mGoodsList2.size() == TAKE_COUNT);

                adapter.notifyDataSetChanged();
                // Cursor for the next onLoadMore.
                takenId = resultGetPointShopPointLogList.getData().getTakenId();
                mPointLogListView.stopRefresh();
                break;
            case GET_POINTSHOP_POINT:
                ResultGetPointShopPoint resultGetPointShopPoint = fromJson(result, ResultGetPointShopPoint.class);
                if (!resultGetPointShopPoint.isSuccess()) {
                    return;
                }
                // An exception here is printed and stops the update, so any label not yet set
                // keeps its previous text.
                try {
                    leftPoint = resultGetPointShopPoint.getData().getLeftPoint();
                    expiringPoint = resultGetPointShopPoint.getData().getExpiringPoint();
                    tvMyPoint.setText("" + PriceUtils.m2(leftPoint));
                    tvExpirePoint.setText("" + PriceUtils.m2(expiringPoint));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }


    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id ==R.id.integral_mall_btn_back) {
            onBackPressed();
        }else if (id==R.id.layout_my_score){
            switchActivity(MyIntegralIncomeActivity.class, null);
        }
    }

    @Override
    public void onRefresh() {
        // The pending request takes priority: the new gesture ends at once so its header does not
        // keep spinning.
        if (logLoading) {
            mPointLogListView.stopRefresh();
            return;
        }
        // Resetting the cursor makes the reply replace the list.
        takenId = "";
        logLoading = true;
        loadData(API.GET_POINTSHOP_POINT_LOG_LIST, false);
    }

    @Override
    public void onLoadMore() {
        if (logLoading) {
            mPointLogListView.stopLoadMore();
            return;
        }
        // The current cursor is kept, so the reply is appended as the next page.
        logLoading = true;
        loadData(API.GET_POINTSHOP_POINT_LOG_LIST, false);
    }
}
