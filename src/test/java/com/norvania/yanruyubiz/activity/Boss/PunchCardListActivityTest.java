/*
 * Robolectric test of the owner's attendance screen, which is opened by the "YGKQ" function. The
 * screen shows an expandable list with stores as groups and beauticians as children. Clicking a
 * child starts the attendance detail with that beautician's name and id. A store picker in a popup
 * narrows the list to one store.
 */
package com.norvania.yanruyubiz.activity.Boss;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PunchCardListActivityTest {

    @Before
    public void start() {
        // Only the server starts here; the test itself enters the screen.
        BossScreens.startServer();
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    @Test
    public void storesListTheirBeauticiansAndOneStoreCanBeChosen() {
        PunchCardListActivity punch = (PunchCardListActivity) BossScreens.enter("YGKQ");
        ExpandableListView stores = (ExpandableListView) punch.findViewById(R.id.explistview);
        // Groups arrive asynchronously, so the test waits for all three stores before counting
        // children.
        Screens.waitFor(() -> stores.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals(2, stores.getExpandableListAdapter().getChildrenCount(1));
        // With only group 1 expanded, the flat positions are: 0 = group 0, 1 = group 1, 2 = group
        // 1's first child. The click at position 2 therefore picks that child.
        stores.expandGroup(1);
        stores.performItemClick(null, 2, 0);
        Intent detail = Screens.started(punch);
        assertEquals(PunchCardDeatilsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("刘芳 105", detail.getStringExtra("bName") + " " + detail.getStringExtra("bId"));

        Screens.click(punch, R.id.sp_list);
        PopupWindow pop = shadowOf(punch.getApplication()).getLatestPopupWindow();
        ListView choices = (ListView) pop.getContentView().findViewById(R.id.lv_store);
        // The picker has one entry more than the three groups; position 3, the last entry, picks
        // the store whose name sp_list then shows.
        assertEquals(4, choices.getAdapter().getCount());
        choices.performItemClick(null, 3, 3);
        assertEquals("雅颜美容南坪店", text(punch, R.id.sp_list));
        // Choosing a store reloads the list, which then holds that single store.
        Screens.waitFor(() -> stores.getExpandableListAdapter().getGroupCount() == 1);
        // Children of the adapter are Beautician entities, so the name is read from the object
        // rather than from a row view.
        assertEquals("吴倩", ((com.norvania.yanruyubiz.entiy.Beautician) stores.getExpandableListAdapter().getChild(0, 0)).getBeauticianName());
    }
}
