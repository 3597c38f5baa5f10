/*
 * Checks paying an unpaid order with each of three methods, none of which ends paid. Setup opens
 * the unpaid orders list, starts payment for row 0 and waits until the payment screen shows a
 * total of 234. Each test then picks a method and presses pay. detailAfterPaying() checks the
 * order detail started afterwards and opens it, where the order still reads as unpaid. clearToday
 * runs after every test.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.Boss.purchase.PurchaseScreens.startedFrom;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 支付方式: paying an unpaid order through the Alipay, WeChat and UnionPay stand-ins, which never pay. */
@RunWith(RobolectricTestRunner.class)
public class PayMethodActivityTest {

    private PayActivity pay;

    /** 我的 → 待付款 → the order of today → 去支付. */
    @Before
    public void enter() {
        PurchaseScreens.startServer();
        MainTabActivity shop = PurchaseScreens.shop();
        AllOrdersActivity orders = PurchaseScreens.orders(shop, R.id.fragment_pc_waite_paying_rl);
        ListView list = PurchaseScreens.list(orders, R.id.all_order_msl);
        Screens.waitFor(() -> list.getAdapter().getCount() == 2);
        // Row 0 of the unpaid list is the order whose number later appears in the detail intent;
        // its pay button starts the payment screen only after a server answer, hence the poll
        // before next().
        row(list, 0).findViewById(R.id.all_order_pay_tv).performClick();
        Screens.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        pay = (PayActivity) Screens.next(orders);
        Screens.waitFor(() -> "总计：234".equals(text(pay, R.id.tv_totalprice)));
    }

    @After
    public void clearToday() {
        PurchaseScreens.clearToday();
    }

    /** The order's detail as the screen opened after paying shows it. */
    private OrderDetailActivity detailAfterPaying() {
        Intent intent = startedFrom(pay);
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("CG202612140001 00", intent.getStringExtra("orderId") + " " + intent.getStringExtra("zhifu"));
        OrderDetailActivity detail = (OrderDetailActivity) Screens.open(intent);
        Screens.waitFor(() -> "订单状态：待付款".equals(text(detail, R.id.od_order_status_tv)));
        return detail;
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysToPay() {
        // No method is chosen first, so the screen's default method is the one used. The screen
        // finishes and the failure toast arrives asynchronously.
        Screens.click(pay, R.id.iv_paynow);
        Screens.waitFor(() -> pay.isFinishing());
        Screens.waitFor(() -> "支付失败".equals(Screens.toast()));
        OrderDetailActivity detail = detailAfterPaying();
        Screens.click(detail.findViewById(R.id.icd_title), R.id.ll_back);
        Intent back = startedFrom(detail);
        assertEquals(AllOrdersActivity.class.getName(), back.getComponent().getClassName());
        // Back from that detail opens the orders list with mState 10, the unpaid entry's state.
        assertEquals("10", back.getStringExtra("mState"));
    }

    @Test
    public void weChatIsNotThereSoNothingIsPaid() {
        // With no WeChat client present, pressing pay only shows the install toast: the screen
        // stays open and starts nothing.
        Screens.click(pay, R.id.ll_weixin);
        Screens.click(pay, R.id.iv_paynow);
        Screens.waitFor(() -> "请先安装微信客户端".equals(Screens.toast()));
        assertFalse(pay.isFinishing());
        assertNull(Screens.started(pay));
    }

    @Test
    public void unionPayAnswersFailAndTheOrderStaysToPay() {
        Screens.click(pay, R.id.ll_yinlian);
        Screens.click(pay, R.id.iv_paynow);
        Screens.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent plugin = startedFrom(pay);
        // The UnionPay plugin activity is started with a non-empty transaction number in tn.
        assertEquals(com.unionpay.uppay.PayActivity.class.getName(), plugin.getComponent().getClassName());
        assertTrue(plugin.getStringExtra("tn").length() > 0);
        Activity unionPay = Screens.open(plugin);
        // The plugin's result is handed back by hand; on it, the payment screen finishes, shows a
        // failure alert and starts the order detail.
        shadowOf(pay).receiveResult(plugin, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
        assertTrue(pay.isFinishing());
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付失败！", shadowOf(result).getMessage().toString());
        detailAfterPaying();
    }
}
