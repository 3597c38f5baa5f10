/*
 * Checks the hot-goods and new-goods list screens that the shop home's function grid opens: their
 * titles, their first page of ten rows, the order of those rows and, for the hot list, that
 * pulling up appends more rows. Each test opens its screen by clicking a grid position on the shop
 * built in setup. It then polls the adapter until the asynchronous load has filled it, and only
 * then reads row views. Setup starts the server before the shop is built, and clearToday runs
 * after every test.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.Boss.purchase.PurchaseScreens.startedFrom;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 热销产品 / 新品首发 of the shop's home: the goods best-selling or newest first, page by page. */
@RunWith(RobolectricTestRunner.class)
public class Home_Sp_activityTest {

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

    /**
     * Clicks a position of the home grid and returns the activity that click started. Position 2
     * gives the hot list and 3 the new list, matching the name and type extras that
     * MainTabActivityTest checks.
     */
    private Home_Sp_activity open(int function) {
        ((GridView) shop.findViewById(R.id.grid)).performItemClick(null, function, function);
        return (Home_Sp_activity) Screens.next(shop);
    }

    @Test
    public void hotGoodsComeBestSellingFirstAndPullingUpLoadsTheRest() {
        Home_Sp_activity hot = open(2);
        assertEquals("热销产品", text(hot, R.id.txt_title));
        ListView list = PurchaseScreens.list(hot, R.id.lv_list);
        // Rows arrive from an asynchronous request, so the count is polled rather than read at
        // once; reading rows before the count reaches 10 would find an empty adapter.
        Screens.waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("一次性洗脸巾 已售860", text(row(list, 0), R.id.tv_name) + " " + text(row(list, 0), R.id.tv_yishou));
        PurchaseScreens.pullUp((PullToRefreshListView) hot.findViewById(R.id.lv_list));
        // The pull-up appends a second page of three rows to the first ten, so the count becomes
        // 13 and position 12 is the last appended row.
        Screens.waitFor(() -> list.getAdapter().getCount() == 13);
        list.performItemClick(null, 12, 12);
        assertEquals("10", startedFrom(hot).getStringExtra("goodsId"));
    }

    @Test
    public void newGoodsComeNewestFirst() {
        Home_Sp_activity fresh = open(3);
        assertEquals("新品首发", text(fresh, R.id.txt_title));
        ListView list = PurchaseScreens.list(fresh, R.id.lv_list);
        Screens.waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("EMS美体仪", text(row(list, 0), R.id.tv_name));
        assertEquals("蚕丝修护面膜", text(row(list, 1), R.id.tv_name));
    }
}
