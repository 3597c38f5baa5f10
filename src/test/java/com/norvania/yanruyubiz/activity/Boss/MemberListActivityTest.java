/*
 * Drives the member list screen under Robolectric against the stub server that MemberStockScreens
 * starts, entering it with "HYGL". Each test first waits for the count label to show the fixture
 * total of 14. It then covers one feature: paging, the store popup, the side-menu birthday
 * filters, the two sort headers, sending wishes to checked rows, or opening a row's detail.
 * Assertions read row text through Screens.row and Screens.text, so they depend on the stub
 * server's fixture data and its order.
 */
package com.norvania.yanruyubiz.activity.Boss;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberListActivityTest {

    /**
     * The member list activity opened before each test. Every helper and assertion reads from it.
     */
    private Activity list;
    /**
     * Its adapter counts only the rows loaded so far, not the member total shown in the label.
     */
    private ListView rows;

    @Before
    public void enter() {
        // The server has to be running before enter, because the screen asks it for members as
        // soon as it opens.
        MemberStockScreens.startServer();
        list = MemberStockScreens.enter("HYGL");
        rows = (ListView) list.findViewById(R.id.lv_list);
    }

    @After
    public void clearToday() {
        // Removes the apistub.today property so a value set during one test does not reach the
        // next.
        System.clearProperty("apistub.today");
    }

    private void waitForCount(String count) {
        // Matches the whole label text, so "14" waits for exactly that total with its surrounding
        // words. settle then lets pending UI work finish, so rows are laid out before they are
        // read.
        Screens.waitFor(() -> ("共" + count + "位会员").equals(text(list, R.id.txt_membernum)));
        Screens.settle();
    }

    private String name(int position) {
        // position must be within the rows the adapter has loaded, not the member total.
        return text(row(rows, position), R.id.txt_name);
    }

    @Test
    public void showsTheBrandsMembersAPageAtATimeAndTheNextAtTheBottom() {
        waitForCount("14");
        // Only 10 of the 14 members arrive on the first page.
        assertEquals(10, rows.getAdapter().getCount());
        assertEquals("陈晓梅", name(0));
        assertEquals("储值卡余额:￥2680", text(row(rows, 0), R.id.txt_balance));
        assertEquals("耗卡消费:￥1640.00", text(row(rows, 0), R.id.txt_card));
        ScrollView scroll = (ScrollView) list.findViewById(R.id.ms_view);
        // Scrolling the outer ScrollView to the full height of its content is what asks for the
        // next page. The remaining 4 rows then arrive, giving 10 + 4 = 14.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        Screens.waitFor(() -> rows.getAdapter().getCount() == 14);
        assertEquals("韩露", name(13));
    }

    @Test
    public void aStoreChosenInThePopupNarrowsTheList() {
        waitForCount("14");
        Screens.click(list, R.id.sp_list);
        PopupWindow popup = shadowOf(list.getApplication()).getLatestPopupWindow();
        ListView stores = (ListView) popup.getContentView().findViewById(R.id.lv_store);
        assertEquals(4, stores.getAdapter().getCount());
        // Picking position 2 of the 4 stores cuts the total to 5 and puts the store's name on the
        // header.
        stores.performItemClick(null, 2, 2);
        waitForCount("5");
        assertEquals("雅颜美容观音桥店", text(list, R.id.sp_list));
        assertEquals("赵雪", name(0));
    }

    @Test
    public void birthdayFiltersOfTheSideMenuKeepTodaysAndTheComingMonthsBirthdays() {
        waitForCount("14");
        // The filter button sits inside the title include icd_title, so the click is scoped to
        // that view.
        Screens.click(list.findViewById(R.id.icd_title), R.id.ll_right);
        Screens.click(list, R.id.one_mouth);
        Screens.click(list, R.id.tv_affirm);
        waitForCount("1");
        assertEquals("王芳", name(0));
        // Switching from one_mouth to more_mouth and confirming widens the result from 1 member to
        // 4.
        Screens.click(list, R.id.more_mouth);
        Screens.click(list, R.id.tv_affirm);
        waitForCount("4");
        assertEquals("王芳 刘佳 唐诗雨 赵雪", name(0) + " " + name(1) + " " + name(2) + " " + name(3));
        // Clearing and confirming brings back the unfiltered total of 14.
        Screens.click(list, R.id.tv_clear);
        Screens.click(list, R.id.tv_affirm);
        waitForCount("14");
    }

    @Test
    public void balanceAndLatestConsumptionSortTheList() {
        waitForCount("14");
        // changesTold counts the adapter's change notifications in told[0].
        int[] told = Screens.changesTold(rows);
        list.findViewById(R.id.ll_yue).performClick();
        assertEquals("the old rows leave the screen before the answer comes", 1, told[0]);
        // The count alone can't show the sort has arrived, since it is 10 before and after, so the
        // wait also checks the first name.
        Screens.waitFor(() -> rows.getAdapter().getCount() == 10 && "唐诗雨".equals(name(0)));
        assertEquals("陈晓梅", name(3));
        Screens.click(list, R.id.ll_consume);
        Screens.waitFor(() -> rows.getAdapter().getCount() == 10 && "王芳".equals(name(0)));
        assertEquals("赵雪 刘佳", name(1) + " " + name(2));
    }

    @Test
    public void wishesGoToTheCheckedMembers() {
        waitForCount("14");
        Screens.click(list, R.id.tv_sendmsg);
        assertEquals("你还没有选中会员", Screens.toast());
        assertNull(Screens.started(list));
        // Checking row 1 sends ids "2": in the fixtures, row index and member id differ by one
        // here.
        Screens.click(row(rows, 1), R.id.img_xuanze);
        Screens.click(list, R.id.tv_sendmsg);
        Intent wish = Screens.started(list);
        assertEquals(MemberSendWishActivity.class.getName(), wish.getComponent().getClassName());
        assertEquals("2", wish.getStringExtra("ids"));
        assertEquals("zhufu", wish.getStringExtra("type"));
        // The select-all box checks only the loaded page, so num is 10 and ids lists those ten
        // members' ids in row order.
        Screens.click(list.findViewById(R.id.ll_quanxuan), R.id.img_xuanze);
        Screens.click(list, R.id.tv_sendmsg);
        wish = Screens.started(list);
        assertEquals("10", wish.getStringExtra("num"));
        assertEquals("1,2,3,4,5,6,7,8,11,12", wish.getStringExtra("ids"));
    }

    @Test
    public void aRowOpensTheMembersDetail() {
        waitForCount("14");
        // Tapping row 2's top area opens the detail with that member's id "3".
        Screens.click(row(rows, 2), R.id.ll_top);
        Intent detail = Screens.started(list);
        assertEquals(MemberDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("userId"));
    }
}
