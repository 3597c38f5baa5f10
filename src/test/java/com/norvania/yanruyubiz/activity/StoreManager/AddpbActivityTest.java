/*
 * Tests the scheduling form, opened by intent after a store sign-in. The time dialog refuses an
 * end hour before the start hour, and the form refuses an end day before the start day.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.clickForToast;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TimePicker;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddpbActivityTest {

    private AddpbActivity add;

    @Before
    public void open() {
        StoreStaffScreens.startServer();
        Activity main = StoreStaffScreens.signIn();
        add = (AddpbActivity) StoreStaffScreens.open(new Intent(main, AddpbActivity.class));
    }

    @Test
    public void theTimeDialogWantsTheEndAfterTheStart() {
        Screens.click(add, R.id.tv_time);
        // The dialog is reached through the activity's timeDialog field, since its content view is
        // not part of the activity's view tree.
        View dialog = add.timeDialog.getContentView();
        ((TimePicker) dialog.findViewById(R.id.minute_pv)).setCurrentHour(18);
        ((TimePicker) dialog.findViewById(R.id.minute)).setCurrentHour(9);
        assertEquals("开始时间必须小于结束时间", clickForToast(dialog, R.id.btn_submit));
        // The refused 18-to-9 choice is not written to the field, which reads 9:00-18:00.
        assertEquals("9:00-18:00", text(add, R.id.tv_time));
    }

    @Test
    public void anEndDayBeforeTheStartIsRefused() {
        // The day fields are typed into directly, skipping their pickers.
        Screens.type(add, R.id.tv_starttime, "2026-12-20");
        Screens.type(add, R.id.tv_stoptime, "2026-12-10");
        assertEquals("开始时间不能小于结束时间", clickForToast(add, R.id.iv_sure));
        assertFalse(add.isFinishing());
    }
}
