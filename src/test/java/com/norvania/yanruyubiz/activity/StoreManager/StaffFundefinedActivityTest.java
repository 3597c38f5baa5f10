/*
 * Tests a staff member's monthly schedule screen, reached by tapping the first row of the staff
 * list. The calendar GridView starts with blank cells that pad the month to its weekday, so day d
 * of December 2026 sits at position FIRST + d - 1. Tests read cell text as drawn, pick a day with
 * performItemClick and tap the setting to make it a day off. The starting intent is kept in route
 * so the screen can be reopened to prove a change was stored.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.clickForToast;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.fragment.StoreManager.StaffManFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class StaffFundefinedActivityTest {

    /** December 2026 starts on a Tuesday: its 1st is the grid's third cell. */
    private static final int FIRST = 2;

    private Intent route;
    private Activity screen;

    @Before
    public void enter() {
        StoreStaffScreens.startServer();
        Activity staff = StoreStaffScreens.enter(StoreStaffScreens.signIn(), "YGGL");
        // Only the StaffManFragment's list is tapped, and that tap starts the schedule screen that
        // started() then returns.
        for (Fragment f : ((FragmentActivity) staff).getSupportFragmentManager().getFragments()) {
            if (f instanceof StaffManFragment) {
                StoreStaffScreens.tapRow((ListView) f.getView().findViewById(R.id.lv_list), 0);
            }
        }
        route = Screens.started(staff);
        screen = StoreStaffScreens.open(route);
    }

    private static GridView grid(Activity screen) {
        return (GridView) screen.findViewById(R.id.grid);
    }

    /** The time shown in a cell of the grid as drawn. */
    private static String cell(Activity screen, int position) {
        GridView grid = grid(screen);
        // getChildAt counts from the first visible cell, so the adapter position is shifted by
        // getFirstVisiblePosition. A cell that is not laid out has no child view.
        return text(grid.getChildAt(position - grid.getFirstVisiblePosition()), R.id.tv_time);
    }

    private static String day(Activity screen, int day) {
        // Day 1 is at position FIRST, so day 24 is cell 2 + 24 - 1 = 25.
        return cell(screen, FIRST + day - 1);
    }

    private void choose(int day) {
        GridView grid = grid(screen);
        // No view is passed; position and id both carry the cell index.
        grid.performItemClick(null, FIRST + day - 1, FIRST + day - 1);
    }

    @Test
    public void showsTheMonthsWorkTimesAndDaysOff() {
        assertEquals("李娜", text(screen.findViewById(R.id.icd_title), R.id.txt_title));
        assertEquals("2026年12月", text(screen, R.id.tv_time));
        // The count is the padding cells plus the month's days: 2 + 31 = 33.
        assertEquals(FIRST + 31, grid(screen).getCount());
        assertEquals("9:00", day(screen, 1));
        assertEquals("休息", day(screen, 6));
        assertEquals("休息", day(screen, 20));
        assertEquals("9:00-18:00,", text(screen, R.id.tv_time1));
    }

    @Test
    public void aChosenDayBecomesADayOff() {
        // With no day chosen, the setting tap only toasts.
        assertEquals("请选择一个时间", clickForToast(screen, R.id.ll_setting));
        choose(24);
        Screens.click(screen, R.id.ll_setting);
        Screens.waitFor(() -> "休息".equals(day(screen, 24)));
        // Reopening from the same route loads the schedule again, so day 24 still showing 休息 means
        // the change was saved, not just drawn.
        assertEquals("休息", day(StoreStaffScreens.open(route), 24));
    }

    @Test
    public void aPastDayCannotBeMadeADayOff() {
        choose(10);
        // Day 10 is refused as a past day and keeps its 9:00 time.
        assertEquals("不能设置今天以前的休息", clickForToast(screen, R.id.ll_setting));
        assertEquals("9:00", day(screen, 10));
    }

    @Test
    public void theNextMonthIsTheLastOne() {
        Screens.click(screen, R.id.img_right1);
        // The month reloads asynchronously, so the wait covers both the title and the 36-cell
        // count: 5 padding cells plus 31 days.
        Screens.waitFor(() -> "2027年01月".equals(text(screen, R.id.tv_time)) && grid(screen).getCount() == 5 + 31);
        // January 2027 starts on a Friday: the cells before it, December's first days, are blank
        assertEquals("9:00", cell(screen, 5));
        // Position FIRST, which held 1 December in the previous month, is now a blank padding
        // cell.
        assertEquals("", cell(screen, FIRST));
        // January is the last month offered, and December, reached again with the left arrow, is
        // the first.
        assertEquals("没有下一月了", clickForToast(screen, R.id.img_right1));
        Screens.click(screen, R.id.img_left);
        Screens.waitFor(() -> "2026年12月".equals(text(screen, R.id.tv_time)));
        assertEquals("没有上一月了", clickForToast(screen, R.id.img_left));
    }
}
