/*
 * Tests the Cordova host screen of the live-authority page through CordovaPage, which gives the
 * page's start URL and runs a named plugin action, returning its status and message as one string.
 * Each test opens the screen with the signed-in account's token, role and id extras, as the live
 * screens pass them; tests that never sign in check what a signed-out page gets. Results are
 * compared as text: OK with a value, INVALID_ACTION for an unknown action, and null where
 * HtmlNavigation answers nothing.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import static com.norvania.yanruyubiz.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norvania.yanruyubiz.CordovaPage;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.LoginActivity;
import com.norvania.yanruyubiz.base.CApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Cordova host of the live-authority page and the plugins its page calls. */
@RunWith(RobolectricTestRunner.class)
public class AuthorityActivityTest {

    /**
     * The running application, which holds the sign-in state that the extras and the expected
     * values are read from.
     */
    private CApplication app;

    @Before
    public void start() {
        Screens.startServer();
        app = (CApplication) RuntimeEnvironment.getApplication();
    }

    /** Opened as the live screens open it, with the signed-in account's token, role and id. */
    private AuthorityActivity open() {
        Intent intent = new Intent(app, AuthorityActivity.class);
        intent.putExtra("token", app.getToken());
        intent.putExtra("userType", app.getUserRole());
        intent.putExtra("userId", app.getUserId_2());
        return Screens.open(AuthorityActivity.class, intent);
    }

    @Test
    public void pageGetsTheHostAndTheSignedInToken() {
        Screens.signIn("13800000000");
        CordovaPage page = new CordovaPage(open());
        // The URL fragment carries the token, a 0 segment and the user id, in that order.
        assertEquals("file:///android_asset/www/index.html#audits/" + app.getToken() + "/0/" + app.getUserId_2(),
                page.url());
        assertEquals("OK " + app.getToken(), page.exec("NativeDataInteraction", "Token"));
        assertEquals("OK https://app.example/service/", page.exec("NativeDataInteraction", "Host"));
    }

    @Test
    public void signedOutPageGetsNoTokenAndItsLoginOpensTheLoginScreen() {
        // Opened without signing in, so no token follows OK.
        AuthorityActivity host = open();
        CordovaPage page = new CordovaPage(host);
        assertEquals("OK ", page.exec("NativeDataInteraction", "Token"));
        page.exec("NavigateToNative", "Login");
        assertEquals(LoginActivity.class.getName(), started(host).getComponent().getClassName());
        // Login starts the login screen on top, and the host stays open rather than finishing.
        assertFalse(host.isFinishing());
    }

    @Test
    public void unknownActionsAreInvalidExceptForHtmlNavigation() {
        CordovaPage page = new CordovaPage(open());
        assertEquals("INVALID_ACTION Invalid action", page.exec("NativeDataInteraction", "Name"));
        assertEquals("INVALID_ACTION Invalid action", page.exec("NavigateToNative", "Home"));
        // HtmlNavigation answers nothing for an action it does not handle, unlike the other two
        // plugins.
        assertNull(page.exec("HtmlNavigation", "goHome"));
    }

    @Test
    public void backAndGoBackCloseThePage() {
        AuthorityActivity first = open();
        // The native Back action and HtmlNavigation goBack both finish the host; each gets its own
        // screen, since the first is already finishing.
        new CordovaPage(first).exec("NavigateToNative", "Back");
        assertTrue(first.isFinishing());
        AuthorityActivity second = open();
        new CordovaPage(second).exec("HtmlNavigation", "goBack");
        assertTrue(second.isFinishing());
    }
}
