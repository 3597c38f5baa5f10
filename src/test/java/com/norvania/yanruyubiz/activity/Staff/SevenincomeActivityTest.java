/*
 * Checks the beautician's seven-day commission screen: start the server with the day fixed, sign
 * in, open the screen directly, wait for the total to load, then read the total, the rate label,
 * the count and the first item row.
 */
package com.norvania.yanruyubiz.activity.Staff;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SevenincomeActivityTest {

    @Test
    public void showsHerCommissionOfTheWeekByItem() {
        StaffScreens.startServer();
        StaffScreens.signIn();
        // as the main screen's income chart opens it
        SevenincomeActivity screen = Screens.open(SevenincomeActivity.class);
        // The total reads "0" until the data arrives, so any other value means the load is done;
        // asserting earlier would read that initial value.
        Screens.waitFor(() -> !"0".equals(text(screen, R.id.txt_ndata)));
        // 10% of her 1816 of the last 7 days
        assertEquals("181.6", text(screen, R.id.txt_ndata));
        assertEquals("提成：10%", text(screen, R.id.txt_name));
        assertEquals("5", text(screen, R.id.txt_data));
        ListView rows = (ListView) screen.findViewById(R.id.ml_data);
        assertEquals(4, rows.getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("补水保湿护理 x2 39.6", text(first, R.id.txt_name) + " " + text(first, R.id.txt_num) + " "
                + text(first, R.id.txt_data));
    }
}
