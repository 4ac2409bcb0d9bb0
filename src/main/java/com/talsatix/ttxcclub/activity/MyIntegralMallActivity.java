/*
 * Shows a points-mall grid of redeemable items with pull-down refresh and pull-up paging, plus
 * buttons for point history, exchange records, point rules and online sign-up. init builds the
 * views, wires the listeners, then requests the first item page; initParams adds each request's
 * parameters and disposeResult handles each response by API. The takenId cursor ties these
 * together: an empty value means the next list response replaces itemsList, and each successful
 * response stores the cursor for the next page. onResume reloads the user's remaining points,
 * which onItemClick compares against an item's redeem cost before opening the exchange screen.
 */
package com.talsatix.ttxcclub.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.IntegralMallShoppingAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.ConfirmAlertDialog;
import com.talsatix.ttxcclub.model.EnrollmentOrders;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultBannerList;
import com.talsatix.ttxcclub.result.ResultGetPointShopPoint;
import com.talsatix.ttxcclub.result.ResultGetPointShopSkuList;
import com.handmark.pulltorefresh.library.GridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyIntegralMallActivity extends DataLoadActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private PullToRefreshGridView2 my_gridview;
    private IntegralMallShoppingAdapter adapter;
    private ImageView btn_point_to_sign_up;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_integral_mall;
    }

    @Override
    protected void init() {
        // initView must run before setListener, because setListener calls methods on my_gridview,
        // which initView assigns.
        initView();
        setListener();
        loadData(API.GET_POINTSHOP_REDEEMSKU_LIST, true);
    }

    /**
     * Paging cursor taken from the last list response; an empty value means the next list load
     * starts over from the first page.
     */
    private String takenId = "";
    private LinearLayout layout_no_data;
    private List<ResultGetPointShopSkuList.Data.Items> itemsList = new ArrayList<>();
    private GridViewWithHeaderAndFooter gridView;

    private void initView() {
        my_gridview = (PullToRefreshGridView2) findViewById(R.id.my_shopping_gridview);
        // The adapter is given the itemsList instance itself, so disposeResult changes that list
        // in place with clear and addAll, then calls notifyDataSetChanged.
        adapter = new IntegralMallShoppingAdapter(this, itemsList);
        my_gridview.setAdapter(adapter);
        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_detail);
        layout_no_data.setVisibility(View.GONE);
        btn_point_to_sign_up = (ImageView) findViewById(R.id.btn_point_to_sign_up);
        // Stays hidden until a successful list response reports that the point shop is enabled.
        btn_point_to_sign_up.setVisibility(View.GONE);

    }

    /**
     * Builds a confirm dialog with a centered message saying the user's points are too low for the
     * chosen item; its dismiss listener does nothing.
     */
    private void showPointsShortDialog() {
        final ConfirmAlertDialog dialog = new ConfirmAlertDialog(this);
        TextView textResult = new TextView(this);
        textResult.setGravity(Gravity.CENTER);
        textResult.setTextSize(16);
        textResult.setText("您的积分不足，不可以兑换该商品，请选择其他商品兑换");
        textResult.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textResult);
        dialog.setTitle("提示");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.show();
    }

    private void setListener() {
        // Each of these views is looked up and given this activity as its click listener, so each
        // id needs a matching view in the layout and a case in onClick.
        int[] views = new int[]{R.id.integral_mall_btn_back, R.id.layout_my_score,
                R.id.layout_my_exchange_record, R.id.btn_point_to_sign_up,
                R.id.layout_integral_rule};

        for (int id : views) {
            findViewById(id).setOnClickListener(this);
        }
        my_gridview.setOnItemClickListener(this);
        //设置加载更多
        my_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉刷新布局
        my_gridview.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新");
        my_gridview.getLoadingLayoutProxy(true, false).setReleaseLabel("释放后刷新");
        //设置上拉加载更多布局
        my_gridview.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        my_gridview.getLoadingLayoutProxy(false, true).setRefreshingLabel("刷新中…");
        my_gridview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载");
        //绑定回调
        my_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                my_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                // Clearing the cursor makes the next list response replace the grid contents and
                // reset the end-of-list flag.
                takenId = "";
                loadData(API.GET_POINTSHOP_REDEEMSKU_LIST, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                // Once the last page has been reached, no request is made and the refresh
                // indicator is closed after 300 ms.
                if (!mIsLoadEnd) {
                    loadData(API.GET_POINTSHOP_REDEEMSKU_LIST, false);
                } else {
                    my_gridview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            my_gridview.onRefreshComplete();
                        }
                    }, 300);
                }

            }
        });

    }

    /**
     * Remaining points from the last GET_POINTSHOP_POINT response; it stays 0 until one succeeds,
     * so until then any item costing more than 0 opens the shortage dialog.
     */
    private double point;

    @Override
    protected void initParams(MParam param) {
        // Fills in the request parameters for each API and passes the param on to loadData(param);
        // an API without a case here gets no extra parameters.
        switch (param.getApi()) {
            case GET_POINTSHOP_REDEEMSKU_LIST:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("takenId", takenId);
                param.addParam("takeCount", TAKE_COUNT);
                break;
            case BANNER_LIST:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("displayPosition", 16);
                break;

        }
        loadData(param);
    }

    /**
     * True when a later-page list response returned fewer items than TAKE_COUNT; pull-up then only
     * closes the indicator.
     */
    private boolean mIsLoadEnd = false;


    @Override
    protected void disposeResult(API api, String json) {
        super.disposeResult(api, json);
        // A null body ends processing; only the item list needs its pull indicator closed here.
        if (json == null) {
            if (api == API.GET_POINTSHOP_REDEEMSKU_LIST) {
                my_gridview.onRefreshComplete();
            }
            return;
        }
        switch (api) {
            case GET_POINTSHOP_REDEEMSKU_LIST:
                ResultGetPointShopSkuList resultGetPointShopSkuList = fromJson(json, ResultGetPointShopSkuList.class);
                // On failure the sign-up button is hidden and the indicator closed, and the
                // current items stay in place.
                if (!resultGetPointShopSkuList.isSuccess()) {
                    btn_point_to_sign_up.setVisibility(View.GONE);
                    my_gridview.onRefreshComplete();
                    return;
                }
                boolean pointShopIsEnabled = resultGetPointShopSkuList.getData().isPointShopIsEnabled();
                if (pointShopIsEnabled) {
                    btn_point_to_sign_up.setVisibility(View.VISIBLE);
                } else {
                    btn_point_to_sign_up.setVisibility(View.GONE);
                }
                my_gridview.onRefreshComplete();
                // An empty cursor marks a first-page or refresh response, so the old items are
                // removed before the new ones are added.
                if ("".equals(takenId)) {
                    itemsList.clear();
                }
                // This local list shadows the field; this.itemsList below is the list the adapter
                // holds.
                List<ResultGetPointShopSkuList.Data.Items> itemsList = resultGetPointShopSkuList.getData().getItems();
                if (itemsList.size() > 0) {
                    this.itemsList.addAll(itemsList);
                }
                // A first-page response always leaves paging open, and a later page ends it when
                // it comes back short: with a take count of 10, a later page of 7 items sets
                // mIsLoadEnd to true, while 10 items keeps it false.
                if (!"".equals(takenId)) {
                    if (itemsList.size() >= TAKE_COUNT) {
                        mIsLoadEnd = false;
                    } else {
                        mIsLoadEnd = true;
                    }
                } else
                    mIsLoadEnd = false;
                // The pull-up labels switch to a no-more text at the end and back to the normal
                // texts otherwise.
                if (mIsLoadEnd) {
                    my_gridview.getLoadingLayoutProxy(false, true).setPullLabel("没有更多了");
                    my_gridview.getLoadingLayoutProxy(false, true).setRefreshingLabel("没有更多了");
                    my_gridview.getLoadingLayoutProxy(false, true).setReleaseLabel("没有更多了");
                } else {
                    my_gridview.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
                    my_gridview.getLoadingLayoutProxy(false, true).setRefreshingLabel("刷新中…");
                    my_gridview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载");
                }


                // The empty-state view depends on the whole accumulated list, not only on this
                // response.
                if (this.itemsList.size() == 0) {
                    layout_no_data.setVisibility(View.VISIBLE);
                } else {
                    layout_no_data.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                // The cursor is stored last, after the checks above have used the value this
                // request was sent with.
                takenId = resultGetPointShopSkuList.getData().getTakenId();
                break;
            case GET_POINTSHOP_POINT:
                ResultGetPointShopPoint genePointShopPoint = fromJson(json, ResultGetPointShopPoint.class);
                if (!genePointShopPoint.isSuccess()) {
                    return;
                }
                // If reading the point value throws, the error is printed and the previous point
                // value is kept.
                try {
                    point = genePointShopPoint.getData().getLeftPoint();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case BANNER_LIST:
                ResultBannerList resultBannerList = fromJson(json, ResultBannerList.class);
                if (!resultBannerList.isSuccess()) {
                    return;
                }
                // With no banners the rules screen opens instead; otherwise the first banner's
                // title and link are opened in a web page.
                if (resultBannerList.getData().getBanners() == null
                        || resultBannerList.getData().getBanners().size() == 0) {
                    switchActivity(PointRuleActivity.class, null);
                    return;
                }
                Intent intent = new Intent(MyIntegralMallActivity.this, WebActivity.class);
                intent.putExtra("link_title", resultBannerList.getData().getBanners().get(0).getTitle());
                intent.putExtra("link_url", resultBannerList.getData().getBanners().get(0).getDetailLink());
                // The share extras and the share flag are added only when the first banner has
                // share data.
                if (null != resultBannerList.getData().getBanners().get(0).getSharedData()) {
                    intent.putExtra("Share_TITLE", resultBannerList.getData().getBanners().get(0).getSharedData().getTitle());
                    intent.putExtra("Share_CONTEN", resultBannerList.getData().getBanners().get(0).getSharedData().getContent());
                    intent.putExtra("Share_COVERIMG", resultBannerList.getData().getBanners().get(0).getSharedData().getCoverImg());
                    intent.putExtra("Share_LINK", resultBannerList.getData().getBanners().get(0).getSharedData().getLink());
                    intent.putExtra("Can_Share", true);
                }
                startActivity(intent);

                break;
            case GET_ENROLLMENTORDERS:
                //获取在线报名信息
                EnrollmentOrders resultOrder = fromJson(json, EnrollmentOrders.class);
                // A missing order object, data or history list ends handling here without any
                // navigation.
                if (resultOrder == null || resultOrder.getData() == null
                        || resultOrder.getData().getEnrollmentHistorys() == null) {
                    break;
                }
                // No prior enrollment opens car choice; otherwise the whole parsed result is
                // passed, serialized, to the orders screen.
                if (resultOrder.getData().getEnrollmentHistorys().size() == 0) {
                    switchActivity(CarChooseActivity.class, null);
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("enrollmentOrders", resultOrder);
                switchActivity(EnrollmentOrdersActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points are reloaded on every return to this screen, so the affordability check in
        // onItemClick uses a current value.
        loadData(API.GET_POINTSHOP_POINT, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_point_to_sign_up:
                StatService.onEvent(this, "click_enrollment", "在线报名", 1);  /**Baidu 统计：将按钮的点击量作为事件进行统计**/
                // Users who are not logged in go straight to car choice; logged-in users first
                // fetch their enrollment orders, which disposeResult handles.
                if (!F.isLogin()) { //没有登录
                    switchActivity(CarChooseActivity.class, null);
                    break;
                }
                loadData(API.GET_ENROLLMENTORDERS, true);//获取在线报名信息
                break;
            case R.id.integral_mall_btn_back:
                onBackPressed();
                break;
            case R.id.layout_my_score: //点击积分历史记录
                // Point history needs a login, so users without one are sent to the login screen.
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    break;
                }
                switchActivity(MyIntegralIncomeActivity.class, null);
                break;
            case R.id.layout_my_exchange_record: //积分兑换实物记录
                switchActivity(PointExchangeRecordListActivity.class, null);
                break;
            case R.id.layout_integral_rule://积分规则
                // The rule page to open is chosen from the banner list response in disposeResult.
                loadData(API.BANNER_LIST, true);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes itemsList directly; an item costs too much when its redeem
        // point exceeds the stored point, so 500 against 300 shows the dialog, while 300 against
        // 300 goes on.
        if (itemsList.get(position).getRedeemPoint() > point) { //提示积分不足
            showPointsShortDialog();
            return;
        }
        Bundle bundle = new Bundle();
        // The item is cast to Serializable so it can travel in the bundle to the exchange screen.
        bundle.putSerializable("items", (Serializable) itemsList.get(position));
        switchActivity(MyIntegralCommodityExchangeActivity.class, bundle);
    }
}
