/*
 * Shared steps for the purchase-shop tests, so each test reaches its screen the way a user would.
 * A test fixes the server's day, signs in as the owner and opens the locked purchase function
 * through its password dialog. From the shop's home it then walks to goods, orders, suppliers and
 * tabs. Screens does the generic navigation and waiting; these methods add the shop's own view ids
 * and wait for each screen's first data, so callers can assert at once. startServer must run
 * before shop, and clearToday after each test, since the day is a process-wide system property.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import static org.junit.Assert.assertNotNull;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.InputPasswordDialog;
import com.norvania.yanruyubiz.entiy.BossAction;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;

import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;

/** What the purchasing shop's tests do: enter the shop as the owner, reach its screens, read rows. */
public final class PurchaseScreens {

    /** The day the seed's orders are dated against (an unpaid order may be paid for 24 hours). */
    public static final String TODAY = "2026-12-14";
    /** Brand 1's purchase password in the seed (purchasePasswords). */
    public static final String PASSWORD = "666666";

    private PurchaseScreens() {
    }

    /** Starts the stand-in with its seed, "today" fixed at {@link #TODAY}. */
    public static void startServer() {
        // The property must be set before Screens.startServer so the server reads it when it
        // starts; clearToday removes it again.
        System.setProperty("apistub.today", TODAY);
        Screens.startServer();
    }

    public static void clearToday() {
        System.clearProperty("apistub.today");
    }

    /** Signs in as the owner and taps the locked 采购报表 function of the main screen: its password dialog shows. */
    public static Activity passwordDialog() {
        Activity main = Screens.signIn("13800000000");
        GridView grid = (GridView) main.findViewById(R.id.gv_function);
        for (int i = 0; i < grid.getCount(); i++) {
            // The entry is found by its tab type rather than a fixed position, so a change in the
            // grid's order does not break the path. Every grid item is cast to BossAction.
            if ("CGBB".equals(((BossAction) grid.getItemAtPosition(i)).getTabType())) {
                grid.performItemClick(null, i, i);
                // Tapping the locked entry must show the password dialog, checked through
                // InputPasswordDialog's static dialog field.
                assertTrue(InputPasswordDialog.dialog.isShowing());
                return main;
            }
        }
        // Reached only when no grid item has that tab type.
        throw new AssertionError("no 采购报表 on the main screen");
    }

    /** Types the purchase password into the dialog and confirms it. */
    public static void submitPassword(String password) {
        // Writes straight into the static fields of the open dialog, so passwordDialog must have
        // shown it first.
        InputPasswordDialog.tv_message.setText(password);
        InputPasswordDialog.tv_submit.performClick();
    }

    /** Enters the shop as a user does: main screen, 采购报表, the purchase password; its home loaded. */
    public static MainTabActivity shop() {
        Activity main = passwordDialog();
        submitPassword(PASSWORD);
        // The password is checked by the server, so the shop starts only after that answer. The
        // next screen is taken only once the main activity has started one.
        Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        MainTabActivity shop = (MainTabActivity) Screens.next(main);
        // The home counts as loaded when ll_list has at least one flash-sale row.
        Screens.waitFor(() -> ((LinearLayout) shop.findViewById(R.id.ll_list)).getChildCount() > 0);
        return shop;
    }

    /** Taps a tab of the shop's bottom bar; returns the fragment it shows. */
    public static Fragment tab(MainTabActivity shop, int id) {
        Screens.click(shop, id);
        // Fragment commits run later; executing them here makes the lookup return the fragment of
        // the tab just tapped rather than the previous one.
        shop.getSupportFragmentManager().executePendingTransactions();
        return shop.getSupportFragmentManager().findFragmentById(R.id.fg_view);
    }

    /** Opens a flash-sale ware of the shop's home: the goods detail with its data shown. */
    public static GoodsDetailActivity goods(MainTabActivity shop, int index) {
        // ll_list exists only while the home tab is shown. From another tab, the home is brought
        // back and its rows awaited before clicking.
        if (shop.findViewById(R.id.ll_list) == null) {
            tab(shop, R.id.main_tab_home);
            Screens.waitFor(() -> ((LinearLayout) shop.findViewById(R.id.ll_list)).getChildCount() > 0);
        }
        LinearLayout row = (LinearLayout) shop.findViewById(R.id.ll_list);
        // index counts flash-sale rows from 0; the click goes to the row's inner ll view, which
        // carries the listener.
        row.getChildAt(index).findViewById(R.id.ll).performClick();
        GoodsDetailActivity goods = (GoodsDetailActivity) Screens.next(shop);
        Screens.waitFor(() -> text(goods, R.id.gd_goods_name_tv).length() > 0);
        return goods;
    }

    /** 我的 → one of its order entries (查看全部订单, 待付款, ...): the orders screen, loaded. */
    public static AllOrdersActivity orders(MainTabActivity shop, int entry) {
        tab(shop, R.id.main_tab_my);
        Screens.click(shop, entry);
        AllOrdersActivity orders = (AllOrdersActivity) Screens.next(shop);
        // The wait ends when either rows arrive or the empty-state image shows, so an order filter
        // with no orders still returns.
        Screens.waitFor(() -> list(orders, R.id.all_order_msl).getAdapter().getCount() > 0
                || orders.findViewById(R.id.img_view).getVisibility() == View.VISIBLE);
        return orders;
    }

    /** The list inside a pull-to-refresh list. */
    public static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** Clicks and waits for the toast that the answer brings; returns its text. */
    public static String clickForToast(View view) {
        // Resetting the toast count first keeps a toast from an earlier step from satisfying the
        // wait.
        ShadowToast.reset();
        view.performClick();
        Screens.waitFor(() -> ShadowToast.shownToastCount() > 0);
        return Screens.toast();
    }

    public static String clickForToast(Activity activity, int id) {
        return clickForToast(activity.findViewById(id));
    }

    /** The intent the screen started, which must be one. */
    public static Intent startedFrom(Activity activity) {
        Intent intent = Screens.started(activity);
        assertNotNull("no screen was started", intent);
        return intent;
    }

    /** Scrolls a pull-to-refresh list to its end and pulls it up (load the next page), as a finger does. */
    public static void pullUp(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        // Selecting the last row and letting the main looper run 100 ms lays the list out at its
        // end, where the pull-up gesture must start.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 600, moves to 500 and then 0, and lifts, in 50 ms steps. This
        // is an upward drag of 600 px dispatched to the outer view so its own touch handling sees
        // the pull.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 0, 0));
    }

    /** Ends the signed-in session at the stand-in, as a sign-out on another phone does. */
    public static void endSession(Activity activity) throws Exception {
        String token = ((CApplication) activity.getApplication()).getToken();
        // Calls the logout endpoint with the app's current token, so later requests from the app
        // carry a token the server no longer accepts. The stream is opened only to send the
        // request.
        new URL("http://www.service.example:8999/web/biz_logout.do?token=" + token).openStream().close();
    }

    /** The count shown on the shop's cart tab. */
    public static String badge(MainTabActivity shop) {
        // tv_num is looked up inside main_tab_group, the bottom bar, so a view with the same id
        // elsewhere is not read.
        return text(shop.findViewById(R.id.main_tab_group), R.id.tv_num);
    }

    /** The fragment the shop shows. */
    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fg_view);
    }
}
