/*
 * Checks the performance screen for the signed-in manager, whose own figures and target appear
 * without a toast, and then for an account that signs in with another number and gets only a
 * refusal toast. The toast record is reset before each opening so that a toast left over from
 * signing in cannot be taken for the screen's.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PerformanceScheduleActivityTest {

    @Test
    public void showsTheOwnTargetsAndTheStandInsRefusalToTheOwner() {
        StoreStaffScreens.startServer();
        Activity manager = StoreStaffScreens.signIn();
        ShadowToast.reset();
        Activity screen = StoreStaffScreens.open(new Intent(manager, PerformanceScheduleActivity.class));
        assertNull(Screens.toast());
        assertEquals("完成量:680", text(screen, R.id.ps_txt_sale));
        assertEquals("2026-11目标:6000", text(screen, R.id.ps_txt_tagert));
        // 680 of a 6000 target is about 11.3%, shown as 11%.
        assertEquals("达成率:11%", text(screen, R.id.txt_percent));
        // The list under the figures holds two rows for this store.
        assertEquals(2, ((ListView) screen.findViewById(R.id.lv_list)).getCount());

        Activity owner = Screens.signIn("13800000000");
        ShadowToast.reset();
        StoreStaffScreens.open(new Intent(owner, PerformanceScheduleActivity.class));
        // For this account the screen shows a no-permission toast.
        assertEquals("该账号没有此权限", Screens.toast());
    }
}
