/*
 * Tests the stock detail screen opened by tapping the third row of the store stock list. Setup
 * waits for the three rows, then for the stock count field to read 12, which marks the detail as
 * loaded before any test reads it. The second test checks what the screen passes on: the current
 * stock to the change screen and the goods id to the records screen.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StockProductDeatilsActivityTest {

    private Activity detail;

    @Before
    public void enter() {
        StoreStockScreens.startServer();
        Activity stock = StoreStockScreens.enter("SPKC");
        ListView wares = (ListView) stock.findViewById(R.id.ml_stock);
        Screens.waitFor(() -> wares.getAdapter().getCount() == 3);
        // performItemClick takes the row view, its position and its id, which are both 2 here.
        wares.performItemClick(row(wares, 2), 2, 2);
        detail = Screens.next(stock);
        Screens.waitFor(() -> "12".equals(text(detail, R.id.stxt_pnum)));
    }

    @After
    public void clearToday() {
        // Clears the apistub.today property so no date set in a test stays for the next.
        System.clearProperty("apistub.today");
    }

    @Test
    public void showsTheGoodsWithWhatTheStoreHolds() {
        // 12 on the store's shelf, while the brand's warehouse holds 120
        assertEquals("玻尿酸补水面膜", text(detail, R.id.txt_pname));
        assertEquals("规格 : 25ml*10片", text(detail, R.id.txt_norms));
        assertEquals("进价:45", text(detail, R.id.txt_price));
        assertEquals("上次进价:42", text(detail, R.id.txt_oldprice));
        assertEquals("广州美颜生物科技", text(detail, R.id.txt_brand));
        assertEquals("玻尿酸补水面膜，25ml*10片。", text(detail, R.id.stock_gd_goods_description_tv));
    }

    @Test
    public void opensTheChangeAndTheRecordsOfItsGoods() {
        Screens.click(detail, R.id.img_revamp);
        // The stock extra carries the shown count as a string, the same 12 as stxt_pnum.
        assertEquals("12", Screens.started(detail).getStringExtra("stock"));
        Screens.click(detail, R.id.txt_intout);
        // The records screen receives the goods id "1", not the row position 2.
        assertEquals("1", Screens.started(detail).getStringExtra("id"));
    }
}
