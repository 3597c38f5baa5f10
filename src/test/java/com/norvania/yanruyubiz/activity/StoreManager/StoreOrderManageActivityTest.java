/*
 * Robolectric tests for the store manager's bookings screen, opened through the YYGL function
 * after signing in against a fresh stub server. The screen's fragment holds tabs that pick which
 * bookings the pull-to-refresh list shows, a filter panel that narrows the list to one day, and
 * per-row actions that confirm, cancel, delete or change a booking through dialogs or further
 * screens. The helpers read names from the rows of that list, so each action is checked by what
 * the reloaded list shows. Results of the picker screens are handed back with
 * StoreOrderScreens.result.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.column;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.dialog;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.rows;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.screen;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.tapIn;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.tapInDialog;
import static com.norvania.yanruyubiz.Screens.text;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.Boss.purchase.PurchaseScreens;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreOrderManageActivityTest {

    /**
     * The screen under test; the rotation test points it at the recreated activity so list() and
     * tab() read the new fragment.
     */
    private StoreOrderManageActivity orders;

    /**
     * Each test starts on the first tab of a freshly opened bookings screen.
     */
    @Before
    public void openTheBookings() {
        StoreOrderScreens.startServer();
        Activity main = Screens.signIn(StoreOrderScreens.MANAGER);
        orders = (StoreOrderManageActivity) Screens.open(Screens.tapFunction(main, "YYGL"));
        Screens.settle();
    }

    @After
    public void clearToday() {
        // Clears apistub.today after each test so a fixed day does not carry into the next test.
        System.clearProperty("apistub.today");
    }

    /**
     * getRefreshableView unwraps the ListView from the PullToRefreshListView in the fragment's
     * layout.
     */
    private ListView list() {
        return ((PullToRefreshListView) orders.fragment.getView().findViewById(R.id.store_order_msl)).getRefreshableView();
    }

    /**
     * Customer names of the laid-out rows, top to bottom, as column reads them from
     * store_order_name_tv.
     */
    private List<String> names() {
        return column(list(), R.id.store_order_name_tv);
    }

    /**
     * The tabs live in the fragment's view, not the activity's, and settling lets the list reload
     * for the chosen tab.
     */
    private void tab(int id) {
        Screens.click(orders.fragment.getView(), id);
        Screens.settle();
    }

    @Test
    public void afterTheScreenIsTurnedTheTabsStillChooseTheList() {
        // A second activity is built from the same intent and recreated, as a screen turn does;
        // the tabs of the new instance must still switch the list.
        ActivityController<StoreOrderManageActivity> turned =
                Robolectric.buildActivity(StoreOrderManageActivity.class, orders.getIntent()).setup();
        Screens.settle();
        turned.recreate();
        Screens.settle();
        orders = turned.get();
        tab(R.id.comm_tab2);
        assertEquals(Arrays.asList("刘佳", "张丽", "陈晓梅"), names());
    }

    @Test
    public void eachListShowsItsBookingsAndTheFilterNarrowsThemToADay() {
        // The first tab shows two bookings, the first of them a package booking; tabs 2 to 4 each
        // show their own names, and tab 3 also shows the cash taken.
        assertEquals(Arrays.asList("陈晓梅", "王芳"), names());
        assertEquals("套餐项目", text(rows(list()).get(0), R.id.tv_ordertype));
        tab(R.id.comm_tab2);
        assertEquals(Arrays.asList("刘佳", "张丽", "陈晓梅"), names());
        assertEquals(Arrays.asList("待付款", "待付款", "已付款"), column(list(), R.id.store_order_manager_state_tv));
        tab(R.id.comm_tab3);
        assertEquals(Arrays.asList("张丽", "陈晓梅"), names());
        assertEquals("实际收现：￥328.00", text(rows(list()).get(0), R.id.tv_shouxian));
        tab(R.id.comm_tab4);
        assertEquals(Arrays.asList("刘佳", "王芳"), names());

        Screens.click(orders, R.id.tv_filtrate);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.order_title_ll).getVisibility());
        ListView days = (ListView) orders.findViewById(R.id.order_title_list);
        // The day list starts with 全部时间; itemsOf reads every adapter item, so indexOf gives the
        // position of the day to click directly.
        assertEquals("全部时间", days.getItemAtPosition(0));
        int day = new ArrayList<Object>(itemsOf(days)).indexOf("2026-12-13");
        days.performItemClick(null, day, day);
        Screens.settle();
        // Only the booking on that day is left, and the panel closes.
        assertEquals(Arrays.asList("王芳"), names());
        assertEquals(View.GONE, orders.findViewById(R.id.order_title_ll).getVisibility());
    }

    /**
     * Collects the adapter items by position, including rows that are not laid out.
     */
    private static List<Object> itemsOf(ListView list) {
        List<Object> out = new ArrayList<Object>();
        for (int i = 0; i < list.getCount(); i++) {
            out.add(list.getItemAtPosition(i));
        }
        return out;
    }

    @Test
    public void aBookingIsConfirmedCancelledAndDeleted() {
        // Confirming the first booking reloads the list, which then holds four bookings with 陈晓梅
        // twice.
        tapIn(list(), 0, R.id.store_order_manager_ok_tv);
        tapInDialog("确定");
        Screens.waitFor(() -> "订单确认完成".equals(Screens.toast()));
        Screens.settle();
        assertEquals(Arrays.asList("刘佳", "张丽", "陈晓梅", "陈晓梅"), names());

        tapIn(list(), 0, R.id.store_order_manager_cancel_tv);
        tapInDialog("确定");
        Screens.settle();
        // After the cancel, the first row reads 已取消 and 刘佳 appears twice.
        assertEquals(Arrays.asList("刘佳", "刘佳", "王芳"), names());
        assertEquals("已取消", text(rows(list()).get(0), R.id.store_order_manager_state_tv));

        // Deleting row 2 removes 王芳 and leaves the two 刘佳 rows.
        tapIn(list(), 2, R.id.store_order_manager_delete_tv);
        tapInDialog("确定");
        Screens.waitFor(() -> "删除订单成功".equals(Screens.toast()));
        Screens.settle();
        assertEquals(Arrays.asList("刘佳", "刘佳"), names());
    }

    /**
     * A 2000dp tall screen lets more rows lay out as children, so the rows loaded with the second
     * page can be read and tapped.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aBookingDeletedAfterThePageWasPulledUpLeavesTheRestOfTheList() {
        tab(R.id.comm_tab3);
        // Pulling up loads the next page of tab 3; deleting its first row must leave the other
        // one, 陈晓梅.
        PurchaseScreens.pullUp((PullToRefreshListView) orders.fragment.getView().findViewById(R.id.store_order_msl));
        Screens.settle();
        tapIn(list(), 0, R.id.store_order_manager_delete_tv);
        tapInDialog("确定");
        Screens.waitFor(() -> "删除订单成功".equals(Screens.toast()));
        Screens.settle();
        assertEquals(Arrays.asList("陈晓梅"), names());
    }

    @Test
    public void aCancelLeftInItsDialogKeepsTheListOfTheTab() {
        tab(R.id.comm_tab2);
        tapIn(list(), 0, R.id.store_order_manager_cancel_tv);
        // Leaving the cancel dialog with 取消 and then picking 全部时间 must still show tab 2's three
        // bookings.
        tapInDialog("取消");
        Screens.click(orders, R.id.tv_filtrate);
        ((ListView) orders.findViewById(R.id.order_title_list)).performItemClick(null, 0, 0);
        Screens.settle();
        assertEquals(Arrays.asList("刘佳", "张丽", "陈晓梅"), names());
    }

    @Test
    public void theBeauticianAndTheTimeOfABookingAreChanged() {
        // Row 1's beautician dialog lists two beauticians; picking the first puts 李娜 on the row.
        assertEquals("赵敏", text(rows(list()).get(1), R.id.store_beautician_name_tv));
        tapIn(list(), 1, R.id.ll_beautician);
        Screens.settle();
        ListView beauticians = (ListView) dialog().findViewById(R.id.lv_list);
        assertEquals(2, beauticians.getCount());
        beauticians.performItemClick(null, 0, 0);
        Screens.settle();
        assertEquals("李娜", text(rows(list()).get(1), R.id.store_beautician_name_tv));

        tapIn(list(), 1, R.id.ll_time);
        // Picking last year is refused with the toast, while next year is taken.
        pickYear(0);
        tapInDialog("确定");
        Screens.waitFor(() -> "预约时间不能早于当前时间".equals(Screens.toast()));
        tapIn(list(), 1, R.id.ll_time);
        pickYear(2);
        tapInDialog("确定");
        Screens.settle();
        // The expected year is computed from the clock, so the check holds whatever the current
        // year is.
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        assertTrue(text(rows(list()).get(1), R.id.store_service_time_tv).startsWith(next + "-"));
    }

    /** Turns the year wheel of the time dialog (0 last year, 1 this year, 2 next year). */
    private static void pickYear(int index) {
        // The first wheel found in the dialog, searching depth first, is taken as the year wheel.
        List<WheelView> wheels = new ArrayList<WheelView>();
        collect(dialog(), wheels);
        wheels.get(0).setCurrentItem(index);
    }

    /**
     * Depth-first walk that adds each WheelView it meets and does not look inside one.
     */
    private static void collect(View root, List<WheelView> out) {
        if (root instanceof WheelView) {
            out.add((WheelView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theProjectsOfABookingAreChosenAgain() {
        tapIn(list(), 1, R.id.ll_project);
        // Row 1 opens Project_Activity with its current project id, 2, in ids; tapping item 4 adds
        // a project, so the row then shows two project views and a fee of ￥718.00.
        Intent pick = Screens.started(orders);
        assertEquals(Project_Activity.class.getName(), screen(pick));
        assertEquals("2", pick.getStringExtra("ids"));
        Project_Activity projects = (Project_Activity) Screens.open(pick);
        Screens.settle();
        ListView items = (ListView) projects.findViewById(R.id.lv_list);
        items.performItemClick(null, 4, 4);
        Screens.click(projects, R.id.tv_affirm);
        StoreOrderScreens.result(orders, pick, projects);
        Screens.settle();
        View row = rows(list()).get(1);
        assertEquals("￥718.00", text(row, R.id.store_service_free_tv));
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.store_service_item_ll)).getChildCount());

        // Row 0 is a package booking, so it opens CardProject_Activity for user 1 in manager mode
        // instead.
        tapIn(list(), 0, R.id.ll_project);
        Intent card = Screens.started(orders);
        assertEquals(CardProject_Activity.class.getName(), screen(card));
        assertEquals("1", card.getStringExtra("uid"));
        assertEquals("manager", card.getStringExtra("type"));
        Activity cards = Screens.open(card);
        Screens.settle();
        ListView packs = (ListView) cards.findViewById(R.id.lv_list);
        // Each pack holds its own ListView of cards; the first card of pack 0 starts ticked, and
        // tapping the first card of pack 2 unticks it.
        View faceCard = ((ListView) packs.getChildAt(0).findViewById(R.id.lv_list)).getChildAt(0);
        assertTrue(((CheckBox) faceCard.findViewById(R.id.ch_once)).isChecked());
        ((ListView) packs.getChildAt(2).findViewById(R.id.lv_list)).getChildAt(0).performClick();
        Screens.settle();
        faceCard = ((ListView) packs.getChildAt(0).findViewById(R.id.lv_list)).getChildAt(0);
        assertFalse(((CheckBox) faceCard.findViewById(R.id.ch_once)).isChecked());
        Screens.click(cards, R.id.tv_affirm);
        StoreOrderScreens.result(orders, card, cards);
        Screens.settle();
        // Once the new choice is returned, row 0's fee reads ￥268.00.
        assertEquals("￥268.00", text(rows(list()).get(0), R.id.store_service_free_tv));
    }

    @Test
    public void theCustomersRequestAndTheBeauticiansNotesAreShown() {
        tapIn(list(), 0, R.id.store_customer_require_ll);
        // The request dialog shows the customer's text as it is; the notes dialog joins the notes
        // as numbered lines, each ending in a newline.
        assertTrue(withText(dialog(), "上次护理后脸颊有点泛红，手法轻一些") != null);
        tapIn(list(), 0, R.id.store_customer_like_ll);
        assertTrue(withText(dialog(), "1: 对薰衣草精油敏感，避免使用。\n2: 皮肤偏干，护理后要加强补水。\n") != null);
    }
}
