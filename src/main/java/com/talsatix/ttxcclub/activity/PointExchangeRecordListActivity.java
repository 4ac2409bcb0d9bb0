/*
 * Lists the user's point-exchange orders in pages and lets each row be redeemed at a merchant,
 * cancelled, confirmed as received, or tracked. init builds the views, wires the listeners, then
 * calls onRefresh, which clears the takenId cursor and asks for the first page. disposeResult
 * appends each page and stores the server's next cursor. Row actions record merchantOrderId and
 * clickPosition, which initParams reads for the cancel, confirm and single-order requests. After a
 * successful cancel or confirm, or on return to the screen while reFresh is set, that one order is
 * fetched again and swapped into its row.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.PointExchangeRecordAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultPointExchangeRecordList;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class PointExchangeRecordListActivity extends DataLoadActivity implements View.OnClickListener,
        WaterDropListView.IWaterDropListViewListener {
    private WaterDropListView video_list;
    private PointExchangeRecordAdapter newsListAdapter;
    /**
     * 数据List
     */
    private List<ResultPointExchangeRecordList.Data.Items> videoList;
    /**
     * Paging cursor. An empty value marks the next list request as a first page, and disposeResult
     * replaces it with the server's cursor after each page.
     */
    private String takenId = "";
    /**
     * 滚动圈view
     */
    private CircleProgressBar mCircleProgressBar;
    /**
     * Order id of the row last acted on; initParams sends it with the cancel, confirm and
     * single-order requests.
     */
    private String merchantOrderId;
    private LinearLayout point_log_no_detail;
    /**
     * Set when the user acts on a row. It stays true until a single-order reload succeeds (see
     * disposeResult) or logistics is opened, so onResume keeps re-fetching that row until then.
     */
    private boolean reFresh = false;
    /**
     * Index in videoList of the row that the single-order reload replaces.
     */
    private int clickPosition;

    @Override
    protected int getLayoutResID() {

        return R.layout.activity_point_exchange_record_list;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        onRefresh();
    }

    private void setListener() {
        // Only the back button is routed to onClick.
        for (int id : new int[]{R.id.accident_btn_back,}) {
            findViewById(id).setOnClickListener(this);
        }
        video_list.setWaterDropListViewListener(this);
        video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // Each adapter callback stores the row's order id before any request or screen switch,
        // because later requests read that field and not the row.
        newsListAdapter.setDelectListener(new PointExchangeRecordAdapter.delectListener() {
            // Viewing logistics does not change the order, so reFresh is cleared and onResume will
            // not reload a row when the user comes back.
            @Override
            public void LookLogisticsPosition(ResultPointExchangeRecordList.Data.Items items) {
                //查看物流信息
                reFresh = false;
                merchantOrderId = items.getMerchantOrderId();
                Bundle bundle = new Bundle();
                bundle.putString("merchantOrderId", items.getMerchantOrderId());
                switchActivity(PointLookLogisticsActivity.class, bundle);
            }

            // reFresh is set before leaving, so onResume reloads this row after the code screen
            // closes.
            @Override
            public void ExchangePosition(ResultPointExchangeRecordList.Data.Items items, int position) {
//                商家兑换
                reFresh = true;
                clickPosition = position;
                merchantOrderId = items.getMerchantOrderId();
                Bundle bundle = new Bundle();
                bundle.putString("merchantOrderId", items.getMerchantOrderId());
                switchActivity(OrderTwoCodeActivity2.class, bundle);
            }

            // Nothing is sent yet; the cancel request only goes out if the dialog's right button
            // is pressed.
            @Override
            public void ExchangeOffPosition(ResultPointExchangeRecordList.Data.Items items, int position) {
//                取消兑换
                reFresh = true;
                clickPosition = position;
                merchantOrderId = items.getMerchantOrderId();
                showExchangeDialog();
            }

            // As with cancel, the confirm request waits for the dialog's right button.
            @Override
            public void ConfirmReceiptPosition(ResultPointExchangeRecordList.Data.Items items, int position) {
//                确认收货
                reFresh = true;
                clickPosition = position;
                merchantOrderId = items.getMerchantOrderId();
                showCofirmReceiptDialog();
            }
        });

    }

    //取消兑换对话框
    private void showExchangeDialog() {

        // The left button closes the dialog without a request. The right button sends the cancel
        // request for the merchantOrderId stored by the row callback.
        CustomAlertDialog dialog = new CustomAlertDialog(this);

        dialog.setLeftButton("返回修改");
        dialog.setRightButton("确定");

        TextView tea = new TextView(this);
        tea.setGravity(Gravity.CENTER);
        tea.setTextSize(16f);
        tea.setText("是否确认取消兑换该商品？");
        tea.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.addContentView(tea);

        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {
                loadData(API.POST_POINTSHOP_CANCELREDEEM, true);
            }

            @Override
            public void onLeftClick() {
            }
        });

        dialog.show();


    }

    //确认收货
    private void showCofirmReceiptDialog() {

        // Same dialog layout as the cancel prompt, but the right button sends the confirm-receipt
        // request.
        CustomAlertDialog dialog = new CustomAlertDialog(this);

        dialog.setLeftButton("返回修改");
        dialog.setRightButton("确定");

        TextView tea = new TextView(this);
        tea.setGravity(Gravity.CENTER);
        tea.setTextSize(16f);
        tea.setText("您确认收货了吗？");
        tea.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.addContentView(tea);

        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {
                loadData(API.POST_POINTSHOP_CONFIRMRECUIPT, true);
            }

            @Override
            public void onLeftClick() {
            }
        });

        dialog.show();
    }

    private void initView() {
        point_log_no_detail = (LinearLayout) findViewById(R.id.point_log_no_detail);
        point_log_no_detail.setVisibility(View.GONE);
        // The adapter holds this same list object, so later code changes videoList in place and
        // then calls notifyDataSetChanged instead of passing a new list.
        videoList = new ArrayList<>();
        newsListAdapter = new PointExchangeRecordAdapter(this, videoList);
        video_list = (WaterDropListView) findViewById(R.id.video_list);
        // 设置上拉加载更多不显示
        video_list.setPullLoadEnable(false);
        // 设置顶部加载不显示
        video_list.setPullRefreshEnable(false);
        // Both pull gestures stay off until the first page is handled; disposeResult then turns
        // refresh on and decides on load-more.
        video_list.setAdapter(newsListAdapter);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.news_progressbar);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (reFresh) {
            // This also runs when coming back from OrderTwoCodeActivity2, so the acted-on row is
            // refreshed.
            loadData(API.GET_POINTSHOP_REDEEM_MERCHANT_ORDERLIST_FOR_ONE, false);
        }
    }

    @Override
    public void onRefresh() {
        // With an empty cursor, disposeResult treats the reply as a first page: it calls
        // stopRefresh and clears the list before adding rows.
        takenId = "";
        loadData(API.GET_POINTSHOP_REDEEM_MERCHANT_ORDERLIST, false);


    }

    @Override
    public void onLoadMore() {
        // The current cursor is kept, so the server continues after the last page. Load-more is
        // switched off until the reply decides whether it comes back.
        loadData(API.GET_POINTSHOP_REDEEM_MERCHANT_ORDERLIST, false);
        video_list.setPullLoadEnable(false);


    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_POINTSHOP_REDEEM_MERCHANT_ORDERLIST:
                // The list request is filtered only by the cursor. The single-order reload
                // passes the order id instead, with takeCount 1.
                param.addParam("merchantOrderId", null);
                param.addParam("takenId", takenId);
                // Page size for the list. The same constant is compared with the reply size to
                // decide whether more pages exist.
                param.addParam("takeCount", TAKE_COUNT);
                break;
            case GET_POINTSHOP_REDEEM_MERCHANT_ORDERLIST_FOR_ONE:
                param.addParam("merchantOrderId", merchantOrderId);
                param.addParam("takenId", null);
                param.addParam("takeCount", 1);
                break;
            case POST_POINTSHOP_CONFIRMRECUIPT://确认收货
                param.addParam("merchantOrderId", merchantOrderId);
                break;
            case POST_POINTSHOP_CANCELREDEEM://取消兑换
                param.addParam("merchantOrderId", merchantOrderId);
                break;
        }
        // Sends the request once the API-specific parameters are attached.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String content) {
        // This runs for every API, before takenId is updated, so it still tells a
        // first-page response from a later page.
        if (takenId.equals("")) {
            video_list.stopRefresh();
        } else {
            video_list.stopLoadMore();
        }

        // The spinner is hidden before the null check, so a request with no content also stops it.
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        // Null content means no reply arrived; the list and its state are left unchanged.
        if (content == null) {
            return;
        }
        switch (api) {
            case GET_POINTSHOP_REDEEM_MERCHANT_ORDERLIST:
                ResultPointExchangeRecordList result = fromJson(content, ResultPointExchangeRecordList.class);
                if (!result.isSuccess()) {
                    return;
                }

                List<ResultPointExchangeRecordList.Data.Items> items = result.getData().getItems();
                // On a first page the list is cleared even when no items come back, so an empty
                // reply shows the empty view. On a later page an empty reply leaves the list as it
                // is.
                if (items.size() > 0 || takenId.equals("")) {
                    if (takenId.equals("")) {
                        videoList.clear();
                    }
                    videoList.addAll(items);

                }
                // Example: if TAKE_COUNT is 10 and a later page brings 7 items,
                // setpullHaveMoreData gets false; a first page of 10 items turns load-more on.
                if (videoList.size() != 0 && !takenId.equals("")) {
                    // 设置加载数据
                    video_list.setpullHaveMoreData(items.size() == TAKE_COUNT ? true : false);
                } else {
                    video_list.setPullLoadEnable(items.size() == TAKE_COUNT ? true : false);
                }

                if (videoList.size() == 0) {
                    point_log_no_detail.setVisibility(View.VISIBLE);
                } else {
                    point_log_no_detail.setVisibility(View.GONE);
                }
                video_list.setPullRefreshEnable(true);
                newsListAdapter.notifyDataSetChanged();

                // The cursor is updated last, so the first-page checks above still saw the old
                // value.
                takenId = result.getData().getTakenId();
                break;
            case GET_POINTSHOP_REDEEM_MERCHANT_ORDERLIST_FOR_ONE:
                ResultPointExchangeRecordList result1 = fromJson(content, ResultPointExchangeRecordList.class);
                if (!result1.isSuccess()) {
                    return;
                }
                reFresh = false;

                List<ResultPointExchangeRecordList.Data.Items> itemses = result1.getData().getItems();

                // If the reply has no item for the order, the row keeps its old data.
                if (itemses.size() > 0) {

                    // Removing and inserting at the same index replaces the row in place and keeps
                    // the other rows in order.
                    videoList.remove(clickPosition);
                   videoList.add(clickPosition, itemses.get(0));

                }
                newsListAdapter.notifyDataSetChanged();
                break;
            case POST_POINTSHOP_CONFIRMRECUIPT:
                Result result2 = fromJson(content, Result.class);
                // The server message is shown whether or not the request succeeded.
                showToast(result2.getFriendlyMessage());
                if (!result2.isSuccess()) {
                    return;
                }
                // reFresh was set when the row was tapped, so a successful confirm reloads that
                // order to show its new status.
                if (reFresh) {
                    loadData(API.GET_POINTSHOP_REDEEM_MERCHANT_ORDERLIST_FOR_ONE, false);
                }
                break;
            case POST_POINTSHOP_CANCELREDEEM:
                Result result3 = fromJson(content, Result.class);
                showToast(result3.getFriendlyMessage());
                if (!result3.isSuccess()) {
                    return;
                }
                // Same reload as after confirm, so the cancelled order's row shows its new status.
                if (reFresh) {
                    loadData(API.GET_POINTSHOP_REDEEM_MERCHANT_ORDERLIST_FOR_ONE, false);
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back button in the layout; it behaves like the system back key.
            case R.id.accident_btn_back://返回按钮

                onBackPressed();
                break;
        }
    }
}
