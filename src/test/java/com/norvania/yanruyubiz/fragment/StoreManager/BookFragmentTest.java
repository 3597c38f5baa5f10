/*
 * Robolectric tests for the colleague page inside the store-staff screen. Setup signs in, enters
 * the "YGGL" function, switches the pager to its second page, and keeps that fragment's view and
 * list. The tests then tap rows and buttons and read the Intent the screen tried to start,
 * checking its target activity and extras. The second test builds a selection by ticking check
 * boxes and sends twice, so its steps only pass in the order written.
 */
package com.norvania.yanruyubiz.fragment.StoreManager;

import static com.norvania.yanruyubiz.Screens.clickForToast;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreStaffScreens.tapRow;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.Boss.SendWishActivity;
import com.norvania.yanruyubiz.activity.StoreManager.BeauticionDetailActivity;
import com.norvania.yanruyubiz.activity.StoreManager.StoreStaffScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookFragmentTest {

    private Activity screen;
    private View page;
    private ListView list;

    @Before
    public void enter() {
        StoreStaffScreens.startServer();
        screen = StoreStaffScreens.enter(StoreStaffScreens.signIn(), "YGGL");
        // Tapping tv_phone is what moves the ViewPager to page 1. The assertion guards the lookup
        // that follows, which expects the BookFragment of that page to be attached.
        Screens.click(screen, R.id.tv_phone);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewp)).getCurrentItem());
        page = StaffManFragmentTest.page(screen, BookFragment.class);
        list = (ListView) page.findViewById(R.id.lv_list);
    }

    @Test
    public void listsTheColleaguesAndOpensOne() {
        assertEquals("共2名员工", text(page, R.id.tv_num));
        View first = Screens.row(list, 0);
        assertEquals("李娜", text(first, R.id.tv_name));
        assertEquals("入职10年9个月", text(first, R.id.tv_storename));
        assertEquals("生日:1990-04-12", text(first, R.id.tv_birthday));
        tapRow(list, 1);
        Intent detail = Screens.started(screen);
        assertEquals(BeauticionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 is the second colleague, and the detail screen receives its id "103" and type "2"
        // as string extras.
        assertEquals("103", detail.getStringExtra("id"));
        assertEquals("2", detail.getStringExtra("type"));
    }

    @Test
    public void aWishGoesToTheChosenColleagues() {
        // With nothing selected, the send button only shows a toast, so started stays null.
        assertEquals("请选择一位员工", clickForToast(page, R.id.ll_send));
        assertNull(Screens.started(screen));

        // Ticking the box on row 1 alone selects colleague 103. The ids extra is a
        // comma-terminated list, so even one id ends with a comma, and num is the count as a
        // string.
        Screens.click(Screens.row(list, 1), R.id.img_xuanze);
        Screens.click(page, R.id.ll_send);
        Intent one = Screens.started(screen);
        assertEquals(SendWishActivity.class.getName(), one.getComponent().getClassName());
        assertEquals("103,", one.getStringExtra("ids"));
        assertEquals("1", one.getStringExtra("num"));

        // The page-level box selects every row, so the second send carries both ids in list order,
        // "102,103,", with num "2". The type "zhufu" is what SendWishActivity gets for a wish.
        Screens.click(page, R.id.img_xuanze);
        Screens.click(page, R.id.ll_send);
        Intent all = Screens.started(screen);
        assertEquals("102,103,", all.getStringExtra("ids"));
        assertEquals("2", all.getStringExtra("num"));
        assertEquals("zhufu", all.getStringExtra("type"));
    }
}
