/*
 * Drives the purchase shop's cart tab under Robolectric against the local test server, which setup
 * starts and whose day of changes each test clears afterwards. Setup opens the shop, switches to
 * the cart tab and waits until the outer list holds two supplier groups. Each group row holds an
 * inner list of lines, reached through lines(). Tests tap checkboxes, edit controls, delete icons
 * and the title's clear button, and confirm dialogs through confirm(). They then wait for the
 * money labels, the lines, the badge and the started intent to show the server's answers.
 */
package com.norvania.yanruyubiz.fragment.purchase;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.Boss.purchase.PurchaseScreens.startedFrom;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.Boss.purchase.MainTabActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.OrderSureActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.PurchaseScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 购物车: the brand's cart by supplier, choosing, quantities, removing, emptying and settling. */
@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

    private MainTabActivity shop;
    private ListView carts;

    @Before
    public void enter() {
        // Started before the shop opens, because the cart rows arrive later and asynchronously,
        // which is why setup then waits for them.
        PurchaseScreens.startServer();
        shop = PurchaseScreens.shop();
        PurchaseScreens.tab(shop, R.id.main_tab_order);
        carts = (ListView) shop.findViewById(R.id.lv_one);
        // Waiting for exactly two groups keeps tests from reading rows before the cart has loaded;
        // indices 0 and 1 are the two suppliers used throughout.
        Screens.waitFor(() -> carts.getAdapter().getCount() == 2);
    }

    @After
    public void clearToday() {
        // Undoes the day's changes so one test's quantities and deletions do not carry into the
        // next; every test expects the badge to start at 6.
        PurchaseScreens.clearToday();
    }

    /** The lines of a supplier's group, as the screen shows them now. */
    private ListView lines(int group) {
        // The group row's view is looked up again on each call, so lines must be fetched anew
        // after every change instead of kept, as the quantity test does.
        return (ListView) row(carts, group).findViewById(R.id.lv_two);
    }

    private void confirm() {
        // Takes the most recent dialog, so it must be called right after the tap that opens the
        // confirmation.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok_button).performClick();
    }

    @Test
    public void listsTheCartBySupplierWithNothingChosen() {
        View guangzhou = row(carts, 1);
        assertEquals("广州美颜生物科技", text(guangzhou, R.id.tv_source_name));
        // With no line chosen, the group total starts at zero.
        assertEquals("￥0.00", text(guangzhou, R.id.tv_money));
        View mask = row(lines(1), 1);
        assertEquals("玻尿酸补水面膜 规格:25ml*10片 ￥88.00 X  2", text(mask, R.id.tv_name) + " " + text(mask, R.id.tv_color)
                + " " + text(mask, R.id.tv_price) + " " + text(mask, R.id.tv_number));
    }

    @Test
    public void choosingLinesSumsTheGroupAndSettlesThem() {
        row(lines(1), 1).findViewById(R.id.cb_check).performClick();
        assertEquals("￥176.00", text(row(carts, 1), R.id.tv_money));
        row(carts, 1).findViewById(R.id.iv_jiesuan).performClick();
        Intent order = startedFrom(shop);
        assertEquals(OrderSureActivity.class.getName(), order.getComponent().getClassName());
        // The extras carry the chosen line's id, its quantity and the total; this single-line path
        // formats the price with one decimal, while the whole-group path below uses two.
        assertEquals("1 2 176.0", order.getStringExtra("ids") + " " + order.getStringExtra("nums") + " " + order.getStringExtra("price"));

        // The group checkbox chooses every line: 314.00 − 176.00 = 138.00 for the other line,
        // whose id 3 and quantity 1 come first in the comma-joined extras.
        row(carts, 1).findViewById(R.id.cb_chekbox).performClick();
        assertEquals("￥314.00", text(row(carts, 1), R.id.tv_money));
        row(carts, 1).findViewById(R.id.iv_jiesuan).performClick();
        Intent all = startedFrom(shop);
        assertEquals("3,1 1,2 314.00", all.getStringExtra("ids") + " " + all.getStringExtra("nums") + " " + all.getStringExtra("price"));
    }

    @Test
    public void settlingWithNothingChosenAsksForGoods() {
        // Group 0 has nothing chosen, so settling only shows a toast and starts no screen.
        row(carts, 0).findViewById(R.id.iv_jiesuan).performClick();
        assertEquals("你还没有选中商品", Screens.toast());
        assertEquals(null, Screens.started(shop));
    }

    @Test
    public void plusAndMinusChangeTheQuantityAtTheStandIn() {
        // The edit toggle shows each line's plus/minus panel, ll_two.
        row(carts, 1).findViewById(R.id.tv_edit).performClick();
        View mask = row(lines(1), 1);
        assertEquals(View.VISIBLE, mask.findViewById(R.id.ll_two).getVisibility());
        // Each tap goes through the server, so the line count and the cart badge are both waited
        // for: 2 → 3 and 6 → 7, then back to 2 and 6.
        mask.findViewById(R.id.tv_add).performClick();
        Screens.waitFor(() -> "3".equals(text(row(lines(1), 1), R.id.tv_num)));
        Screens.waitFor(() -> "7".equals(PurchaseScreens.badge(shop)));
        row(lines(1), 1).findViewById(R.id.tv_reduce).performClick();
        Screens.waitFor(() -> "2".equals(text(row(lines(1), 1), R.id.tv_num)));
        Screens.waitFor(() -> "6".equals(PurchaseScreens.badge(shop)));

        row(lines(1), 0).findViewById(R.id.tv_reduce).performClick();
        assertEquals("确定要删除商品吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_title));
        confirm();
        Screens.waitFor(() -> carts.getAdapter().getCount() == 2 && lines(1).getAdapter().getCount() == 1);
        assertEquals("玻尿酸补水面膜", text(row(lines(1), 0), R.id.tv_name));
        Screens.waitFor(() -> "5".equals(PurchaseScreens.badge(shop)));
    }

    @Test
    public void removingALineLeavesTheOthers() {
        row(carts, 0).findViewById(R.id.tv_edit).performClick();
        // The list shrinking to one group shows that group 0 had a single line, so the other
        // supplier moves to index 0; the badge falling from 6 to 3 puts the deleted quantity at 3.
        row(lines(0), 0).findViewById(R.id.iv_delete).performClick();
        confirm();
        Screens.waitFor(() -> carts.getAdapter().getCount() == 1);
        assertEquals("广州美颜生物科技", text(row(carts, 0), R.id.tv_source_name));
        Screens.waitFor(() -> "3".equals(PurchaseScreens.badge(shop)));
    }

    @Test
    public void emptyingTheCartShowsTheEmptyPictureThatLeadsBackToTheShop() {
        // The title's right-hand text clears the whole cart once the confirmation is accepted.
        shop.findViewById(R.id.icd_title).findViewById(R.id.txt_right_title).performClick();
        assertEquals("确定要清空购物车吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_title));
        confirm();
        View empty = shop.findViewById(R.id.iv_zhanweitu);
        Screens.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, carts.getVisibility());
        Screens.waitFor(() -> "0".equals(PurchaseScreens.badge(shop)));
        // Tapping the empty picture starts a fresh MainTabActivity and finishes the current one.
        empty.performClick();
        assertEquals(MainTabActivity.class.getName(), startedFrom(shop).getComponent().getClassName());
        assertTrue(shop.isFinishing());
    }
}
