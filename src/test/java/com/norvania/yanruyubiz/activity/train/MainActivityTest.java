/*
 * Checks that the training home and its two other tabs send each tap to the right screen. Every
 * role's phone enters the same home with the same counts. Each shortcut in the grid and each row
 * in the "my" tab is checked against the class of the intent it starts, and the message tab's
 * entry row is checked for its "type" extra. Screens.started returns the intent that a tap
 * produced, so each tap is checked right after it is made.
 */
package com.norvania.yanruyubiz.activity.train;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.started;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.fragment;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.fragment.train.HomeFragment;
import com.norvania.yanruyubiz.fragment.train.MessageFragment;
import com.norvania.yanruyubiz.fragment.train.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void start() {
        TrainScreens.startServer();
    }

    @Test
    public void everyRoleEntersTheTrainingHomeWithTheStandInsCourses() {
        // The loop signs in as each role in turn, so the home counts must not depend on the role.
        for (String phone : new String[]{TrainScreens.OWNER, TrainScreens.MANAGER, TrainScreens.BEAUTICIAN}) {
            MainActivity train = TrainScreens.enter(phone);
            View home = fragment(train, HomeFragment.class).getView();
            // five recommended videos, the grid shows four; three lectures recruit; five lecturers are recommended
            assertEquals(4, ((AdapterView<?>) home.findViewById(R.id.grid)).getCount());
            assertEquals(3, ((ListView) home.findViewById(R.id.lv_list)).getCount());
            // Lecturers go into a plain LinearLayout, one child each, so the recommended five show
            // up as the child count.
            assertEquals(5, ((LinearLayout) home.findViewById(R.id.ll_list)).getChildCount());
            assertEquals("雅颜美业培训学院", text(home, R.id.tv_bottom));
        }
    }

    @Test
    public void homeShortcutsOpenTheirLists() {
        MainActivity train = TrainScreens.enter(TrainScreens.OWNER);
        View home = fragment(train, HomeFragment.class).getView();
        AdapterView<?> tabs = (AdapterView<?>) home.findViewById(R.id.grid1);
        Class<?>[] opened = {AllVideoActivity.class, AllChairActivity.class, PersonActivity.class,
                TrainOrganizationListActivity.class, TrainDocumentsActivity.class};
        // The shortcut grid must hold exactly as many cells as the expected classes, in the same
        // order. A cell that is added or moved breaks the index match below.
        assertEquals(opened.length, tabs.getCount());
        for (int i = 0; i < opened.length; i++) {
            // No item view is passed, so the click listener has to work from the position alone.
            tabs.performItemClick(null, i, i);
            assertEquals(opened[i].getName(), started(train).getComponent().getClassName());
        }
        // The bottom banner opens the training organization with id "1" rather than the list of
        // organizations.
        click(home, R.id.img_bottom);
        Intent org = started(train);
        assertEquals(TrainOrganizationActivity.class.getName(), org.getComponent().getClassName());
        assertEquals("1", org.getStringExtra("organizationId"));
    }

    @Test
    public void messageAndMyTabsOpenTheirScreens() {
        MainActivity train = TrainScreens.enter(TrainScreens.BEAUTICIAN);
        click(train, R.id.main_tab_message);
        View messages = fragment(train, MessageFragment.class).getView();
        click(messages, R.id.train_order_message_rl);
        Intent intent = started(train);
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        // The appointment row passes the kind of message as the "type" extra. MessageActivity uses
        // it both as its title and as its filter.
        assertEquals("预约消息", intent.getStringExtra("type"));

        click(train, R.id.main_tab_my);
        View my = fragment(train, MyFragment.class).getView();
        // The ids and classes are parallel arrays, so index i of one has to stay paired with index
        // i of the other.
        int[] rows = {R.id.ll_collection, R.id.ll_train, R.id.ll_wallet, R.id.ll_yanbi};
        Class<?>[] opened = {CollectionActivity.class, MyTrainActivity.class, MyWalletActivity.class, MyYanbiActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(my, rows[i]);
            assertEquals(opened[i].getName(), started(train).getComponent().getClassName());
        }
    }
}
