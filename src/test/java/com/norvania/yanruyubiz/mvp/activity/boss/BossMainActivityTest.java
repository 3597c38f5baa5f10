/*
 * Checks the owner's main screen, signed in as the owner account, against the local test server.
 * It covers the three menu groups, the recent income figure, the screens each entry opens, the
 * first alert on the messages screen, and the purchase password dialogs. Setup waits until three
 * group headers show and then settles, so every test starts from a loaded screen. The purchase
 * tests work through static fields of InputPasswordDialog and InputChangePwdDialog that hold the
 * dialog and its views, setting text and tapping submit directly.
 */
package com.norvania.yanruyubiz.mvp.activity.boss;

import static com.norvania.yanruyubiz.mvp.activity.MvpScreens.assertOpens;
import static com.norvania.yanruyubiz.mvp.activity.MvpScreens.expand;
import static com.norvania.yanruyubiz.mvp.activity.MvpScreens.tap;
import static com.norvania.yanruyubiz.mvp.activity.MvpScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.GoalSettingActivity;
import com.norvania.yanruyubiz.activity.Boss.BossScreens;
import com.norvania.yanruyubiz.activity.Boss.Message_Activity;
import com.norvania.yanruyubiz.activity.Boss.SettingActivity;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.BForumActivity;
import com.norvania.yanruyubiz.activity.Boss.StockManageActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.MainTabActivity;
import com.norvania.yanruyubiz.activity.train.MainActivity;
import com.norvania.yanruyubiz.ago.activity.Live.ZhiboActivity;
import com.norvania.yanruyubiz.ago.activity.boss.ProjectCooperationActivity;
import com.norvania.yanruyubiz.dialog.InputChangePwdDialog;
import com.norvania.yanruyubiz.dialog.InputPasswordDialog;
import com.norvania.yanruyubiz.fragment.Boss.Notice1Fragment;
import com.norvania.yanruyubiz.mvp.activity.H5Public.DiagnosticReportActivity;
import com.norvania.yanruyubiz.mvp.activity.H5Public.PackageSettingActivity;
import com.norvania.yanruyubiz.mvp.activity.H5Public.ProjectSettingActivity;
import com.norvania.yanruyubiz.mvp.activity.H5Public.TookenActivity;
import com.norvania.yanruyubiz.mvp.activity.MvpScreens;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.AimProgressActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.DailyperformanceActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.MemberManageActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.RegionalManagerActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.StaffAchievementActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.StaffAimActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.StaffZiliaoManageActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.StoreManageActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.StoreProjectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BossMainActivityTest {

    private BossMainActivity main;

    @Before
    public void open() {
        MvpScreens.startServer();
        Screens.signIn("13800000000");
        main = Screens.open(BossMainActivity.class);
        // The three txt_shop headers appear only once the menu data has loaded.
        Screens.waitFor(() -> texts(main, R.id.txt_shop).size() == 3);
        Screens.settle();
    }

    @Test
    public void showsTheBrandsFiguresAndTheOwnersMenu() {
        assertEquals(Arrays.asList("门店经营", "数据报表", "学习成长"), texts(main, R.id.txt_shop));
        // The figure is formatted with a thousands separator and two decimals.
        assertEquals("近7天耗卡收入 ￥2,598.00", ((TextView) main.findViewById(R.id.txt_card)).getText().toString());
        // Seven children, one for each day of the seed's week.
        assertEquals(7, ((LinearLayout) main.findViewById(R.id.ll_data)).getChildCount());
        // MvpScreens.click returns the intent the tap started, so its target class can be compared
        // directly.
        assertEquals(SettingActivity.class.getName(), MvpScreens.click(main, R.id.iv_icon).getComponent().getClassName());
        assertEquals(GoalSettingActivity.class.getName(), MvpScreens.click(main, R.id.txt_goal).getComponent().getClassName());
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        // Entries of a collapsed group are not shown and tap() would not find them, so both groups
        // are expanded first.
        expand(main, "门店经营");
        expand(main, "学习成长");
        // Three entries open the same BossReclassifyActivity; the last test shows each of those
        // screens lists its own entries.
        assertOpens(main, "顾客管理", MemberManageActivity.class, "库存管理", StockManageActivity.class,
                "消息预警", Message_Activity.class, "店铺诊断", DiagnosticReportActivity.class,
                "员工管理", BossReclassifyActivity.class, "业绩报表", BossReclassifyActivity.class,
                "门店设置", BossReclassifyActivity.class, "培训", MainActivity.class, "论坛", BForumActivity.class,
                "TOOKEN币", TookenActivity.class, "产品直播", ZhiboActivity.class,
                "项目合作", ProjectCooperationActivity.class,
                // asks for the purchase password first
                "提前采购", null);
    }

    @Test
    public void theAlertEntryOpensTheMessagesWithTheStandInsAlerts() {
        Message_Activity messages = (Message_Activity) Screens.open(tap(main, "消息预警"));
        Screens.waitFor(() -> BossScreens.fragment(messages, Notice1Fragment.class).getView() != null);
        ListView list = (ListView) BossScreens.fragment(messages, Notice1Fragment.class).getView().findViewById(R.id.lv_list);
        Screens.waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        Screens.settle();
        // A null item at position 0 is a header row, so the first message is read at position 1 in
        // that case.
        int first = list.getAdapter().getItem(0) == null ? 1 : 0;
        assertEquals("库存预警", Screens.text(Screens.row(list, first), R.id.tv_message_title));
    }

    @Test
    public void thePurchaseEntryOpensTheShopWithThePurchasePassword() {
        // The entry starts no screen itself; it only shows the purchase password dialog.
        assertNull(tap(main, "提前采购"));
        assertTrue(InputPasswordDialog.dialog.isShowing());
        // A wrong password keeps the dialog open and shows a toast once the server answers.
        InputPasswordDialog.tv_message.setText("000000");
        InputPasswordDialog.tv_submit.performClick();
        Screens.waitFor(() -> "采购密码错误".equals(Screens.toast()));
        InputPasswordDialog.tv_message.setText("666666");
        InputPasswordDialog.tv_submit.performClick();
        Screens.waitFor(() -> !InputPasswordDialog.dialog.isShowing());
        assertEquals(MainTabActivity.class.getName(), Screens.started(main).getComponent().getClassName());
    }

    @Test
    public void thePurchasePasswordIsChangedWithTheSmsCode() {
        tap(main, "提前采购");
        InputPasswordDialog.tv_changePwd.performClick();
        InputChangePwdDialog.tv_code.performClick();
        // The countdown text shows the code request went out; smsCode then reads the code sent to
        // that phone.
        Screens.waitFor(() -> InputChangePwdDialog.tv_code.getText().toString().startsWith("剩余"));
        String code = Screens.smsCode("13800000000");
        // A blank code is refused before any request is made, which is why the toast is checked at
        // once without waiting.
        InputChangePwdDialog.et_code.setText("");
        InputChangePwdDialog.et_pwd.setText("2468");
        InputChangePwdDialog.et_repeatPwd.setText("2468");
        InputChangePwdDialog.tv_submit.performClick();
        assertEquals("验证码为空", Screens.toast());
        InputChangePwdDialog.et_code.setText(code);
        InputChangePwdDialog.tv_submit.performClick();
        Screens.waitFor(() -> "密码修改成功".equals(Screens.toast()));

        // The password dialog is still showing, so the new password is typed straight into it.
        InputPasswordDialog.tv_message.setText("2468");
        InputPasswordDialog.tv_submit.performClick();
        Screens.waitFor(() -> !InputPasswordDialog.dialog.isShowing());
        assertEquals(MainTabActivity.class.getName(), Screens.started(main).getComponent().getClassName());
    }

    @Test
    public void eachEntryOfAGroupOpensItsScreen() {
        expand(main, "门店经营");
        // Each group entry opens an intermediate screen with its own list, which is then opened
        // and tapped entry by entry; null marks entries that start no screen.
        assertOpens(Screens.open(tap(main, "员工管理")), "员工资料", StaffZiliaoManageActivity.class,
                "员工业绩排名", StaffAchievementActivity.class, "员工目标进度", StaffAimActivity.class);
        assertOpens(Screens.open(tap(main, "业绩报表")), "每日业绩", DailyperformanceActivity.class,
                "目标进度", AimProgressActivity.class, "项目排名", StoreProjectActivity.class,
                "智能项目排名", null, "顾客排名", null, "门店排名", null);
        assertOpens(Screens.open(tap(main, "门店设置")), "门店管理", StoreManageActivity.class,
                "项目管理", ProjectSettingActivity.class, "套餐卡管理", PackageSettingActivity.class,
                "区域经理", RegionalManagerActivity.class);
    }
}
