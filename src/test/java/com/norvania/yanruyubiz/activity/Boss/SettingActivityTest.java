/*
 * Robolectric tests of the owner's settings screen, opened from the main screen's rl_setting.
 * Logout must end the session on the server and return to the login screen. Each entry must open
 * its own screen, dialer or update check. Changing the password runs the local checks first, then
 * the server's check of the old password; the session then ends and the new password signs in.
 */
package com.norvania.yanruyubiz.activity.Boss;

import static com.norvania.yanruyubiz.activity.Boss.BossScreens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.LoginActivity;
import com.norvania.yanruyubiz.base.CApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Main is kept because logout must finish it as well as the settings screen.
     */
    private Activity main;
    private SettingActivity setting;

    @Before
    public void open() {
        Screens.startServer();
        // signIn returns the main screen it lands on.
        main = Screens.signIn(BossScreens.OWNER);
        Screens.click(main, R.id.rl_setting);
        setting = (SettingActivity) Screens.next(main);
    }

    private static String get(String url) throws Exception {
        // Reads the whole response body as UTF-8. The finally block closes the stream even when
        // reading fails.
        InputStream in = new URL(url).openStream();
        try {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    @Test
    public void logoutEndsTheSessionAndGoesBackToTheLoginScreen() throws Exception {
        // The token is read before the click so the test can ask the server about it once the
        // session has ended.
        String token = ((CApplication) setting.getApplication()).getToken();
        Screens.click(setting, R.id.tv_cancel);
        assertEquals(LoginActivity.class.getName(), screen(Screens.started(setting)));
        assertTrue(setting.isFinishing());
        // Main finishes asynchronously after logout, so the test waits for it instead of asserting
        // at once.
        Screens.waitFor(main::isFinishing);
        // A "401" in the answer shows that the server no longer accepts the old token.
        assertTrue(get("http://api.example:8999/web/token_check.do?token=" + token).contains("\"401\""));
    }

    @Test
    public void entriesOpenTheirScreens() {
        Screens.click(setting, R.id.ll_changepass);
        assertEquals(ChangePassActivity.class.getName(), screen(Screens.started(setting)));
        Screens.click(setting, R.id.ll_about);
        AboutActivity about = (AboutActivity) Screens.next(setting);
        // The About screen loads its page in a WebView; only the end of the URL is checked.
        assertTrue(shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/web/about_us.do?"));
        Screens.click(setting, R.id.ll_contact);
        Intent dial = Screens.started(setting);
        // The contact entry must open the dialer with a fixed tel: number, not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02368886666", dial.getDataString());
        Screens.click(setting, R.id.ll_update);
        // The update check answers asynchronously; the test waits until this toast appears.
        Screens.waitFor(() -> "已经是最新版本".equals(Screens.toast()));
    }

    /**
     * Fills the old, new and repeated password fields in that order, then taps confirm.
     */
    private void change(ChangePassActivity change, String old, String password, String repeat) {
        Screens.type(change, R.id.et_oldpass, old);
        Screens.type(change, R.id.et_newpass, password);
        Screens.type(change, R.id.et_affirmpass, repeat);
        Screens.click(change, R.id.tv_affirm);
    }

    @Test
    public void changedPasswordEndsTheSessionAndSignsIn() {
        Screens.click(setting, R.id.ll_changepass);
        ChangePassActivity change = (ChangePassActivity) Screens.next(setting);
        // The first three attempts fail local checks (empty old password, length outside 6-16,
        // mismatched repeat), so their toasts appear without a server round trip.
        change(change, "", "abcdef", "abcdef");
        assertEquals("原密码为空，请输入原密码", Screens.toast());
        change(change, "123456", "abc", "abc");
        assertEquals("密码长度为6-16位", Screens.toast());
        change(change, "123456", "abcdef", "abcdeg");
        assertEquals("确认密码与新密码不同，请重新输入！", Screens.toast());
        change(change, "654321", "abcdef", "abcdef");
        // A wrong old password is caught only by the server, so the test waits for the toast.
        Screens.waitFor(() -> "原密码错误".equals(Screens.toast()));
        change(change, "123456", "abcdef", "abcdef");
        // With the correct old password the change screen finishes and starts the login screen.
        Screens.waitFor(change::isFinishing);
        assertEquals(LoginActivity.class.getName(), screen(Screens.started(change)));
        // A fresh login with the new password proves the change was stored on the server.
        LoginActivity login = Screens.open(LoginActivity.class);
        Screens.type(login, R.id.et_user, BossScreens.OWNER);
        Screens.type(login, R.id.et_pass, "abcdef");
        Screens.click(login, R.id.tv_login);
        Screens.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), screen(Screens.started(login)));
    }
}
