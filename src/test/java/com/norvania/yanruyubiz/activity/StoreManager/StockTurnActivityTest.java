/*
 * Tests the in/out records of one goods. Setup opens the detail of the second stock row, taps the
 * records link and waits for three records. record() joins a row's source, signed quantity and
 * direction into one string so a single assertion checks a whole row. The tabs refill the same
 * ListView, so after each click the test waits for the new count.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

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

@RunWith(RobolectricTestRunner.class)
public class StockTurnActivityTest {

    private Activity records;
    private ListView list;

    @Before
    public void enter() {
        StoreStockScreens.startServer();
        Activity stock = StoreStockScreens.enter("SPKC");
        ListView wares = (ListView) stock.findViewById(R.id.ml_stock);
        Screens.waitFor(() -> wares.getAdapter().getCount() == 3);
        // The second row, at position 1, is the goods whose movements are then listed.
        wares.performItemClick(row(wares, 1), 1, 1);
        Activity detail = Screens.next(stock);
        Screens.click(detail, R.id.txt_intout);
        records = Screens.next(detail);
        list = (ListView) records.findViewById(R.id.stock_in_out_list);
        Screens.waitFor(() -> list.getAdapter().getCount() == 3);
    }

    @After
    public void clearToday() {
        // Clears the apistub.today property so a date set in a test does not carry over.
        System.clearProperty("apistub.today");
    }

    private String record(int position) {
        View row = row(list, position);
        return text(row, R.id.in_out_provider_name_tv) + " " + text(row, R.id.in_out_provider_num_tv) + " "
                + text(row, R.id.in_out_status_tv);
    }

    @Test
    public void listsTheStoreMovementsOfTheGoodsNewestFirst() {
        // Newest first: the -2 outflow comes before the +3 and +4 inflows.
        assertEquals("手动出库 -2 出库", record(0));
        assertEquals("手动入库 +3 入库", record(1));
        assertEquals("进货 +4 入库", record(2));
    }

    @Test
    public void theTabsKeepTheGoodsInOrOut() {
        // The second tab leaves two records, the newest being the manual +3 inflow; the third tab
        // leaves only the -2 outflow.
        Screens.click(records, R.id.comm_tab2);
        Screens.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("手动入库 +3 入库", record(0));
        Screens.click(records, R.id.comm_tab3);
        Screens.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("手动出库 -2 出库", record(0));
    }
}
