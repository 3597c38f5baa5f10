/*
 * Robolectric tests of the owner's staff screen, which is opened by the "YGGL" function. A
 * ViewPager holds a ranking tab (stars of the month and a store list) and a book tab (a store list
 * leading to each store's staff). The tests check the loaded rows, then click them and read the
 * class and extras of the intent that was started. One store ranking is opened from its captured
 * intent, so it receives exactly the extras the staff screen sent.
 */
package com.norvania.yanruyubiz.activity.Boss;

import static com.norvania.yanruyubiz.activity.Boss.BossScreens.fragment;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.Boss.BossScreens.screen;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.fragment.BookFragment;
import com.norvania.yanruyubiz.fragment.TopFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresonManageActivityTest {

    private PresonManageActivity staff;

    @Before
    public void open() {
        BossScreens.startServer();
        staff = (PresonManageActivity) BossScreens.enter("YGGL");
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    @Test
    public void starsOfTheMonthOpenTheirDetail() {
        View top = fragment(staff, TopFragment.class).getView();
        LinearLayout stars = (LinearLayout) top.findViewById(R.id.ll_hs);
        // Stars are added as child views of ll_hs once their data arrives, so the test waits for
        // all three.
        Screens.waitFor(() -> stars.getChildCount() == 3);
        // Title, name and store of the first star, joined with spaces.
        assertEquals("综合服务之星 李娜 雅颜美容解放碑店", text(stars.getChildAt(0), R.id.tv_1) + " "
                + text(stars.getChildAt(0), R.id.tv_name) + " " + text(stars.getChildAt(0), R.id.tv_storename));
        assertEquals("5", text(stars.getChildAt(1), R.id.tv_num));
        assertEquals("1458", text(stars.getChildAt(2), R.id.tv_num));
        // Clicking the third star must start the beautician detail screen with that beautician's
        // BId.
        stars.getChildAt(2).performClick();
        Intent detail = Screens.started(staff);
        assertEquals(BeauticionDetailActivity.class.getName(), screen(detail));
        assertEquals("102", detail.getStringExtra("BId"));
        // ll_top in the ranking tab starts the full ranking screen.
        Screens.click(top, R.id.ll_top);
        assertEquals(RankingListActivity.class.getName(), screen(Screens.started(staff)));
    }

    @Test
    public void aStoresRankingListsItsBeauticians() {
        ListView stores = (ListView) fragment(staff, TopFragment.class).getView().findViewById(R.id.lv_list);
        Screens.waitFor(() -> stores.getAdapter().getCount() == 3);
        // The view argument is null; position 1 is the second store, whose storeId must be "12".
        stores.performItemClick(null, 1, 1);
        Intent intent = Screens.started(staff);
        assertEquals("12", intent.getStringExtra("storeId"));
        // Screens.open launches the captured intent, so the store ranking receives the storeId
        // that was just checked.
        StoreTopActivity store = (StoreTopActivity) Screens.open(intent);
        assertEquals("雅颜美容观音桥店业绩榜", text(store, R.id.txt_title));
        ListView list = (ListView) store.findViewById(R.id.lv_list);
        Screens.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("刘芳", text(row(list, 0), R.id.txt_name));
        // The first row of that store's ranking must lead to BId "105".
        list.performItemClick(null, 0, 0);
        assertEquals("105", Screens.started(store).getStringExtra("BId"));
    }

    @Test
    public void theBookTabOpensAStoresStaff() {
        // tv_book must switch the pager to its second page.
        Screens.click(staff, R.id.tv_book);
        assertEquals(1, ((ViewPager) staff.findViewById(R.id.viewp)).getCurrentItem());
        ListView stores = (ListView) fragment(staff, BookFragment.class).getView().findViewById(R.id.lv_list);
        Screens.waitFor(() -> stores.getAdapter().getCount() == 3);
        assertEquals("雅颜美容南坪店", text(row(stores, 2), R.id.tv_top_store_name));
        // Position 2 is the third store. The extra keys storid and storename are read with exactly
        // those spellings.
        stores.performItemClick(null, 2, 2);
        Intent book = Screens.started(staff);
        assertEquals(BookActivity.class.getName(), screen(book));
        assertEquals("13", book.getStringExtra("storid"));
        assertEquals("雅颜美容南坪店", book.getStringExtra("storename"));
    }
}
