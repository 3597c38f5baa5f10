/*
 * Opens the brand's order list at one state through PurchaseScreens.orders and checks what each
 * state shows and allows: cancelling, paying, confirming receipt, deleting, and opening the
 * detail, evaluation and supplier screens. orders waits for an exact row count and then lets
 * pending answers settle. confirm checks the dialog's message and taps submit after resetting
 * toasts. The comm_tab buttons switch states on the same ListView, so after each switch the tests
 * wait again for the new rows before reading them.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.Boss.purchase.PurchaseScreens.startedFrom;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

/** 全部订单: the brand's orders by state and what each state lets the owner do. */
@RunWith(RobolectricTestRunner.class)
public class AllOrdersActivityTest {

    private MainTabActivity shop;

    @Before
    public void enter() {
        PurchaseScreens.startServer();
        shop = PurchaseScreens.shop();
    }

    @After
    public void clearToday() {
        PurchaseScreens.clearToday();
    }

    private ListView orders(AllOrdersActivity screen, int count) {
        ListView list = PurchaseScreens.list(screen, R.id.all_order_msl);
        Screens.waitFor(() -> list.getAdapter().getCount() == count);
        // a later answer for the tab left would replace the next tab's rows
        Screens.settle();
        return list;
    }

    private static String order(ListView list, int position) {
        View row = row(list, position);
        return text(row, R.id.all_order_provider_name_tv) + " " + text(row, R.id.all_order_status_tv) + " " + text(row, R.id.all_order_count_tv);
    }

    private static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, text(dialog.getWindow().getDecorView(), R.id.message));
        // Resetting before submit means the toast read next can only be the one this action
        // raised.
        ShadowToast.reset();
        dialog.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void theTabsShowTheOrdersOfEachState() {
        AllOrdersActivity screen = PurchaseScreens.orders(shop, R.id.fragment_pc_all_order_tv);
        // The all tab lists nine orders, the unpaid one first.
        ListView list = orders(screen, 9);
        assertEquals("广州美颜生物科技 待付款 总计：￥234.00", order(list, 0));
        Screens.click(screen, R.id.comm_tab3);
        // The status check is waited on together with the count, so rows of the earlier tab are
        // not mistaken for this tab's.
        Screens.waitFor(() -> list.getAdapter().getCount() == 2 && order(list, 0).contains("待发货"));
        assertEquals("深圳纤美健康科技 待发货 总计：￥352.00", order(list, 1));
        Screens.click(screen, R.id.comm_tab5);
        Screens.waitFor(() -> list.getAdapter().getCount() == 2 && order(list, 0).contains("待评价"));
        assertEquals("广州美颜生物科技 已完成 总计：￥226.00", order(list, 1));
        // Orders waiting for evaluation show the evaluate button.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.all_order_evaluation_tv).getVisibility());
    }

    @Test
    public void cancellingAnUnpaidOrderMovesItToCancelled() {
        AllOrdersActivity screen = PurchaseScreens.orders(shop, R.id.fragment_pc_waite_paying_rl);
        ListView list = orders(screen, 2);
        row(list, 0).findViewById(R.id.all_order_cancel_tv).performClick();
        confirm("确定取消订单吗？");
        Screens.waitFor(() -> "取消订单成功".equals(Screens.toast()));
        // Cancelling drops the order from the unpaid tab; the all tab still lists it, now marked
        // 已取消.
        orders(screen, 1);
        Screens.click(screen, R.id.comm_tab1);
        orders(screen, 9);
        assertEquals("广州美颜生物科技 已取消 总计：￥234.00", order(list, 0));
    }

    @Test
    public void payingAnOrderOlderThanADayCancelsIt() {
        AllOrdersActivity screen = PurchaseScreens.orders(shop, R.id.fragment_pc_waite_paying_rl);
        ListView list = orders(screen, 2);
        row(list, 1).findViewById(R.id.all_order_pay_tv).performClick();
        // The second unpaid order is refused as timed out and cancelled, so no pay screen starts
        // and the tab drops to one row.
        Screens.waitFor(() -> "订单已超时，已自动取消".equals(Screens.toast()));
        orders(screen, 1);
        assertEquals(null, Screens.started(screen));
        row(list, 0).findViewById(R.id.all_order_pay_tv).performClick();
        // The pay screen starts only after the server answers, so the test waits for a started
        // activity before reading it.
        Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = startedFrom(screen);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("CG202612140001", pay.getStringExtra("orderNo"));
    }

    @Test
    public void confirmingReceiptAndDeletingAreStored() {
        AllOrdersActivity screen = PurchaseScreens.orders(shop, R.id.fragment_pc_waite_receiving_rl);
        ListView list = orders(screen, 2);
        row(list, 0).findViewById(R.id.all_order_complete_tv).performClick();
        confirm("确定确认收货吗？");
        Screens.waitFor(() -> "确认收货成功".equals(Screens.toast()));
        orders(screen, 1);

        Screens.click(screen, R.id.comm_tab1);
        orders(screen, 9);
        // Position 8 is the last of the nine orders.
        row(list, 8).findViewById(R.id.all_order_delete_tv).performClick();
        confirm("删除该订单吗？");
        Screens.waitFor(() -> "删除订单成功".equals(Screens.toast()));
        orders(screen, 8);
    }

    @Test
    public void aGoodsLineTheSupplierAndEvaluateOpenTheirScreens() {
        AllOrdersActivity screen = PurchaseScreens.orders(shop, R.id.fragment_pc_waite_evaluate_rl);
        ListView list = orders(screen, 2);
        View row = row(list, 0);
        ((ListView) row.findViewById(R.id.all_order_adapter_list)).performItemClick(null, 1, 1);
        Intent detail = startedFrom(screen);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("CG202611280007", detail.getStringExtra("orderId"));
        row.findViewById(R.id.all_order_evaluation_tv).performClick();
        Intent evaluate = startedFrom(screen);
        assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("CG202611280007", evaluate.getStringExtra("orderId"));
        // The supplier header opens the supplier screen with its id and name as extras.
        row.findViewById(R.id.all_order_provider_name_ll).performClick();
        Intent supplier = startedFrom(screen);
        assertEquals("4 深圳纤美健康科技", supplier.getStringExtra("id") + " " + supplier.getStringExtra("name"));
    }
}
