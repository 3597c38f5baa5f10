/*
 * Checks the shop stock list through its SPKC entry: three goods sorted lowest stock first,
 * sorting highest first, filtering by a stock number, and the screens a row and the search icon
 * open. Setup waits for the three rows, and the ware() helper joins each row's name and stock with
 * a space.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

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

@RunWith(RobolectricTestRunner.class)
public class SStockManageActivityTest {

    private Activity stock;
    private ListView wares;

    @Before
    public void enter() {
        StoreStockScreens.startServer();
        stock = StoreStockScreens.enter("SPKC");
        wares = (ListView) stock.findViewById(R.id.ml_stock);
        // Rows are read only after all three have loaded, so row lookups never hit an empty
        // adapter.
        Screens.waitFor(() -> wares.getAdapter().getCount() == 3);
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    private String ware(int position) {
        View row = row(wares, position);
        return text(row, R.id.sm_adapter_goods_name_tv) + " " + text(row, R.id.sm_adapter_goods_stock_tv);
    }

    @Test
    public void showsTheStoreShelvesLowestStockFirst() {
        // Lowest first: 2, 5, then 12, and the last row also shows its buying price.
        assertEquals("舒缓按摩精油 2", ware(0));
        assertEquals("焕颜精华液 5", ware(1));
        assertEquals("玻尿酸补水面膜 12", ware(2));
        assertEquals("进价：45.00", text(row(wares, 2), R.id.sm_adapter_goods_price_tv));
    }

    @Test
    public void sortsHighToLowAndFiltersByStock() {
        Screens.click(stock, R.id.sm_stock_high_to_low_tv);
        // After the high-to-low click the 12-piece goods heads the list.
        Screens.waitFor(() -> ware(0).equals("玻尿酸补水面膜 12"));

        // The title's second right icon shows the filter panel, which the OK button hides again.
        Screens.click(stock.findViewById(R.id.icd_title), R.id.img_secondright);
        assertEquals(View.VISIBLE, stock.findViewById(R.id.screen_ll).getVisibility());
        Screens.type(stock, R.id.stock_screen_num_et, "5");
        Screens.click(stock, R.id.stock_screen_ok_iv);
        assertEquals(View.GONE, stock.findViewById(R.id.screen_ll).getVisibility());
        // A filter of 5 keeps the goods with 5 and 2 and drops the one with 12, and the
        // high-to-low order chosen before still holds: 5 then 2.
        Screens.waitFor(() -> wares.getAdapter().getCount() == 2);
        assertEquals("焕颜精华液 5", ware(0));
        assertEquals("舒缓按摩精油 2", ware(1));
    }

    @Test
    public void aRowOpensItsGoodsAndTheSearchIcon() {
        // Row 1 opens the goods detail with goods id 2 as its extra.
        wares.performItemClick(row(wares, 1), 1, 1);
        Intent detail = Screens.started(stock);
        assertEquals(StockProductDeatilsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("goodsId"));

        // The title's right icon opens the stock search screen.
        Screens.click(stock.findViewById(R.id.icd_title), R.id.img_right);
        assertEquals(SearchStockActivity.class.getName(), Screens.started(stock).getComponent().getClassName());
    }
}
