/*
 * Checks the staff message screen reached through XX. Order reminders and notices sit on two
 * fragment pages; opening the notice tab reads the notices, and the swipe menu deletes a reminder.
 * page finds a page's list by fragment class, rows strips the header wrapper so counts cover
 * messages only, and message reads one row's title.
 */
package com.norvania.yanruyubiz.activity.Staff;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.fragment.staff.NoticeFragment;
import com.norvania.yanruyubiz.fragment.staff.OrderFragment;
import com.norvania.yanruyubiz.swipemenu1.view.SwipeItemLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private MainActivity main;
    private MessageActivity messages;

    @Before
    public void open() {
        StaffScreens.startServer();
        main = StaffScreens.signIn();
        messages = (MessageActivity) StaffScreens.enter(main, "XX");
    }

    private ListView page(Class<? extends Fragment> kind) {
        // The pages are found by fragment class rather than by position; a missing page fails the
        // test with its name.
        for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.lv_list);
            }
        }
        throw new AssertionError("no page " + kind.getSimpleName());
    }

    private static ListAdapter rows(ListView list) {
        // The list is always expected to be wrapped in a header adapter; the wrapped adapter's
        // count leaves out header and footer views.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String message(ListView list, int position) {
        return text(rows(list).getView(position, null, list), R.id.tv_title);
    }

    @Test
    public void remindersShowFirstAndTheNoticeTabReadsTheNotices() {
        ListView orders = page(OrderFragment.class);
        Screens.waitFor(() -> rows(orders).getCount() == 2);
        assertEquals("会员陈晓梅预约了12月15日10:00的面部深层清洁。", message(orders, 0));
        // img_notice stays visible while notices are unread.
        assertEquals(View.VISIBLE, messages.findViewById(R.id.img_notice).getVisibility());

        Screens.click(messages, R.id.tv_notice);
        // Opening the notice tab hides the mark, and the test waits for that before reading the
        // notice page.
        Screens.waitFor(() -> messages.findViewById(R.id.img_notice).getVisibility() == View.GONE);
        ListView notices = page(NoticeFragment.class);
        Screens.waitFor(() -> rows(notices).getCount() == 3);
        assertEquals("本周六晚上7点全体员工开会，请准时参加。", message(notices, 0));

        // all read now: the main screen's message function has no dot
        MainActivity again = Screens.open(MainActivity.class);
        // settle lets the fresh home screen load its unread state, whose cell 5 is the message
        // function.
        Screens.settle();
        android.widget.GridView grid = (android.widget.GridView) again.findViewById(R.id.gv_function);
        assertEquals(View.GONE, grid.getAdapter().getView(5, null, grid).findViewById(R.id.img_point).getVisibility());
    }

    @Test
    public void theSwipeMenuDeletesAMessage() {
        ListView orders = page(OrderFragment.class);
        Screens.waitFor(() -> rows(orders).getCount() == 2);
        SwipeItemLayout row = (SwipeItemLayout) rows(orders).getView(0, null, orders);
        // The first child of the swipe menu is the delete action; it is clicked directly, without
        // swiping.
        row.getMenuView().getChildAt(0).performClick();
        Screens.waitFor(() -> rows(orders).getCount() == 1);
        assertEquals("会员刘佳的预约已改到12月14日16:00。", message(orders, 0));

        // Entering the screen again reloads the list from the server, so a count of 1 proves the
        // deletion was saved and not only removed on screen.
        messages = (MessageActivity) StaffScreens.enter(main, "XX");
        ListView again = page(OrderFragment.class);
        Screens.waitFor(() -> rows(again).getCount() == 1);
    }
}
