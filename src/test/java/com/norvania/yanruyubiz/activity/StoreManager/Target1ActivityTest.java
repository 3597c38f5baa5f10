/*
 * Checks the form that sets this month's sales target. It refuses an empty or zero value with a
 * toast and stays open, pre-fills the saved target when opened again, and overwrites that target
 * instead of adding a second one. Each test signs in first, and form() opens a fresh settled form
 * from the main screen.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.clickForToast;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Target1ActivityTest {

    private Activity main;

    @Before
    public void signIn() {
        StoreStaffScreens.startServer();
        main = StoreStaffScreens.signIn();
    }

    private Activity form() {
        return StoreStaffScreens.open(new Intent(main, Target1Activity.class));
    }

    @Test
    public void anEmptyOrZeroTargetIsRefused() {
        Activity target = form();
        // An empty field gives the first refusal toast; "0" gives a different one, so the check is
        // greater than zero, not merely non-empty.
        assertEquals("请输入目标", clickForToast(target, R.id.img_submit));
        Screens.type(target, R.id.et_detail, "0");
        assertEquals("目标应大于0", clickForToast(target, R.id.img_submit));
        // Both refusals keep the form open.
        assertFalse(target.isFinishing());
    }

    @Test
    public void thisMonthsTargetIsChangedNotAddedTwice() {
        Activity first = form();
        Screens.type(first, R.id.et_detail, "8000");
        Screens.click(first, R.id.img_submit);
        // A successful submit finishes the form; waiting on isFinishing shows the server accepted
        // it.
        Screens.waitFor(first::isFinishing);
        Activity second = form();
        // The second form opens with the saved 8000, so a target already exists for this month.
        assertEquals("8000", text(second, R.id.et_detail));
        Screens.type(second, R.id.et_detail, "9000");
        Screens.click(second, R.id.img_submit);
        Screens.waitFor(second::isFinishing);
        assertEquals("9000", text(form(), R.id.et_detail));
        // After two saves the target list has three rows, not four, so the second save replaced
        // the first.
        ListView list = (ListView) StoreStaffScreens.open(new Intent(main, Target_Activity.class)).findViewById(R.id.lv_list);
        assertEquals(3, list.getCount());
        View december = Screens.row(list, 0);
        assertEquals("2026-12", text(december, R.id.tv_month));
        assertEquals("2412", text(december, R.id.tv_wancheng));
        assertEquals("9000", text(december, R.id.tv_target));
        // 2412 / 9000 is about 26.8, yet the row shows 26%, so the rate is truncated, not rounded.
        assertEquals("26%", text(december, R.id.tv_wanchengl));
    }
}
