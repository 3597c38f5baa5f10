/*
 * Stand-in for the UnionPay plugin's payment screen (com.unionpay.uppay.PayActivity), which no
 * registry serves. There is no payment service in this build: the screen pays nothing and closes
 * at once, answering pay_result "fail" (the result extra the paying screens read).
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_MODE = "mode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ignores tn and mode, which the real plugin uses to load and pay the order.
        Intent data = new Intent();
        data.putExtra("pay_result", "fail");
        setResult(RESULT_OK, data);
        finish();
    }
}
