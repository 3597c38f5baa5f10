/*
 * Tests the add-member form that the store manager's member list opens. Setup opens a fresh form
 * for each test. submit fills in the phone and password and reads the toast the submit button
 * raises.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.clickForToast;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddMemberActivityTest {

    private Activity add;

    /** The form as the member list's 添加会员 opens it. */
    @Before
    public void enter() {
        StoreStaffScreens.startServer();
        Activity members = StoreStaffScreens.enter(StoreStaffScreens.signIn(), "HYGL");
        Screens.click(members, R.id.txt_member);
        add = Screens.next(members);
    }

    /**
     * Returns the toast shown on submit, which is how every refusal is reported.
     */
    private String submit(String phone, String password) {
        Screens.type(add, R.id.edt_phone, phone);
        Screens.type(add, R.id.edt_pwd, password);
        return clickForToast(add, R.id.ll_right);
    }

    @Test
    public void theFormAsksForWhatIsMissingOrWrong() {
        assertEquals("请输入会员手机号", submit("", "654321"));
        assertEquals("您的输入包含特殊符号，请输入中文，英文和数字,且长度不能大于11位", submit("139-0000-0099", "654321"));
        assertEquals("请输入会员密码", submit("13900000099", ""));
        assertFalse(add.isFinishing());
    }

    @Test
    public void theStandInRefusesAKnownPhoneAndABadOne() {
        // Each input here passes the checks of the first test: digits only, at most 11 of them,
        // and a password given. So these refusals come from later checks: a phone that is already
        // a member, a phone that is too short, and a password that is too short.
        assertEquals("该手机号已是会员", submit("13900000001", "654321"));
        assertEquals("手机号格式不正确", submit("1390000", "654321"));
        assertEquals("密码不能少于6位", submit("13900000099", "1234"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void sexIsChosenInItsDialog() {
        Screens.click(add, R.id.ll_sex);
        // Sex is chosen in a dialog, so the click goes to the latest dialog's decor view rather
        // than to the activity.
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.rl_sex_man);
        assertEquals("男", text(add, R.id.txt_sex));
    }
}
