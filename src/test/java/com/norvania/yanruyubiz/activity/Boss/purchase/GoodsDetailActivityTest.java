/*
 * Opens a ware's detail from the shop by its position through PurchaseScreens.goods and checks its
 * figures, the quantity window of 加入购物车 and 立即购买, collecting, and the screens reached from it.
 * quantity taps a button and returns the content of the latest popup window, where the minus, plus
 * and ok buttons sit. After an add, the cart badge ll_right_num_tv is awaited so it shows the
 * server's new cart total. An id the server has no ware for must show the server's message and
 * keep the quantity window from opening.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import static com.norvania.yanruyubiz.activity.Boss.purchase.PurchaseScreens.clickForToast;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.Boss.purchase.PurchaseScreens.startedFrom;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.view.lanner.Lanner2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A ware's detail: what it shows, adding it to the cart, buying it, collecting it, its scores. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    private MainTabActivity shop;

    @Before
    public void enter() {
        PurchaseScreens.startServer();
        shop = PurchaseScreens.shop();
    }

    @After
    public void clearToday() {
        PurchaseScreens.clearToday();
    }

    /** The quantity window of 加入购物车 / 立即购买. */
    private View quantity(GoodsDetailActivity goods, int button) {
        Screens.click(goods, button);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    @Test
    public void showsTheWareItsSupplierAndItsNewestScores() {
        GoodsDetailActivity goods = PurchaseScreens.goods(shop, 0);
        assertEquals("88.00", text(goods, R.id.gd_goods_price_tv));
        assertEquals("￥118.00", text(goods, R.id.gd_goods_original_price_tv));
        assertEquals("已售356 规格25ml*10片 库存200", text(goods, R.id.gd_goods_sales_tv) + " "
                + text(goods, R.id.gd_goods_norms_tv) + " " + text(goods, R.id.gd_goods_stock_tv));
        assertEquals("广州美颜生物科技", text(goods, R.id.gd_provider_name_tv));
        assertEquals("全部商品：4", text(goods, R.id.gd_provider_num_tv));
        assertEquals("商品评价(4)", text(goods, R.id.gd_goods_evaluate_tv));
        // Only three scores are listed of the four counted, so 查看更多 is shown.
        assertEquals("75%", text(goods, R.id.gd_goods_good_rate_tv));
        LinearLayout scores = (LinearLayout) goods.findViewById(R.id.gd_goods_evaluate_list_tv);
        assertEquals(3, scores.getChildCount());
        assertEquals("138****0000", text(scores.getChildAt(0), R.id.gd_evaluate_name_tv));
        assertEquals("补水效果不错，店里做护理常用。", text(scores.getChildAt(0), R.id.gd_evaluate_content_tv));
        assertEquals(View.VISIBLE, goods.findViewById(R.id.look_more_ll).getVisibility());
        // The cart badge arrives from a separate request, so it is awaited rather than read at
        // once.
        Screens.waitFor(() -> "6".equals(text(goods, R.id.ll_right_num_tv)));

        Lanner2 pictures = (Lanner2) goods.findViewById(R.id.adv_carousel);
        // The carousel's click handler is called directly; with a single picture the big-photo
        // screen reads 1/1.
        pictures.onClick(pictures);
        PhotoBigActivity big = (PhotoBigActivity) Screens.next(goods);
        assertEquals("1/1", text(big, R.id.tv_page));
    }

    @Test
    public void addingToTheCartStoresTheQuantityChosen() {
        GoodsDetailActivity goods = PurchaseScreens.goods(shop, 1);
        View window = quantity(goods, R.id.gd_shopping_cart_iv);
        assertEquals("焕颜精华液 ￥238.00 库存90", text(window, R.id.popup_goods_name_tv) + " "
                + text(window, R.id.popup_goods_price_tv) + " " + text(window, R.id.popup_goods_stock_tv));
        window.findViewById(R.id.popup_jian).performClick();
        // The quantity starts at 1, and minus at 1 is refused with a toast.
        assertEquals("最后一个了啦~", Screens.toast());
        window.findViewById(R.id.popup_jia).performClick();
        window.findViewById(R.id.popup_jia).performClick();
        // Two pluses from 1 give 3.
        assertEquals("3", text(window, R.id.popup_num));
        assertEquals("加入购物车成功~", clickForToast(window.findViewById(R.id.popup_ok)));
        // The cart badge rises from 6 to 9 with the three added.
        Screens.waitFor(() -> "9".equals(text(goods, R.id.ll_right_num_tv)));

        PurchaseScreens.tab(shop, R.id.main_tab_order);
        ListView carts = (ListView) shop.findViewById(R.id.lv_one);
        Screens.waitFor(() -> carts.getAdapter().getCount() == 2);
        ListView lines = (ListView) row(carts, 0).findViewById(R.id.lv_two);
        // A cart line shows its quantity as X followed by two spaces and the number.
        assertEquals("X  3", text(row(lines, 0), R.id.tv_number));
        assertEquals("焕颜精华液", text(row(lines, 0), R.id.tv_name));
    }

    @Test
    public void moreThanTheStockIsRefusedOnTheScreenAndAtTheStandIn() {
        GoodsDetailActivity goods = PurchaseScreens.goods(shop, 1);
        View window = quantity(goods, R.id.gd_shopping_cart_iv);
        // Ninety presses from 1 reach 91, one over the stock of 90, which ok refuses on the
        // screen.
        for (int i = 0; i < 90; i++) {
            window.findViewById(R.id.popup_jia).performClick();
        }
        window.findViewById(R.id.popup_ok).performClick();
        assertEquals("选购商品大于库存", Screens.toast());
        // One minus brings it back to 90, equal to the stock, which is accepted.
        window.findViewById(R.id.popup_jian).performClick();
        assertEquals("加入购物车成功~", clickForToast(window.findViewById(R.id.popup_ok)));
        View again = quantity(goods, R.id.gd_shopping_cart_iv);
        // With 90 already in the cart, adding 1 more exceeds the stock, and the server refuses it.
        assertEquals("库存不足", clickForToast(again.findViewById(R.id.popup_ok)));
    }

    @Test
    public void buyingOpensTheOrderWithTheQuantityAndTotal() {
        GoodsDetailActivity goods = PurchaseScreens.goods(shop, 0);
        View window = quantity(goods, R.id.gd_buy_iv);
        // One plus gives 2; at 88.00 each the total is 176.0, passed as price along with ids and
        // nums.
        window.findViewById(R.id.popup_jia).performClick();
        window.findViewById(R.id.popup_ok).performClick();
        Intent order = startedFrom(goods);
        assertEquals(OrderSureActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1 2 176.0", order.getStringExtra("ids") + " " + order.getStringExtra("nums") + " " + order.getStringExtra("price"));
    }

    @Test
    public void collectingTogglesAndMyTabShowsIt() {
        GoodsDetailActivity goods = PurchaseScreens.goods(shop, 0);
        // The same button toggles: the first tap collects the ware and the second removes it.
        assertEquals("加入收藏成功", clickForToast(goods, R.id.gd_collection_tv));
        PurchaseScreens.tab(shop, R.id.main_tab_my);
        ListView collected = (ListView) shop.findViewById(R.id.fragment_pc_lv_list);
        // The 我的 tab's collected list now holds three wares, with the new one first.
        Screens.waitFor(() -> collected.getAdapter().getCount() == 3);
        assertEquals("玻尿酸补水面膜", text(row(collected, 0), R.id.fragment_goods_name_tv));
        assertEquals("取消收藏成功", clickForToast(goods, R.id.gd_collection_tv));
    }

    @Test
    public void allScoresAndTheSupplierOpenFromTheDetail() {
        GoodsDetailActivity goods = PurchaseScreens.goods(shop, 0);
        Screens.click(goods, R.id.look_more_ll);
        AllEvaluateActivity all = (AllEvaluateActivity) Screens.next(goods);
        ListView scores = PurchaseScreens.list(all, R.id.all_evaluate_msl);
        Screens.waitFor(() -> scores.getAdapter().getCount() == 4);
        assertEquals("效果还行，物流慢了两天。", text(row(scores, 2), R.id.gd_evaluate_content_tv));
        // The full score list shows all four scores, each with its date.
        assertEquals("2026-11-10", text(row(scores, 2), R.id.gd_evaluate_date_tv));

        Screens.click(goods, R.id.gd_enter_store_ll);
        Intent supplier = startedFrom(goods);
        assertEquals(ProviderActivity.class.getName(), supplier.getComponent().getClassName());
        assertEquals("1 广州美颜生物科技", supplier.getStringExtra("id") + " " + supplier.getStringExtra("name"));
    }

    @Test
    public void aWareThatIsGoneShowsTheStandInsAnswer() {
        // Opened directly with an id the server has no ware for.
        Intent intent = new Intent(shop, GoodsDetailActivity.class).putExtra("goodsId", "999");
        GoodsDetailActivity goods = (GoodsDetailActivity) Screens.open(intent);
        Screens.waitFor(() -> "该商品不存在".equals(Screens.toast()));
        goods.findViewById(R.id.gd_buy_iv).performClick();
        assertEquals("该商品不存在", Screens.toast());
        // Buying is refused with the same toast, and no popup window is ever created.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
