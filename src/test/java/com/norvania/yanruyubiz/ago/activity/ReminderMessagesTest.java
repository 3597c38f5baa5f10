/*
 * Shares one flow between the beautician's and the manager's reminder screens: sign in, open the
 * screen, read the first pager page's RecyclerView, check its two titles in order and delete the
 * first with its row's delete button. title() reads laid-out child rows, so each step waits for
 * the row views and not only the adapter. Each test passes the account, the screen class and the
 * two titles it expects.
 */
package com.norvania.yanruyubiz.ago.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.ago.activity.satff.message.SatffMessageActivity;
import com.norvania.yanruyubiz.ago.activity.smanager.message.SManagerMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older version's reminder screens of the beautician and of the store manager. */
@RunWith(RobolectricTestRunner.class)
public class ReminderMessagesTest {

    @Before
    public void start() {
        Screens.startServer();
    }

    /**
     * getChildAt indexes the row views currently laid out, not adapter positions.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_title)).getText().toString();
    }

    /** Signs in, opens the screen, checks its first page's two reminders, deletes the first. */
    private static void listsTwoAndDeletesTheFirst(String phone, Class<? extends Activity> cls, String first,
                                                   String second) {
        // signIn returns the main activity, which serves as the context for the intent.
        Activity main = Screens.signIn(phone);
        Activity screen = Screens.open(new Intent(main, cls));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.message_viewpager);
        // The list lives in the pager's first page fragment, so it is reached through the
        // adapter's item 0 and that fragment's view.
        RecyclerView list = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter())
                .getItem(0).getView().findViewById(R.id.swipemenurecyclerview);
        // Waiting on child views, not items, ensures title() has rows to read.
        Screens.waitFor(() -> list.getChildCount() == 2);
        // A height of zero would mean the list was never given space, and its rows could not be
        // trusted.
        assertTrue(list.getHeight() > 0);
        assertEquals(first, title(list, 0));
        assertEquals(second, title(list, 1));

        Screens.click(list.getChildAt(0), R.id.btDelete);
        // The adapter drops the item first and the row views follow on the next layout, hence two
        // separate waits.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Screens.waitFor(() -> list.getChildCount() == 1);
        assertEquals(second, title(list, 0));
    }

    @Test
    public void theBeauticianListsHerRemindersAndDeletesOne() {
        listsTwoAndDeletesTheFirst("13800000002", SatffMessageActivity.class,
                "会员陈晓梅预约了12月15日10:00的面部深层清洁。", "会员刘佳的预约已改到12月14日16:00。");
    }

    @Test
    public void theManagerListsTheStoresRemindersAndDeletesOne() {
        listsTwoAndDeletesTheFirst("13800000001", SManagerMessageActivity.class,
                "会员刘佳取消了12月16日10:00的眼部护理预约。", "会员王芳预约了12月15日14:00的补水保湿护理。");
    }
}
