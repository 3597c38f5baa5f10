/*
 * Drives the boss's stock-request screens under Robolectric against a local server started in
 * open. Each test first enters the stock screen, taps the request icon in its title bar and waits
 * until the pending badge reads 2, so the server's data has arrived before anything is counted.
 * orders opens one state's list from a row of the request screen, confirm taps a row's button plus
 * the dialog's submit and returns the toast, and warehouse reads the four wares' stock from the
 * stock-manage screen so shipping can be checked against it. Tests change the server's orders, so
 * each depends on the fresh start that open gives it.
 */
package com.norvania.yanruyubiz.activity.Boss;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** 采购申请: the stores' stock requests, shipping, refusing and deleting them, and their detail. */
@RunWith(RobolectricTestRunner.class)
public class StockRequestActivityTest {

    /**
     * The entered stock screen; it is also the Intent context for screens opened later without a
     * tap.
     */
    private Activity stock;
    /**
     * The request screen whose badges and rows lead to each state's order list.
     */
    private Activity requests;

    @Before
    public void open() {
        MemberStockScreens.startServer();
        stock = MemberStockScreens.enter("CGKC");
        Screens.click(stock.findViewById(R.id.icd_title), R.id.sm_stock_order_iv);
        requests = Screens.next(stock);
        // badge parses the text at once without waiting, so this wait is what makes the badge
        // reads in the tests see loaded counts.
        Screens.waitFor(() -> "2".equals(text(requests, R.id.sr_waite_deal_num_tv)));
    }

    @After
    public void clearToday() {
        // Clears this system property so none is left set for the next test.
        System.clearProperty("apistub.today");
    }

    /** Opens the order list from one of the request screen's rows; count -1: any but none. */
    private ListView orders(int rowId, int count) {
        Screens.click(requests, rowId);
        Activity screen = Screens.next(requests);
        // The rows live in the ListView inside the pull-to-refresh wrapper, so the adapter is
        // taken from the refreshable view.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.stock_request_order_msl)).getRefreshableView();
        // A count of -1 waits only for some rows, as for the all-orders list whose size is only
        // bounded below; any other count waits for exactly that many rows.
        Screens.waitFor(() -> count < 0 ? list.getAdapter().getCount() > 0 : list.getAdapter().getCount() == count);
        return list;
    }

    /** Taps a button of an order row and confirms the dialog; returns the toast. */
    private String confirm(ListView list, int position, int button) {
        // Resetting first makes shownToastCount count only this action's toasts, so the wait below
        // cannot pass on an earlier one.
        ShadowToast.reset();
        Screens.click(row(list, position), button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The submit button sits in the dialog's own window, so it is found from the dialog's
        // decor view and not from the activity.
        Screens.click(dialog.getWindow().getDecorView(), R.id.tv_submit);
        Screens.waitFor(() -> ShadowToast.shownToastCount() > 0);
        return Screens.toast();
    }

    private String ware(ListView list, int position) {
        View row = row(list, position);
        return text(row, R.id.sr_adapter_child_name) + " " + text(row, R.id.sr_adapter_child_num);
    }

    private int badge(int id) {
        // Throws NumberFormatException if the badge holds anything but a plain integer.
        return Integer.parseInt(text(requests, id));
    }

    /** The warehouse's stock of each ware, as 库存管理 shows it. */
    private Map<String, Integer> warehouse() {
        Activity screen = Screens.open(new Intent(stock, StockManageActivity.class));
        ListView wares = (ListView) screen.findViewById(R.id.sm_list);
        // The loop below reads exactly four positions, so a fifth ware on that screen would be
        // left out of the map.
        Screens.waitFor(() -> wares.getAdapter().getCount() == 4);
        Map<String, Integer> stocks = new HashMap<String, Integer>();
        for (int i = 0; i < 4; i++) {
            View row = row(wares, i);
            // Keyed by ware name; two rows with the same name would keep only the later stock.
            stocks.put(text(row, R.id.sm_adapter_goods_name_tv), Integer.parseInt(text(row, R.id.sm_adapter_goods_stock_tv)));
        }
        return stocks;
    }

    @Test
    public void eachStateListsAsManyRequestsAsItsCount() {
        int pending = badge(R.id.sr_waite_deal_num_tv);
        assertEquals(2, pending);
        int shipped = badge(R.id.sr_has_shipped_num_tv);
        int done = badge(R.id.sr_has_complete_num_tv);
        ListView all = orders(R.id.sr_all_order_rl, -1);
        // The all list may hold more than the three badge counts added up, so only a lower bound
        // is asserted.
        assertTrue(all.getAdapter().getCount() >= pending + shipped + done);
        assertEquals("雅颜美容观音桥店 待处理", text(row(all, 0), R.id.sr_provider_name_tv) + " " + text(row(all, 0), R.id.sr_status_tv));
        // Each state's list must end up holding exactly as many rows as its badge read.
        orders(R.id.sr_has_shipped_rl, shipped);
        orders(R.id.sr_has_complete_rl, done);
    }

    @Test
    public void shippingARequestTakesItsGoodsOutOfTheWarehouse() {
        Map<String, Integer> before = warehouse();
        ListView pending = orders(R.id.sr_waite_deal_rl, 2);
        // Each order row carries its own nested list of goods lines, read here before shipping.
        ListView lines = (ListView) row(pending, 0).findViewById(R.id.sr_adapter_list);
        Map<String, Integer> shipped = new HashMap<String, Integer>();
        for (int i = 0; i < lines.getAdapter().getCount(); i++) {
            View line = row(lines, i);
            shipped.put(text(line, R.id.sr_adapter_child_name), Integer.parseInt(text(line, R.id.sr_adapter_child_num)));
        }
        assertEquals("确认发货成功", confirm(pending, 0, R.id.sr_complete_tv));
        Screens.waitFor(() -> pending.getAdapter().getCount() == 1);

        Map<String, Integer> after = warehouse();
        for (Map.Entry<String, Integer> ware : before.entrySet()) {
            Integer out = shipped.get(ware.getKey());
            // Every ware must drop by exactly the quantity shipped, and one not in the order (out
            // is null) must stay the same; for example, 50 in stock with 10 shipped must read 40.
            assertEquals(ware.getKey(), ware.getValue() - (out == null ? 0 : out), (int) after.get(ware.getKey()));
        }
        // A freshly opened request screen must read the pending count from the server again: 1
        // left of the 2.
        Activity again = Screens.open(new Intent(stock, StockRequestActivity.class));
        Screens.waitFor(() -> "1".equals(text(again, R.id.sr_waite_deal_num_tv)));
    }

    @Test
    public void aRequestHandledMeanwhileCannotBeHandledAgain() {
        ListView pending = orders(R.id.sr_waite_deal_rl, 2);
        // The second row's view is kept before it is refused; afterwards it still shows the
        // handled order, so its ship button sends a request for that order.
        View stale = row(pending, 1);
        assertEquals("拒绝订单成功", confirm(pending, 1, R.id.sr_refuse_tv));
        Screens.waitFor(() -> pending.getAdapter().getCount() == 1);
        ShadowToast.reset();
        Screens.click(stale, R.id.sr_complete_tv);
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_submit);
        // The server must answer that the order was already handled instead of shipping it.
        Screens.waitFor(() -> "该订单已处理".equals(Screens.toast()));
    }

    @Test
    public void doneRequestsCanBeDeleted() {
        int count = badge(R.id.sr_has_complete_num_tv);
        ListView done = orders(R.id.sr_has_complete_rl, count);
        // Done orders hide the ship button and leave only delete.
        assertEquals(View.GONE, row(done, 0).findViewById(R.id.sr_complete_tv).getVisibility());
        assertEquals("删除订单成功", confirm(done, 0, R.id.sr_delete_tv));
        Screens.waitFor(() -> done.getAdapter().getCount() == count - 1);
    }

    @Test
    public void theDetailShowsTheRequestAndShipsIt() {
        ListView pending = orders(R.id.sr_waite_deal_rl, 2);
        // The list's context is the order-list activity, from which the detail is started.
        Activity list = (Activity) pending.getContext();
        Screens.click(row(pending, 1), R.id.all_order_ll);
        Activity detail = Screens.next(list);
        ListView goods = (ListView) detail.findViewById(R.id.od_list);
        Screens.waitFor(() -> goods.getAdapter().getCount() == 2);
        assertEquals("门店名称：雅颜美容解放碑店", text(detail, R.id.stock_order_stores_name_tv));
        assertEquals("门店地址：重庆市渝中区民族路88号", text(detail, R.id.stock_order_stores_address_tv));
        assertEquals("玻尿酸补水面膜 10", ware(goods, 0));
        // A click on position 1 opens the second goods line's ware, and the started intent carries
        // its goodsId.
        goods.performItemClick(null, 1, 1);
        assertEquals("3", Screens.started(detail).getStringExtra("goodsId"));

        ShadowToast.reset();
        Screens.click(detail, R.id.order_detail_complete_tv);
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_submit);
        Screens.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("确认发货成功", Screens.toast());
        // Shipping from the detail closes it, and the pending list behind it drops to one row.
        assertTrue(detail.isFinishing());
        Screens.waitFor(() -> pending.getAdapter().getCount() == 1);
    }
}
