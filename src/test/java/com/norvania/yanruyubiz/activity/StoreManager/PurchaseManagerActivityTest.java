/*
 * Checks the purchase screen through its CGGL entry: the brand goods with what the cart holds,
 * ticking goods into the cart, minus taking them out, searching, and the warehouse limit. Setup
 * waits for four goods and a cart count of 5. The tap() helper resets the toast record, clicks a
 * row control and returns the toast the server's answer brings, so each call sees only its own
 * toast.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.activity.StoreManager.StoreStockScreens.awaitToast;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreStockScreens.confirm;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerActivityTest {

    private Activity purchase;
    private ListView wares;

    @Before
    public void enter() {
        StoreStockScreens.startServer();
        purchase = StoreStockScreens.enter("CGGL");
        // The list is a pull-to-refresh wrapper, so rows are read from the list view inside it.
        wares = ((PullToRefreshListView) purchase.findViewById(R.id.lv_list)).getRefreshableView();
        Screens.waitFor(() -> wares.getAdapter().getCount() == 4 && "5".equals(text(purchase, R.id.tv_num)));
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    /** Taps a control of a ware's row and returns the toast the answer brings. */
    private String tap(int position, int id) {
        // Without this reset, a toast from an earlier tap could be returned as this tap's answer.
        ShadowToast.reset();
        Screens.click(row(wares, position), id);
        return awaitToast();
    }

    @Test
    public void listsTheBrandGoodsWithWhatTheCartHolds() {
        View first = row(wares, 0);
        assertEquals("玻尿酸补水面膜 剩余库存:120 规格:25ml*10片", text(first, R.id.tv_name) + " "
                + text(first, R.id.tv_price) + " " + text(first, R.id.tv_standard));
        // Goods 0 is not in the cart, so it is unticked; goods 1 is ticked with 2 pieces.
        assertFalse(((CheckBox) first.findViewById(R.id.im_choose)).isChecked());
        View inCart = row(wares, 1);
        assertTrue(((CheckBox) inCart.findViewById(R.id.im_choose)).isChecked());
        assertEquals("2", text(inCart, R.id.tv_yishou));
        // the cart holds 5 pieces; orders 1 (待发货), 8 and 9 (待收货) are not received yet
        assertEquals("3", text(purchase, R.id.tv_num1));

        Screens.click(purchase, R.id.ll_shopcard);
        assertEquals(PurchaseCartActivity.class.getName(), Screens.started(purchase).getComponent().getClassName());
        Screens.click(purchase, R.id.ll_order);
        assertEquals(OrderManagerActivity.class.getName(), Screens.started(purchase).getComponent().getClassName());
        Screens.click(row(wares, 2), R.id.ll_detail);
        // The detail control of row 2 passes goods id 3 as an extra.
        assertEquals("3", Screens.started(purchase).getStringExtra("id"));
    }

    @Test
    public void tickingAGoodsPutsOneInTheCartAndMinusTakesItOut() {
        // Ticking goods 0 adds one piece, so the cart count goes from 5 to 6 and the row shows 1.
        assertEquals("添加采购车成功", tap(0, R.id.im_choose));
        assertEquals("6", text(purchase, R.id.tv_num));
        assertEquals("1", text(row(wares, 0), R.id.tv_yishou));

        Screens.click(row(wares, 0), R.id.img_sub);
        // Minus on a goods with a single piece in the cart asks to delete it rather than going to
        // zero.
        assertEquals("确定要从采购车删掉该商品吗？", confirm());
        assertEquals("删除成功", awaitToast());
        Screens.waitFor(() -> "5".equals(text(purchase, R.id.tv_num)));
        // After the deletion the count is back to 5 and the row hides its quantity.
        assertEquals(View.GONE, row(wares, 0).findViewById(R.id.tv_yishou).getVisibility());

        // Minus on goods 1 with 2 pieces just lowers it to 1, without asking, and the count goes
        // from 5 to 4.
        Screens.click(row(wares, 1), R.id.img_sub);
        Screens.waitFor(() -> "4".equals(text(purchase, R.id.tv_num)));
        assertEquals("1", text(row(wares, 1), R.id.tv_yishou));
    }

    @Test
    public void searchNarrowsTheGoodsAndTheCrossShowsAllAgain() {
        Screens.type(purchase, R.id.et_detail, "精华");
        // The search runs when Enter is pressed in the text field, not as text is typed.
        purchase.findViewById(R.id.et_detail).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Screens.waitFor(() -> wares.getAdapter().getCount() == 1);
        assertEquals("焕颜精华液", text(row(wares, 0), R.id.tv_name));
        // The clear cross appears only once a search is active, and pressing it brings back all
        // four goods.
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.tv_x).getVisibility());
        Screens.click(purchase, R.id.tv_x);
        Screens.waitFor(() -> wares.getAdapter().getCount() == 4);
    }

    @Test
    public void theCartTakesNoMoreThanTheWarehouseHolds() {
        // the warehouse holds 8 of 舒缓按摩精油
        for (int i = 0; i < 8; i++) {
            assertEquals("添加采购车成功", tap(2, R.id.im_choose));
        }
        // The ninth tick is refused with a low-stock toast: 8 pieces for the row, and 5 + 8 = 13
        // in the cart.
        assertEquals("库存不足", tap(2, R.id.im_choose));
        assertEquals("8", text(row(wares, 2), R.id.tv_yishou));
        assertEquals("13", text(purchase, R.id.tv_num));
    }
}
