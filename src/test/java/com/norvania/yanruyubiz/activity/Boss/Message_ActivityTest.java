/*
 * Robolectric tests of the owner's message screen, which is opened by the "XX" function. It holds
 * four notice fragments in a ViewPager, and each lists message titles of one kind. The tests wait
 * for each list to load asynchronously, then read its titles in row order. They switch pages with
 * the ll_* tabs and delete a message through a row's swipe menu. A fresh refresh after the
 * deletion must not bring the message back.
 */
package com.norvania.yanruyubiz.activity.Boss;

import static com.norvania.yanruyubiz.activity.Boss.BossScreens.fragment;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.fragment.Boss.Notice1Fragment;
import com.norvania.yanruyubiz.fragment.Boss.Notice2Fragment;
import com.norvania.yanruyubiz.fragment.Boss.Notice3Fragment;
import com.norvania.yanruyubiz.fragment.Boss.Notice4Fragment;
import com.norvania.yanruyubiz.swipemenu1.interfaces.IXListViewListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Message_ActivityTest {

    private Message_Activity messages;

    @Before
    public void open() {
        BossScreens.startServer();
        messages = (Message_Activity) BossScreens.enter("XX");
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    private ListView list(Class<? extends Fragment> cls) {
        // The activity's ViewPager also uses the id lv_list, so the lookup starts from the
        // fragment's view to reach that fragment's ListView.
        return (ListView) fragment(messages, cls).getView().findViewById(R.id.lv_list);
    }

    /** The titles of a message list's rows (the list's adapter wraps the fragment's). */
    private String titles(ListView list) {
        // Titles are joined with single spaces, and trim drops the last space. Three rows give,
        // for example, "库存预警 商品到货 商品调价".
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The list's adapter wraps the fragment's adapter and can return null for positions
            // that hold no message, so those positions are skipped.
            if (list.getAdapter().getItem(i) != null) {
                out.append(text(row(list, i), R.id.tv_message_title)).append(' ');
            }
        }
        return out.toString().trim();
    }

    /** The titles once the page's list has arrived. */
    private String loaded(Class<? extends Fragment> cls) {
        // While the page is still loading, the fragment's view can be null or a row lookup can
        // fail an assertion. Both are read as "not loaded yet" and waitFor keeps polling.
        Screens.waitFor(() -> {
            try {
                return !titles(list(cls)).isEmpty();
            } catch (AssertionError | NullPointerException notYet) {
                return false;
            }
        });
        return titles(list(cls));
    }

    @Test
    public void eachTabListsItsKindNewestFirst() {
        // Each tab must list its titles newest first, in exactly this order.
        assertEquals("库存预警 商品到货 商品调价", loaded(Notice1Fragment.class));
        Screens.click(messages, R.id.ll_staff);
        // Here lv_list is the activity's ViewPager: ll_staff must move it to page 1.
        assertEquals(1, ((ViewPager) messages.findViewById(R.id.lv_list)).getCurrentItem());
        assertEquals("员工入职 员工生日", loaded(Notice2Fragment.class));
        Screens.click(messages, R.id.ll_store);
        assertEquals("门店要货 门店营业", loaded(Notice3Fragment.class));
        Screens.click(messages, R.id.ll_num);
        // ll_num jumps straight to the last page, index 3.
        assertEquals(3, ((ViewPager) messages.findViewById(R.id.lv_list)).getCurrentItem());
        assertEquals("预约提醒 服务评价", loaded(Notice4Fragment.class));
    }

    /** The swipe menu's 删除 of a row: a TextView of the row's menu. */
    private static TextView menuItem(View view, String title) {
        // Depth-first search for the first TextView whose text equals title exactly. It returns
        // null if none matches, so a renamed menu item shows up as a NullPointerException at the
        // caller.
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = menuItem(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void swipeMenuDeletesTheMessageForGood() {
        // Only the first and fourth tabs are exercised. tabViews[t] is the tab that shows tabs[t],
        // so the two arrays must stay in step.
        Class<?>[] tabs = {Notice1Fragment.class, Notice4Fragment.class};
        int[] tabViews = {R.id.ll_commodity, R.id.ll_num};
        for (int t = 0; t < tabs.length; t++) {
            Class<?> tab = tabs[t];
            Screens.click(messages, tabViews[t]);
            // settle lets the page switch and the tab's load run before the list is read.
            Screens.settle();
            // An array of Class<? extends Fragment> cannot be created because the type is not
            // reifiable, so the array holds Class<?> and each entry is cast here.
            @SuppressWarnings("unchecked")
            Class<? extends Fragment> cls = (Class<? extends Fragment>) tab;
            ListView list = list(cls);
            String before = loaded(cls);
            // Position 0 holds no message when the wrapping adapter puts a null item there; the
            // first message is then at position 1.
            int first = list.getAdapter().getItem(0) == null ? 1 : 0;
            menuItem(row(list, first), "删除").performClick();
            // Waits until the removal reaches the list; any change in the titles ends the wait.
            Screens.waitFor(() -> !titles(list).equals(before));
            String after = titles(list);
            // The expected titles are the earlier ones minus the first title. "库存预警 商品到货 商品调价"
            // becomes "商品到货 商品调价". This holds only while titles contain no spaces.
            assertEquals(before.substring(before.indexOf(' ') + 1), after);
            ((IXListViewListener) fragment(messages, cls)).onRefresh();
            Screens.settle();
            assertEquals(after, titles(list));
        }
    }
}
