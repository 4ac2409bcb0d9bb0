/*
 * Shows the user's orders under four tabs: all, pending payment, pending consumption and pending
 * evaluation. Each tab has its own fragment, and all of them share one content frame. The intent
 * extra "eva" picks the starting tab. Changing tabs hides the visible fragment and adds or shows
 * the chosen one, so fragments are kept rather than replaced. Three tabs carry count badges,
 * filled from the GET_ORDER_COUNT result, and that count is requested again whenever an
 * OrderCountRefreshEvent is posted on the event bus.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.fragment.MyOrderAllOrderFragment;
import com.talsatix.ttxcclub.fragment.MyOrderNoConsumeFragment;
import com.talsatix.ttxcclub.fragment.MyOrderNoEvaluateFragment;
import com.talsatix.ttxcclub.fragment.MyOrderNoPayFragment;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.OrderCountRefreshEvent;
import com.talsatix.ttxcclub.result.ResultGetOrderCount;

import de.greenrobot.event.EventBus;

/**
 * 我的订单页面
 */
public class MyOrderActivity extends DataLoadActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup rgTab;
    private RadioButton rbAllOrder, rbNoPay, rbNoConsume, rbNoEvaluate;
    private TextView noPayMsgCount, noConsumeMsgCount,noEvaluateMsgCount;
    private MyOrderAllOrderFragment allOrderFragment;
    private MyOrderNoPayFragment noPayFragment;
    private MyOrderNoConsumeFragment noConsumeFragment;
    private MyOrderNoEvaluateFragment noEvaluateFragment;
    private Fragment currentFragment;
    /**
     * Set from the launching intent: 1 opens on the pending-evaluation tab, and any other value
     * opens on all orders.
     */
    int eva;

    @Override
    protected void init() {
        // Extras must be read before initView, because initView checks eva to choose the first
        // fragment.
        loadExtraData();
        initView();
        // Listeners are attached only after initView, so the rgTab.check call made there does not
        // trigger onCheckedChanged.
        setListener();
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // getInt returns 0 when the key is absent, which leads to the all-orders tab.
        eva = bundle.getInt("eva");
    }

    private void initView() {
        rgTab = findViewById(R.id.my_order_rg_tab);
        rbAllOrder = findViewById(R.id.my_order_rb_all);
        rbNoPay = findViewById(R.id.my_order_rb_no_payment);
        rbNoConsume = findViewById(R.id.my_order_rb_no_consume);
        rbNoEvaluate = findViewById(R.id.my_order_rb_no_evalu);

        noPayMsgCount = findViewById(R.id.no_pay_order_msg_flag);
        noConsumeMsgCount = findViewById(R.id.no_consume_order_msg_flag);
        noEvaluateMsgCount = findViewById(R.id.no_evalute_order_msg_flag);

        allOrderFragment = new MyOrderAllOrderFragment();
        noPayFragment = new MyOrderNoPayFragment();
        noConsumeFragment = new MyOrderNoConsumeFragment();
        noEvaluateFragment = new MyOrderNoEvaluateFragment();

        // Only the starting fragment is added here. The others are added by switchContent the
        // first time their tab is chosen. currentFragment must be set in both branches, since
        // switchContent does nothing while it is null.
        if(eva==1){
            getSupportFragmentManager().beginTransaction().add(R.id.order_content_frame, noEvaluateFragment).commitAllowingStateLoss();
            currentFragment = noEvaluateFragment;
            // Checks the matching radio button to agree with the fragment shown. Even with a
            // listener attached, switchContent would return at once because this fragment is
            // already current.
            rgTab.check(R.id.my_order_rb_no_evalu);
        }else {
            getSupportFragmentManager().beginTransaction().add(R.id.order_content_frame, allOrderFragment).commitAllowingStateLoss();
            currentFragment = allOrderFragment;
        }
    }

    private void setListener() {
        // The array holds just the back button, and a click on it finishes the activity.
        for (int id : new int[]{R.id.setting_btn_back}) {
            findViewById(id).setOnClickListener(this);
        }
        rgTab.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initParams(MParam mParam) {
        // The switch has only a default branch, so every parameter reaches loadData unchanged.
        switch (mParam.getApi()) {
            default:
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String resultStr) {
        // A null response leaves the badges as they were, and so does a result that reports no
        // success.
        if (resultStr == null)
            return;
        switch (api) {
            case GET_ORDER_COUNT: {
                ResultGetOrderCount result = fromJson(resultStr, ResultGetOrderCount.class);
                if (!result.isSuccess()) {
                    return;
                }
                // Zero counts use INVISIBLE rather than GONE, so each badge keeps its space in the
                // tab bar. For example, a pending payment count of 0 hides the badge, while 3
                // shows it with the text from getPendingPaymentCountTxt.
                noPayMsgCount.setVisibility(result.getData().getPendingPaymentCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                noPayMsgCount.setText(result.getData().getPendingPaymentCountTxt());
                noConsumeMsgCount.setVisibility(result.getData().getPendingConsumptionCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                noConsumeMsgCount.setText(result.getData().getPendingConsumptionCountTxt());
                noEvaluateMsgCount.setVisibility(result.getData().getPendingEvaluationCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                noEvaluateMsgCount.setText(result.getData().getPendingEvaluationCountTxt());
            }
            break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_order;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Fragments are created once in initView and reused on every tab change; the null checks
        // only rebuild a fragment whose field has been cleared.
        switch (i) {
            case R.id.my_order_rb_all:
                if (allOrderFragment == null) allOrderFragment = new MyOrderAllOrderFragment();
                switchContent(allOrderFragment);
                break;
            case R.id.my_order_rb_no_payment:
                if (noPayFragment == null) noPayFragment = new MyOrderNoPayFragment();
                switchContent(noPayFragment);
                break;
            case R.id.my_order_rb_no_consume:
                if (noConsumeFragment == null) noConsumeFragment = new MyOrderNoConsumeFragment();
                switchContent(noConsumeFragment);
                break;
            case R.id.my_order_rb_no_evalu:
                if (noEvaluateFragment == null) noEvaluateFragment = new MyOrderNoEvaluateFragment();
                switchContent(noEvaluateFragment);
                break;
            default:
                break;
        }
    }

    private void switchContent(Fragment toFragment) {
        // Choosing the tab that is already visible returns here with no transaction.
        if (currentFragment == null || toFragment == null || currentFragment == toFragment)
            return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On its first visit a fragment is added to the frame; after that the hidden instance is
        // simply shown again, so its views are not recreated.
        if (!toFragment.isAdded()) {
            transaction.hide(currentFragment).add(R.id.order_content_frame, toFragment).commitAllowingStateLoss();
        } else {
            transaction.hide(currentFragment).show(toFragment).commitAllowingStateLoss();
        }
        // Updated after committing, so the next switch hides this fragment.
        currentFragment = toFragment;
    }

    /**
     * 订单状态有改变
     */
    public void onEventMainThread(OrderCountRefreshEvent event) {
        // greenrobot EventBus calls methods named onEventMainThread on the main thread, which
        // makes it safe for the result to update views.
        loadData(API.GET_ORDER_COUNT, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, where the activity unregisters so the bus no longer
        // holds it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
