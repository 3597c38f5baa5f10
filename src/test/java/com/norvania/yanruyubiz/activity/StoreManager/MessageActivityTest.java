/*
 * Opens the message screen from the manager's XX function, where order messages and notices sit in
 * two fragments of one activity. The tests check both lists, the unread dot on the notice tab, and
 * deletion. Reopening the screen shows what the server kept, so read state and deletions are
 * checked after a fresh load rather than only in the adapters in memory.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.column;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.rows;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.withText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.fragment.StoreManager.NoticeFragment;
import com.norvania.yanruyubiz.fragment.StoreManager.OrderFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private Activity main;

    @Before
    public void signIn() {
        StoreOrderScreens.startServer();
        main = Screens.signIn(StoreOrderScreens.MANAGER);
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    /**
     * Each call opens a new message screen and waits for its fragments to load, so a second call
     * shows the server's current state.
     */
    private FragmentActivity messages() {
        FragmentActivity screen = (FragmentActivity) Screens.open(Screens.tapFunction(main, "XX"));
        Screens.settle();
        return screen;
    }

    /**
     * Finds the fragment by type rather than by tab position and returns its list; it fails with
     * the class name when that page has not been added.
     */
    private static ListView list(FragmentActivity screen, Class<? extends Fragment> page) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.lv_list);
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    @Test
    public void ordersAndNoticesOfTheStoreAreListedAndReadNoticesLoseTheirDot() {
        FragmentActivity screen = messages();
        // Order messages come first, newest first, then the notices for the same store.
        assertEquals(Arrays.asList("会员刘佳取消了12月16日10:00的眼部护理预约。", "会员王芳预约了12月15日14:00的补水保湿护理。"),
                column(list(screen, OrderFragment.class), R.id.tv_title));
        assertEquals(Arrays.asList("收银台已支持耗卡与现金分开记录，请店长告知前台。", "12月门店业绩目标已下达，请店长及时分解。"),
                column(list(screen, NoticeFragment.class), R.id.tv_title));
        // The dot shows while unread notices exist; opening the notice tab marks them read and
        // hides it.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_notice).getVisibility());
        Screens.click(screen, R.id.tv_notice);
        Screens.settle();
        assertEquals(View.GONE, screen.findViewById(R.id.img_notice).getVisibility());
        // A freshly opened screen still hides the dot, so reading the notices was recorded on the
        // server.
        assertEquals(View.GONE, messages().findViewById(R.id.img_notice).getVisibility());
    }

    @Test
    public void aDeletedMessageLeavesTheList() {
        FragmentActivity screen = messages();
        ListView orders = list(screen, OrderFragment.class);
        // withText finds the row's delete control by its label instead of by view id.
        withText(rows(orders).get(0), "删除").performClick();
        Screens.settle();
        // The local adapter drops the row at once, going from 2 to 1; the reopened screen below
        // confirms that the server removed it too.
        assertEquals(1, StoreOrderScreens.data(orders).getCount());
        assertEquals(Arrays.asList("会员王芳预约了12月15日14:00的补水保湿护理。"),
                column(list(messages(), OrderFragment.class), R.id.tv_title));
    }
}
