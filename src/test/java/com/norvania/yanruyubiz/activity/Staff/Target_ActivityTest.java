/*
 * Covers the monthly target list and the target form, both opened directly. It checks the list's
 * rows, the toast from its 设定 button, and changing this month's target through the form. It also
 * checks an account with no target this month, for which 设定 starts the form instead of showing a
 * toast.
 */
package com.norvania.yanruyubiz.activity.Staff;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Target_Activity and Target1Activity, which nothing starts: opened by their intents. */
@RunWith(RobolectricTestRunner.class)
public class Target_ActivityTest {

    @Before
    public void start() {
        StaffScreens.startServer();
    }

    /** A month's row: "2026-12 1816 3000 60%". */
    private static String month(ListView list, int position) {
        // Builds the row from the adapter, so a row is read whether or not it is laid out on
        // screen.
        View row = list.getAdapter().getView(position, null, list);
        return text(row, R.id.tv_month) + " " + text(row, R.id.tv_wancheng) + " " + text(row, R.id.tv_target)
                + " " + text(row, R.id.tv_wanchengl);
    }

    @Test
    public void listsHerMonthsAndChangesThisMonthsTarget() {
        StaffScreens.signIn();
        Target_Activity targets = Screens.open(Target_Activity.class);
        ListView list = (ListView) targets.findViewById(R.id.lv_list);
        Screens.waitFor(() -> list.getCount() == 2);
        // The rate drops the fraction: 1816 of 3000 is 60.5%, shown as 60%; 680 of 2500 is 27.2%,
        // shown as 27%.
        assertEquals("2026-12 1816 3000 60%", month(list, 0));
        assertEquals("2026-11 680 2500 27%", month(list, 1));
        assertEquals("您设定的目标是3000", Screens.clickForToast(targets.findViewById(R.id.icd_title), R.id.ll_right));

        Target1Activity set = Screens.open(Target1Activity.class);
        // Edits only after the form shows the current target, 3000, so the loaded value and the
        // typed one do not meet.
        Screens.waitFor(() -> "3000".equals(text(set, R.id.et_detail)));
        Screens.type(set, R.id.et_detail, "");
        assertEquals("请输入目标", Screens.clickForToast(set, R.id.img_submit));
        Screens.type(set, R.id.et_detail, "4000");
        assertEquals("添加成功", Screens.clickForToast(set, R.id.img_submit));
        assertTrue(set.isFinishing());

        // back on the list, 设定 shows the target now set
        assertEquals("您设定的目标是4000", Screens.clickForToast(targets.findViewById(R.id.icd_title), R.id.ll_right));
    }

    @Test
    public void withoutATargetThisMonthTheSettingOpensTheTargetScreen() {
        // This account has no target for the current month, which is why 设定 starts the form rather
        // than showing a toast.
        Screens.signIn("13800000003");
        Target_Activity targets = Screens.open(Target_Activity.class);
        Screens.settle();
        Screens.click(targets.findViewById(R.id.icd_title), R.id.ll_right);
        Screens.settle();
        assertEquals(Target1Activity.class.getName(), Screens.started(targets).getComponent().getClassName());
    }
}
