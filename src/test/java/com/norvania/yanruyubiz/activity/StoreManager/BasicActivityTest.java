/*
 * Checks only that the basic screen, opened by its intent after a store sign-in, is not finishing,
 * so starting it did not close it.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.norvania.yanruyubiz.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasicActivityTest {

    @Test
    public void opensByItsIntent() {
        StoreStaffScreens.startServer();
        Activity main = StoreStaffScreens.signIn();
        assertFalse(Screens.open(new Intent(main, BasicActivity.class)).isFinishing());
    }
}
