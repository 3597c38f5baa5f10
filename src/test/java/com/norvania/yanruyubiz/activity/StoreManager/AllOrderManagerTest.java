/*
 * Tests the order list that the purchase screens lead to, which opens on all 7 orders. Setup goes
 * from the CGGL function through two ll_order clicks, takes the inner ListView and waits for the
 * load. tab switches a status tab and waits until the list shows that tab's count and first
 * status. The tests check each tab's rows and buttons, receiving an order so its goods reach the
 * stock list, and deleting a received order.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.activity.StoreManager.StoreStockScreens.awaitToast;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreStockScreens.confirm;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
public class AllOrderManagerTest {

    private Activity all;
    private ListView list;

    @Before
    public void enter() {
        StoreStockScreens.startServer();
        Activity purchase = StoreStockScreens.enter("CGGL");
        Screens.click(purchase, R.id.ll_order);
        Activity orders = Screens.next(purchase);
        Screens.click(orders, R.id.ll_order);
        all = Screens.next(orders);
        // The rows sit in the refreshable view inside the pull-to-refresh wrapper, so the adapter
        // is read from there.
        list = ((PullToRefreshListView) all.findViewById(R.id.lv_list)).getRefreshableView();
        Screens.waitFor(() -> list.getAdapter().getCount() == 7);
    }

    @After
    public void clearToday() {
        // apistub.today is a JVM-wide system property, so it is cleared for whatever runs after
        // this class.
        System.clearProperty("apistub.today");
    }

    /** Switches the tab and waits for its list: count rows, the first of that status. */
    private void tab(int id, int count, String first) {
        Screens.click(all, id);
        // Both the count and the first status must match, since the old tab's list can already
        // have the expected count before the new list arrives.
        Screens.waitFor(() -> list.getAdapter().getCount() == count && first.equals(status(0)));
    }

    private String status(int position) {
        return text(row(list, position), R.id.all_order_status_tv);
    }

    @Test
    public void eachTabListsTheOrdersOfItsState() {
        assertEquals("待发货", status(0));
        // Rows waiting for shipment hide the receive button, which the 待收货 rows show.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.all_order_complete_tv).getVisibility());
        tab(R.id.tv_order, 2, "待收货");
        assertEquals("待收货", status(1));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.all_order_complete_tv).getVisibility());
        tab(R.id.tv_complete, 2, "已收货");
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.all_order_delete_tv).getVisibility());
        tab(R.id.tv_cancle, 2, "被拒");
        assertEquals("被拒", status(1));
    }

    @Test
    public void receivingAnOrderPutsItsGoodsOnTheStoreShelves() {
        tab(R.id.tv_order, 2, "待收货");
        // order 9: 3 焕颜精华液 and 2 深层清洁洁面乳, which the store's shelves do not hold yet
        Screens.click(row(list, 1), R.id.all_order_complete_tv);
        assertEquals("确定收货？", confirm());
        assertEquals("确认收货成功", awaitToast());
        // Receiving the second 待收货 row leaves one row in that tab.
        assertEquals(1, list.getAdapter().getCount());

        Activity stock = StoreStockScreens.enter("SPKC");
        ListView wares = (ListView) stock.findViewById(R.id.ml_stock);
        // The stock list is reached through the SPKC function and is read once it holds 4 goods.
        Screens.waitFor(() -> wares.getAdapter().getCount() == 4);
        assertEquals("深层清洁洁面乳 2", text(row(wares, 1), R.id.sm_adapter_goods_name_tv) + " "
                + text(row(wares, 1), R.id.sm_adapter_goods_stock_tv));
        assertEquals("焕颜精华液 8", text(row(wares, 2), R.id.sm_adapter_goods_name_tv) + " "
                + text(row(wares, 2), R.id.sm_adapter_goods_stock_tv));
    }

    @Test
    public void aReceivedOrderCanBeDeleted() {
        tab(R.id.tv_complete, 2, "已收货");
        Screens.click(row(list, 0), R.id.all_order_delete_tv);
        assertEquals("确定删除订单？", confirm());
        assertEquals("删除成功", awaitToast());
        // 6 rows: one fewer than the 7 that setup waited for.
        tab(R.id.tv_sure, 6, "待发货");
    }
}
