/*
 * After signing in as store staff, one Robolectric test opens the evaluation screen for id 105 and
 * types a text. It expects the send tap to return the refusal toast while the screen stays open.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendEvaluateActivityTest {

    @Test
    public void anotherStoresStaffIsRefused() {
        StoreStaffScreens.startServer();
        Activity main = StoreStaffScreens.signIn();
        Activity send = StoreStaffScreens.open(new Intent(main, SendEvaluateActivity.class).putExtra("id", "105"));
        Screens.type(send, R.id.et_detail, "不错");
        assertEquals("员工不存在", Screens.clickForToast(send, R.id.tv_send));
        // A refused send must not finish the activity.
        assertFalse(send.isFinishing());
    }
}
