/*
 * Robolectric tests for the member consumption screen, launched straight from an intent after a
 * store manager signs in against the local test server; they check the header price, the order
 * rows and the refusal for a member of another store.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.column;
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

import java.util.Arrays;

/** A member's consumption (opened by its intent: nothing starts it). */
@RunWith(RobolectricTestRunner.class)
public class ConsumptionRewordActivityTest {

    @Before
    public void signIn() {
        StoreOrderScreens.startServer();
        Screens.signIn(StoreOrderScreens.MANAGER);
    }

    @After
    public void clearToday() {
        // Clears apistub.today so a value left by one test cannot carry into later tests running
        // in the same JVM.
        System.clearProperty("apistub.today");
    }

    @Test
    public void theMembersOrdersAreListedNewestFirst() {
        // The price extra is shown as given with a ￥ prefix, so "2680" reads "￥2680"; user_id
        // chooses whose orders are listed.
        Activity record = StoreOrderScreens.open(ConsumptionRewordActivity.class, "user_id", "1", "price", "2680");
        assertEquals("￥2680", text(record.getWindow().getDecorView(), R.id.cr_price_tv));
        ListView list = (ListView) record.findViewById(R.id.cr_ml_lv);
        // column reads the rows in order, so the check covers ordering as well as content; the
        // newest order is first and a name may repeat.
        assertEquals(Arrays.asList("抗衰紧致护理", "面部深层清洁", "抗衰紧致护理"), column(list, R.id.tv_name));
        assertEquals(Arrays.asList("￥580.00", "￥380.00", "￥680.00"), column(list, R.id.tv_price));
    }

    @Test
    public void anotherStoresMemberIsRefused() {
        // User 5 belongs to another store, so opening the screen yields only the 会员不存在 toast.
        StoreOrderScreens.open(ConsumptionRewordActivity.class, "user_id", "5", "price", "1520");
        assertEquals("会员不存在", Screens.toast());
    }
}
