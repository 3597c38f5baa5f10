/*
 * Tests the owner's main screen after signing in against the seeded server with a fixed today: the
 * week panel, the function grid, the drawer entries and the purchase-password change. The grid
 * fills after a request, so tests that tap functions wait for all thirteen first. The password
 * test drives two dialogs through their static fields: the purchase password dialog, then the
 * change dialog with an SMS code read back from the server. The today property is cleared after
 * each test.
 */
package com.norvania.yanruyubiz.activity.Boss;

import static com.norvania.yanruyubiz.activity.Boss.BossScreens.screen;
import static com.norvania.yanruyubiz.Screens.tapFunction;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.AnalysisDataActivity;
import com.norvania.yanruyubiz.activity.BForumActivity;
import com.norvania.yanruyubiz.activity.GoalSettingActivity;
import com.norvania.yanruyubiz.activity.SettingManage.SettingManageActivity;
import com.norvania.yanruyubiz.dialog.InputChangePwdDialog;
import com.norvania.yanruyubiz.dialog.InputPasswordDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Activity main;

    @Before
    public void signIn() {
        BossScreens.startServer();
        main = Screens.signIn(BossScreens.OWNER);
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    @Test
    public void weekPanelShowsEachDayAndOpensTheAnalysis() {
        LinearLayout week = (LinearLayout) main.findViewById(R.id.ll_hs);
        // ll_hs gets eight children after its request: a seven-day summary first, then one per
        // day.
        Screens.waitFor(() -> week.getChildCount() == 8);
        assertEquals("近7日", text(week.getChildAt(0), R.id.txt_week));
        assertEquals("2598", text(week.getChildAt(0), R.id.txt_card));
        // Child 1 is the latest day, so the days run backwards from the fixed today.
        assertEquals("12/14", text(week.getChildAt(1), R.id.txt_week));
        assertEquals("698", text(week.getChildAt(1), R.id.txt_card));
        assertEquals("320", text(week.getChildAt(1), R.id.txt_payg));
        week.performClick();
        assertEquals(AnalysisDataActivity.class.getName(), screen(Screens.started(main)));
    }

    @Test
    public void eachFunctionOpensItsScreen() {
        Screens.waitFor(() -> ((GridView) main.findViewById(R.id.gv_function)).getCount() == 13);
        // Pairs a function type with the screen class it must start; CGBB is left out here because
        // it opens a password dialog, not a screen.
        String[][] functions = {
                {"YGGL", PresonManageActivity.class.getName()},
                {"ZNFX", AnalyzeActivity.class.getName()},
                {"YJBD", MemberTopActivity.class.getName()},
                {"HYGL", MemberListActivity.class.getName()},
                {"FWGK", GukeInformation.class.getName()},
                {"YGKQ", PunchCardListActivity.class.getName()},
                {"XX", Message_Activity.class.getName()},
                {"CGKC", StockManageActivity.class.getName()},
                {"PXPT", com.norvania.yanruyubiz.activity.train.MainActivity.class.getName()},
                {"MDLT", BForumActivity.class.getName()},
                {"GLSZ", SettingManageActivity.class.getName()}};
        for (String[] f : functions) {
            // The function type is the assert message, so a failure names the function that opened
            // the wrong screen.
            assertEquals(f[0], f[1], screen(tapFunction(main, f[0])));
        }
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        // Each drawer click is made on the main screen and followed by reading the intent it
        // started, so every started call sees its own click.
        Screens.click(main, R.id.rl_perinfo);
        Intent info = Screens.started(main);
        assertEquals(AccountInformationActivity.class.getName(), screen(info));
        assertEquals("0", info.getStringExtra("type"));
        Activity account = Screens.open(info);
        assertEquals("企业名称", text(account, R.id.txt_mamager));
        assertEquals("雅颜美容连锁", text(account, R.id.tv_name));
        Screens.click(main, R.id.rl_setting);
        assertEquals(SettingActivity.class.getName(), screen(Screens.started(main)));
        Screens.click(main, R.id.txt_goal);
        assertEquals(GoalSettingActivity.class.getName(), screen(Screens.started(main)));
        assertEquals("张雅颜(老板)", text(main, R.id.txt_name));
    }

    /**
     * The change dialog keeps its fields in static members, so this fills them with no dialog
     * reference; they hold the dialog shown last.
     */
    private void fillChange(String code, String password, String repeat) {
        InputChangePwdDialog.et_code.setText(code);
        InputChangePwdDialog.et_pwd.setText(password);
        InputChangePwdDialog.et_repeatPwd.setText(repeat);
        InputChangePwdDialog.tv_submit.performClick();
    }

    @Test
    public void purchasePasswordIsChangedWithTheSmsCode() {
        Screens.waitFor(() -> ((GridView) main.findViewById(R.id.gv_function)).getCount() == 13);
        tapFunction(main, "CGBB");
        InputPasswordDialog.tv_changePwd.performClick();
        assertEquals(BossScreens.OWNER, InputChangePwdDialog.et_phone.getText().toString());
        InputChangePwdDialog.tv_code.performClick();
        // The countdown text starting with "剩余" appears only after the code request succeeds, so
        // the code is read after it.
        Screens.waitFor(() -> InputChangePwdDialog.tv_code.getText().toString().startsWith("剩余"));
        String code = Screens.smsCode(BossScreens.OWNER);
        // An empty code, a mismatch and a short password are refused locally, so their toasts are
        // read at once; only the wrong code needs the server.
        fillChange("", "2468", "2468");
        assertEquals("验证码为空", Screens.toast());
        fillChange(code, "2468", "1357");
        assertEquals("两次输入的密码不一致", Screens.toast());
        fillChange(code, "246", "246");
        assertEquals("密码最低4位数", Screens.toast());
        // The wrong code is chosen to differ from the real one whatever that is.
        fillChange(code.equals("000000") ? "111111" : "000000", "2468", "2468");
        Screens.waitFor(() -> "验证码错误".equals(Screens.toast()));
        fillChange(code, "2468", "2468");
        Screens.waitFor(() -> "密码修改成功".equals(Screens.toast()));
        assertFalse(InputChangePwdDialog.dialog.isShowing());

        // The new password opens the purchase screens: the dialog closes and the purchase main tab
        // starts.
        InputPasswordDialog.tv_message.setText("2468");
        InputPasswordDialog.tv_submit.performClick();
        Screens.waitFor(() -> !InputPasswordDialog.dialog.isShowing());
        assertEquals(com.norvania.yanruyubiz.activity.Boss.purchase.MainTabActivity.class.getName(), screen(Screens.started(main)));
    }
}
