/*
 * Covers the staff punch screen reached through DK and the attendance record it opens. The tests
 * check refusal without a position, punching in and out, late and early marks, a confirm made
 * after the date changed, and turning the record's months. The time of day is set through the
 * apistub.time system property before each tap. located fills in position and address, punchAt
 * taps and returns the new dialog, confirm submits it and returns the toast, and record opens the
 * record from the title's right button.
 */
package com.norvania.yanruyubiz.activity.Staff;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.Boss.PunchCardDeatilsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PunchCardActivityTest {

    private PunchCardActivity punch;

    @Before
    public void open() {
        StaffScreens.startServer();
        punch = (PunchCardActivity) StaffScreens.enter(StaffScreens.signIn(), "DK");
    }

    @After
    public void clearTime() {
        // The property is process-wide, so it is cleared to keep a later test from inheriting this
        // test's time.
        System.clearProperty("apistub.time");
    }

    /**
     * The location SDK's stand-in finds no position: give the screen the position and the address
     * that the location and map SDKs would have given it.
     */
    private void located() {
        // The fields are set directly on the screen, since the tests need a known position and
        // address.
        punch.longitude = "106.5784";
        punch.latitude = "29.5587";
        Screens.type(punch, R.id.tv_address, "重庆市渝中区民族路88号");
    }

    /** Taps 打卡 at the time of day (H:mm) and returns the punch dialog. */
    private Dialog punchAt(String time) {
        System.setProperty("apistub.time", time);
        // getLatestDialog keeps returning the last dialog shown. Remembering it and waiting for a
        // different one keeps a second punch from reading the first punch's dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        Screens.click(punch, R.id.button1);
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private static String state(Dialog dialog) {
        return text(dialog.getWindow().getDecorView(), R.id.tv_state);
    }

    private static String confirm(Dialog dialog) {
        return Screens.clickForToast(dialog.getWindow().getDecorView(), R.id.tv_submit);
    }

    private PunchCardDeatilsActivity record() {
        Screens.click(punch.findViewById(R.id.icd_title), R.id.txt_right_title);
        // The started intent is opened as a running activity; settle lets the month's records
        // load.
        PunchCardDeatilsActivity record = (PunchCardDeatilsActivity) Screens.open(Screens.started(punch));
        Screens.settle();
        return record;
    }

    /** A day's row of the record: "2026-12-14 8:50-18:30 正常". */
    private static String day(Activity record, int index) {
        // ll_card holds one row per day of the month, so index 13 is the 14th.
        View row = ((LinearLayout) record.findViewById(R.id.ll_card)).getChildAt(index);
        return text(row, R.id.txt_date) + " " + text(row, R.id.txt_work) + " " + text(row, R.id.txt_type);
    }

    @Test
    public void withoutAPositionThePunchIsRefused() {
        assertEquals("未获取到您的位置，请开启定位后重试", Screens.clickForToast(punch, R.id.button1));
        // With no position, no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void punchingInAndOutIsRecorded() {
        located();
        Dialog in = punchAt("8:50");
        assertEquals("上班打卡", state(in));
        // 8:50 is shown as 08:50 with the weekday; 2026-12-14 is a Monday.
        assertEquals("08:50 星期一", text(in.getWindow().getDecorView(), R.id.tv_time1));
        assertEquals("重庆市渝中区民族路88号", text(in.getWindow().getDecorView(), R.id.tv_address1));
        assertEquals("打卡成功", confirm(in));
        // A successful punch closes its dialog.
        assertFalse(in.isShowing());

        Dialog out = punchAt("18:30");
        assertEquals("下班打卡", state(out));
        assertEquals("打卡成功", confirm(out));
        // A third tap on the same day opens a dialog that only says both punches are done.
        assertEquals("今天已完成打卡", state(punchAt("19:00")));

        PunchCardDeatilsActivity record = record();
        assertEquals("2026-12-14 8:50-18:30 正常", day(record, 13));
        assertEquals("未打卡:1", text(record, R.id.txt_nocard));
    }

    @Test
    public void aLateArrivalAndAnEarlyLeaveAreMarked() {
        located();
        Dialog in = punchAt("9:20");
        // 9:20 is after the 9:00 start and 17:00 is before the 18:00 end, so each dialog names its
        // mark.
        assertEquals("上班打卡（迟到，上班时间9:00）", state(in));
        confirm(in);
        Dialog out = punchAt("17:00");
        assertEquals("下班打卡（早退，下班时间18:00）", state(out));
        confirm(out);
        PunchCardDeatilsActivity record = record();
        assertEquals("2026-12-14 9:20-17:00 迟到", day(record, 13));
        // A fresh record counts 迟到:1, so this day adds one: it is counted once as late although it
        // also left early.
        assertEquals("迟到:2", text(record, R.id.txt_late));
    }

    @Test
    public void aPunchOfflineUntilTheNextDayIsRefused() {
        located();
        Dialog in = punchAt("8:50");
        // The date moves on after the dialog opened, so the confirm is refused and the dialog
        // stays up for a new punch.
        System.setProperty("apistub.today", "2026-12-15");
        assertEquals("打卡日期已过，请重新打卡", confirm(in));
        assertTrue(in.isShowing());
    }

    @Test
    public void theRecordShowsAMonthAndTurnsToTheOthers() {
        PunchCardDeatilsActivity record = record();
        assertEquals("雅颜美容解放碑店,2026年12月考勤记录", text(record.findViewById(R.id.icd_title), R.id.txt_title));
        assertEquals("迟到:1", text(record, R.id.txt_late));
        assertEquals("未打卡:2", text(record, R.id.txt_nocard));
        assertEquals("请假:1", text(record, R.id.txt_leave));
        // The 6th is a rest day with no time, which leaves two spaces between the date and 休息.
        assertEquals("2026-12-06  休息", day(record, 5));

        Screens.click(record, R.id.btn_before);
        Screens.waitFor(() -> text(record.findViewById(R.id.icd_title), R.id.txt_title).contains("2026年11月"));
        // November has 30 days, so 30 rows.
        assertEquals(30, ((LinearLayout) record.findViewById(R.id.ll_card)).getChildCount());
        assertEquals("请假:1", text(record, R.id.txt_leave));
        // November is the first month on record, so there is nothing before it.
        assertEquals("无前一月", Screens.clickForToast(record, R.id.btn_before));

        Screens.click(record, R.id.btn_later);
        Screens.waitFor(() -> text(record.findViewById(R.id.icd_title), R.id.txt_title).contains("2026年12月"));
        // December is the latest month, so there is nothing after it.
        assertEquals("无后一月", Screens.clickForToast(record, R.id.btn_later));
    }
}
