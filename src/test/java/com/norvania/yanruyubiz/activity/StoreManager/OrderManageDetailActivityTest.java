/*
 * Reaches a purchase order's detail through the purchase function, its order summary and the
 * shipped list, then checks the goods and receiving. Setup leaves the shipped list and the detail
 * open together. The second test receives the same order from the list first, which makes the
 * detail's own receipt fail.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.activity.StoreManager.StoreStockScreens.awaitToast;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreStockScreens.confirm;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderManageDetailActivityTest {

    /**
     * all is the shipped-order list screen, orders is its list, and detail with goods is the first
     * order's detail screen.
     */
    private Activity all;
    private ListView orders;
    private Activity detail;
    private ListView goods;

    @Before
    public void enter() {
        StoreStockScreens.startServer();
        Activity purchase = StoreStockScreens.enter("CGGL");
        Screens.click(purchase, R.id.ll_order);
        Activity manager = Screens.next(purchase);
        Screens.click(manager, R.id.ll_dai);
        all = Screens.next(manager);
        orders = ((PullToRefreshListView) all.findViewById(R.id.lv_list)).getRefreshableView();
        // The lists load asynchronously, so setup waits for two shipped orders and then one goods
        // line before any test runs.
        Screens.waitFor(() -> orders.getAdapter().getCount() == 2);
        // Tapping the provider name area of the first order opens its detail.
        Screens.click(row(orders, 0), R.id.all_order_provider_name_ll);
        detail = Screens.next(all);
        goods = (ListView) detail.findViewById(R.id.lv_list);
        Screens.waitFor(() -> goods.getAdapter().getCount() == 1);
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    @Test
    public void showsTheOrderAndReceivesIt() {
        assertEquals("等待收货", text(detail, R.id.all_order_status_tv));
        View line = row(goods, 0);
        // The line reads name, space, then the count text, which carries its own "X" and spacing,
        // as in "舒缓按摩精油 X  3".
        assertEquals("舒缓按摩精油 X  3", text(line, R.id.tv_name) + " " + text(line, R.id.tv_num));
        goods.performItemClick(line, 0, 0);
        Intent ware = Screens.started(detail);
        assertEquals(ShopDetailActivity.class.getName(), ware.getComponent().getClassName());
        // Tapping a goods line opens the ware screen, and the id extra is the ware's id, here "3".
        assertEquals("3", ware.getStringExtra("id"));

        Screens.click(detail, R.id.all_order_complete_tv);
        // confirm accepts the dialog and returns its message text; awaitToast waits for the
        // server's reply.
        assertEquals("确定收货？", confirm());
        assertEquals("确认收货成功", awaitToast());
        // A successful receipt closes the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anOrderReceivedMeanwhileIsRefused() {
        // Receiving from the list row changes the order on the server while the detail screen
        // still shows it as waiting.
        Screens.click(row(orders, 0), R.id.all_order_complete_tv);
        confirm();
        assertEquals("确认收货成功", awaitToast());

        Screens.click(detail, R.id.all_order_complete_tv);
        confirm();
        // The second receipt is refused with 该订单未发货, and the detail stays open.
        assertEquals("该订单未发货", awaitToast());
        assertFalse(detail.isFinishing());
    }
}
