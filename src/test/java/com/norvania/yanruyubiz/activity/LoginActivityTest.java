package com.norvania.yanruyubiz.activity;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.started;
import static com.norvania.yanruyubiz.Screens.toast;
import static com.norvania.yanruyubiz.Screens.type;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.base.CApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void open() {
        Screens.startServer();
        login = Screens.open(LoginActivity.class);
    }

    private void signIn(String phone, String password) {
        type(login, R.id.et_user, phone);
        type(login, R.id.et_pass, password);
        click(login, R.id.tv_login);
    }

    @Test
    public void phoneWithSpecialSignShowsTheFormMessage() {
        signIn("1380000-000", "123456");
        assertEquals("您的输入包含特殊符号，请输入中文，英文和数字,且长度不能大于11位", toast());
        assertNull(started(login));
    }

    @Test
    public void emptyPasswordAsksForIt() {
        signIn("13800000000", "");
        assertEquals("请输入密码", toast());
    }

    @Test
    public void wrongPasswordShowsTheServerError() {
        signIn("13800000000", "000000");
        waitFor(() -> "密码错误".equals(toast()));
        assertNull(started(login));
    }

    @Test
    public void eachAccountTypeOpensItsMainScreen() {
        String[][] accounts = {
                {"13800000000", "0", com.norvania.yanruyubiz.activity.Boss.MainActivity.class.getName()},
                {"13800000001", "1", com.norvania.yanruyubiz.activity.StoreManager.MainActivity.class.getName()},
                {"13800000002", "2", com.norvania.yanruyubiz.activity.Staff.MainActivity.class.getName()}};
        for (String[] account : accounts) {
            login = Screens.open(LoginActivity.class);
            signIn(account[0], "123456");
            waitFor(() -> login.isFinishing());
            Intent main = started(login);
            assertEquals(account[2], main.getComponent().getClassName());
            CApplication app = (CApplication) login.getApplication();
            assertEquals(account[1], app.getType());
            assertFalse(app.getToken().isEmpty());
            assertFalse(app.getBrandId().isEmpty());
            Activity screen = Screens.open(main);
            Screens.settle();
            assertFalse(screen.isFinishing());
        }
    }
}
