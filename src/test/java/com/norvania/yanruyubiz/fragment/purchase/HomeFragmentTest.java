/*
 * Hosts HomeFragment directly in the shop activity's fragment container and checks its tab bar,
 * its banner and a category tab's goods list against the local test server. Setup replaces fg_view
 * with the fragment, runs the transaction at once so its views exist, and then waits until the tab
 * bar is filled. Tabs switch child fragments, so each tab tap is followed by running the home
 * fragment's pending child transactions before the new views are looked up.
 */
package com.norvania.yanruyubiz.fragment.purchase;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.Boss.purchase.PurchaseScreens.startedFrom;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.Boss.purchase.GoodsDetailActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.MainTabActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.PurchaseScreens;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.view.lanner.Lanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The older shop home (采购平台-商城), which nothing in the app shows any more: shown here in the
 * shop's frame. Its 发现 tab (FaXianFragment) and a tab per top category (YiQiFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainTabActivity shop;
    private LinearLayout tabs;
    private HomeFragment home;

    @Before
    public void enter() {
        PurchaseScreens.startServer();
        shop = PurchaseScreens.shop();
        shop.getSupportFragmentManager().beginTransaction().replace(R.id.fg_view, home = new HomeFragment()).commit();
        // Forces the commit to complete now, so ll_tabs can be found right below.
        shop.getSupportFragmentManager().executePendingTransactions();
        tabs = (LinearLayout) shop.findViewById(R.id.ll_tabs);
        Screens.waitFor(() -> tabs.getChildCount() > 0);
    }

    @After
    public void clearToday() {
        PurchaseScreens.clearToday();
    }

    /** The label of the tab at index (tabs and dividers alternate). */
    private String tab(int index) {
        // Even children are tabs and odd children are dividers, so tab k is child 2k, and its
        // first child holds the label.
        return ((TextView) ((LinearLayout) tabs.getChildAt(index * 2)).getChildAt(0)).getText().toString();
    }

    @Test
    public void theTabsAreFindThenTheTopCategoriesAndFindShowsTheBanner() {
        assertEquals("发现 护肤品 美容仪器 美容耗材", tab(0) + " " + tab(1) + " " + tab(2) + " " + tab(3));
        Lanner banner = (Lanner) shop.findViewById(R.id.lanner);
        // The empty layout turning GONE means the banner data has arrived.
        Screens.waitFor(() -> shop.findViewById(R.id.lay_empty).getVisibility() == View.GONE);
        ViewPager pages = (ViewPager) banner.findViewById(R.id.viewPager);
        assertEquals(4, pages.getAdapter().getCount());
        // Page 2 is made current before the banner's own click handler runs with the pager, so the
        // handler opens the goods detail of that page's goods.
        pages.setCurrentItem(2);
        banner.onClick(pages);
        assertEquals("8", startedFrom(shop).getStringExtra("goodsId"));
    }

    @Test
    public void aCategoryTabListsItsGoodsBySalesOrPrice() {
        // Child 2 is tab index 1, the first top category.
        tabs.getChildAt(2).performClick();
        home.getChildFragmentManager().executePendingTransactions();
        PullToRefreshListView view = (PullToRefreshListView) shop.findViewById(R.id.lv_list);
        ListView list = view.getRefreshableView();
        Screens.waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals("深层清洁洁面乳", text(row(list, 0), R.id.tv_name));
        // The first tap on the price header brings one item to the top, and the second brings
        // another, so repeated taps change the order.
        Screens.click(shop, R.id.ll_price);
        Screens.waitFor(() -> "补水喷雾".equals(text(row(list, 0), R.id.tv_name)));
        Screens.click(shop, R.id.ll_price);
        Screens.waitFor(() -> "焕颜精华液".equals(text(row(list, 0), R.id.tv_name)));
        // Position 0 is the row that is first after the second price sort.
        list.performItemClick(null, 0, 0);
        assertEquals(GoodsDetailActivity.class.getName(), startedFrom(shop).getComponent().getClassName());

        tabs.getChildAt(0).performClick();
        home.getChildFragmentManager().executePendingTransactions();
        // Going back to the find tab, child 0, brings the banner view back.
        assertTrue(shop.findViewById(R.id.lanner) != null);
    }
}
