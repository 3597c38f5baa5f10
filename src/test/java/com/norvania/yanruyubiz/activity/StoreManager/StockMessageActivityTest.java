/*
 * Tests a message screen with four tabs, each backed by its own Notice fragment that holds a list.
 * list() finds the list of a given fragment class among the attached fragments. rows() unwraps the
 * header and footer adapter so counts and positions refer to messages only. Loading is
 * asynchronous, so every check waits for the expected row count first; the delete test reopens the
 * screen to show the removal lasted.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.fragment.Boss.Notice1Fragment;
import com.norvania.yanruyubiz.fragment.Boss.Notice2Fragment;
import com.norvania.yanruyubiz.fragment.Boss.Notice3Fragment;
import com.norvania.yanruyubiz.fragment.Boss.Notice4Fragment;
import com.norvania.yanruyubiz.swipemenu1.view.SwipeItemLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StockMessageActivityTest {

    private FragmentActivity messages;

    @Before
    public void open() {
        StoreStockScreens.startServer();
        Screens.signIn("13800000001");
        messages = Screens.open(StockMessageActivity.class);
    }

    @After
    public void clearToday() {
        // Clears the apistub.today property so a date set in one test does not reach the next.
        System.clearProperty("apistub.today");
    }

    /** The messages list of the page that the fragment class shows. */
    private ListView list(Class<? extends Fragment> page) {
        for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
            // A fragment whose view is not created yet has no list to read, so it is skipped; the
            // first match with a view wins.
            if (page.isInstance(f) && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.lv_list);
            }
        }
        // Failing with an AssertionError reports a missing page as a test failure, not as a
        // NullPointerException later.
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** The caller's rows of the list, without the list's own header and footer. */
    private static ListAdapter rows(ListView list) {
        // The cast holds only while the list has a header or footer, because ListView wraps its
        // adapter in HeaderViewListAdapter only then.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String title(ListView list, int position) {
        // Builds a fresh row from the adapter instead of reading a laid-out child, so it works
        // whether the row is on screen or not.
        return text(rows(list).getView(position, null, list), R.id.tv_message_title);
    }

    @Test
    public void eachTabShowsTheStoreMessagesOfItsKind() {
        int[] tabs = {R.id.ll_commodity, R.id.ll_staff, R.id.ll_store, R.id.ll_num};
        Class<?>[] pages = {Notice1Fragment.class, Notice2Fragment.class, Notice3Fragment.class, Notice4Fragment.class};
        String[] newest = {"库存预警", "员工排班", "门店目标", "服务提醒"};
        // The three arrays run in parallel: tab i must show page i, whose first message is
        // newest[i].
        for (int i = 0; i < tabs.length; i++) {
            Screens.click(messages, tabs[i]);
            // asSubclass turns the Class<?> element into the Fragment subclass type that list()
            // takes.
            ListView page = list(pages[i].asSubclass(Fragment.class));
            // Each page must load exactly two messages before its first title is read.
            Screens.waitFor(() -> rows(page).getCount() == 2);
            assertEquals(newest[i], title(page, 0));
        }
    }

    @Test
    public void theSwipeMenuDeletesAMessage() {
        ListView goods = list(Notice1Fragment.class);
        Screens.waitFor(() -> rows(goods).getCount() == 2);
        // The adapter's row view is a SwipeItemLayout, and the first child of its menu view is the
        // delete item.
        SwipeItemLayout row = (SwipeItemLayout) rows(goods).getView(0, null, goods);
        View delete = row.getMenuView().getChildAt(0);
        assertEquals("删除", ((android.widget.TextView) delete).getText().toString());
        // Clicking the menu item directly deletes the message without swiping the row open.
        delete.performClick();
        Screens.waitFor(() -> rows(goods).getCount() == 1);
        assertEquals("商品发货", title(goods, 0));

        // gone for good: the page loads it no more
        messages = Screens.open(StockMessageActivity.class);
        ListView again = list(Notice1Fragment.class);
        Screens.waitFor(() -> rows(again).getCount() == 1);
    }
}
