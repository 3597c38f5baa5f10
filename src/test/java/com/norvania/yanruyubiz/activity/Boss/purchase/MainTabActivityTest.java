/*
 * Checks the purchasing shop's main frame: entry through the password dialog, the home screen's
 * strips, grids and category list, where each home control leads, and the find, cart and my tabs.
 * Most tests build the shop through PurchaseScreens.shop() and then click views. Each click is
 * followed by startedFrom, which returns the intent the click started, or by Screens.toast, which
 * returns the last toast. Results that depend on a server answer are polled with waitFor; local
 * checks are asserted at once. The server is started before each test and clearToday runs after
 * it.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import static com.norvania.yanruyubiz.activity.Boss.purchase.PurchaseScreens.clickForToast;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.Boss.purchase.PurchaseScreens.startedFrom;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.dialog.InputPasswordDialog;
import com.norvania.yanruyubiz.view.lanner.Lanner4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The purchasing shop's frame: its entry through the purchase password, its home and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Before
    public void start() {
        // Only the server starts here, not the shop, because the password test must stop at the
        // dialog instead of entering.
        PurchaseScreens.startServer();
    }

    @After
    public void clearToday() {
        PurchaseScreens.clearToday();
    }

    @Test
    public void thePurchasePasswordOpensTheShopHomeWithTheStandInsGoods() {
        MainTabActivity shop = PurchaseScreens.shop();
        LinearLayout seckill = (LinearLayout) shop.findViewById(R.id.ll_list);
        // The seckill strip is a LinearLayout with one child view per goods and no adapter, so its
        // child count is the number of goods: 3.
        assertEquals(3, seckill.getChildCount());
        assertEquals("玻尿酸补水面膜", text(seckill.getChildAt(0), R.id.tv_name));
        // The price and the spec share one text view, separated by three spaces.
        assertEquals("￥88   25ml*10片", text(seckill.getChildAt(0), R.id.tv_price));
        GridView tabs = (GridView) shop.findViewById(R.id.grid);
        assertEquals(4, tabs.getCount());
        assertEquals("采购订单", text(tabs.getAdapter().getView(0, null, tabs), R.id.tv_name));
        assertEquals(4, ((GridView) shop.findViewById(R.id.grid1)).getCount());
        ListView categories = (ListView) shop.findViewById(R.id.lv_list);
        assertEquals(3, categories.getCount());
        View skinCare = row(categories, 0);
        assertEquals("护肤品", text(skinCare, R.id.tv_name));
        // Every category row carries its own grid of goods; the first category holds 4.
        assertEquals(4, ((GridView) skinCare.findViewById(R.id.grid)).getCount());
        // The cart badge is filled by a later asynchronous answer, so it is polled. It reads 6
        // here and 3 after OrderSureActivityTest places an order for one group.
        Screens.waitFor(() -> "6".equals(PurchaseScreens.badge(shop)));
    }

    @Test
    public void aWrongOrEmptyPasswordIsRefused() {
        Activity main = PurchaseScreens.passwordDialog();
        // An empty password is refused before any request, so the toast can be read at once.
        PurchaseScreens.submitPassword("");
        assertEquals("密码为空", Screens.toast());
        PurchaseScreens.submitPassword("123456");
        // A wrong password is only known from the server's answer, so this toast is polled. The
        // dialog stays open and the main activity starts nothing.
        Screens.waitFor(() -> "采购密码错误".equals(Screens.toast()));
        assertTrue(InputPasswordDialog.dialog.isShowing());
        assertNull(Screens.started(main));
    }

    @Test
    public void theHomeFunctionsSuppliersAndSearchOpenTheirScreens() {
        MainTabActivity shop = PurchaseScreens.shop();
        GridView tabs = (GridView) shop.findViewById(R.id.grid);
        // Position 0 opens all orders with an empty mState; position 1 only shows the
        // under-development toast; positions 2 and 3 pass name and type, giving type 1 for hot and
        // 4 for new.
        tabs.performItemClick(null, 0, 0);
        Intent orders = startedFrom(shop);
        assertEquals(AllOrdersActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("", orders.getStringExtra("mState"));
        tabs.performItemClick(null, 1, 1);
        assertEquals("正在开发中..", Screens.toast());
        tabs.performItemClick(null, 2, 2);
        Intent hot = startedFrom(shop);
        assertEquals("热销产品 1", hot.getStringExtra("name") + " " + hot.getStringExtra("type"));
        tabs.performItemClick(null, 3, 3);
        Intent fresh = startedFrom(shop);
        assertEquals("新品首发 4", fresh.getStringExtra("name") + " " + fresh.getStringExtra("type"));

        ((GridView) shop.findViewById(R.id.grid1)).performItemClick(null, 2, 2);
        Intent supplier = startedFrom(shop);
        assertEquals(ProviderActivity.class.getName(), supplier.getComponent().getClassName());
        assertEquals("3", supplier.getStringExtra("id"));

        Screens.click(shop, R.id.tv_more);
        assertEquals(YiQiMoreActivity.class.getName(), startedFrom(shop).getComponent().getClassName());
        // The search button sits inside the included title bar, so it is looked up within
        // icd_title.
        Screens.click(shop.findViewById(R.id.icd_title), R.id.ll_right);
        assertEquals(Search_activity.class.getName(), startedFrom(shop).getComponent().getClassName());
        ListView categories = (ListView) shop.findViewById(R.id.lv_list);
        // Tapping a category header opens search filtered by that category's id; row 1 carries id
        // 2.
        row(categories, 1).findViewById(R.id.ll_header).performClick();
        Intent category = startedFrom(shop);
        assertEquals(Search_activity.class.getName(), category.getComponent().getClassName());
        assertEquals("2", category.getStringExtra("id"));
    }

    @Test
    public void eachBannerOpensWhatItShows() {
        MainTabActivity shop = PurchaseScreens.shop();
        Lanner4 banner = (Lanner4) shop.findViewById(R.id.lanner4);
        ViewPager pages = (ViewPager) banner.findViewById(R.id.viewPager);
        pages.setCurrentItem(1);
        // onClick is called directly with the pager as the view, so the banner acts on the pager's
        // current item. Page 1 opens goods 5, page 2 supplier 3 and page 3 the article with TId 3.
        banner.onClick(pages);
        Intent goods = startedFrom(shop);
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("5", goods.getStringExtra("goodsId"));
        pages.setCurrentItem(2);
        banner.onClick(pages);
        Intent supplier = startedFrom(shop);
        assertEquals(ProviderActivity.class.getName(), supplier.getComponent().getClassName());
        assertEquals("3", supplier.getStringExtra("id"));
        pages.setCurrentItem(3);
        banner.onClick(pages);
        Intent article = startedFrom(shop);
        assertEquals(TuWenActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("3", article.getStringExtra("TId"));
    }

    @Test
    public void theFindTabListsRecommendedGoodsAndSearchesByName() {
        MainTabActivity shop = PurchaseScreens.shop();
        PurchaseScreens.tab(shop, R.id.main_tab_subscrible);
        ListView found = (ListView) shop.findViewById(R.id.all_order_msl);
        Screens.waitFor(() -> found.getAdapter().getCount() == 4);
        assertEquals("玻尿酸补水面膜", text(row(found, 0), R.id.fragment_goods_name_tv));
        assertEquals("已售356", text(row(found, 0), R.id.fragment_goods_sales_tv));

        EditText search = (EditText) shop.findViewById(R.id.et_search);
        // Enter on an empty field only shows a toast and starts nothing. Once text is typed, Enter
        // opens search with that text as the name extra.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入要搜索的内容", Screens.toast());
        search.setText("面膜");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent intent = startedFrom(shop);
        assertEquals(Search_activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("面膜", intent.getStringExtra("name"));
    }

    @Test
    public void theCartTabShowsTheCartAndTheCountFollowsIt() {
        MainTabActivity shop = PurchaseScreens.shop();
        PurchaseScreens.tab(shop, R.id.main_tab_order);
        ListView carts = (ListView) shop.findViewById(R.id.lv_one);
        // The cart lists one row per supplier group; two groups are in the cart here.
        Screens.waitFor(() -> carts.getAdapter().getCount() == 2);
        assertEquals("上海丽肤化妆品", text(row(carts, 0), R.id.tv_source_name));
        // Opened as a tab, the cart hides its back arrow. When the cart is opened from a goods
        // detail, the arrow is shown.
        assertEquals(View.GONE, shop.findViewById(R.id.icd_title).findViewById(R.id.img_back).getVisibility());
    }

    @Test
    public void myTabCountsOrdersAndShowsCollectedGoodsOrSuppliers() {
        MainTabActivity shop = PurchaseScreens.shop();
        PurchaseScreens.tab(shop, R.id.main_tab_my);
        // The count views stay hidden until the order counts arrive, so visibility is what the
        // test polls on.
        Screens.waitFor(() -> shop.findViewById(R.id.fragment_pc_waite_paying_num_tv).getVisibility() == View.VISIBLE);
        // The four counts appear in the order: awaiting payment, awaiting shipment, awaiting
        // receipt, awaiting evaluation.
        assertEquals("2 2 2 1", text(shop, R.id.fragment_pc_waite_paying_num_tv) + " " + text(shop, R.id.fragment_pc_waite_send_num_tv)
                + " " + text(shop, R.id.fragment_pc_waite_receiving_num_tv) + " " + text(shop, R.id.fragment_pc_waite_evaluate_num_tv));
        ListView collected = (ListView) shop.findViewById(R.id.fragment_pc_lv_list);
        Screens.waitFor(() -> collected.getAdapter().getCount() == 2);
        assertEquals("小气泡清洁仪", text(row(collected, 0), R.id.fragment_goods_name_tv));

        Screens.click(shop, R.id.fragment_pc_tv_provider);
        // the goods rows show their supplier's name too: let the suppliers' answer replace them
        Screens.settle();
        // The goods list and the suppliers list both hold 2 rows, so the count alone cannot show
        // the switch; the supplier name in row 0 is checked as well.
        Screens.waitFor(() -> collected.getAdapter().getCount() == 2
                && "杭州植萃美容仪器".equals(text(row(collected, 0), R.id.fragment_provider_name_tv)));
        row(collected, 0).findViewById(R.id.fragment_provider_ll).performClick();
        Intent supplier = startedFrom(shop);
        assertEquals(ProviderActivity.class.getName(), supplier.getComponent().getClassName());
        assertEquals("3", supplier.getStringExtra("id"));

        Screens.click(shop, R.id.fragment_pc_waite_receiving_rl);
        // The awaiting-receipt entry opens the orders list with mState 30. PayMethodActivityTest
        // shows that 10 marks the unpaid orders.
        assertEquals("30", startedFrom(shop).getStringExtra("mState"));
        Screens.click(shop, R.id.fragment_pc_my_receive_address_ll);
        assertEquals(AddressActivity.class.getName(), startedFrom(shop).getComponent().getClassName());
    }

    @Test
    public void theCartButtonOfAGoodsOpensTheShopOnItsCartWithABackButton() {
        MainTabActivity shop = PurchaseScreens.shop();
        // Opens the goods detail of the home's first item. Its right title button starts a second
        // MainTabActivity on the cart, with the tab bar hidden and a back arrow that finishes that
        // activity.
        GoodsDetailActivity goods = PurchaseScreens.goods(shop, 0);
        Screens.click(goods, R.id.ll_right);
        MainTabActivity cart = (MainTabActivity) Screens.next(goods);
        ListView carts = (ListView) cart.findViewById(R.id.lv_one);
        Screens.waitFor(() -> carts.getAdapter().getCount() == 2);
        assertEquals(View.GONE, cart.findViewById(R.id.main_tab_group).getVisibility());
        View back = cart.findViewById(R.id.icd_title).findViewById(R.id.ll_back);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.icd_title).findViewById(R.id.img_back).getVisibility());
        back.performClick();
        assertTrue(cart.isFinishing());
    }

    @Test
    public void anEndedSessionShowsTheStandInsError() throws Exception {
        MainTabActivity shop = PurchaseScreens.shop();
        // Once the session is ended, switching to the cart tab shows the login-expired toast
        // instead of loading the cart; clickForToast returns the toast its click raised.
        PurchaseScreens.endSession(shop);
        assertEquals("登录已失效，请重新登录", clickForToast(shop, R.id.main_tab_order));
    }
}
