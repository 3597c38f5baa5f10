/*
 * Opens the seven-day data screen once for each figure type and checks its title, total label and
 * total value. It also checks that the one store row repeats the total. Each array row holds the
 * type extra, the expected label and the expected value; the expected title is 近7天 followed by the
 * type.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreDataActivityTest {

    @Test
    public void showsTheChosenFigureOfTheLastSevenDays() {
        StoreStaffScreens.startServer();
        Activity main = StoreStaffScreens.signIn();
        String[][] figures = {{"耗卡", "总耗卡:", "1458"}, {"收入", "总收入:", "954"},
                {"服务人次", "总服务人次:", "7"}, {"新客人次", "总新客人次:", "2"}};
        for (String[] f : figures) {
            Activity screen = StoreStaffScreens.open(new Intent(main, StoreDataActivity.class).putExtra("type", f[0]));
            assertEquals("近7天" + f[0], text(screen.findViewById(R.id.icd_title), R.id.txt_title));
            assertEquals(f[1], text(screen, R.id.txt_dname));
            assertEquals(f[2], text(screen, R.id.txt_ndata));
            ListView list = (ListView) screen.findViewById(R.id.ml_data);
            // With one store row, the screen's total must equal that row's value, checked below.
            assertEquals(1, list.getCount());
            View row = Screens.row(list, 0);
            assertEquals("雅颜美容解放碑店", text(row, R.id.txt_name));
            assertEquals(f[2], text(row, R.id.txt_data));
        }
    }
}
