/*
 * Opens 我要评价 for the first order of the 待评价 tab and scores its wares. evaluate stores the order
 * screen in the orders field, so a test can read that list later, and waits for the expected
 * number of wares. score sets a row's stars and words. One test shows that scoring one of two
 * wares saves it and that only the other is offered next time; the other shows that scoring both
 * finishes the order and that the score appears on the ware's detail.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import static com.norvania.yanruyubiz.activity.Boss.purchase.PurchaseScreens.clickForToast;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我要评价: scoring the goods of a received order; the order is done once every ware is scored. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    private MainTabActivity shop;
    private AllOrdersActivity orders;

    @Before
    public void enter() {
        PurchaseScreens.startServer();
        shop = PurchaseScreens.shop();
    }

    @After
    public void clearToday() {
        PurchaseScreens.clearToday();
    }

    /** 我的 → 待评价 → the order not scored yet → 评价. */
    private EvaluateActivity evaluate(int goods) {
        orders = PurchaseScreens.orders(shop, R.id.fragment_pc_waite_evaluate_rl);
        ListView list = PurchaseScreens.list(orders, R.id.all_order_msl);
        Screens.waitFor(() -> list.getAdapter().getCount() == 2);
        row(list, 0).findViewById(R.id.all_order_evaluation_tv).performClick();
        EvaluateActivity screen = (EvaluateActivity) Screens.next(orders);
        ListView wares = PurchaseScreens.list(screen, R.id.evaluate_msl);
        Screens.waitFor(() -> wares.getAdapter().getCount() == goods);
        return screen;
    }

    /** Stars and words on a ware's row, as the owner gives them. */
    private static void score(ListView wares, int position, int stars, String words) {
        View row = row(wares, position);
        RatingBar bar = (RatingBar) row.findViewById(R.id.evaluate_goods_ratingbar);
        bar.setRating(stars);
        // setRating reports the change with fromUser false, so the listener is called again with
        // true, as a tap would.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
        ((EditText) row.findViewById(R.id.evaluate_goods_content_et)).setText(words);
    }

    @Test
    public void scoringOneWareKeepsTheOtherToScore() {
        EvaluateActivity screen = evaluate(2);
        ListView wares = PurchaseScreens.list(screen, R.id.evaluate_msl);
        assertEquals("一次性洗脸巾", text(row(wares, 0), R.id.evaluate_goods_name_tv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom_menu_ll).getVisibility());
        Screens.click(screen, R.id.order_detail_complete_tv);
        // Submitting with nothing scored is refused with a toast, and the screen stays open.
        assertEquals("请完善评价信息", Screens.toast());

        score(wares, 0, 4, "很厚实，顾客用着舒服");
        assertEquals("评价成功", clickForToast(screen, R.id.order_detail_complete_tv));
        // A successful submit closes the evaluation screen.
        assertTrue(screen.isFinishing());
        // Reopening the same order lists only the ware not yet scored.
        EvaluateActivity again = evaluate(1);
        assertEquals("一次性床单", text(row(PurchaseScreens.list(again, R.id.evaluate_msl), 0), R.id.evaluate_goods_name_tv));
    }

    @Test
    public void scoringEveryWareFinishesTheOrderAndTheScoresShowOnTheGoods() {
        EvaluateActivity screen = evaluate(2);
        ListView wares = PurchaseScreens.list(screen, R.id.evaluate_msl);
        score(wares, 0, 5, "很厚实");
        // Stars with empty words still count as scoring that ware.
        score(wares, 1, 3, "");
        assertEquals("评价成功", clickForToast(screen, R.id.order_detail_complete_tv));
        ListView list = PurchaseScreens.list(orders, R.id.all_order_msl);
        // The order list still open behind the evaluation screen updates its first row to 已完成.
        Screens.waitFor(() -> "已完成".equals(text(row(list, 0), R.id.all_order_status_tv)));

        // Finishing the order screen returns to the shop before the ware at position 2 is opened.
        orders.finish();
        GoodsDetailActivity goods = PurchaseScreens.goods(shop, 2);
        assertEquals("一次性洗脸巾", text(goods, R.id.gd_goods_name_tv));
        // The ware's detail counts the new score and lists its words first.
        assertEquals("商品评价(1)", text(goods, R.id.gd_goods_evaluate_tv));
        assertEquals("很厚实", text(((android.view.ViewGroup) goods.findViewById(R.id.gd_goods_evaluate_list_tv)).getChildAt(0),
                R.id.gd_evaluate_content_tv));
    }
}
