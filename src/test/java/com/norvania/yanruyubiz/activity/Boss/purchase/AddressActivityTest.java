/*
 * Reaches the address list through the purchase shop's 我的 tab and waits for its two addresses. The
 * tests then check how the rows are shown, switching the default, deleting after a confirming
 * dialog, and the extras passed to the form. Each test starts from a fresh server holding the same
 * two addresses, so one test's changes do not reach another.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.Boss.purchase.PurchaseScreens.startedFrom;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 常用地址: the brand's delivery addresses, the default one, removing and opening the form. */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    private AddressActivity addresses;
    private ListView list;

    /** 我的 → 我的收货地址. */
    @Before
    public void enter() {
        PurchaseScreens.startServer();
        MainTabActivity shop = PurchaseScreens.shop();
        PurchaseScreens.tab(shop, R.id.main_tab_my);
        Screens.click(shop, R.id.fragment_pc_my_receive_address_ll);
        addresses = (AddressActivity) Screens.next(shop);
        list = (ListView) addresses.findViewById(R.id.lv_address);
        Screens.waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @After
    public void clearToday() {
        PurchaseScreens.clearToday();
    }

    private String address(int position) {
        View row = row(list, position);
        // Joins name, default label and the area-plus-street text with spaces, giving one string
        // per row to compare.
        return text(row, R.id.tv_name) + " " + text(row, R.id.tv_deftult) + " " + text(row, R.id.tv_sssss);
    }

    @Test
    public void listsTheAddressesWithTheDefaultFirstAndItsArea() {
        assertEquals("张雅颜 默认地址 重庆市-市辖区-渝中区 民族路88号雅颜美容连锁总部", address(0));
        assertEquals("李晓梅 设置默认 重庆市-市辖区-江北区 建新北路66号雅颜美容观音桥店", address(1));
    }

    @Test
    public void anotherAddressBecomesTheDefault() {
        row(list, 1).findViewById(R.id.ll_default).performClick();
        Screens.waitFor(() -> "设置默认成功".equals(Screens.toast()));
        // Setting a default reorders the list so the new default comes first, and the old one
        // moves to second with the label 设置默认.
        Screens.waitFor(() -> address(0).startsWith("李晓梅 默认地址"));
        // The first 8 characters are the three-character name, a space and the four-character
        // label, so the area text is left out of the check.
        assertEquals("张雅颜 设置默认", address(1).substring(0, 8));
    }

    @Test
    public void removingAnAddressAsksFirst() {
        row(list, 1).findViewById(R.id.ll_delect).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否删除收货地址？", text(dialog.getWindow().getDecorView(), R.id.message));
        dialog.findViewById(R.id.tv_submit).performClick();
        Screens.waitFor(() -> "删除成功".equals(Screens.toast()));
        // The row is gone from the adapter as soon as the toast shows; getAddress then reloads to
        // confirm the server also kept only one.
        assertEquals(1, list.getAdapter().getCount());
        addresses.getAddress();
        Screens.waitFor(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void theFormOpensEmptyToAddOrFilledToChange() {
        Screens.click(addresses, R.id.img_add);
        // Adding and editing open the same form, told apart by the extras; editing also carries
        // the row's name and its area codes joined by ##.
        assertEquals("1", startedFrom(addresses).getStringExtra("id"));
        row(list, 0).findViewById(R.id.ll_edit).performClick();
        Intent edit = startedFrom(addresses);
        assertEquals("1 张雅颜 500000##500100##500103", edit.getStringExtra("id") + " " + edit.getStringExtra("name") + " " + edit.getStringExtra("sheng"));
    }
}
