/*
 * Checks the stock change screen reached from the stock list, the last goods' detail and its
 * change button, for goods whose shelf holds 12. Setup keeps the detail and the change screen, and
 * each test checks what a submission does to the detail's count: taking goods out, putting goods
 * in with the plus button or by typing, and refusing zero or more than the shelf holds.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.clickForToast;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
public class RevampStockActivityTest {

    private Activity detail;
    private Activity change;

    @Before
    public void enter() {
        StoreStockScreens.startServer();
        Activity stock = StoreStockScreens.enter("SPKC");
        ListView wares = (ListView) stock.findViewById(R.id.ml_stock);
        Screens.waitFor(() -> wares.getAdapter().getCount() == 3);
        // Row 2 is the goods with the most stock, since the list opens lowest first.
        wares.performItemClick(row(wares, 2), 2, 2);
        detail = Screens.next(stock);
        // The change screen is opened only once the detail shows 12, so the tests start from that
        // count.
        Screens.waitFor(() -> "12".equals(text(detail, R.id.stxt_pnum)));
        Screens.click(detail, R.id.img_revamp);
        change = Screens.next(detail);
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    @Test
    public void takingGoodsOutLowersTheShelfAndIsRecorded() {
        assertEquals("12", text(change, R.id.stock_change_stock_tv));
        // Taking out is the second tab; without this click the plus button would count goods going
        // in.
        Screens.click(change, R.id.stock_change_out_tv);
        Screens.click(change, R.id.stock_change_jia_iv);
        Screens.click(change, R.id.stock_change_jia_iv);
        // Two plus presses set the amount to 2, and taking them out leaves 12 - 2 = 10 on the
        // shelf.
        assertEquals("2", text(change, R.id.stock_change_num_et));
        assertEquals("出库成功", clickForToast(change, R.id.stock_change_submit_iv));
        // A successful change closes the change screen, and the detail, back in front, shows the
        // new count.
        assertTrue(change.isFinishing());
        Screens.waitFor(() -> "10".equals(text(detail, R.id.stxt_pnum)));

        Screens.click(detail, R.id.txt_intout);
        Activity records = Screens.next(detail);
        ListView list = (ListView) records.findViewById(R.id.stock_in_out_list);
        // The in-out record grows to three entries, with the manual take-out of 2 shown first as
        // -2.
        Screens.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("手动出库 -2", text(row(list, 0), R.id.in_out_provider_name_tv) + " "
                + text(row(list, 0), R.id.in_out_provider_num_tv));
    }

    @Test
    public void puttingGoodsInIsTheFirstTab() {
        // Putting goods in is the tab that is open at start, so one plus press and a submit put 1
        // in: 12 + 1 = 13.
        Screens.click(change, R.id.stock_change_jia_iv);
        assertEquals("1", text(change, R.id.stock_change_num_et));
        assertEquals("入库成功", clickForToast(change, R.id.stock_change_submit_iv));
        Screens.waitFor(() -> "13".equals(text(detail, R.id.stxt_pnum)));
    }

    @Test
    public void aTypedAmountGoesInAsTyped() {
        // A typed amount of 5 goes in as is: 12 + 5 = 17.
        Screens.type(change, R.id.stock_change_num_et, "5");
        assertEquals("入库成功", clickForToast(change, R.id.stock_change_submit_iv));
        Screens.waitFor(() -> "17".equals(text(detail, R.id.stxt_pnum)));
    }

    @Test
    public void nothingOrMoreThanTheShelfHoldsIsRefused() {
        // Submitting with the amount untouched is refused with a toast asking for a change.
        Screens.click(change, R.id.stock_change_submit_iv);
        assertEquals("请修改库存值", Screens.toast());
        Screens.click(change, R.id.stock_change_out_tv);
        Screens.type(change, R.id.stock_change_num_et, "13");
        // With 13 typed against a shelf of 12 for taking out, the plus button is refused with a
        // toast.
        Screens.click(change, R.id.stock_change_jia_iv);
        assertEquals("修改后的数值不能超过库存", Screens.toast());
        // Submitting 13 is refused too, and the change screen stays open.
        assertEquals("出库数量不能超过库存", clickForToast(change, R.id.stock_change_submit_iv));
        assertFalse(change.isFinishing());
    }
}
