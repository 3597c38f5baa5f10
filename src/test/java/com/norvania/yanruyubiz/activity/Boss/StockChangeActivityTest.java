/*
 * Robolectric tests of changing stock by hand. @Before opens a chain of three screens: the stock
 * list, then the fourth ware's detail, then its change screen. Taking goods out or putting them in
 * must update both earlier screens and add a movement record. Zero amounts and amounts above the
 * stock must be refused. All three activities are kept in fields, so assertions can read the
 * earlier screens after the change screen finishes.
 */
package com.norvania.yanruyubiz.activity.Boss;

import static com.norvania.yanruyubiz.Screens.clickForToast;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Putting goods in or taking them out by hand, from a ware's detail, and the ware's movements. */
@RunWith(RobolectricTestRunner.class)
public class StockChangeActivityTest {

    /**
     * Kept so the tests can check that the list row updates after a change.
     */
    private Activity stock;
    /**
     * Kept so the tests can check the detail's stock figure and open its movement records.
     */
    private Activity detail;
    private Activity change;

    /** Opens 库存管理, the detail of 玻尿酸补水面膜 (120 in stock) and its 修改库存. */
    @Before
    public void open() {
        // Uses the member/stock helpers so the day the seed is dated against stays fixed.
        MemberStockScreens.startServer();
        stock = MemberStockScreens.enter("CGKC");
        ListView wares = (ListView) stock.findViewById(R.id.sm_list);
        // All four wares must load before position 3, the face mask with 120 in stock, is clicked.
        Screens.waitFor(() -> wares.getAdapter().getCount() == 4);
        wares.performItemClick(null, 3, 3);
        detail = Screens.next(stock);
        // The detail loads asynchronously; the test waits until the expected starting stock of 120
        // is shown.
        Screens.waitFor(() -> "120".equals(text(detail, R.id.stock_gd_goods_stock_tv)));
        Screens.click(detail, R.id.stock_gd_goods_stock_modify_tv);
        change = Screens.next(detail);
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    private String faceMask() {
        // Row 3 of the stock list, read as name and stock separated by a space.
        View row = row((ListView) stock.findViewById(R.id.sm_list), 3);
        return text(row, R.id.sm_adapter_goods_name_tv) + " " + text(row, R.id.sm_adapter_goods_stock_tv);
    }

    @Test
    public void takingGoodsOutLowersTheStockTheScreensShow() {
        assertEquals("120", text(change, R.id.stock_change_stock_tv));
        // stock_change_out_tv switches the screen from putting in, its starting mode, to taking
        // out.
        Screens.click(change, R.id.stock_change_out_tv);
        Screens.type(change, R.id.stock_change_num_et, "5");
        // clickForToast returns the text of the toast raised by the click.
        assertEquals("出库成功", clickForToast(change, R.id.stock_change_submit_iv));
        assertTrue(change.isFinishing());
        // 120 − 5 = 115 must appear on the detail and then on the list row once the change screen
        // has finished.
        Screens.waitFor(() -> "115".equals(text(detail, R.id.stock_gd_goods_stock_tv)));
        Screens.waitFor(() -> faceMask().equals("玻尿酸补水面膜 115"));

        Screens.click(detail, R.id.stock_gd_in__out_stock_rl);
        Activity records = Screens.next(detail);
        ListView list = (ListView) records.findViewById(R.id.stock_in_out_list);
        // Four movements in all; row 0 is the newest, the manual take-out just made.
        Screens.waitFor(() -> list.getAdapter().getCount() == 4);
        View last = row(list, 0);
        assertEquals("手动出库 -5 出库", text(last, R.id.in_out_provider_name_tv) + " "
                + text(last, R.id.in_out_provider_num_tv) + " " + text(last, R.id.in_out_status_tv));
        assertEquals("雅颜美容观音桥店", text(row(list, 1), R.id.in_out_provider_name_tv));
        // comm_tab2 narrows the records to one inbound delivery of +150.
        Screens.click(records, R.id.comm_tab2);
        Screens.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("广州美颜生物科技 +150", text(row(list, 0), R.id.in_out_provider_name_tv) + " "
                + text(row(list, 0), R.id.in_out_provider_num_tv));
    }

    @Test
    public void puttingGoodsInCountsUpWithThePlusButton() {
        Screens.click(change, R.id.stock_change_jia_iv);
        Screens.click(change, R.id.stock_change_jia_iv);
        // Two taps on the plus button from the starting 0 give 2.
        assertEquals("2", text(change, R.id.stock_change_num_et));
        assertEquals("入库成功", clickForToast(change, R.id.stock_change_submit_iv));
        // 120 + 2 = 122 on the detail after the change is put in.
        Screens.waitFor(() -> "122".equals(text(detail, R.id.stock_gd_goods_stock_tv)));
    }

    @Test
    public void nothingOrMoreThanTheStockIsRefused() {
        // Submitting 0 is refused in both modes, each with its own toast.
        Screens.click(change, R.id.stock_change_submit_iv);
        assertEquals("入库数值不能低于0", Screens.toast());
        Screens.click(change, R.id.stock_change_out_tv);
        Screens.click(change, R.id.stock_change_submit_iv);
        assertEquals("出库数值不能低于0", Screens.toast());
        // In out mode, 120 plus one tap would make 121, which is above the 120 in stock, so the
        // plus button refuses.
        Screens.type(change, R.id.stock_change_num_et, "120");
        Screens.click(change, R.id.stock_change_jia_iv);
        assertEquals("修改后的数值不能超过库存", Screens.toast());
        // Typing 121 directly gets past the plus button's check, but submit refuses it and the
        // screen stays open.
        Screens.type(change, R.id.stock_change_num_et, "121");
        assertEquals("出库数量不能超过库存", clickForToast(change, R.id.stock_change_submit_iv));
        assertTrue(!change.isFinishing());
    }
}
