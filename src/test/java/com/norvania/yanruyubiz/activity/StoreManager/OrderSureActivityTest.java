/*
 * Checks the store manager's purchase flow from the purchase screen through the cart to the order
 * confirmation screen, against the stub server that StoreStockScreens starts. Setup walks purchase
 * screen, cart, then confirmation, and keeps two screens in fields: the purchase screen, which
 * later steps use to reach the order list and the cart, and the loaded confirmation screen. Each
 * test then reads that screen, submits it, or empties the cart on another screen before
 * submitting.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.activity.StoreManager.StoreStockScreens.confirm;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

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
public class OrderSureActivityTest {

    /**
     * Kept open for the whole test so a test can go from it to the order list and back to the
     * cart.
     */
    private Activity purchase;
    private Activity sure;
    private ListView goods;

    @Before
    public void enter() {
        StoreStockScreens.startServer();
        purchase = StoreStockScreens.enter("CGGL");
        Screens.click(purchase, R.id.ll_shopcard);
        Activity cart = Screens.next(purchase);
        ListView lines = (ListView) cart.findViewById(R.id.lv_list);
        // The order button is pressed only once the cart shows both lines, so the ids checked next
        // come from the full cart.
        Screens.waitFor(() -> lines.getAdapter().getCount() == 2);
        Screens.click(cart, R.id.iv_ordersure);
        Intent intent = Screens.started(cart);
        // The cart passes its goods ids on as one comma-joined extra, here goods 2 and 4 in line
        // order.
        assertEquals("2,4", intent.getStringExtra("ids"));
        // Opening the intent the cart built gives the test its own handle on the confirmation
        // screen.
        sure = Screens.open(intent);
        goods = (ListView) sure.findViewById(R.id.ml_order);
        Screens.waitFor(() -> goods.getAdapter().getCount() == 2);
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    @Test
    public void showsTheStoreAndTheGoodsToOrder() {
        assertEquals("雅颜美容解放碑店", text(sure, R.id.tv_name));
        assertEquals("重庆市渝中区民族路88号", text(sure, R.id.tv_address));
        View first = row(goods, 0);
        // Name, price and count views are joined with single spaces; the count view itself reads
        // "X  2", with two spaces.
        assertEquals("焕颜精华液 规格:30ml X  2", text(first, R.id.tv_name) + " " + text(first, R.id.tv_price) + " "
                + text(first, R.id.tv_num));
        assertEquals("X  3", text(row(goods, 1), R.id.tv_num));
    }

    @Test
    public void submittingMakesAStockRequestTheOrderListShows() {
        Screens.click(sure, R.id.iv_ordersure);
        // Submitting asks for confirmation first; confirm() returns the dialog's message, which is
        // checked here.
        assertEquals("确定采购？", confirm());
        Screens.waitFor(() -> Screens.started(sure) != null);
        Screens.settle();

        // the ordered goods left the cart
        Screens.click(purchase, R.id.ll_order);
        Activity orders = Screens.next(purchase);
        Screens.click(orders, R.id.ll_order);
        Activity all = Screens.next(orders);
        ListView list = ((PullToRefreshListView) all.findViewById(R.id.lv_list)).getRefreshableView();
        // The list holds eight orders once the new one is in, and the new order is row 0 with the
        // pending-shipment status.
        Screens.waitFor(() -> list.getAdapter().getCount() == 8);
        View newest = row(list, 0);
        assertEquals("待发货", text(newest, R.id.all_order_status_tv));
        ListView lines = (ListView) newest.findViewById(R.id.all_order_adapter_list);
        assertEquals("焕颜精华液", text(row(lines, 0), R.id.tv_name));
        assertEquals("深层清洁洁面乳", text(row(lines, 1), R.id.tv_name));

        // A fresh cart screen shows a total of 0, so both ordered goods were taken out of the
        // cart.
        Activity cart = Screens.open(new Intent(purchase, PurchaseCartActivity.class));
        Screens.settle();
        assertEquals("0", text(cart, R.id.tv_totalprice));
    }

    @Test
    public void goodsThatLeftTheCartMeanwhileAreNotOrdered() {
        // A second cart screen is opened while the confirmation screen still lists both goods, and
        // clearing it there empties the cart on the server without that screen knowing.
        Activity cart = Screens.open(new Intent(purchase, PurchaseCartActivity.class));
        Screens.settle();
        Screens.click(cart.findViewById(R.id.icd_title), R.id.txt_right_title);
        confirm();
        Screens.waitFor(() -> "0".equals(text(cart, R.id.tv_totalprice)));

        Screens.click(sure, R.id.iv_ordersure);
        confirm();
        // The server refuses the order with a toast saying the goods are not in the cart, and the
        // confirmation screen starts no further screen.
        Screens.waitFor(() -> "采购车中没有该商品".equals(Screens.toast()));
        assertEquals(null, Screens.started(sure));
    }
}
