/*
 * Pays order PO1001 through AlipayConstant from the screen the sign-in returns, while PayPlugin
 * has no callback context. The test expects the payment-failed toast rather than an answer to a
 * web page.
 */
package com.norvania.yanruyubiz.pay.alipay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.Boss.purchase.alipay.Alipay;

import org.apache.cordova.htmlnavigation.PayPlugin;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An Alipay payment of a native pay screen, made before any web page has paid, answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class AlipayConstantTest {

    @Before
    public void start() {
        Screens.startServer();
    }

    @Test
    public void unpaidAnswerWithoutAWebPageShowsPaymentFailed() {
        Activity screen = Screens.signIn("13800000000");
        // The callback context is a static field, so it is cleared here. No earlier test's page
        // can then be waiting for this answer.
        PayPlugin.callbackContext = null;
        Alipay alipay = new Alipay();
        alipay.setOrderNo("PO1001");
        alipay.setPayInfo("");
        alipay.setQufen("0");
        new AlipayConstant(screen).alipypay(alipay);
        // The toast shows only after the pay result has come back, so the test waits for it before
        // asserting.
        Screens.waitFor(() -> "支付失败".equals(Screens.toast()));
        assertEquals("支付失败", Screens.toast());
    }
}
