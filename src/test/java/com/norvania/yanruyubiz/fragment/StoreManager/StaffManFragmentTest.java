/*
 * Robolectric tests for the staff-management fragment of the store-manager screen. Setup starts
 * the store-staff server, signs in, enters the screen with the key "YGGL" and keeps the fragment's
 * root view. Tests switch between the schedule, attendance and deeds tabs and compare list rows
 * with the seeded data. They then tap a row and check which activity starts and with which extras.
 * One test changes a seed value on the server before loading.
 */
package com.norvania.yanruyubiz.fragment.StoreManager;

import static com.norvania.yanruyubiz.activity.StoreManager.StoreStaffScreens.tapRow;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.Boss.PunchCardDeatilsActivity;
import com.norvania.yanruyubiz.activity.StoreManager.BeauticionDetailActivity;
import com.norvania.yanruyubiz.activity.StoreManager.PbManageActivity;
import com.norvania.yanruyubiz.activity.StoreManager.StaffFundefinedActivity;
import com.norvania.yanruyubiz.activity.StoreManager.StoreStaffScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaffManFragmentTest {

    private Activity screen;
    private View page;

    @Before
    public void enter() {
        StoreStaffScreens.startServer();
        screen = StoreStaffScreens.enter(StoreStaffScreens.signIn(), "YGGL");
        page = page(screen, StaffManFragment.class);
    }

    /**
     * Returns the view of the first support fragment that is an instance of cls, which is null if
     * that fragment has no view yet. It fails with an AssertionError when no such fragment is
     * attached.
     */
    static View page(Activity screen, Class<?> cls) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * The id is looked up under the fragment's view only; the schedule and attendance tabs share
     * lv_list.
     */
    private ListView list(int id) {
        return (ListView) page.findViewById(id);
    }

    @Test
    public void scheduleTabListsTheBeauticiansAndOpensTheirMonth() {
        ListView list = list(R.id.lv_list);
        assertEquals(2, list.getCount());
        assertEquals("赵敏", text(Screens.row(list, 1), R.id.tv_name));
        // Row 0 is beautician 102, and the month screen gets that id as "bId" and the name as
        // "name". The attendance tab passes the name as "bName" instead.
        tapRow(list, 0);
        Intent month = Screens.started(screen);
        assertEquals(StaffFundefinedActivity.class.getName(), month.getComponent().getClassName());
        assertEquals("102", month.getStringExtra("bId"));
        assertEquals("李娜", month.getStringExtra("name"));

        // pb_time is only shown on the schedule tab; the attendance test checks that it is GONE.
        Screens.click(page, R.id.pb_time);
        assertEquals(PbManageActivity.class.getName(), Screens.started(screen).getComponent().getClassName());
    }

    @Test
    public void attendanceTabOpensPunchRecords() {
        Screens.click(page, R.id.ll_kq);
        // Settling lets the attendance list reload before row 1 (id 103) is tapped.
        Screens.settle();
        assertEquals(View.GONE, page.findViewById(R.id.pb_time).getVisibility());
        tapRow(list(R.id.lv_list), 1);
        Intent punch = Screens.started(screen);
        assertEquals(PunchCardDeatilsActivity.class.getName(), punch.getComponent().getClassName());
        assertEquals("103", punch.getStringExtra("bId"));
        assertEquals("赵敏", punch.getStringExtra("bName"));
    }

    @Test
    public void deedsTabShowsEachBeauticiansMonthAgainstTarget() {
        Screens.click(page, R.id.ll_deeds);
        ListView deeds = list(R.id.ml_yj);
        // The deeds list loads asynchronously, so the test waits for both an adapter and two rows.
        Screens.waitFor(() -> deeds.getAdapter() != null && deeds.getCount() == 2);
        View first = Screens.row(deeds, 0);
        assertEquals("李娜", text(first, R.id.txt_name));
        assertEquals("本月耗卡:1458元", text(first, R.id.txt_card_sale));
        assertEquals("耗卡目标:3000元", text(first, R.id.txt_card_target));
        // 1458 / 3000 is 48.6%, and the expected text is 48%: the rate is cut to a whole percent,
        // not rounded up.
        assertEquals("达成率:48%", text(first, R.id.txt_card_rate));
        assertEquals("本月收现:596元", text(Screens.row(deeds, 1), R.id.txt_cash_sale));
        tapRow(deeds, 0);
        Intent detail = Screens.started(screen);
        assertEquals(BeauticionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the id under "id", not "bId".
        assertEquals("102", detail.getStringExtra("id"));
    }

    @Test
    public void theDeedsTabTappedTwiceListsEachBeauticianOnce() {
        View deeds = page.findViewById(R.id.ll_deeds);
        // Two taps in a row must not add a second copy of the rows; the count has to stay at two.
        deeds.performClick();
        deeds.performClick();
        Screens.settle();
        assertEquals(2, list(R.id.ml_yj).getCount());
    }

    @Test
    public void aBeauticianAtFiftyThreeHundredthsOfHerTargetReadsFiftyThreePercent() {
        // This runs before the tab is tapped, because the list loads its data on that tap. With
        // the target at 2750, 1458 / 2750 is about 53.02%, which reads 53% on row 0.
        Screens.changeInServer("goals", "2", "targetCard", "2750");
        Screens.click(page, R.id.ll_deeds);
        ListView deeds = list(R.id.ml_yj);
        Screens.waitFor(() -> deeds.getAdapter() != null && deeds.getCount() == 2);
        assertEquals("达成率:53%", text(Screens.row(deeds, 0), R.id.txt_card_rate));
    }
}
