/*
 * Robolectric tests for the cashier screen, where each item of a booking gets a card amount and a
 * cash amount and the keyboard's done key settles the bill. Each test signs in as the store
 * manager against a fresh stub server. It then either reaches the cashier the way a user does,
 * from the bookings list and back with its result, or opens it straight on a booking id through
 * StoreOrderScreens.open. The helpers type into rows by child index and fire the keyboard key, and
 * later screens such as the consumption record and the project list check what the settlement left
 * on the server.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.column;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.rows;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.screen;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.tapIn;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckStandActivityTest {

    /**
     * Main screen after sign-in; only the test that walks in from the cash button uses it.
     */
    private Activity main;

    @Before
    public void signIn() {
        StoreOrderScreens.startServer();
        main = Screens.signIn(StoreOrderScreens.MANAGER);
    }

    /**
     * Drops the apistub.today system property after each test so a day fixed during one run cannot
     * reach the next.
     */
    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    /**
     * The bookings list sits inside the activity's fragment, wrapped in a PullToRefreshListView;
     * getRefreshableView gives the plain ListView whose children are the booking rows.
     */
    private static ListView list(StoreOrderManageActivity orders) {
        return ((PullToRefreshListView) orders.fragment.getView().findViewById(R.id.store_order_msl)).getRefreshableView();
    }

    /** Types the amounts into a row of a cashier list as shown on the screen. */
    private static void amounts(ListView rows, int position, String card, String cash) {
        // The row is taken by child index, so position counts laid-out children, not adapter
        // items, and the row must be on screen.
        View row = rows.getChildAt(position);
        ((EditText) row.findViewById(R.id.edt_haoka)).setText(card);
        ((EditText) row.findViewById(R.id.edt_money)).setText(cash);
        // Idling the main looper for 100 ms lets work posted by the text edits run before the next
        // step reads or settles the amounts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Presses the keyboard's 确定结账 key. */
    private static void settle(Activity cashier) throws Exception {
        KeyboardView keyboard = (KeyboardView) cashier.findViewById(R.id.keyboardview);
        // The listener getter is not public on KeyboardView, so it is made accessible and called
        // through reflection; calling onKey with KEYCODE_DONE stands for pressing the key.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        ((KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard)).onKey(Keyboard.KEYCODE_DONE, null);
        // Lets the work started by the key press finish before the caller checks whether the
        // cashier closed.
        Screens.settle();
    }

    @Test
    public void aWaitingBookingIsCashedAndShowsAmongTheDoneOnes() throws Exception {
        // The cash button leads to the bookings screen; tapping complete on its first row then
        // starts the cashier for that booking.
        StoreOrderManageActivity orders = (StoreOrderManageActivity) Screens.open(tapCash());
        Screens.settle();
        tapIn(list(orders), 0, R.id.store_order_manager_complete_tv);
        Screens.settle();
        Intent cash = Screens.started(orders);
        assertEquals(CheckStandActivity.class.getName(), screen(cash));
        Activity cashier = Screens.open(cash);
        Screens.settle();
        assertEquals("刘佳", text(cashier.getWindow().getDecorView(), R.id.tv_name));
        ListView items = (ListView) cashier.findViewById(R.id.ml_former);
        assertEquals("肩颈舒缓护理", text(items.getChildAt(0), R.id.txt_name));
        amounts(items, 0, "100", "168");
        settle(cashier);
        assertTrue(cashier.isFinishing());
        // StoreOrderScreens.result feeds the cashier's result back to the bookings screen, which
        // then shows the 收银成功 toast and reloads.
        StoreOrderScreens.result(orders, cash, cashier);
        Screens.waitFor(() -> "收银成功".equals(Screens.toast()));
        Screens.settle();
        // The cashed booking now heads the list, with the typed 168 and 100 shown as ￥168.00 and
        // ￥100.00.
        View done = rows(list(orders)).get(0);
        assertEquals("刘佳", text(done, R.id.store_order_name_tv));
        assertEquals("实际收现：￥168.00", text(done, R.id.tv_shouxian));
        assertEquals("实际耗卡：￥100.00", text(done, R.id.tv_haoka));

        // The consumption record of user 2 holds three lines, two of them for the project just
        // cashed.
        Activity record = StoreOrderScreens.open(ConsumptionRewordActivity.class, "user_id", "2", "price", "760");
        List<String> spent = column((ListView) record.findViewById(R.id.cr_ml_lv), R.id.tv_name);
        assertEquals(3, spent.size());
        assertEquals(2, Collections.frequency(spent, "肩颈舒缓护理"));
    }

    private Intent tapCash() {
        Screens.click(main, R.id.rl_cash);
        return Screens.started(main);
    }

    @Test
    public void anAmountLeftOutOrMoreThanTheCardHoldsIsRefused() throws Exception {
        // Booking 8 has two items; row 0 is left empty at first, so the cashier asks for its card
        // amount.
        Activity cashier = StoreOrderScreens.open(CheckStandActivity.class, "id", "8");
        ListView items = (ListView) cashier.findViewById(R.id.ml_former);
        assertEquals(2, items.getChildCount());
        amounts(items, 1, "100", "0");
        settle(cashier);
        assertEquals("请填写耗卡金额", Screens.toast());
        // Now 300 in row 0 plus the 100 still in row 1 make 400 on the card, above the 300 balance
        // the toast reports, so the cashier stays open.
        amounts(items, 0, "300", "0");
        settle(cashier);
        assertEquals("会员卡余额不足，余额300元", Screens.toast());
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void rowsFilledFromTheFirstOneDownAreAllTaken() throws Exception {
        Activity cashier = StoreOrderScreens.open(CheckStandActivity.class, "id", "8");
        ListView items = (ListView) cashier.findViewById(R.id.ml_former);
        // Here 100 + 100 = 200 on a card holding 300 passes, and the cashier closes.
        amounts(items, 0, "100", "0");
        amounts(items, 1, "100", "0");
        settle(cashier);
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void aBookingPaidOnlineKeepsWhatWasPaid() throws Exception {
        // Booking 9 with tcFlag 0 comes with its cash amount, 198, already filled and locked
        // against editing; settling without typing keeps it and returns result code 10.
        Activity cashier = StoreOrderScreens.open(CheckStandActivity.class, "id", "9", "tcFlag", "0");
        ListView items = (ListView) cashier.findViewById(R.id.ml_former);
        EditText cash = (EditText) items.getChildAt(0).findViewById(R.id.edt_money);
        assertEquals("198", cash.getText().toString());
        assertFalse(cash.isFocusable());
        settle(cashier);
        assertTrue(cashier.isFinishing());
        assertEquals(10, shadowOf(cashier).getResultCode());
    }

    @Test
    public void deletingAnAddedProjectShowsTheAmountsOfTheOneLeft() throws Exception {
        Activity cashier = StoreOrderScreens.open(CheckStandActivity.class, "id", "3");
        // txt_add opens a popup of the store's projects; rows 3 and 4 are ticked and btn_select
        // moves them into the added list.
        Screens.click(cashier, R.id.txt_add);
        Screens.settle();
        View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView have = (ListView) dialog.findViewById(R.id.ml_project);
        rows(have).get(3).findViewById(R.id.cb_chose).performClick();
        rows(have).get(4).findViewById(R.id.cb_chose).performClick();
        Screens.click(dialog, R.id.btn_select);
        Screens.settle();
        ListView added = (ListView) cashier.findViewById(R.id.ml_newadd);
        amounts(added, 0, "111", "0");
        amounts(added, 1, "222", "0");
        // Deleting the first added row must leave the second row's own amount, 222, in the row
        // that remains, not the 111 typed into the deleted one.
        added.getChildAt(0).findViewById(R.id.img_delete).performClick();
        Screens.settle();
        assertEquals(1, added.getChildCount());
        assertEquals("222", text(added.getChildAt(0), R.id.edt_haoka));
    }

    @Test
    public void settlingBeforeTheBookingCouldLoadKeepsTheCashierOpen() throws Exception {
        // With no active network the booking never loads, and the done key must then leave the
        // cashier open.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity cashier = StoreOrderScreens.open(CheckStandActivity.class, "id", "8");
        settle(cashier);
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void projectsAddedAtTheCashierAreCashedAndANewOneJoinsTheProjects() throws Exception {
        Activity cashier = StoreOrderScreens.open(CheckStandActivity.class, "id", "3");
        Screens.click(cashier, R.id.txt_add);
        Screens.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View dialog = popup.getContentView();
        ListView have = (ListView) dialog.findViewById(R.id.ml_project);
        // The popup's first project is 面部深层清洁; row 4 is ticked before rb_add switches the popup to
        // a new-project form.
        assertEquals("面部深层清洁", text(rows(have).get(0), R.id.tv_title));
        rows(have).get(4).findViewById(R.id.cb_chose).performClick();
        Screens.click(dialog, R.id.rb_add);
        Screens.settle();
        ViewGroup classes = (ViewGroup) dialog.findViewById(R.id.ll_class);
        // The form offers three classes; picking one and pressing btn_select with no name gives
        // the 请输入项目名称 toast and adds nothing.
        assertEquals(3, classes.getChildCount());
        classes.getChildAt(1).findViewById(R.id.cb_class).performClick();
        dialog.findViewById(R.id.btn_select).performClick();
        assertEquals("请输入项目名称", Screens.toast());
        ((EditText) dialog.findViewById(R.id.edt_new)).setText("芳香精油SPA");
        ((CheckBox) dialog.findViewById(R.id.cb_show)).setChecked(true);
        // With a name and cb_show ticked, btn_select adds both the ticked project and the new one
        // to the cashier.
        Screens.click(dialog, R.id.btn_select);
        Screens.settle();

        ListView added = (ListView) cashier.findViewById(R.id.ml_newadd);
        assertEquals(2, added.getChildCount());
        assertEquals("眼部护理", text(added.getChildAt(0), R.id.txt_name));
        assertEquals("芳香精油SPA", text(added.getChildAt(1), R.id.txt_name));
        // Cash 268 goes on the booked item, cash 150 on the new project and 520 from the card for
        // 眼部护理; the added rows are filled out of order.
        amounts((ListView) cashier.findViewById(R.id.ml_former), 0, "0", "268");
        amounts(added, 1, "0", "150");
        amounts(added, 0, "520", "0");
        settle(cashier);
        assertTrue(cashier.isFinishing());

        // The new project is then found on the project screen, and user 2's record lists all three
        // projects of the settlement on one line, joined with 、.
        Activity projects = StoreOrderScreens.open(Project_Activity.class);
        assertTrue(column((ListView) projects.findViewById(R.id.lv_list), R.id.tv_name).contains("芳香精油SPA"));
        Activity record = StoreOrderScreens.open(ConsumptionRewordActivity.class, "user_id", "2", "price", "340");
        assertTrue(column((ListView) record.findViewById(R.id.cr_ml_lv), R.id.tv_name).contains("肩颈舒缓护理、眼部护理、芳香精油SPA"));
    }
}
