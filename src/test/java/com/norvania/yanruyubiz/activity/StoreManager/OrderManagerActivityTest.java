/*
 * Checks the purchase order summary: once loaded, it shows the shipped and received counts, and
 * each entry opens the order list filtered by a type code.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderManagerActivityTest {

    private Activity orders;

    @Before
    public void enter() {
        StoreStockScreens.startServer();
        Activity purchase = StoreStockScreens.enter("CGGL");
        Screens.click(purchase, R.id.ll_order);
        orders = Screens.next(purchase);
        // The counts arrive asynchronously, so setup waits for the shipped count before any test
        // reads the screen.
        Screens.waitFor(() -> "2".equals(text(orders, R.id.tv_dai)));
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    @Test
    public void countsTheShippedAndReceivedOrdersAndOpensEachList() {
        assertEquals("2", text(orders, R.id.tv_yi));
        // Types paired with the entries by index: the whole list "0", shipped "30" and received
        // "40".
        String[] types = {"0", "30", "40"};
        int[] ids = {R.id.ll_order, R.id.ll_dai, R.id.ll_yi};
        for (int i = 0; i < ids.length; i++) {
            Screens.click(orders, ids[i]);
            assertEquals(types[i], Screens.started(orders).getStringExtra("type"));
        }
    }
}
