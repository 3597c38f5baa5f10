/*
 * Stand-in for the UnionPay mobile payment plugin's UPPayAssistEx (com.unionpay), which no
 * registry serves. There is no payment service in this build: startPay never pays. It opens the
 * plugin's payment screen (com.unionpay.uppay.PayActivity, this stand-in's) for a result, and
 * that screen answers at once with pay_result "fail", so the order stays unpaid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    /** Request code of the payment screen; its answer comes to the caller's onActivityResult. */
    public static final int REQUEST_CODE = 10;

    /**
     * @param context   the paying screen, which gets the answer in onActivityResult
     * @param spId      service provider id (unused)
     * @param sysProvider system provider (unused)
     * @param orderInfo the transaction number (tn) from the merchant's server
     * @param mode      "00" production, "01" test
     */
    public static void startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(PayActivity.EXTRA_TN, orderInfo);
        intent.putExtra(PayActivity.EXTRA_MODE, mode);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
