/*
 * Robolectric tests for a staff member's monthly performance screen, reached by signing in through
 * StaffScreens and entering the function coded YGKH against the stub server. The first test reads
 * the served totals, targets, rates and ranks off the screen. The second changes one goal on the
 * server before entering, so the screen must show the rate for the new target.
 */
package com.norvania.yanruyubiz.activity.Staff;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YJ_performanceActivityTest {

    @Test
    public void showsHerMonthAgainstHerTargetsAndHerRanks() {
        StaffScreens.startServer();
        Activity screen = StaffScreens.enter(StaffScreens.signIn(), "YGKH");
        assertEquals("李娜", text(screen, R.id.txt_name));
        assertEquals("完成量:1458", text(screen, R.id.txt_card_sale));
        assertEquals("本月耗卡目标:3000", text(screen, R.id.txt_card_tagert));
        // 1458 of 3000 is 0.486 and reads 48%, so the rate is cut to a whole percent rather than
        // rounded; 358 of 1500 gives 23% the same way.
        assertEquals("达成率:48%", text(screen, R.id.txt_card_percent));
        assertEquals("完成量:358", text(screen, R.id.txt_cash_sale));
        assertEquals("本月收现目标:1500", text(screen, R.id.txt_cash_tagert));
        assertEquals("达成率:23%", text(screen, R.id.txt_cash_percent));
        assertEquals("5", text(screen, R.id.tv_serviceNumber));
        assertEquals("1", text(screen, R.id.tv_storerank));
        assertEquals("1", text(screen, R.id.tv_brandrank));
    }

    @Test
    public void aRateOfFiftyThreeHundredthsReadsFiftyThreePercent() {
        StaffScreens.startServer();
        // With the card target set to 2750, 1458 / 2750 = 0.5301…, which must read 53%.
        Screens.changeInServer("goals", "2", "targetCard", "2750");
        Activity screen = StaffScreens.enter(StaffScreens.signIn(), "YGKH");
        assertEquals("达成率:53%", text(screen, R.id.txt_card_percent));
    }
}
