// Stand-in for UnionPay's com.unionpay.UPPayAssistEx (the UnionPay payment plugin, not served by
// any registry here). A billing service: the plugin's screen is com.unionpay.uppay.PayActivity,
// which here answers at once that the payer cancelled, so no payment is ever made.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    /** The request code the plugin's answer comes back with in onActivityResult. */
    private static final int REQUEST_CODE = 10;

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                    String orderInfo, String mode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
