/*
 * Signs in as the owner against a local server, then opens the per-store data screen directly with
 * type 耗卡. Once all three stores are listed, it checks the title, the total and the second store's
 * row. The after hook clears a system property so it is not left set for other tests.
 */
package com.norvania.yanruyubiz.activity.Boss;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreDataActivityTest {

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    @Test
    public void theWeeksFigurePerStore() {
        BossScreens.startServer();
        Screens.signIn(BossScreens.OWNER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDataActivity.class).putExtra("type", "耗卡");
        StoreDataActivity data = (StoreDataActivity) Screens.open(intent);
        ListView list = (ListView) data.findViewById(R.id.ml_data);
        // Waiting for three rows ensures the answer has arrived before the title and total texts
        // are read.
        Screens.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("近7天耗卡", text(data, R.id.txt_title));
        assertEquals("总耗卡: 2598", text(data, R.id.txt_dname) + " " + text(data, R.id.txt_ndata));
        assertEquals("雅颜美容观音桥店 720", text(row(list, 1), R.id.txt_name) + " " + text(row(list, 1), R.id.txt_data));
    }
}
