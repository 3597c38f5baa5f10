/*
 * Tests the login screen against the local server. Form checks answer with a toast before any
 * request, and the server refuses a wrong password. Each account type opens its own main screen, a
 * password is reset with an SMS code, and experience accounts sit behind a password kept in shared
 * preferences. Further checks follow the links to the help, agreement, password reset and brand
 * screens. Each test opens a new LoginActivity after the server starts with a fixed day, and
 * signIn types the phone and password and taps login.
 */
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
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.base.CApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void open() {
        // the seeded orders fall on the week before this day
        System.setProperty("apistub.today", "2026-12-14");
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
        // A phone containing a dash fails the form check, so no screen starts.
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
        // A wrong password passes the form check and is refused by the server, so its toast comes
        // later and must be awaited.
        waitFor(() -> "密码错误".equals(toast()));
        assertNull(started(login));
    }

    @Test
    public void eachAccountTypeOpensItsMainScreen() {
        // Each row holds the phone, the type the app stores after sign-in, and the main activity
        // that type opens.
        String[][] accounts = {
                {"13800000000", "0", com.norvania.yanruyubiz.activity.Boss.MainActivity.class.getName()},
                {"13800000001", "1", com.norvania.yanruyubiz.activity.StoreManager.MainActivity.class.getName()},
                {"13800000002", "2", com.norvania.yanruyubiz.activity.Staff.MainActivity.class.getName()}};
        // a figure each main screen shows from the stand-in's seed: the boss's week of card
        // consumption, the store's bookings to handle, the beautician's first function tab
        int[] figures = {R.id.txt_card, R.id.txt_deal, R.id.txt_function};
        String[] expected = {"2598", "2", "业绩考核"};
        for (int i = 0; i < accounts.length; i++) {
            String[] account = accounts[i];
            // A fresh login screen is opened per account, since the previous one finished after
            // its sign-in.
            login = Screens.open(LoginActivity.class);
            signIn(account[0], "123456");
            waitFor(() -> login.isFinishing());
            Intent main = started(login);
            assertEquals(account[2], main.getComponent().getClassName());
            CApplication app = (CApplication) login.getApplication();
            assertEquals(account[1], app.getType());
            // A successful sign-in leaves a non-empty token and brand id in the application for
            // later requests.
            assertFalse(app.getToken().isEmpty());
            assertFalse(app.getBrandId().isEmpty());
            // Opening the main screen and waiting for a seed figure proves it loaded data with the
            // new session, not merely started.
            Activity screen = Screens.open(main);
            int figure = figures[i];
            String want = expected[i];
            // The view may be absent until the screen's data arrives, so a missing view counts as
            // not yet loaded.
            waitFor(() -> {
                TextView shown = (TextView) screen.findViewById(figure);
                return shown != null && want.contentEquals(shown.getText());
            });
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void forgotPasswordSetsANewOneWithTheSmsCode() {
        click(login, R.id.tv_forget);
        Activity forget = Screens.open(started(login));
        type(forget, R.id.et_phone, "13800000002");
        click(forget, R.id.btn_code);
        Screens.settle();
        String code = Screens.smsCode("13800000002");
        // The code typed first is whichever of two fixed codes differs from the one the server
        // sent, so it is certain to be refused.
        type(forget, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        type(forget, R.id.et_pass, "Qm7731");
        click(forget, R.id.btn_forgetpass);
        waitFor(() -> "验证码错误".equals(toast()));
        type(forget, R.id.et_code, code);
        click(forget, R.id.btn_forgetpass);
        waitFor(forget::isFinishing);
        // A finished reset starts the login screen. There the old password is refused and the new
        // one accepted, giving type 2 for this phone.
        login = (LoginActivity) Screens.open(started(forget));
        signIn("13800000002", "123456");
        waitFor(() -> "密码错误".equals(toast()));
        signIn("13800000002", "Qm7731");
        waitFor(login::isFinishing);
        assertEquals("2", ((CApplication) login.getApplication()).getType());
    }

    private void openExperienceDialog(String password) {
        click(login, R.id.tv_accounts);
        // Tapping tv_accounts shows a dialog asking for the experience password, typed into its
        // message field.
        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.message)).setText(password);
        click(check.getWindow().getDecorView(), R.id.tv_submit);
    }

    @Test
    public void experienceAccountsSignInBehindTheirPassword() {
        // the experience password is the test's own setting
        login.getSharedPreferences("testAccount", 0).edit().putString("体验账号密码", "8888").commit();
        // The three choices of the experience dialog map to account types 0, 1 and 2 in that
        // order.
        int[] choices = {R.id.ll1, R.id.ll2, R.id.ll3};
        String[] types = {"0", "1", "2"};
        for (int i = 0; i < choices.length; i++) {
            login = Screens.open(LoginActivity.class);
            openExperienceDialog("8888");
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choices[i]);
            waitFor(() -> login.isFinishing());
            assertEquals(types[i], ((CApplication) login.getApplication()).getType());
            // Each experience account's phone is the first ten digits of one base number followed
            // by the choice's index.
            assertEquals("18800000000".substring(0, 10) + i, ((CApplication) login.getApplication()).getloginPhone());
            // The started main screen is opened so the next round begins from a fresh login
            // screen.
            Screens.open(started(login));
        }
    }

    @Test
    public void wrongExperiencePasswordIsRefused() {
        login.getSharedPreferences("testAccount", 0).edit().putString("体验账号密码", "8888").commit();
        openExperienceDialog("1234");
        assertEquals("体验账号密码不正确", toast());
        openExperienceDialog("");
        // A wrong password and an empty one get different toasts, and both are shown without
        // closing the login screen.
        assertEquals("体验账号密码为空", toast());
    }

    @Test
    public void helpAgreementForgotPasswordAndBrandOpen() {
        int[] links = {R.id.txt_right_title, R.id.txt_agreement, R.id.tv_forget, R.id.txt};
        Class<?>[] screens = {Help_Activity.class, com.norvania.yanruyubiz.activity.Boss.AgreementActivity.class,
                com.norvania.yanruyubiz.activity.Boss.ForGetPassActivity.class, BrandActivity.class};
        for (int i = 0; i < links.length; i++) {
            click(login, links[i]);
            Intent intent = started(login);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Each link starts its screen, which opens without finishing at once; the login screen
            // stays open for the next link.
            assertFalse(Screens.open(intent).isFinishing());
        }
    }
}
