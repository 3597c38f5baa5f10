/*
 * Checks the password-change screen against the local test server, signed in as the account whose
 * password is 123456. submit() fills all three fields and taps confirm. The first test steps
 * through each validation toast in turn. The second changes the password and then shows at the
 * login screen that only the new password works.
 */
package com.norvania.yanruyubiz.mvp.activity;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.toast;
import static com.norvania.yanruyubiz.Screens.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

    private ModifyPwdActivity screen;

    @Before
    public void open() {
        MvpScreens.startServer();
        Screens.signIn("13800000001");
        screen = Screens.open(ModifyPwdActivity.class);
    }

    /**
     * All three fields are typed on every call, so no value carries over from an earlier attempt.
     */
    private void submit(String old, String fresh, String again) {
        type(screen, R.id.edt_oldpass, old);
        type(screen, R.id.edt_newpwd, fresh);
        type(screen, R.id.edt_repwd, again);
        click(screen, R.id.txt_affirm);
    }

    @Test
    public void emptyOrWrongFieldsShowTheirMessages() {
        submit("", "654321", "654321");
        assertEquals("原密码为空，请输入原密码", toast());
        submit("123456", "", "");
        assertEquals("新密码为空，请输入新密码", toast());
        // Four characters are below the allowed 6 to 16.
        submit("123456", "6543", "6543");
        assertEquals("密码长度为6-16位", toast());
        submit("123456", "654321", "654322");
        assertEquals("确认密码与新密码不同，请重新输入！", toast());
        // A well-formed request with a wrong old password fails only once the server answers,
        // hence the wait instead of an immediate check.
        submit("000000", "654321", "654321");
        Screens.waitFor(() -> "原密码错误".equals(toast()));
    }

    @Test
    public void theNewPasswordSignsIn() {
        submit("123456", "654321", "654321");
        // Success finishes the screen and starts the login screen.
        Screens.waitFor(screen::isFinishing);
        Intent next = Screens.started(screen);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Screens.open(LoginActivity.class);
        type(login, R.id.et_user, "13800000001");
        type(login, R.id.et_pass, "123456");
        click(login, R.id.tv_login);
        // Refusing the old password shows the server now holds the new one.
        Screens.waitFor(() -> "密码错误".equals(toast()));
        type(login, R.id.et_pass, "654321");
        click(login, R.id.tv_login);
        Screens.waitFor(login::isFinishing);
    }
}
