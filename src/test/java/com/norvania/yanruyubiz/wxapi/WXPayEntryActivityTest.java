/*
 * Opens the tooken pay page for order TK1002 and starts a payment through PayPlugin's payAction,
 * as the page would. WXPayEntryActivity is then handed a cancelled PayResp. The test checks that
 * the entry screen finishes and shows the cancel toast, and that the page's pending call later
 * gets an error answer.
 */
package com.norvania.yanruyubiz.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.norvania.yanruyubiz.CordovaPage;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.mvp.activity.H5Public.TookenActivity;
import com.norvania.yanruyubiz.mvp.activity.H5Public.TookenCordova;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat's answer to a payment of the tooken pay page. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Before
    public void start() {
        Screens.startServer();
    }

    @Test
    public void unpaidAnswerReachesThePayPageAsError() {
        Screens.signIn("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        // TookenActivity is opened first, so TookenCordova starts on top of it.
        Screens.open(TookenActivity.class);
        // The orderNo extra is the same TK1002 that the payAction arguments carry.
        CordovaPage page = new CordovaPage(Screens.open(TookenCordova.class,
                new Intent(app, TookenCordova.class).putExtra("orderNo", "TK1002")));
        // payAction gives no answer at once (null). Its result reaches the page later, once the
        // payment answer arrives.
        assertNull(page.exec("PayPlugin", "payAction", "{\"type\":\"2\"}", "{\"order\":\"TK1002\"}",
                "{\"totalPrice\":\"\"}", "{\"payInfo\":\"\"}"));

        // No WeChat here: its SDK takes answers only from a signed WeChat, so the answer it would
        // hand over for a payment that was not made goes to the entry screen's onResp directly
        WXPayEntryActivity entry = Screens.open(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        // ERR_USER_CANCEL is the SDK's code for a payment the user backed out of.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);

        assertTrue(entry.isFinishing());
        assertEquals("用户取消支付", Screens.toast());
        // laterAnswer reads what reached the page after the call returned: status OK with the
        // value error.
        assertEquals("OK error", page.laterAnswer());
    }
}
