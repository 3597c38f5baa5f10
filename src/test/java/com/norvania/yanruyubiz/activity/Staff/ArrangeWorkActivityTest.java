/*
 * Checks the staff schedule calendar reached through PB: the month title, her name and usual
 * hours, day cells with their shift or rest, and turning to the next month, which is the last one.
 */
package com.norvania.yanruyubiz.activity.Staff;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArrangeWorkActivityTest {

    /** A day cell of the calendar as drawn: "6 休息", "7 9:00". */
    private static String cell(GridView grid, int position) {
        // getChildAt counts only the views laid out on screen, so the adapter position is shifted
        // by the first visible position.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        return text(cell, R.id.tv_data) + " " + text(cell, R.id.tv_time);
    }

    @Test
    public void showsHerScheduleByMonth() {
        StaffScreens.startServer();
        ArrangeWorkActivity work = (ArrangeWorkActivity) StaffScreens.enter(StaffScreens.signIn(), "PB");
        GridView grid = (GridView) work.findViewById(R.id.grid);
        assertEquals("2026年12月", text(work, R.id.tv_time));
        assertEquals("李娜", text(work.findViewById(R.id.icd_title), R.id.txt_title));
        assertEquals("9:00-18:00", text(work, R.id.tv_time1));
        // 2026-12-01 is a Tuesday: two blank cells first
        assertEquals(2 + 31, grid.getCount());
        // With two blank cells first, position 2 is the 1st and position 7 is the 6th, a rest day.
        assertEquals("1 9:00", cell(grid, 2));
        assertEquals("6 休息", cell(grid, 7));

        Screens.click(work, R.id.img_right1);
        // 2027-01-01 is a Friday, so five blank cells precede it: 5 + 31 = 36. The wait covers
        // both the title and the count because the new month loads asynchronously.
        Screens.waitFor(() -> "2027年01月".equals(text(work, R.id.tv_time)) && grid.getCount() == 5 + 31);
        // January is the last month offered, so a further tap only shows the toast.
        assertEquals("没有更多了", Screens.clickForToast(work, R.id.img_right1));
    }
}
