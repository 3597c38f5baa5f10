/*
 * One test reaches the staff management function and checks that it opens a StaffManageActivity.
 * Tapping the two title labels switches its ViewPager between page 1 and page 0, and the back area
 * finishes the screen.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaffManageActivityTest {

    @Test
    public void staffAndBookPagesSwitchFromTheTitle() {
        StoreStaffScreens.startServer();
        Activity screen = StoreStaffScreens.enter(StoreStaffScreens.signIn(), "YGGL");
        assertTrue(screen instanceof StaffManageActivity);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewp);
        assertEquals(0, pager.getCurrentItem());
        // The page is asserted right after each click with no wait, so the switch must happen
        // synchronously.
        Screens.click(screen, R.id.tv_phone);
        assertEquals(1, pager.getCurrentItem());
        Screens.click(screen, R.id.tv_starff);
        assertEquals(0, pager.getCurrentItem());
        Screens.click(screen, R.id.ll_back);
        assertTrue(screen.isFinishing());
    }
}
