/*
 * Checks the toker screen opened from a role's main screen. A store manager's home page loads with
 * type=2 and shows one store's figures; the brand owner's loads with type=1 and adds up every
 * store. The bottom tabs switch fragments and tint the chosen tab. A brand signed in through the
 * experience account gets a dialog instead of the toker screen. Page checks fetch the web view's
 * last URL again and compare text with tags and whitespace removed, which is why the expected
 * strings run labels and numbers together. No day property is set here, so only the server started
 * in setup is shared between tests.
 */
package com.norvania.yanruyubiz.activity.Toker;

import static com.norvania.yanruyubiz.activity.Toker.TokerScreens.fragment;
import static com.norvania.yanruyubiz.activity.Toker.TokerScreens.page;
import static com.norvania.yanruyubiz.activity.Toker.TokerScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.LoginActivity;
import com.norvania.yanruyubiz.fragment.Toker.HomeFragment;
import com.norvania.yanruyubiz.fragment.Toker.ManageFragment;
import com.norvania.yanruyubiz.fragment.Toker.TokerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void start() {
        Screens.startServer();
    }

    @Test
    public void managerHomeShowsTheStoresToker() {
        MainActivity toker = TokerScreens.open("13800000001").get();
        WebView web = (WebView) fragment(toker, HomeFragment.class).getView().findViewById(R.id.web_view);
        // The last loaded URL ends with type=2 for the store manager's account.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&type=2"));
        String page = page(web);
        assertTrue(page, page.contains("发起拓客的门店1/1"));
        // With whitespace removed, each label is directly followed by its number, such as team
        // members 4 and order amount 297.
        assertTrue(page, page.contains("团员总数4直推团员2拓客订单4成交金额(元)297待发货1"));
    }

    @Test
    public void ownerHomeCountsEveryStoreOfTheBrand() {
        MainActivity toker = TokerScreens.open("13800000000").get();
        WebView web = (WebView) fragment(toker, HomeFragment.class).getView().findViewById(R.id.web_view);
        // The owner's account loads with type=1.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&type=1"));
        String page = page(web);
        assertTrue(page, page.contains("发起拓客的门店2/3"));
        assertTrue(page, page.contains("团员总数6直推团员3拓客订单5成交金额(元)396待发货2"));
        // The owner's page counts two of three stores as started and names one store that has not
        // started.
        assertTrue(page, page.contains("雅颜美容南坪店未发起"));
    }

    @Test
    public void bottomTabsShowTheirPages() {
        ActivityController<MainActivity> controller = TokerScreens.open("13800000001");
        MainActivity toker = controller.get();
        // The colour resource is resolved once, so each tab's text colour can be compared with it
        // after the switch.
        int pink = toker.getResources().getColor(R.color.home_title);
        // Each switch shows the tab's fragment and hides the previous one; all three fragments
        // stay in the fragment manager.
        tab(controller, R.id.main_tab_toker);
        assertTrue(fragment(toker, TokerFragment.class).isVisible());
        assertFalse(fragment(toker, HomeFragment.class).isVisible());
        assertEquals(pink, ((TextView) toker.findViewById(R.id.main_tab_toker)).getCurrentTextColor());
        tab(controller, R.id.main_tab_manage);
        assertTrue(fragment(toker, ManageFragment.class).isVisible());
        assertFalse(fragment(toker, TokerFragment.class).isVisible());
        assertEquals(pink, ((TextView) toker.findViewById(R.id.main_tab_manage)).getCurrentTextColor());
        tab(controller, R.id.main_tab_home);
        assertTrue(fragment(toker, HomeFragment.class).isVisible());
        assertFalse(fragment(toker, ManageFragment.class).isVisible());
        assertEquals(pink, ((TextView) toker.findViewById(R.id.main_tab_home)).getCurrentTextColor());
    }

    @Test
    public void brandWithoutTheServiceIsAskedToCall() {
        LoginActivity login = Screens.open(LoginActivity.class);
        // The experience account's password is stored in the preference the login screen reads, so
        // the value typed into the check dialog below matches it.
        login.getSharedPreferences("testAccount", 0).edit().putString("体验账号密码", "8888").commit();
        Screens.click(login, R.id.tv_accounts);
        // tv_accounts opens a dialog whose message field takes the password; tv_submit sends it.
        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.message)).setText("8888");
        Screens.click(check.getWindow().getDecorView(), R.id.tv_submit);
        // A second dialog follows, and its ll1 entry completes the sign-in, which finishes the
        // login screen.
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ll1);
        Screens.waitFor(login::isFinishing);
        Activity main = Screens.next(login);
        Screens.settle();
        // The dialog shown before the tap is remembered, so the wait below ends only when a new
        // dialog appears.
        Dialog before = ShadowDialog.getLatestDialog();
        TokerScreens.tapToker(main);
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        // The dialog is the only answer: no screen was started.
        assertNull(Screens.started(main));
    }
}
