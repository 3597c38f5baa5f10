/*
 * Tests the purchase goods detail screen reached from the purchase list, which setup waits to fill
 * with four rows. open() taps a row's detail area and waits until the name field shows the
 * expected goods, because details load asynchronously. tv_number is this goods' count in the cart,
 * and ll_right_num_tv is a badge that moves with it. With this goods at 2 the badge shows 5, and
 * one add makes them 3 and 6.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.activity.StoreManager.StoreStockScreens.awaitToast;
import static com.norvania.yanruyubiz.Screens.clickForToast;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreStockScreens.confirm;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {

    private Activity purchase;
    private ListView wares;

    @Before
    public void enter() {
        StoreStockScreens.startServer();
        purchase = StoreStockScreens.enter("CGGL");
        // The pull-to-refresh widget wraps the real ListView, so rows and adapter come from
        // getRefreshableView().
        wares = ((PullToRefreshListView) purchase.findViewById(R.id.lv_list)).getRefreshableView();
        // Waiting for all four rows keeps row positions fixed before open() taps one.
        Screens.waitFor(() -> wares.getAdapter().getCount() == 4);
    }

    @After
    public void clearToday() {
        // Clears the apistub.today property so no date set in a test leaks into the next.
        System.clearProperty("apistub.today");
    }

    /**
     * position indexes the loaded purchase list; waiting for name guards against reading fields
     * before the detail's data arrives.
     */
    private Activity open(int position, String name) {
        Screens.click(row(wares, position), R.id.ll_detail);
        Activity detail = Screens.next(purchase);
        Screens.waitFor(() -> name.equals(text(detail, R.id.tv_name)));
        return detail;
    }

    @Test
    public void showsTheGoodsAndHowManyTheCartHolds() {
        Activity detail = open(1, "焕颜精华液");
        assertEquals("规格：30ml", text(detail, R.id.tv_standard));
        assertEquals("36", text(detail, R.id.tv_num));
        assertEquals("雅颜美容连锁", text(detail, R.id.tv_storename));
        assertEquals("焕颜精华液，30ml。", text(detail, R.id.tv_description));
        // The badge loads apart from the goods fields, so it is waited for on its own.
        Screens.waitFor(() -> "5".equals(text(detail, R.id.ll_right_num_tv)));
        assertEquals("2", text(detail, R.id.tv_number));
        Screens.click(detail, R.id.ll_right);
        assertEquals(PurchaseCartActivity.class.getName(), Screens.started(detail).getComponent().getClassName());
    }

    @Test
    public void plusAndMinusChangeTheCart() {
        Activity detail = open(1, "焕颜精华液");
        Screens.waitFor(() -> "5".equals(text(detail, R.id.ll_right_num_tv)));
        // One add moves tv_number from 2 to 3 and the badge from 5 to 6, showing both track the
        // same cart.
        assertEquals("添加成功", clickForToast(detail, R.id.img_add));
        assertEquals("3", text(detail, R.id.tv_number));
        assertEquals("6", text(detail, R.id.ll_right_num_tv));
        // Minus gives no toast here and updates later, so the test waits for the count to drop
        // back before checking the badge.
        Screens.click(detail, R.id.img_sub);
        Screens.waitFor(() -> "2".equals(text(detail, R.id.tv_number)));
        assertEquals("5", text(detail, R.id.ll_right_num_tv));
    }

    @Test
    public void minusAsksBeforeTheLastPieceLeavesAndStopsAtNone() {
        Activity detail = open(0, "玻尿酸补水面膜");
        Screens.waitFor(() -> "5".equals(text(detail, R.id.ll_right_num_tv)));
        // At zero, minus only toasts.
        Screens.click(detail, R.id.img_sub);
        assertEquals("已经是0了~", Screens.toast());
        assertEquals("添加成功", clickForToast(detail, R.id.img_add));
        // Back at one, minus asks before removing the last piece; confirm() accepts the dialog and
        // returns its message.
        Screens.click(detail, R.id.img_sub);
        assertEquals("确定要从购物车删掉该商品吗？", confirm());
        assertEquals("删除成功", awaitToast());
        // After deletion the count is 0 and the badge is back at 5, its value before the add.
        assertEquals("0", text(detail, R.id.tv_number));
        assertEquals("5", text(detail, R.id.ll_right_num_tv));
    }
}
