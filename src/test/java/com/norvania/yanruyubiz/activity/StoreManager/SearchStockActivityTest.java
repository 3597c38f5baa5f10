/*
 * Robolectric tests of the stock search screen. Each test starts the server, enters the stock
 * screen and taps the right title icon to reach the search screen. It then types a name and
 * presses Enter. Results reach the ml_stock list asynchronously, so every check first waits on the
 * adapter count or on a toast.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchStockActivityTest {

    private Activity search;
    private ListView found;

    @Before
    public void enter() {
        // Order matters: the server must run before enter(), and next(stock) reads the activity
        // that the title-icon click started.
        StoreStockScreens.startServer();
        Activity stock = StoreStockScreens.enter("SPKC");
        Screens.click(stock.findViewById(R.id.icd_title), R.id.img_right);
        search = Screens.next(stock);
        found = (ListView) search.findViewById(R.id.ml_stock);
    }

    @After
    public void clearToday() {
        // Clears the apistub.today property so no date set during one test carries into the next.
        System.clearProperty("apistub.today");
    }

    private void search(String name) {
        // Resetting toasts first lets the not-found test wait for a toast raised by this search
        // alone.
        ShadowToast.reset();
        Screens.type(search, R.id.et_ssearch, name);
        // The search is triggered by an Enter key-down sent to the field after the text is typed.
        search.findViewById(R.id.et_ssearch).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void findsGoodsOnTheStoreShelvesAndOpensThem() {
        search("精华");
        // Waiting for a count of exactly 1 also checks that the query matched a single shelf item.
        Screens.waitFor(() -> found.getAdapter().getCount() == 1);
        View row = row(found, 0);
        // Name and stock are joined with a space so one assertion checks both columns of the row.
        assertEquals("焕颜精华液 5", text(row, R.id.sm_adapter_goods_name_tv) + " " + text(row, R.id.sm_adapter_goods_stock_tv));
        found.performItemClick(row, 0, 0);
        Intent detail = Screens.started(search);
        assertEquals(StockProductDeatilsActivity.class.getName(), detail.getComponent().getClassName());
        // The clicked row's goods id reaches the detail screen as the string extra "2".
        assertEquals("2", detail.getStringExtra("goodsId"));
    }

    @Test
    public void goodsTheStoreDoesNotHoldAreNotFound() {
        // the brand's warehouse holds 深层清洁洁面乳, the store's shelves do not
        search("洁面乳");
        // An unmatched name gives a toast instead of rows, so the wait is on the toast count that
        // search() zeroed.
        Screens.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("未找到该商品信息", Screens.toast());
        assertEquals(0, found.getAdapter().getCount());
    }
}
