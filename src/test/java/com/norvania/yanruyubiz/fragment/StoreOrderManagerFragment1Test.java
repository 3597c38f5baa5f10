/*
 * Robolectric tests for the request page of the store order screen. Setup signs in as the store
 * manager, opens the "YYGL" function and clicks tv_starff to show the request fragment. Tests
 * switch its tabs with tab and act on rows through the StoreOrderScreens helpers. They check the
 * results in toasts, dialogs, started Intents and the rows of the booking fragment held by the
 * same activity. Projects, card projects and the request text are picked in separately opened
 * activities. StoreOrderScreens.result hands their answers back to the order screen, and the
 * request row reads them from there.
 */
package com.norvania.yanruyubiz.fragment;

import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.column;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.dialog;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.rows;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.screen;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.tapIn;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.tapInDialog;
import static com.norvania.yanruyubiz.Screens.text;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.StoreManager.CardProject_Activity;
import com.norvania.yanruyubiz.activity.StoreManager.ClientRequestActivity;
import com.norvania.yanruyubiz.activity.StoreManager.Project_Activity;
import com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;

/** The one-key requests (待预约) of activity.StoreManager.StoreOrderManageActivity. */
@RunWith(RobolectricTestRunner.class)
public class StoreOrderManagerFragment1Test {

    private FragmentActivity orders;

    @Before
    public void openTheRequests() {
        StoreOrderScreens.startServer();
        Activity main = Screens.signIn(StoreOrderScreens.MANAGER);
        orders = (FragmentActivity) Screens.open(Screens.tapFunction(main, "YYGL"));
        // Each settle runs pending work, so the first load and the switch to the request page
        // finish before any test reads a list.
        Screens.settle();
        Screens.click(orders, R.id.tv_starff);
        Screens.settle();
    }

    @After
    public void clearToday() {
        // Clears the apistub.today system property after every test, so a value set during one
        // test cannot carry into the next.
        System.clearProperty("apistub.today");
    }

    /**
     * Typed fragment lookup: returns the first attached fragment of cls, cast to it, or fails the
     * test.
     */
    private <T extends Fragment> T page(Class<T> cls) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * Resolved anew on each call, so after a tab switch or reload the test reads the list the
     * fragment shows now.
     */
    private ListView list() {
        return (ListView) page(StoreOrderManagerFragment1.class).getView().findViewById(R.id.store_order_msl);
    }

    /**
     * Tab clicks go to the request fragment's own view, and settle lets the new tab's data load
     * before rows are read.
     */
    private void tab(int id) {
        Screens.click(page(StoreOrderManagerFragment1.class).getView(), id);
        Screens.settle();
    }

    /** Picks a service time a year ahead, 10:30, in the time dialog. */
    private static void pickTime() {
        pickTime(1);
    }

    /** Picks a service time on 9 March of a year this many years from now, 10:30. */
    private static void pickTime(int years) {
        View dialog = dialog();
        ((DatePicker) dialog.findViewById(R.id.dt_time)).updateDate(Calendar.getInstance().get(Calendar.YEAR) + years, 2, 9);
        TimePicker time = (TimePicker) dialog.findViewById(R.id.tp_time);
        time.setCurrentHour(10);
        time.setCurrentMinute(30);
        Screens.click(dialog, R.id.tv_sumbit);
    }

    /**
     * Clicks position 0 of the beautician dialog's list with a null view, which still calls its
     * item click listener and picks that beautician.
     */
    private void pickFirstBeautician() {
        ListView beauticians = (ListView) dialog().findViewById(R.id.lv_list);
        beauticians.performItemClick(null, 0, 0);
        Screens.settle();
    }

    @Test
    public void requestsAreAcceptedCancelledAndDeleted() {
        // The first tab holds two requests, and each row nests its own list of entries. The first
        // five characters of the second row's first entry must be the appointment-time label.
        assertEquals(Arrays.asList("张丽", "刘佳"), column(list(), R.id.store_order_name_tv));
        assertEquals("预约时间：", text(rows((ListView) rows(list()).get(1).findViewById(R.id.lv_list)).get(0), R.id.txt_data).substring(0, 5));
        // Accepting row 0 removes it from this tab once the success toast has come, leaving one
        // request.
        tapIn(list(), 0, R.id.store_order_manager_ok_tv);
        Screens.waitFor(() -> "受理成功".equals(Screens.toast()));
        Screens.settle();
        assertEquals(Arrays.asList("刘佳"), column(list(), R.id.store_order_name_tv));
        // Cancelling asks for confirmation first, and tapInDialog presses the 确定 button in that
        // dialog.
        tapIn(list(), 0, R.id.store_order_manager_cancel_tv);
        tapInDialog("确定");
        Screens.waitFor(() -> "取消成功".equals(Screens.toast()));
        Screens.settle();
        // The request accepted above now heads tab 2, ahead of the two requests the next test
        // finds there. Tab 4 begins with the request just cancelled.
        tab(R.id.comm_tab2);
        assertEquals(Arrays.asList("张丽", "陈晓梅", "王芳"), column(list(), R.id.store_order_name_tv));
        tab(R.id.comm_tab4);
        assertEquals(Arrays.asList("刘佳", "刘佳", "张丽"), column(list(), R.id.store_order_name_tv));
        // On tab 4 the complete button deletes after confirmation, and the list drops from three
        // rows to two.
        tapIn(list(), 0, R.id.store_order_manager_complete_tv);
        tapInDialog("确定");
        Screens.waitFor(() -> "删除成功".equals(Screens.toast()));
        Screens.settle();
        assertEquals(Arrays.asList("刘佳", "张丽"), column(list(), R.id.store_order_name_tv));
    }

    @Test
    public void anAcceptedRequestBecomesABookingWithItsProjectsTimeBeauticianAndRequest() {
        tab(R.id.comm_tab2);
        assertEquals(Arrays.asList("陈晓梅", "王芳"), column(list(), R.id.store_order_name_tv));
        // Accepting checks its fields in a fixed order and stops at the first one missing: time,
        // then beautician, then projects. The customer-preference row also refuses to open until a
        // beautician is set.
        tapIn(list(), 1, R.id.store_order_manager_ok_tv);
        assertEquals("请选择时间", Screens.toast());
        tapIn(list(), 1, R.id.store_service_time_tv);
        pickTime();
        tapIn(list(), 1, R.id.store_order_manager_ok_tv);
        assertEquals("请选择美容师", Screens.toast());
        tapIn(list(), 1, R.id.store_customer_like_ll);
        assertEquals("请选择美容师", Screens.toast());
        tapIn(list(), 1, R.id.store_beautician_name_tv);
        Screens.settle();
        pickFirstBeautician();
        tapIn(list(), 1, R.id.store_order_manager_ok_tv);
        assertEquals("请选择项目", Screens.toast());

        tapIn(list(), 1, R.id.store_customer_like_ll);
        Screens.settle();
        // Once a beautician is chosen, the preference row opens a dialog with the customer's
        // numbered notes, each ending in a newline.
        assertNotNull(withText(dialog(), "1:喜欢安静，护理时少交谈。\n"));

        // ll_once picks single projects rather than card projects, so ll_add opens
        // Project_Activity and not CardProject_Activity.
        tapIn(list(), 1, R.id.ll_once);
        tapIn(list(), 1, R.id.ll_add);
        Intent pick = Screens.started(orders);
        assertEquals(Project_Activity.class.getName(), screen(pick));
        Activity projects = Screens.open(pick);
        Screens.settle();
        ListView items = (ListView) projects.findViewById(R.id.lv_list);
        // Confirming with no project chosen is refused. The two item clicks select rows 0 and 1,
        // which become the booking's two service items.
        Screens.click(projects, R.id.tv_affirm);
        assertEquals("请选择项目~", Screens.toast());
        items.performItemClick(null, 0, 0);
        items.performItemClick(null, 1, 1);
        Screens.click(projects, R.id.tv_affirm);
        // Delivers the picker's answer to the order screen as the activity result of the pick
        // Intent.
        StoreOrderScreens.result(orders, pick, projects);

        tapIn(list(), 1, R.id.store_customer_require_ll);
        Intent ask = Screens.started(orders);
        assertEquals(ClientRequestActivity.class.getName(), screen(ask));
        Activity request = Screens.open(ask);
        // An empty request text is refused before anything is sent.
        Screens.click(request, R.id.tv_send);
        assertEquals("请填写内容", Screens.toast());
        ((EditText) request.findViewById(R.id.et_detail)).setText("想要靠窗的护理间");
        Screens.click(request, R.id.tv_send);
        StoreOrderScreens.result(orders, ask, request);

        // With every field set, accepting succeeds and the pager lands on page 1, the booking
        // fragment. The request leaves this tab, and a third booking is appended with the chosen
        // beautician, a total of ￥578.00, two service items, and the written request shown in its
        // dialog.
        tapIn(list(), 1, R.id.store_order_manager_ok_tv);
        Screens.waitFor(() -> "受理成功".equals(Screens.toast()));
        Screens.settle();
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.viewp)).getCurrentItem());
        assertEquals(Arrays.asList("陈晓梅"), column(list(), R.id.store_order_name_tv));
        ListView bookings = ((PullToRefreshListView) page(StoreOrderManagerFragment.class).getView()
                .findViewById(R.id.store_order_msl)).getRefreshableView();
        assertEquals(Arrays.asList("陈晓梅", "王芳", "王芳"), column(bookings, R.id.store_order_name_tv));
        View made = rows(bookings).get(2);
        assertEquals("李娜", text(made, R.id.store_beautician_name_tv));
        assertEquals("￥578.00", text(made, R.id.store_service_free_tv));
        assertEquals(2, ((ViewGroup) made.findViewById(R.id.store_service_item_ll)).getChildCount());
        made.findViewById(R.id.store_customer_require_ll).performClick();
        assertNotNull(withText(dialog(), "想要靠窗的护理间"));
    }

    @Test
    public void aRequestIsBookedOnTheMembersCard() {
        tab(R.id.comm_tab2);
        // ll_add refuses until ll_card switches the row to card projects. It then opens
        // CardProject_Activity with the member's uid "1" and type "daike".
        tapIn(list(), 0, R.id.ll_add);
        assertEquals("请选择项目", Screens.toast());
        tapIn(list(), 0, R.id.ll_card);
        tapIn(list(), 0, R.id.ll_add);
        Intent pick = Screens.started(orders);
        assertEquals(CardProject_Activity.class.getName(), screen(pick));
        assertEquals("1", pick.getStringExtra("uid"));
        assertEquals("daike", pick.getStringExtra("type"));
        Activity cards = Screens.open(pick);
        Screens.settle();
        ListView packs = (ListView) cards.findViewById(R.id.lv_list);
        assertEquals(Arrays.asList("面部深层清洁10次卡", "抗衰紧致疗程卡", "肩颈舒缓5次卡"), column(packs, R.id.tv_name));
        // The third card has 2 of its 5 uses left, and clicking the first row of its inner list
        // selects that project.
        assertEquals("还剩余：2/5", text(rows(packs).get(2), R.id.tv_time));
        ListView inCard = (ListView) packs.getChildAt(2).findViewById(R.id.lv_list);
        inCard.getChildAt(0).performClick();
        Screens.click(cards, R.id.tv_affirm);
        StoreOrderScreens.result(orders, pick, cards);
        tapIn(list(), 0, R.id.store_service_time_tv);
        // A time a year in the past is refused with the expired-time toast. The request stays in
        // the list, so the empty view remains hidden.
        pickTime(-1);
        tapIn(list(), 0, R.id.store_beautician_name_tv);
        Screens.settle();
        pickFirstBeautician();
        tapIn(list(), 0, R.id.store_order_manager_ok_tv);
        assertEquals("您选择的时间已失效，请重新选择~", Screens.toast());
        assertEquals(View.GONE, page(StoreOrderManagerFragment1.class).getView().findViewById(R.id.lay_empty).getVisibility());
        tapIn(list(), 0, R.id.store_service_time_tv);
        pickTime();
        tapIn(list(), 0, R.id.store_order_manager_ok_tv);
        Screens.waitFor(() -> "受理成功".equals(Screens.toast()));
        Screens.settle();
        // The new booking is the third row of the booking list and is marked as a package project.
        ListView bookings = ((PullToRefreshListView) page(StoreOrderManagerFragment.class).getView()
                .findViewById(R.id.store_order_msl)).getRefreshableView();
        View made = rows(bookings).get(2);
        assertEquals("陈晓梅", text(made, R.id.store_order_name_tv));
        assertEquals("套餐项目", text(made, R.id.tv_ordertype));
    }

    @Test
    public void aCardProjectWithNoTimesLeftCannotBeChosen() {
        // Opens the card picker directly for uid "4". Its first card's project has zero uses left,
        // so clicking it only shows a toast, selects nothing, and the confirm is refused.
        Activity cards = StoreOrderScreens.open(CardProject_Activity.class, "uid", "4", "type", "daike");
        ListView packs = (ListView) cards.findViewById(R.id.lv_list);
        assertEquals("眼部体验套餐", text(rows(packs).get(0), R.id.tv_name));
        ((ListView) packs.getChildAt(0).findViewById(R.id.lv_list)).getChildAt(0).performClick();
        assertEquals("此项目剩余次数是0", Screens.toast());
        Screens.click(cards, R.id.tv_affirm);
        assertEquals("请选择项目~", Screens.toast());
    }
}
