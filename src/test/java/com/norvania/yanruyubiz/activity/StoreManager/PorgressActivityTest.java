/*
 * Robolectric tests for the store manager's progress screen, entered with the function code YJJD.
 * The top shows the store's card and cash totals against its month targets, and below is one row
 * per beautician. The second test changes a goal on the stub server before entering, so the screen
 * must show the new rate.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PorgressActivityTest {

    @Test
    public void showsTheStoresAndEachBeauticiansMonthAgainstTargets() {
        StoreStaffScreens.startServer();
        Activity screen = StoreStaffScreens.enter(StoreStaffScreens.signIn(), "YJJD");
        assertEquals("雅颜美容解放碑店", text(screen, R.id.txt_name));
        assertEquals("完成量:1458", text(screen, R.id.txt_card_sale));
        assertEquals("本月耗卡目标:6000", text(screen, R.id.txt_card_tagert));
        // 1458 of 6000 is 0.243 and reads 24%.
        assertEquals("达成率:24%", text(screen, R.id.txt_card_percent));
        assertEquals("完成量:954", text(screen, R.id.txt_cash_sale));
        assertEquals("达成率:23%", text(screen, R.id.txt_cash_percent));
        ListView list = (ListView) screen.findViewById(R.id.lv_list);
        assertEquals(2, list.getCount());
        // Row 1 holds the second beautician, with her cash done, month target and day figure as
        // plain numbers.
        View second = Screens.row(list, 1);
        assertEquals("赵敏", text(second, R.id.tv_name));
        assertEquals("596", text(second, R.id.txt_cash_account));
        assertEquals("1500", text(second, R.id.txt_cash_mouth));
        assertEquals("328", text(second, R.id.txt_cash_day));
    }

    @Test
    public void aRateOfFiftyThreeHundredthsReadsFiftyThreePercent() {
        StoreStaffScreens.startServer();
        // Goal 1 is this store's; with its card target at 2750, 1458 / 2750 = 0.5301…, which reads
        // 53%.
        Screens.changeInServer("goals", "1", "targetCard", "2750");
        Activity screen = StoreStaffScreens.enter(StoreStaffScreens.signIn(), "YJJD");
        assertEquals("达成率:53%", text(screen, R.id.txt_card_percent));
    }
}
