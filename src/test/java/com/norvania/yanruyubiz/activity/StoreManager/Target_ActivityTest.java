/*
 * Checks the target list screen and its set button. The list shows each month's own target next to
 * what the store reached. The set button opens the target form when no target exists for this
 * month, and only shows a toast with the target once one is set. set() waits for whichever of the
 * two answers comes first and returns the started intent, or null in the toast case.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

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
public class Target_ActivityTest {

    private Activity main;

    @Before
    public void signIn() {
        StoreStaffScreens.startServer();
        main = StoreStaffScreens.signIn();
    }

    private Activity targets() {
        return StoreStaffScreens.open(new Intent(main, Target_Activity.class));
    }

    @Test
    public void listsTheOwnTargetsByMonthWithWhatTheStoreReached() {
        ListView list = (ListView) targets().findViewById(R.id.lv_list);
        // The seed holds two target months; row 0 holds a target of 6000 and a reached amount of
        // 680.
        assertEquals(2, list.getCount());
        View november = Screens.row(list, 0);
        assertEquals("2026-11", text(november, R.id.tv_month));
        assertEquals("680", text(november, R.id.tv_wancheng));
        assertEquals("6000", text(november, R.id.tv_target));
        // 680 / 6000 is about 11.3, shown as 11%.
        assertEquals("11%", text(november, R.id.tv_wanchengl));
    }

    /** Taps 设定 and waits for the answer: the screen it opens, or null after a toast. */
    private static Intent set(Activity targets) {
        // A one-element array lets the lambda below store the intent it finds; a local variable
        // the lambda captures cannot be reassigned.
        Intent[] opened = new Intent[1];
        // Clearing toasts first means a toast counted below comes from this tap only.
        org.robolectric.shadows.ShadowToast.reset();
        Screens.click(targets, R.id.ll_right);
        // The assignment inside the condition keeps the intent that ended the wait. A toast ends
        // it with opened[0] still null.
        Screens.waitFor(() -> (opened[0] = Screens.started(targets)) != null
                || org.robolectric.shadows.ShadowToast.shownToastCount() > 0);
        return opened[0];
    }

    @Test
    public void aTargetSetForThisMonthShowsAndIsKept() {
        Intent form = set(targets());
        assertEquals(Target1Activity.class.getName(), form.getComponent().getClassName());
        Activity target = StoreStaffScreens.open(form);
        // The form opens empty because no target is set for this month yet.
        assertEquals("", text(target, R.id.et_detail));
        Screens.type(target, R.id.et_detail, "8000");
        Screens.click(target, R.id.img_submit);
        Screens.waitFor(target::isFinishing);
        assertEquals("添加成功", Screens.toast());

        // With a target saved, the second tap starts nothing and answers with a toast that shows
        // the saved 8000.
        assertEquals(null, set(targets()));
        assertEquals("您设定的目标是8000", Screens.toast());
    }
}
