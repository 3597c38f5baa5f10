/*
 * Robolectric tests of the owner's stock screen, which is opened by the "CGKC" function. @Before
 * waits for the four seeded wares to load. The tests then check the ordering both ways, the
 * stock-threshold filter, a ware's detail, name search from the title bar, and each store's own
 * stock. Controls reached through the title bar are clicked inside the icd_title include, where
 * those ids are found.
 */
package com.norvania.yanruyubiz.activity.Boss;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 库存管理: the brand's goods in stock, their search, and the stores' stock. */
@RunWith(RobolectricTestRunner.class)
public class StockManageActivityTest {

    private Activity stock;
    /**
     * The ware list, already holding four rows when each test starts.
     */
    private ListView wares;

    @Before
    public void enter() {
        MemberStockScreens.startServer();
        stock = MemberStockScreens.enter("CGKC");
        wares = (ListView) stock.findViewById(R.id.sm_list);
        Screens.waitFor(() -> wares.getAdapter().getCount() == 4);
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    private String ware(ListView list, int position) {
        // Name and stock of a row, separated by a space, for comparison in a single assertion.
        View row = row(list, position);
        return text(row, R.id.sm_adapter_goods_name_tv) + " " + text(row, R.id.sm_adapter_goods_stock_tv);
    }

    private Activity openFromTitle(int id) {
        // Clicks a control inside the icd_title include and returns the screen that the click
        // started.
        Screens.click(stock.findViewById(R.id.icd_title), id);
        return Screens.next(stock);
    }

    @Test
    public void listsTheWarehouseByStockEitherWayWithThePendingRequests() {
        // The first load lists the lowest stock first, so the ware with 8 in stock sits at the
        // top.
        assertEquals("舒缓按摩精油 8", ware(wares, 0));
        assertEquals("进价：￥60.00", text(row(wares, 0), R.id.sm_adapter_goods_price_tv));
        // Two pending store requests are shown as a count.
        assertEquals("2", text(stock, R.id.sm_stock_order_num_tv));
        Screens.click(stock, R.id.sm_stock_high_to_low_tv);
        // High-to-low reverses the order: the 120 ware comes first and the 8 ware moves to the
        // last position, 3.
        Screens.waitFor(() -> ware(wares, 0).equals("玻尿酸补水面膜 120"));
        assertEquals("舒缓按摩精油 8", ware(wares, 3));
    }

    @Test
    public void theFilterKeepsGoodsAtOrBelowTheStockGiven() {
        Screens.click(stock.findViewById(R.id.icd_title), R.id.sm_stock_screen_iv);
        assertEquals(View.VISIBLE, stock.findViewById(R.id.screen_ll).getVisibility());
        // Only wares with stock at or below 40 remain. That leaves 2 rows, low to high, with the
        // 36 ware at position 1.
        Screens.type(stock, R.id.stock_screen_num_et, "40");
        Screens.click(stock, R.id.stock_screen_ok_iv);
        Screens.waitFor(() -> wares.getAdapter().getCount() == 2);
        assertEquals("焕颜精华液 36", ware(wares, 1));
        // Confirming the filter hides its panel.
        assertEquals(View.GONE, stock.findViewById(R.id.screen_ll).getVisibility());

        Screens.click(stock.findViewById(R.id.icd_title), R.id.sm_stock_screen_iv);
        // An empty threshold removes the filter and brings back all four wares.
        Screens.type(stock, R.id.stock_screen_num_et, "");
        Screens.click(stock, R.id.stock_screen_ok_iv);
        Screens.waitFor(() -> wares.getAdapter().getCount() == 4);
    }

    @Test
    public void aWareOpensItsDetail() {
        // Position 1 is the 36-in-stock ware; its detail shows the current and the last purchase
        // price.
        wares.performItemClick(null, 1, 1);
        Activity detail = Screens.next(stock);
        Screens.waitFor(() -> "焕颜精华液".equals(text(detail, R.id.stock_gd_goods_name_tv)));
        assertEquals("36", text(detail, R.id.stock_gd_goods_stock_tv));
        assertEquals("进价：￥80.00", text(detail, R.id.stock_gd_price_tv));
        assertEquals("上次进价：￥78.00", text(detail, R.id.stock_gd_last_price_tv));
        assertEquals("品牌商：上海丽肤化妆品", text(detail, R.id.stock_gd_brand_owner_tv));
    }

    @Test
    public void searchFindsGoodsByName() {
        Activity search = openFromTitle(R.id.sm_stock_search_iv);
        ListView found = (ListView) search.findViewById(R.id.stock_search_list);
        View field = search.findViewById(R.id.stock_search_et);
        Screens.type(search, R.id.stock_search_et, "精华");
        // Only an ACTION_DOWN of the enter key is sent, and that alone must start the search.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Screens.waitFor(() -> found.getAdapter().getCount() == 1);
        assertEquals("焕颜精华液 36", ware(found, 0));
        found.performItemClick(null, 0, 0);
        // The found row starts its detail with goodsId "2".
        assertEquals("2", Screens.started(search).getStringExtra("goodsId"));

        Screens.type(search, R.id.stock_search_et, "口红");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A search with no match raises a toast and empties the earlier results.
        Screens.waitFor(() -> "未找到该商品信息".equals(Screens.toast()));
        assertEquals(0, found.getAdapter().getCount());
    }

    @Test
    public void storeStockListsTheStoresAndEachStoresShelves() {
        Screens.click(stock, R.id.sm_stock_iv);
        Activity stores = Screens.next(stock);
        ListView list = (ListView) stores.findViewById(R.id.stock_stores_list);
        Screens.waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 2, 2);
        // Position 2, the third store, is opened from the captured intent so the shelves screen
        // gets its extras.
        Intent intent = Screens.started(stores);
        Activity shelves = Screens.open(intent);
        ListView goods = (ListView) shelves.findViewById(R.id.stock_stores_goods_list);
        Screens.waitFor(() -> goods.getAdapter().getCount() == 2);
        assertEquals("雅颜美容南坪店", text(shelves.findViewById(R.id.icd_title), R.id.txt_title));
        View row = row(goods, 1);
        // Type label and count are joined with no space, giving "库存：4".
        assertEquals("玻尿酸补水面膜 库存：4", text(row, R.id.sr_adapter_child_name) + " "
                + text(row, R.id.sr_adapter_type_num) + text(row, R.id.sr_adapter_child_num));
    }
}
