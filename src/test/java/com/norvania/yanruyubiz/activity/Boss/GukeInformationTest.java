/*
 * Tests the served-members screen as the owner enters it through the function "FWGK", on the
 * member-and-stock seed. Setup waits for the total of the default period; one test switches the
 * period in a popup and checks the totals change, the other opens the first store and checks its
 * old and new members. The today property is cleared after each test.
 */
package com.norvania.yanruyubiz.activity.Boss;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 服务顾客: the members each store served, and a store's old and new members. */
@RunWith(RobolectricTestRunner.class)
public class GukeInformationTest {

    private Activity guke;
    private ListView stores;

    @Before
    public void enter() {
        MemberStockScreens.startServer();
        guke = MemberStockScreens.enter("FWGK");
        stores = (ListView) guke.findViewById(R.id.lv_list);
        // The total arrives after the first request; waiting on the exact text also pins the
        // default period's count of 8.
        Screens.waitFor(() -> "总计到店人数:8".equals(text(guke, R.id.txt_totalper)));
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    @Test
    public void countsTheMembersEachStoreServedInThePeriodChosen() {
        assertEquals(3, stores.getAdapter().getCount());
        assertEquals("雅颜美容解放碑店 4人", text(row(stores, 0), R.id.tv_guke_store_name) + " " + text(row(stores, 0), R.id.tv_guke_store_num));
        Screens.click(guke, R.id.sp_list);
        // The period choices live in a PopupWindow outside the activity's views, so the popup is
        // found through Robolectric's latest popup window.
        PopupWindow popup = shadowOf(guke.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.lv_customer)).performItemClick(null, 1, 1);
        // Picking the second period re-requests the figures: the total goes from 8 to 10 and the
        // label shows the chosen period.
        Screens.waitFor(() -> "总计到店人数:10".equals(text(guke, R.id.txt_totalper)));
        assertEquals("近30天服务顾客", text(guke, R.id.sp_list));
        assertEquals("3人", text(row(stores, 1), R.id.tv_guke_store_num));
    }

    @Test
    public void aStoreShowsItsOldAndNewMembersWithTheirBeauticians() {
        stores.performItemClick(null, 0, 0);
        Intent intent = Screens.started(guke);
        // The first store's id travels as the storeId extra; the test starts that intent itself.
        assertEquals("11", intent.getStringExtra("storeId"));
        Activity members = Screens.open(intent);
        ListView list = (ListView) members.findViewById(R.id.lv_list);
        Screens.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("雅颜美容解放碑店", text(members.findViewById(R.id.icd_title), R.id.txt_title));
        View liu = row(list, 1);
        assertEquals("刘佳 消费次数:2 耗卡消费:￥300 现金消费:￥428", text(liu, R.id.tv_name) + " " + text(liu, R.id.tv_num)
                + " " + text(liu, R.id.txt_card) + " " + text(liu, R.id.txt_cash));
        // ll_header holds one view per beautician listed for this member, two here.
        assertEquals(2, ((LinearLayout) liu.findViewById(R.id.ll_header)).getChildCount());

        Screens.click(members, R.id.ll_new);
        // The count stays 2 across the switch to new members, so the wait also checks the first
        // name; the count alone would pass before the reload.
        Screens.waitFor(() -> list.getAdapter().getCount() == 2 && "王芳".equals(text(row(list, 0), R.id.tv_name)));
        assertEquals("张丽", text(row(list, 1), R.id.tv_name));
    }
}
