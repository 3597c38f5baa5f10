/*
 * Robolectric tests for the member search page of the promoter screen. openSearch opens
 * MainActivity for a phone, switches to the manage tab and taps tv_membernum. It keeps the page,
 * the member list and the order list in fields. The tests type a phone into the search box, look
 * at a member's orders in the second list, and fill the shipping dialog for a paid postal order.
 * Results arrive asynchronously, so each check after a tap first waits for a row count or a toast.
 */
package com.norvania.yanruyubiz.fragment.Toker;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.toast;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static com.norvania.yanruyubiz.Screens.clickForToast;
import static com.norvania.yanruyubiz.activity.Toker.TokerScreens.fragment;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.Toker.TokerScreens.tab;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.Toker.MainActivity;
import com.norvania.yanruyubiz.activity.Toker.TokerScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    private View page;
    private ListView people;
    private ListView orders;

    /** Opens 管理 → 团员查询 and waits for everyone in the account's team (the tap loads them a second time). */
    private void openSearch(String phone, int members) {
        Screens.startServer();
        ActivityController<MainActivity> controller = TokerScreens.open(phone);
        tab(controller, R.id.main_tab_manage);
        click(fragment(controller.get(), ManageFragment.class).getView(), R.id.tv_membernum);
        page = fragment(controller.get(), SearchFragment.class).getView();
        people = (ListView) page.findViewById(R.id.pl_order);
        orders = (ListView) page.findViewById(R.id.pl_order1);
        waitFor(() -> people.getCount() == members);
        // settle after the wait lets the rest of that tap's work run before a test starts
        // searching.
        Screens.settle();
    }

    /**
     * Sets the search text and taps the button. Callers wait for the answer themselves, as a toast
     * or a new row count.
     */
    private void search(String phone) {
        ((EditText) page.findViewById(R.id.et_phonenumber)).setText(phone);
        click(page, R.id.tv_search);
    }

    /** Taps 查看订单 on a row and waits for that member's orders. */
    private void lookOrders(int position, int count) {
        orders.setAdapter(orders.getAdapter());
        click(row(people, position), R.id.tv_lookorder);
        // count is that member's number of orders: 2 for row 3 and 1 for row 1.
        waitFor(() -> orders.getCount() == count);
    }

    @Test
    public void searchingByPhoneFindsTheMember() {
        openSearch("13800000001", 4);
        assertEquals("张丽", text(row(people, 0), R.id.tv_name));
        assertEquals(View.INVISIBLE, row(people, 0).findViewById(R.id.tv_lookorder).getVisibility());
        search("13900000003");
        waitFor(() -> people.getCount() == 1);
        assertEquals("王芳", text(row(people, 0), R.id.tv_name));
        assertEquals("13900000003", text(row(people, 0), R.id.tv_phone));
    }

    @Test
    public void unknownOrMalformedPhoneIsTold() {
        openSearch("13800000001", 4);
        search("13911112222");
        waitFor(() -> "此手机号不存在".equals(toast()));
        // A seven-digit number gets the format message, while a well-formed unknown number gets
        // the not-found message.
        search("1391111");
        waitFor(() -> "请输入正确的手机号".equals(toast()));
        // another store's member is not in this manager's team
        search("13900000005");
        waitFor(() -> "此手机号不存在".equals(toast()));
    }

    @Test
    public void ownerFindsMembersOfEveryStore() {
        // The owner's search covers 6 members across stores, so 13900000005, unknown to the
        // manager, is found here.
        openSearch("13800000000", 6);
        search("13900000005");
        waitFor(() -> people.getCount() == 1);
        assertEquals("赵雪", text(row(people, 0), R.id.tv_name));
    }

    @Test
    public void ordersOfAMemberShowAndAPaidPostalOrderIsShipped() {
        openSearch("13800000001", 4);
        lookOrders(3, 2);
        // Looking at orders swaps the search area for the order area, which heads the list with
        // the member's name and phone.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_lookorder).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_search).getVisibility());
        View member = page.findViewById(R.id.ll_lookorder);
        assertEquals("陈晓梅", text(member, R.id.tv_name));
        assertEquals("13900000001", text(member, R.id.tv_number));
        View paid = row(orders, 0);
        assertEquals("合计金额： ￥99", text(paid, R.id.tv_price));
        assertEquals("补水保湿护理", text(row((ListView) paid.findViewById(R.id.lv_item), 0), R.id.tv_name));
        // The paid postal order shows its ship button, while the second order already reads 已发货.
        assertEquals(View.VISIBLE, paid.findViewById(R.id.tv_delivery_goods).getVisibility());
        assertEquals("已发货", text(row(orders, 1), R.id.tv_delivery_goods));
        click(paid, R.id.tv_delivery_goods);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_name)).setText("顺丰速运");
        ((EditText) dialog.findViewById(R.id.tv_number)).setText("SF1200000002");
        // Submitting a company and a number is answered with 已发货. Looking again shows the first
        // order shipped as well.
        assertEquals("已发货", clickForToast(dialog.getWindow().getDecorView(), R.id.tv_sure));
        lookOrders(3, 2);
        waitFor(() -> "已发货".equals(text(row(orders, 0), R.id.tv_delivery_goods)));
    }

    @Test
    public void inStoreOrderHasNoShippingAndShippingNeedsCompanyAndNumber() {
        openSearch("13800000001", 4);
        lookOrders(1, 1);
        // An in-store order's ship button is invisible, so only the postal order can be shipped.
        assertEquals(View.INVISIBLE, row(orders, 0).findViewById(R.id.tv_delivery_goods).getVisibility());
        lookOrders(3, 2);
        click(row(orders, 0), R.id.tv_delivery_goods);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog checks the company before the number. An empty submit asks for the company,
        // and with only the company filled in it asks for the number.
        click(dialog.getWindow().getDecorView(), R.id.tv_sure);
        assertEquals("请输入快递公司的名字", toast());
        ((EditText) dialog.findViewById(R.id.tv_name)).setText("顺丰速运");
        click(dialog.getWindow().getDecorView(), R.id.tv_sure);
        assertEquals("请输入快递单号", toast());
    }
}
