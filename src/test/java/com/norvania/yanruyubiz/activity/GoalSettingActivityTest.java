/*
 * Tests the monthly goals screen for each role. The owner must pick a store from a popup before
 * any goals show, and the manager sees the store's months and can add the next month or change the
 * current one through KitGoalActivity. A beautician sees only her own goals. Each row shows the
 * card-consumption and visit goals, the achieved figures and the rate between them. BossScreens
 * starts the server and supplies the role phones, and the fixed-day property is cleared after each
 * test.
 */
package com.norvania.yanruyubiz.activity;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.Boss.BossScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GoalSettingActivityTest {

    @Before
    public void start() {
        BossScreens.startServer();
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    /** Signs in and taps the goals entry of the role's main screen. */
    private static ActivityController<GoalSettingActivity> goals(String phone, int entry) {
        Activity main = Screens.signIn(phone);
        Screens.click(main, entry);
        Intent intent = Screens.started(main);
        // The goals screen is built from the intent the main screen started, so the test holds its
        // ActivityController and can hand a result back to it later. Screens.settle then lets the
        // first requests answer.
        ActivityController<GoalSettingActivity> goals = Robolectric.buildActivity(GoalSettingActivity.class, intent).setup();
        Screens.settle();
        return goals;
    }

    @Test
    public void ownerChoosesAStoreToSeeItsGoals() {
        GoalSettingActivity goals = goals(BossScreens.OWNER, R.id.txt_goal).get();
        // The owner gets no add button; only the manager's screen shows btn_right.
        assertEquals(View.GONE, goals.findViewById(R.id.btn_right).getVisibility());
        ListView list = (ListView) goals.findViewById(R.id.ml_goal);
        // Nothing is listed until a store is chosen.
        assertEquals(0, list.getAdapter().getCount());
        Screens.click(goals, R.id.btn_center);
        // The store popup appears only once the store list has been answered, so the wait watches
        // for the app's latest PopupWindow.
        Screens.waitFor(() -> shadowOf(goals.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(goals.getApplication()).getLatestPopupWindow();
        ((ListView) pop.getContentView().findViewById(R.id.lv_store)).performItemClick(null, 0, 0);
        // Choosing the first store loads its two months, latest first.
        Screens.waitFor(() -> list.getAdapter().getCount() == 2);
        View december = row(list, 0);
        assertEquals("2026-12", text(december, R.id.txt_data));
        // The rate is achieved over goal with the decimals cut off: 1458 of 6000 is 24.3%, shown
        // as 24%.
        assertEquals("耗卡:6000 1458 24%", text(december, R.id.txt_card) + " " + text(december, R.id.txt_ccard)
                + " " + text(december, R.id.txt_card_rate));
        // 7 of 40 visits is 17.5%, shown as 17%, so the rate is truncated rather than rounded.
        assertEquals("人次:40 7 17%", text(december, R.id.txt_person) + " " + text(december, R.id.txt_cperson)
                + " " + text(december, R.id.txt_person_rate));
        list.performItemClick(null, 0, 0);
        // The owner can only view: tapping a month starts no screen.
        assertNull(Screens.started(goals));
    }

    private static void fill(KitGoalActivity kit, String card, String cash, String times) {
        Screens.type(kit, R.id.edt_card, card);
        Screens.type(kit, R.id.edt_payg, cash);
        Screens.type(kit, R.id.edt_person, times);
        Screens.click(kit, R.id.btn_goal);
    }

    @Test
    public void managerSetsANewMonthAndChangesThisOne() {
        ActivityController<GoalSettingActivity> controller = goals(BossScreens.MANAGER, R.id.img_refersh);
        GoalSettingActivity goals = controller.get();
        assertEquals("目标进度", text(goals, R.id.txt_title));
        ListView list = (ListView) goals.findViewById(R.id.ml_goal);
        Screens.waitFor(() -> list.getAdapter().getCount() == 2);

        Screens.click(goals, R.id.btn_right);
        Intent add = Screens.started(goals);
        KitGoalActivity kit = (KitGoalActivity) Screens.open(add);
        assertEquals("目标设定", text(kit, R.id.txt_title));
        fill(kit, "5000", "3000", "30");
        // Submitting before a month is picked is refused with a toast asking for the month.
        assertEquals("请选择设定月份", Screens.toast());
        Screens.click(kit, R.id.btn_time);
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ml_time) != null);
        Dialog months = ShadowDialog.getLatestDialog();
        ListView choices = (ListView) months.findViewById(R.id.ml_time);
        // Five months are offered, the first being the month after the fixed day.
        assertEquals("2027-01", choices.getAdapter().getItem(0));
        assertEquals(5, choices.getAdapter().getCount());
        choices.performItemClick(null, 0, 0);
        assertEquals("2027-01", text(kit, R.id.btn_time));
        fill(kit, "", "3000", "30");
        // With a month chosen, an empty card goal is refused with a toast before any request.
        assertEquals("请填写耗卡目标", Screens.toast());
        fill(kit, "5000", "3000", "30");
        Screens.waitFor(kit::isFinishing);
        assertEquals("设定目标成功", Screens.toast());
        // A successful save finishes the screen with result code 10. The test hands that result to
        // the goals screen itself, since the two were opened separately. The result makes the
        // goals screen reload three months with the new one on top.
        assertEquals(10, shadowOf(kit).getResultCode());
        shadowOf(goals).receiveResult(add, 10, null);
        Screens.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("2027-01", text(row(list, 0), R.id.txt_data));

        list.performItemClick(null, 1, 1);
        Intent change = Screens.started(goals);
        // With the new month on top, row 1 is the current month. Its change intent carries the
        // way, dast (the month) and card (the current card goal) extras.
        assertEquals("change 2026-12 6000", change.getStringExtra("way") + " " + change.getStringExtra("dast") + " "
                + change.getStringExtra("card"));
        KitGoalActivity edit = (KitGoalActivity) Screens.open(change);
        // When changing a goal the month is fixed, so its button is disabled.
        assertFalse(edit.findViewById(R.id.btn_time).isEnabled());
        fill(edit, "6500", "4000", "40");
        Screens.waitFor(edit::isFinishing);
        assertEquals("修改目标成功", Screens.toast());
        list.performItemClick(null, 2, 2);
        // Row 2 is a past month, which cannot be changed, so no screen starts.
        assertNull("a past month is not changed", Screens.started(goals));
    }

    @Test
    public void aBeauticianSeesHerOwnGoals() {
        GoalSettingActivity goals = goals(BossScreens.BEAUTICIAN, R.id.tv_aim).get();
        ListView list = (ListView) goals.findViewById(R.id.ml_goal);
        Screens.waitFor(() -> list.getAdapter().getCount() == 1);
        // Her card goal is half the store's, so the same 1458 gives 1458 / 3000 = 48.6%, cut to
        // 48%.
        assertEquals("耗卡:3000 1458 48%", text(row(list, 0), R.id.txt_card) + " " + text(row(list, 0), R.id.txt_ccard)
                + " " + text(row(list, 0), R.id.txt_card_rate));
    }
}
