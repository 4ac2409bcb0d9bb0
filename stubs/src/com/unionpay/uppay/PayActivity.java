// Stand-in for UnionPay's payment screen com.unionpay.uppay.PayActivity (the UnionPay plugin, not
// served by any registry here). No UnionPay service can be reached, so it answers at once that the
// payment was cancelled (pay_result=cancel) and closes.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
