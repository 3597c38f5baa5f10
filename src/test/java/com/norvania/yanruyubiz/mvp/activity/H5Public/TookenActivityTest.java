/*
 * Walks the token screen's payment flow through its Cordova plugin, using CordovaPage to read the
 * loaded URL and call PayPlugin actions the way the web page would. A type 3 call with an order
 * number starts TookenCordova, whose page URL carries that order. A type 1 call on that page
 * answers later through the plugin callback, and the test polls for that answer and for the
 * failure toast.
 */
package com.norvania.yanruyubiz.mvp.activity.H5Public;

import static com.norvania.yanruyubiz.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.norvania.yanruyubiz.CordovaPage;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tooken pages pay through PayPlugin: type 3 opens the order's pay page, type 1 pays with Alipay. */
@RunWith(RobolectricTestRunner.class)
public class TookenActivityTest {

    @Before
    public void start() {
        Screens.startServer();
    }

    @Test
    public void orderOpensItsPayPageAndAlipayAnswersUnpaid() {
        // A signed-in account is needed before the token screen opens.
        Screens.signIn("13800000001");
        TookenActivity tooken = Screens.open(TookenActivity.class);
        CordovaPage page = new CordovaPage(tooken);
        assertEquals("file:///android_asset/www/index.html#tooken", page.url());
        // A null result means no immediate answer; the effect checked is the screen the call
        // starts.
        assertNull(page.exec("PayPlugin", "payAction", "{\"type\":\"3\"}", "{\"order\":\"TK1001\"}"));
        Intent intent = started(tooken);
        assertEquals(TookenCordova.class.getName(), intent.getComponent().getClassName());

        // Opens the started intent as its own screen so its page can be driven.
        CordovaPage payPage = new CordovaPage(Screens.open(intent));
        assertEquals("file:///android_asset/www/index.html#tookenPay/TK1001", payPage.url());
        assertNull(payPage.exec("PayPlugin", "payAction", "{\"type\":\"1\"}", "{\"order\":\"TK1001\"}",
                "{\"totalPrice\":\"\"}", "{\"payInfo\":\"\"}"));
        // A one-slot array lets the polling lambda store the answer, because locals captured by a
        // lambda must be effectively final.
        String[] answer = new String[1];
        Screens.waitFor(() -> (answer[0] = payPage.laterAnswer()) != null);
        assertEquals("OK error", answer[0]);
        assertEquals("支付失败", Screens.toast());
    }
}
