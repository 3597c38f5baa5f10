/*
 * Checks the order detail screen, reached from an entry of the my tab, an order row and its first
 * goods line. It covers the fields an order shows and the buttons its state allows: confirming
 * receipt, paying, cancelling, evaluating and deleting. Each action that changes an order first
 * shows a dialog, which confirm() accepts. The test then polls for the success toast and, where
 * the detail finishes, for the orders list to shrink. The orders screen is kept in a field so its
 * list can be read again after the detail closes.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.Boss.purchase.PurchaseScreens.startedFrom;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 订单详情: one order with its delivery, goods and money, and what its state lets the owner do. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    private MainTabActivity shop;
    /**
     * Set by detail() and read again after an action, to see the changed order gone from the list.
     */
    private AllOrdersActivity orders;

    @Before
    public void enter() {
        PurchaseScreens.startServer();
        shop = PurchaseScreens.shop();
    }

    @After
    public void clearToday() {
        PurchaseScreens.clearToday();
    }

    /** 我的 → an order entry → the order in that row → tap its goods. */
    private OrderDetailActivity detail(int entry, int count, int position) {
        orders = PurchaseScreens.orders(shop, entry);
        ListView list = PurchaseScreens.list(orders, R.id.all_order_msl);
        Screens.waitFor(() -> list.getAdapter().getCount() == count);
        ((ListView) row(list, position).findViewById(R.id.all_order_adapter_list)).performItemClick(null, 0, 0);
        OrderDetailActivity detail = (OrderDetailActivity) Screens.next(orders);
        Screens.waitFor(() -> text(detail, R.id.od_order_status_tv).length() > 0);
        return detail;
    }

    private static void confirm() {
        // Presses the submit button of the most recently shown dialog, which every order-changing
        // action opens first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void aShippedOrderShowsItsDeliveryAndIsConfirmedReceived() {
        OrderDetailActivity detail = detail(R.id.fragment_pc_waite_receiving_rl, 2, 0);
        assertEquals("订单状态：待收货", text(detail, R.id.od_order_status_tv));
        assertEquals("物流承运方：顺丰速运 物流单号：SF1308825561", text(detail, R.id.od_order_carrier_tv) + " " + text(detail, R.id.od_order_seat_tv));
        // The consignee label sits in the name view, and phone and address follow in their own
        // views.
        assertEquals("收货人：张雅颜 13800000000 民族路88号雅颜美容连锁总部", text(detail, R.id.od_name_tv) + " "
                + text(detail, R.id.od_phone_tv) + " " + text(detail, R.id.od_address_tv));
        assertEquals("杭州植萃美容仪器 共1件商品 总计：￥2680.00", text(detail, R.id.od_provider_name_tv) + " "
                + text(detail, R.id.od_count_tv) + " " + text(detail, R.id.od_price_tv));
        assertEquals("订单编号：CG202612050005 支付方式：微信支付", text(detail, R.id.od_order_number_tv) + " " + text(detail, R.id.od_pay_type_tv));
        ListView goods = (ListView) detail.findViewById(R.id.od_list);
        assertEquals("小气泡清洁仪 ×1", text(row(goods, 0), R.id.all_order_adapter_child_name) + " " + text(row(goods, 0), R.id.all_order_adapter_child_num));

        Screens.click(detail, R.id.order_detail_complete_tv);
        confirm();
        // The success is only known from the server's answer, so its toast is polled. The detail
        // then finishes and the awaiting-receipt list drops from 2 orders to 1.
        Screens.waitFor(() -> "确认收货成功".equals(Screens.toast()));
        assertTrue(detail.isFinishing());
        ListView list = PurchaseScreens.list(orders, R.id.all_order_msl);
        Screens.waitFor(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void anUnpaidOrderIsPaidOrCancelled() {
        OrderDetailActivity detail = detail(R.id.fragment_pc_waite_paying_rl, 2, 0);
        assertEquals("订单状态：待付款", text(detail, R.id.od_order_status_tv));
        // An unpaid order has no logistics to show, so this section is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.od_order_more_ll).getVisibility());
        Screens.click(detail, R.id.order_detail_pay_tv);
        // The payment screen starts only after a server answer, so the started intent is polled.
        Screens.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent pay = startedFrom(detail);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("CG202612140001", pay.getStringExtra("orderNo"));

        // Starting payment does not finish the detail, so the same screen can still cancel the
        // order.
        Screens.click(detail, R.id.order_detail_cancel_tv);
        confirm();
        Screens.waitFor(() -> "取消订单成功".equals(Screens.toast()));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aReceivedOrderIsEvaluatedAndADoneOneDeleted() {
        OrderDetailActivity detail = detail(R.id.fragment_pc_waite_evaluate_rl, 2, 0);
        assertEquals("订单状态：待评价", text(detail, R.id.od_order_status_tv));
        Screens.click(detail, R.id.order_detail_evaluation_tv);
        Intent evaluate = startedFrom(detail);
        assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("CG202611280007", evaluate.getStringExtra("orderId"));
        // The delete button is used on the same detail just after evaluation opened, and the list
        // it came from drops from 2 to 1.
        Screens.click(detail, R.id.order_detail_delete_tv);
        confirm();
        Screens.waitFor(() -> "删除订单成功".equals(Screens.toast()));
        ListView list = PurchaseScreens.list(orders, R.id.all_order_msl);
        Screens.waitFor(() -> list.getAdapter().getCount() == 1);
    }
}
