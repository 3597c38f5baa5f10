/*
 * Checks the served-customers screen the signed-in manager reaches from the main screen: its
 * customer count, card total and list of names, for loyal and for new customers. It also checks
 * that picking the second entry of the title's day list switches the title and total to the 30-day
 * figures. Setup fixes the server's day, signs in, taps the function and waits for the screen's
 * first answers. Teardown removes the day property so later tests do not inherit it.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.column;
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

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StoreServiceCustomerActivityTest {

    private Activity served;

    @Before
    public void openFromTheMainScreen() {
        StoreOrderScreens.startServer();
        Activity main = Screens.signIn(StoreOrderScreens.MANAGER);
        served = Screens.open(Screens.tapFunction(main, "FWGK"));
        Screens.settle();
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    private ListView list() {
        return (ListView) served.findViewById(R.id.lv_list);
    }

    @Test
    public void customersServedAreSplitIntoLoyalAndNewOverSevenOrThirtyDays() {
        View root = served.getWindow().getDecorView();
        // The default range gives four customers and a card total of 1458, and the first list
        // shows the loyal customers.
        assertEquals("4", text(root, R.id.customer_service_number_tv));
        assertEquals("￥1458", text(root, R.id.txt_totalcard));
        assertEquals(Arrays.asList("陈晓梅", "刘佳"), column(list(), R.id.tv_name));
        // Clicking ll_new switches the same list to new customers. settle lets the reload arrive
        // before the names are read again.
        Screens.click(served, R.id.ll_new);
        Screens.settle();
        assertEquals(Arrays.asList("王芳", "张丽"), column(list(), R.id.tv_name));

        // Clicking the title text opens the day dropdown; its visibility is asserted before an
        // entry is picked.
        Screens.click(served.findViewById(R.id.icd_title), R.id.txt_title);
        assertEquals(View.VISIBLE, served.findViewById(R.id.order_title_ll).getVisibility());
        ListView days = (ListView) served.findViewById(R.id.order_title_list);
        // Position 1 of the dropdown is the 30-day entry, as the title asserted below confirms.
        days.performItemClick(null, 1, 1);
        Screens.settle();
        assertEquals("近30天服务顾客", text(served.findViewById(R.id.icd_title), R.id.txt_title));
        // substring(1) drops the leading currency sign, so only the number is compared. The total
        // grows from 1458 to 2138 with the longer range.
        assertEquals("2138", text(root, R.id.txt_totalcard).substring(1));
    }
}
