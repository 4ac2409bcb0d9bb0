/*
 * Shows one enrollment order, passed as a serializable extra, as text fields. Subclasses reuse the
 * history field and setText to add their own rows after calling init.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.EnrollmentOrders;

/**
 * One enrollment order of the list in EnrollmentOrdersActivity (extra EnrollmentHistory): who
 * signed up for which class, what it costs, when it was made and its state.
 */
public class OnlineOrderDetailActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Protected so a subclass can read the order after super.init(); it stays null when there are
     * no extras or the extra is missing.
     */
    protected EnrollmentOrders.Data.EnrollmentHistory history;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_online_order_detail;
    }

    @Override
    protected void init() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        // Either missing case leaves the layout's default text and returns before any field is
        // filled.
        if (getIntent().getExtras() == null) {
            return;
        }
        history = (EnrollmentOrders.Data.EnrollmentHistory) getIntent().getExtras().getSerializable("EnrollmentHistory");
        if (history == null) {
            return;
        }
        setText(R.id.tv_order_id, history.getOrderId());
        setText(R.id.tv_name, history.getName());
        setText(R.id.tv_train_price_name, history.getTrainPriceName());
        setText(R.id.tv_payment_amount, history.getPaymentAmount());
        setText(R.id.tv_created, history.getCreated());
        setText(R.id.tv_status, history.getStatusTxt());
        setText(R.id.tv_expire_time, history.getExpireTime());
    }

    /**
     * Any value may be null; TextView shows null text as empty.
     */
    protected void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }
}
