/*
 * Checks that the recommended projects chosen for a room are saved. setup opens the channel's my
 * page; recommend() opens the projects popup and waits for its list, and ticked() collects the ids
 * of rows marked isLivePitch. The test flips one ticked and one unticked row, confirms, then
 * reopens the popup, which loads afresh. The ticked count must match, with the dropped id gone and
 * the added one present.
 */
package com.norvania.yanruyubiz.ago.fragment.live;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.ago.activity.Live.LiveScreens;
import com.norvania.yanruyubiz.ago.activity.Live.ZhiboActivity;
import com.norvania.yanruyubiz.ago.entity.Live.Project;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private ZhiboActivity channel;

    @Before
    public void open() {
        Screens.startServer();
        channel = LiveScreens.myPage();
    }

    /** Opens the room's recommended projects and waits for the list. */
    private PopupWindow recommend() {
        click(channel, R.id.rl_tuijian);
        // The popup is not part of the activity's views, so it is fetched as the application's
        // latest PopupWindow.
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) dialog.getContentView().findViewById(R.id.ml_project);
        // A count above one marks the project list as loaded.
        waitFor(() -> items.getCount() > 1);
        return dialog;
    }

    private static List<String> ticked(PopupWindow dialog) {
        ListView items = (ListView) dialog.getContentView().findViewById(R.id.ml_project);
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < items.getCount(); i++) {
            Project.itemlist item = (Project.itemlist) items.getItemAtPosition(i);
            // isLivePitch marks a project as recommended for the room.
            if (item.isLivePitch()) {
                ids.add(item.getItemId());
            }
        }
        return ids;
    }

    @Test
    public void recommendedProjectsAreKeptForTheRoom() {
        PopupWindow dialog = recommend();
        ListView items = (ListView) dialog.getContentView().findViewById(R.id.ml_project);
        List<String> ticked = ticked(dialog);
        int untick = -1;
        int tick = -1;
        // After the loop, untick holds the last ticked row and tick the last unticked one; the
        // list must have at least one of each.
        for (int i = 0; i < items.getCount(); i++) {
            if (((Project.itemlist) items.getItemAtPosition(i)).isLivePitch()) {
                untick = i;
            } else {
                tick = i;
            }
        }
        // Each tap flips the row's isLivePitch, so one project is dropped and one added.
        items.performItemClick(null, untick, untick);
        items.performItemClick(null, tick, tick);
        // Ids are read after the taps; the taps change the mark, not the id.
        String added = ((Project.itemlist) items.getItemAtPosition(tick)).getItemId();
        String dropped = ((Project.itemlist) items.getItemAtPosition(untick)).getItemId();
        click(dialog.getContentView(), R.id.tv_sure);
        // The popup closes once the choice has been sent, so reopening it afterwards reads the
        // saved state.
        waitFor(() -> !dialog.isShowing());

        List<String> after = ticked(recommend());
        // One dropped and one added leaves the count unchanged.
        assertEquals(ticked.size(), after.size());
        assertFalse(after.contains(dropped));
        assertTrue(after.contains(added));
    }
}
