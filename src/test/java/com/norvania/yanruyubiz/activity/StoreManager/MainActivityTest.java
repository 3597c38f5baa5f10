/*
 * Tests the store manager's home screen against the local test server. They cover the header and
 * to-do counts, the week panel (a seven-day total followed by one entry per day), the function
 * grid and drawer entries, and the back key. They also check that the counts follow booking
 * changes made elsewhere, whether the screen resumes or is pulled to refresh. The last test shows
 * an expired login on refresh and the Toker function for an experience-account brand. Every test
 * starts signed in as the manager, and the order of clicks matters because started() reads the
 * most recent launch.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.screen;
import static com.norvania.yanruyubiz.Screens.tapFunction;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.AnalysisDataActivity;
import com.norvania.yanruyubiz.activity.Boss.AccountInformationActivity;
import com.norvania.yanruyubiz.activity.Boss.SettingActivity;
import com.norvania.yanruyubiz.activity.GoalSettingActivity;
import com.norvania.yanruyubiz.activity.LoginActivity;
import com.norvania.yanruyubiz.activity.SettingManage.MyQRCodeActivity;
import com.norvania.yanruyubiz.activity.SettingManage.SettingManageActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Activity main;

    @Before
    public void signIn() {
        StoreOrderScreens.startServer();
        main = Screens.signIn(StoreOrderScreens.MANAGER);
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    @Test
    public void panelsShowTheStoresFigures() {
        assertEquals("雅颜美容解放碑店", text(main.findViewById(R.id.rl_title), R.id.tv_store_title));
        assertEquals("王静(店长)", text(main.getWindow().getDecorView(), R.id.txt_name));
        // The to-do counts: 3 bookings waiting for cash and 2 waiting to be confirmed; the later
        // tests trace how these change.
        assertEquals("3", text(main.getWindow().getDecorView(), R.id.txt_cash));
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.txt_deal));
        LinearLayout week = (LinearLayout) main.findViewById(R.id.ll_hs);
        // Eight children: index 0 sums the week and indexes 1 to 7 hold one day each, labelled
        // month/day.
        assertEquals(8, week.getChildCount());
        assertEquals("近7日", text(week.getChildAt(0), R.id.txt_week));
        assertEquals("1458", text(week.getChildAt(0), R.id.txt_card));
        assertEquals("954", text(week.getChildAt(0), R.id.txt_payg));
        assertEquals("12/14", text(week.getChildAt(1), R.id.txt_week));
        assertEquals("498", text(week.getChildAt(1), R.id.txt_card));
        // A tap anywhere on the week panel opens the analysis screen.
        week.performClick();
        assertEquals(AnalysisDataActivity.class.getName(), screen(Screens.started(main)));
        // The figures web view loads a page on the backend that carries the session token as a
        // query parameter; only the prefix is fixed.
        String figures = shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(figures.startsWith("http://www.backend.example:8999/web/meter.do?token="));
    }

    @Test
    public void eachFunctionOpensItsScreen() {
        // Each pair is a function code and the activity its grid cell must start; the code is also
        // the assert message, so a failure names the cell.
        String[][] functions = {
                {"YGGL", StaffManageActivity.class.getName()},
                {"YJJD", PorgressActivity.class.getName()},
                {"SPKC", SStockManageActivity.class.getName()},
                {"HYGL", VipManagerActivity.class.getName()},
                {"FWGK", StoreServiceCustomerActivity.class.getName()},
                {"XX", MessageActivity.class.getName()},
                {"CGGL", PurchaseManagerActivity.class.getName()},
                {"PXPT", com.norvania.yanruyubiz.activity.train.MainActivity.class.getName()},
                {"WDEWM", MyQRCodeActivity.class.getName()}};
        for (String[] f : functions) {
            assertEquals(f[0], f[1], screen(tapFunction(main, f[0])));
        }
        // Twelve cells: the nine above plus YYGL, GLSZ and TKB, which carry extras or start late
        // and are checked one by one.
        assertEquals(12, ((GridView) main.findViewById(R.id.gv_function)).getCount());
        Intent bookings = tapFunction(main, "YYGL");
        assertEquals(StoreOrderManageActivity.class.getName(), screen(bookings));
        assertEquals("deal", bookings.getStringExtra("type"));
        Intent settings = tapFunction(main, "GLSZ");
        assertEquals(SettingManageActivity.class.getName(), screen(settings));
        assertEquals("1", settings.getExtras().getString("uu"));
        // TKB may start its screen only after an asynchronous step, so tapFunction can return
        // null. The one-element array lets the lambda store whatever started() later returns.
        Intent[] toker = {tapFunction(main, "TKB")};
        Screens.waitFor(() -> toker[0] != null || (toker[0] = Screens.started(main)) != null);
        assertEquals(com.norvania.yanruyubiz.activity.Toker.MainActivity.class.getName(), screen(toker[0]));
    }

    @Test
    public void toDoCountsAndDrawerOpenTheirScreens() {
        Screens.click(main, R.id.rl_cash);
        Intent cash = Screens.started(main);
        assertEquals(StoreOrderManageActivity.class.getName(), screen(cash));
        // The same order screen serves both to-do counts, and the type extra picks "cash" or
        // "deal".
        assertEquals("cash", cash.getStringExtra("type"));
        Screens.click(main, R.id.rl_deal);
        assertEquals("deal", Screens.started(main).getStringExtra("type"));
        Screens.click(main, R.id.rl_perinfo);
        Intent info = Screens.started(main);
        assertEquals(AccountInformationActivity.class.getName(), screen(info));
        assertEquals("1", info.getExtras().getString("type"));
        Screens.click(main, R.id.rl_setting);
        assertEquals(SettingActivity.class.getName(), screen(Screens.started(main)));
        Screens.click(main, R.id.img_refersh);
        assertEquals(GoalSettingActivity.class.getName(), screen(Screens.started(main)));
        // The first back press only warns with a toast; the activity must not finish until a
        // second press.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次，程序退出", Screens.toast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void toDoCountsFollowAConfirmedBookingWhenTheScreenComesBack() {
        Screens.click(main, R.id.rl_deal);
        // fragment is the order list page held by the activity; Screens.settle lets its first load
        // finish before the list is read.
        StoreOrderManageActivity orders = (StoreOrderManageActivity) Screens.open(Screens.started(main));
        Screens.settle();
        ListView list = ((PullToRefreshListView) orders.fragment.getView().findViewById(R.id.store_order_msl)).getRefreshableView();
        // Confirms the first booking waiting to be confirmed and accepts the dialog; the toast
        // marks the end of the server call.
        StoreOrderScreens.tapIn(list, 0, R.id.store_order_manager_ok_tv);
        StoreOrderScreens.tapInDialog("确定");
        Screens.waitFor(() -> "订单确认完成".equals(Screens.toast()));
        // Pausing and then resuming the main screen imitates a return from the order screen, which
        // is when the counts reload.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Screens.settle();
        // The confirmed booking moves from one count to the other: deal drops from 2 to 1 and cash
        // rises from 3 to 4.
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.txt_deal));
        assertEquals("4", text(main.getWindow().getDecorView(), R.id.txt_cash));
    }

    /** Pulls the main screen down to refresh it. */
    private void refresh() throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_rl);
        // SwipeRefreshLayout has no public way to trigger a refresh, so the private mListener
        // field is read by reflection and called directly. This breaks if the support library
        // renames the field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void aRefreshShowsABookingCashedMeanwhile() throws Exception {
        // Cashes booking 3 on the server through its HTTP endpoint, using the app's token, without
        // going through the UI; it stands for a change made on another device.
        String cash = URLEncoder.encode("{\"values\":[{\"id\":\"3\",\"cardPrice\":\"100\",\"actualPrice\":\"168\"}]}", "UTF-8");
        InputStream in = new URL("http://api.example:8999/web/booking/confirmCash.do?token="
                + ((CApplication) main.getApplication()).getToken() + "&dealId=3&cashJson=" + cash).openStream();
        // Only the request matters; the stream is closed without reading the response.
        in.close();
        refresh();
        LinearLayout week = (LinearLayout) main.findViewById(R.id.ll_hs);
        // Cashing with a card price of 100 raises that day from 498 to 598 and the week total from
        // 1458 to 1558. The day value is polled because the refresh is asynchronous.
        Screens.waitFor(() -> "598".equals(text(week.getChildAt(1), R.id.txt_card)));
        assertEquals("1558", text(week.getChildAt(0), R.id.txt_card));
    }

    @Test
    public void anEndedLoginGoesBackToTheLoginScreenOnRefresh() throws Exception {
        // Ends the session on the server, so the app's next request with the old token is
        // rejected.
        StoreOrderScreens.logout(((CApplication) main.getApplication()).getToken());
        refresh();
        Screens.waitFor(() -> "登录已失效，请重新登录".equals(Screens.toast()));
        // After the expired-login toast the app starts the login screen from main.
        assertEquals(LoginActivity.class.getName(), screen(Screens.started(main)));
    }

    @Test
    public void theTokerFunctionOfABrandWithoutItAsksToCallTheService() {
        Activity login = Screens.open(LoginActivity.class);
        // Stores the experience password in the testAccount preferences, so entering the same code
        // in the check dialog passes.
        login.getSharedPreferences("testAccount", 0).edit().putString("体验账号密码", "8888").commit();
        Screens.click(login, R.id.tv_accounts);
        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.message)).setText("8888");
        Screens.click(check.getWindow().getDecorView(), R.id.tv_submit);
        // ll2 in the second dialog chooses the account to enter, after which the login screen
        // finishes and starts that account's home screen.
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ll2);
        Screens.waitFor(login::isFinishing);
        Activity experience = Screens.open(Screens.started(login));
        Screens.settle();

        tapFunction(experience, "TKB");
        // The prompt dialog appears asynchronously, so the test waits until the latest dialog has
        // the message view.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(text(ask.getWindow().getDecorView(), R.id.tv_message).startsWith("为了您能更有效的使用拓客宝"));
        // Tapping the message starts a dial intent to the service number and leaves the dialog
        // open; the submit button then dismisses it.
        Screens.click(ask.getWindow().getDecorView(), R.id.tv_message);
        Intent dial = Screens.started(experience);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        Screens.click(ask.getWindow().getDecorView(), R.id.tv_submit);
        assertFalse(ask.isShowing());
    }
}
