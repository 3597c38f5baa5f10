/*
 * Checks the order confirmation screen reached from the cart: the settled goods, the default or a
 * chosen delivery address, the total, and placing the order. settle() selects a whole supplier
 * group in the cart and presses its settle button, then waits for the goods adapter. Placing the
 * order waits for the payment screen to start and checks that the cart and its badge shrink. One
 * test empties the saved addresses over HTTP first, and one opens the screen directly with a price
 * that does not match.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import static com.norvania.yanruyubiz.activity.Boss.purchase.PurchaseScreens.clickForToast;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.Boss.purchase.PurchaseScreens.startedFrom;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import java.net.URL;

/** 确认订单: the goods settled from the cart, the delivery address, the total, placing the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderSureActivityTest {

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

    /** Cart → the 广州美颜生物科技 group chosen whole → 结算. */
    private OrderSureActivity settle() {
        PurchaseScreens.tab(shop, R.id.main_tab_order);
        ListView carts = (ListView) shop.findViewById(R.id.lv_one);
        Screens.waitFor(() -> carts.getAdapter().getCount() == 2);
        row(carts, 1).findViewById(R.id.cb_chekbox).performClick();
        row(carts, 1).findViewById(R.id.iv_jiesuan).performClick();
        OrderSureActivity sure = (OrderSureActivity) Screens.next(shop);
        Screens.waitFor(() -> ((ListView) sure.findViewById(R.id.ml_order)).getAdapter() != null);
        return sure;
    }

    @Test
    public void showsTheGoodsTheDefaultAddressAndTheTotal() {
        OrderSureActivity sure = settle();
        // With no address chosen yet, the screen fills in the default address.
        assertEquals("收货人:张雅颜 13800000000", text(sure, R.id.tv_name) + " " + text(sure, R.id.tv_number));
        assertEquals("收货地址: 重庆市-市辖区-渝中区", text(sure, R.id.tv_address));
        assertEquals("民族路88号雅颜美容连锁总部", text(sure, R.id.tv_address1));
        assertEquals("广州美颜生物科技", text(sure, R.id.tv_gys_name));
        ListView goods = (ListView) sure.findViewById(R.id.ml_order);
        assertEquals(2, goods.getAdapter().getCount());
        // The quantity text puts two spaces between X and the number.
        assertEquals("舒缓按摩精油 ￥138.00 X  1", text(row(goods, 0), R.id.tv_name) + " " + text(row(goods, 0), R.id.tv_price)
                + " " + text(row(goods, 0), R.id.tv_number));
        // The total covers both goods of the group, each at its price times its quantity.
        assertEquals("￥314.00", text(sure, R.id.tv_totalprice));
    }

    @Test
    public void placingTheOrderOpensItsPaymentAndTakesTheGoodsOutOfTheCart() {
        OrderSureActivity sure = settle();
        Screens.click(sure, R.id.iv_ordersure);
        // The payment screen starts only after the server has created the order, so the started
        // intent is polled.
        Screens.waitFor(() -> shadowOf(sure).peekNextStartedActivity() != null);
        Intent pay = startedFrom(sure);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("CG202612140013", pay.getStringExtra("orderNo"));
        PayActivity payment = (PayActivity) Screens.open(pay);
        // The payment screen shows the same 314 as a whole number, without the currency sign and
        // decimals shown on this screen.
        Screens.waitFor(() -> "总计：314".equals(text(payment, R.id.tv_totalprice)));

        PurchaseScreens.tab(shop, R.id.main_tab_order);
        ListView carts = (ListView) shop.findViewById(R.id.lv_one);
        // Placing the order removes the settled group, leaving 1 of the 2 cart rows, and the badge
        // falls from 6 to 3.
        Screens.waitFor(() -> carts.getAdapter().getCount() == 1);
        Screens.waitFor(() -> "3".equals(PurchaseScreens.badge(shop)));
    }

    @Test
    public void anotherAddressIsChosenFromTheAddressList() {
        OrderSureActivity sure = settle();
        Screens.click(sure, R.id.ll_tianjia);
        Intent choose = startedFrom(sure);
        // The orderSure extra opens the address list in picking mode, where tapping a row finishes
        // it with a result instead of editing the address.
        assertEquals("orderSure", choose.getStringExtra("orderSure"));
        AddressActivity addresses = (AddressActivity) Screens.open(choose);
        ListView list = (ListView) addresses.findViewById(R.id.lv_address);
        Screens.waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        assertTrue(addresses.isFinishing());
        // The picked result is handed back to this screen by hand through receiveResult, after
        // which the consignee and area show the picked address.
        shadowOf(sure).receiveResult(choose, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("收货人:李晓梅", text(sure, R.id.tv_name));
        assertEquals("收货地址: 重庆市-市辖区-江北区", text(sure, R.id.tv_address));

        Screens.click(sure, R.id.iv_ordersure);
        Screens.waitFor(() -> shadowOf(sure).peekNextStartedActivity() != null);
        // Opening the new order's detail with the order number passed to payment shows that the
        // order carries the picked consignee.
        OrderDetailActivity detail = (OrderDetailActivity) Screens.open(new Intent(sure, OrderDetailActivity.class)
                .putExtra("orderId", startedFrom(sure).getStringExtra("orderNo")));
        Screens.waitFor(() -> "收货人：李晓梅".equals(text(detail, R.id.od_name_tv)));
    }

    @Test
    public void withoutAnAddressTheOrderAsksForOne() throws Exception {
        for (String id : new String[]{"1", "2"}) {
            // Deletes both saved addresses through the server's HTTP endpoint before settling, so
            // the screen loads with no address at all.
            new URL("http://www.shop.example:8999/web/deleteAddress.do?id=" + id).openStream().close();
        }
        OrderSureActivity sure = settle();
        Screens.waitFor(() -> sure.findViewById(R.id.ll_weitianjia).getVisibility() == View.VISIBLE);
        // The two address areas swap: the add prompt shows and the address block hides.
        assertEquals(View.GONE, sure.findViewById(R.id.ll_tianjia).getVisibility());
        Screens.click(sure, R.id.iv_ordersure);
        assertEquals("请先添加收货地址", Screens.toast());
        Screens.click(sure, R.id.ll_weitianjia);
        assertEquals(AddressActivity.class.getName(), startedFrom(sure).getComponent().getClassName());
    }

    @Test
    public void aTotalThatIsNotWhatTheGoodsCostIsRefused() {
        // The screen is opened directly with a goods id, a quantity and a price that do not match
        // what those goods cost, so placing the order meets the mismatch refusal.
        Activity sure = Screens.open(new Intent(shop, OrderSureActivity.class)
                .putExtra("ids", "1").putExtra("nums", "2").putExtra("price", "100"));
        Screens.waitFor(() -> text(sure, R.id.tv_name).length() > 0);
        assertEquals("订单金额有误，请重新下单", clickForToast(sure, R.id.iv_ordersure));
    }
}
