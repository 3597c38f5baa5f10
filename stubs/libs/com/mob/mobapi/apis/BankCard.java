/*
 * Stand-in for the MobAPI SDK's BankCard query (com.mob.mobapi.apis), which no registry serves.
 * There is no card lookup service in this build, so queryBankCard answers onError on the main
 * thread.
 */
package com.mob.mobapi.apis;

import android.os.Handler;
import android.os.Looper;

import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;

public class BankCard extends API {

    private static final int ACTION_QUERY = 1;

    public void queryBankCard(final String card, final APICallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(BankCard.this, ACTION_QUERY,
                        new IllegalStateException("no bank card lookup service in this build"));
            }
        });
    }
}
