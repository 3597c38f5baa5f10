/*
 * Checks the schedule screen reached from the staff screen: the list of the store's schedules,
 * adding one, making one the default, deleting, and putting beauticians on a schedule. Every test
 * starts from a signed-in staff screen and a freshly opened schedule screen. The helpers read list
 * rows through the adapter the header wraps, so positions count data rows only. Reopening the
 * screen checks that a change reached the stub server and was not only drawn on screen.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.clickForToast;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PbManageActivityTest {

    private Activity staff;
    private PbManageActivity screen;

    @Before
    public void enter() {
        StoreStaffScreens.startServer();
        // Enters the staff area through its YGGL entry and keeps that screen so reopen() can start
        // the schedule screen again.
        staff = StoreStaffScreens.enter(StoreStaffScreens.signIn(), "YGGL");
        screen = reopen();
    }

    /** The schedule screen as the staff screen's 排班管理 opens it. */
    private PbManageActivity reopen() {
        Screens.click(staff, R.id.pb_time);
        return (PbManageActivity) StoreStaffScreens.open(Screens.started(staff));
    }

    /**
     * The list has header views, so its adapter is a HeaderViewListAdapter; unwrapping it makes
     * position 0 the first schedule rather than a header.
     */
    private static ListAdapter rows(Activity screen) {
        return ((HeaderViewListAdapter) ((ListView) screen.findViewById(R.id.lv_list)).getAdapter()).getWrappedAdapter();
    }

    /**
     * Builds a new row view from the adapter's current data on every call, which is why tests call
     * row() again after each change instead of keeping a view.
     */
    private static View row(Activity screen, int position) {
        return rows(screen).getView(position, null, (ListView) screen.findViewById(R.id.lv_list));
    }

    @Test
    public void listsTheStoresSchedulesDefaultFirst() {
        // Two schedules: the default is row 0, and only the other row offers the set-as-default
        // action.
        assertEquals(2, rows(screen).getCount());
        assertEquals("默认排班", text(row(screen, 0), R.id.tv_title));
        assertEquals("上班时间:9:00-18:00", text(row(screen, 0), R.id.tv_time));
        assertEquals("2026-12-01--2027-01-31", text(row(screen, 0), R.id.tv_data));
        assertEquals("其他排班", text(row(screen, 1), R.id.tv_title));
        assertEquals("设为默认", text(row(screen, 1), R.id.tv_defult));
    }

    @Test
    public void anAddedScheduleShowsInTheList() {
        Screens.click(staff, R.id.pb_time);
        // The screen is built through an ActivityController rather than reopen() so the test can
        // later pause and resume this same screen.
        ActivityController<PbManageActivity> shown = Robolectric.buildActivity(PbManageActivity.class, Screens.started(staff)).setup();
        screen = shown.get();
        Screens.settle();
        Screens.click(screen, R.id.pb_add);
        AddpbActivity add = (AddpbActivity) Screens.next(screen);
        Screens.click(add, R.id.tv_time);
        // The time dialog holds two pickers: minute_pv sets the start time and minute sets the end
        // time.
        android.widget.TimePicker start = (android.widget.TimePicker) add.timeDialog.getContentView().findViewById(R.id.minute_pv);
        android.widget.TimePicker end = (android.widget.TimePicker) add.timeDialog.getContentView().findViewById(R.id.minute);
        start.setCurrentHour(10);
        start.setCurrentMinute(0);
        end.setCurrentHour(19);
        end.setCurrentMinute(30);
        Screens.click(add.timeDialog.getContentView(), R.id.btn_submit);
        // A start of 10:00 and an end of 19:30 are joined with a dash into the time field.
        assertEquals("10:00-19:30", text(add, R.id.tv_time));
        Screens.click(add, R.id.tv_starttime);
        // Both date dialogs are confirmed without changes, so the start and stop date hold the
        // same preset day, which the test reads back instead of fixing it.
        Screens.click(add.dialog1.getContentView(), R.id.btn_ensure);
        Screens.click(add, R.id.tv_stoptime);
        Screens.click(add.dialog1.getContentView(), R.id.btn_ensure);
        String day = text(add, R.id.tv_starttime);
        assertEquals(day, text(add, R.id.tv_stoptime));

        Screens.click(add, R.id.iv_sure);
        Screens.waitFor(add::isFinishing);
        assertEquals("添加成功", Screens.toast());
        // Pausing and resuming the shown screen is what lets the list reach three rows; the new
        // schedule lands at row 1, after the default.
        shown.pause().resume();
        Screens.waitFor(() -> rows(screen).getCount() == 3);
        assertEquals("上班时间:10:00-19:30", text(row(screen, 1), R.id.tv_time));
        // The date range is shown as start and stop date joined by a double dash, here the same
        // day twice.
        assertEquals(day + "--" + day, text(row(screen, 1), R.id.tv_data));
    }

    @Test
    public void aScheduleBecomesTheDefault() {
        // The row is updated in place: row 1 turns into the default and row 0 into an ordinary
        // schedule, without reordering.
        Screens.click(row(screen, 1), R.id.ll_setting);
        Screens.waitFor(() -> "默认排班".equals(text(row(screen, 1), R.id.tv_title)));
        assertEquals("其他排班", text(row(screen, 0), R.id.tv_title));
        // A reopened screen lists the new default first, with its own 12:00-21:00 hours, so the
        // change reached the server.
        PbManageActivity again = reopen();
        assertEquals("默认排班", text(row(again, 0), R.id.tv_title));
        assertEquals("上班时间:12:00-21:00", text(row(again, 0), R.id.tv_time));
    }

    @Test
    public void onlyASchedulesOtherThanTheDefaultIsDeleted() {
        // The default row refuses deletion with a toast and the count stays at 2.
        assertEquals("默认排班不能删除", clickForToast(row(screen, 0), R.id.ll_delete));
        assertEquals(2, rows(screen).getCount());
        Screens.click(row(screen, 1), R.id.ll_delete);
        Screens.waitFor(() -> rows(screen).getCount() == 1);
        // Reopening still shows one schedule, so the deletion was made on the server and not only
        // in the list.
        assertEquals(1, rows(reopen()).getCount());
    }

    @Test
    public void beauticiansArePutOnASchedule() {
        Screens.click(row(screen, 1), R.id.ll_add);
        // The choice dialog is waited for because it is shown only after the beautician list
        // arrives.
        Screens.waitFor(() -> screen.dialog != null && screen.dialog.isShowing());
        Dialog dialog = screen.dialog;
        ListView choices = (ListView) dialog.findViewById(R.id.lv_list1);
        assertEquals(2, choices.getCount());
        assertEquals("李娜", text(Screens.row(choices, 0), R.id.tv_name));
        // Submitting with nothing ticked is refused with a toast asking for one worker.
        assertEquals("请选择一个上班人员", clickForToast(dialog.getWindow().getDecorView(), R.id.tv_submit));

        Screens.click(Screens.row(choices, 0), R.id.cb_select);
        // After ticking the first beautician, submitting reports one beautician scheduled.
        assertEquals("已安排1位美容师", clickForToast(dialog.getWindow().getDecorView(), R.id.tv_submit));

        // 李娜 now works the 12:00 schedule from the 15th (cells start on the 1st's weekday, a Tuesday)
        Intent month = new Intent(screen, StaffFundefinedActivity.class).putExtra("bId", "102").putExtra("name", "李娜");
        // The month view is opened directly by intent for the beautician just scheduled.
        Activity days = StoreStaffScreens.open(month);
        android.widget.GridView grid = (android.widget.GridView) days.findViewById(R.id.grid);
        // Day n sits at child 2 + (n - 1): the 14th at child 15 still shows the default's 9:00,
        // and the 15th at child 16 shows the 12:00 start.
        assertEquals("9:00", text(grid.getChildAt(2 + 13), R.id.tv_time));
        assertEquals("12:00", text(grid.getChildAt(2 + 14), R.id.tv_time));
    }
}
