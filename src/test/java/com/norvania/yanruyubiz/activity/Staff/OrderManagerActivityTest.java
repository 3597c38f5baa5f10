/*
 * Checks the staff booking screen reached through YYGL. It covers bookings grouped by day, the
 * title's day filter, and a booking's expanding details with its requirement and note dialogs. The
 * list sits inside a pull-to-refresh view, so setup takes its inner ListView, and rows reads
 * booking rows whether or not a header adapter wraps them.
 */
package com.norvania.yanruyubiz.activity.Staff;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderManagerActivityTest {

    private OrderManagerActivity bookings;
    private ListView list;

    @Before
    public void open() {
        StaffScreens.startServer();
        bookings = (OrderManagerActivity) StaffScreens.enter(StaffScreens.signIn(), "YYGL");
        list = ((PullToRefreshListView) bookings.findViewById(R.id.order_msl)).getRefreshableView();
    }

    private ListAdapter rows() {
        ListAdapter adapter = list.getAdapter();
        // The adapter is unwrapped only when it is a header wrapper; otherwise it is used as it
        // is.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void listsHerBookingsAndTheTitleFiltersThemByDay() {
        // Three bookings load asynchronously; the first row starts with its day group, 2026-12-15.
        Screens.waitFor(() -> rows().getCount() == 3);
        assertEquals("2026-12-15", text(rows().getView(0, null, list), R.id.order_list_group_txt));

        // Tapping the title opens the day dropdown, order_title_ll.
        Screens.click(bookings.findViewById(R.id.icd_title), R.id.txt_title);
        assertEquals(View.VISIBLE, bookings.findViewById(R.id.order_title_ll).getVisibility());
        ListView days = (ListView) bookings.findViewById(R.id.order_title_list);
        // Position 0 is the all-days entry and the days follow, so position 2 is 2026-12-14.
        assertEquals("全部时间", days.getItemAtPosition(0));
        assertEquals("2026-12-14", days.getItemAtPosition(2));
        // The item click needs no row view: position 2 and id 2 select 2026-12-14, which leaves
        // one booking.
        days.performItemClick(null, 2, 2);
        Screens.waitFor(() -> rows().getCount() == 1);
        // After the choice, the title shows the chosen day and the dropdown closes.
        assertEquals("2026-12-14", text(bookings.findViewById(R.id.icd_title), R.id.txt_title));
        assertEquals(View.GONE, bookings.findViewById(R.id.order_title_ll).getVisibility());
    }

    @Test
    public void aBookingOpensToItsDetailsRequirementAndHerNotes() {
        Screens.waitFor(() -> rows().getCount() == 3);
        View row = rows().getView(0, null, list);
        row.findViewById(R.id.order_manager_title_rl).performClick();
        // The same row view is passed back in, so the adapter rebinds it with the expanded state
        // the click set.
        row = rows().getView(0, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_manager_info_ll).getVisibility());
        assertEquals("陈晓梅", text(row, R.id.order_name_tv));
        assertEquals("60分钟", text(row, R.id.plan_time_tv));
        assertEquals("￥380", text(row, R.id.service_free_tv));
        LinearLayout items = (LinearLayout) row.findViewById(R.id.service_item_ll);
        assertEquals("面部深层清洁", text(items.getChildAt(0), R.id.order_list_child_serviceitem_tv));

        row.findViewById(R.id.customer_require_ll).performClick();
        // getLatestDialog returns the dialog the click just showed.
        Dialog require = ShadowDialog.getLatestDialog();
        assertEquals("上次护理后脸颊有点泛红，手法轻一些", text(require.getWindow().getDecorView(), R.id.tv_message));
        row.findViewById(R.id.customer_like_ll).performClick();
        Dialog notes = ShadowDialog.getLatestDialog();
        // Her notes are numbered "1: ", "2: " and joined with no separator between them.
        assertEquals("1: 对薰衣草精油敏感，避免使用2: 皮肤偏干，护理后要加强补水",
                text(notes.getWindow().getDecorView(), R.id.tv_message));
    }
}
