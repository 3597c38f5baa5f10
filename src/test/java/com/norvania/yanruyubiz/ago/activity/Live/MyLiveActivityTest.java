/*
 * Tests the host's list of past broadcasts: setup opens the channel's my page through LiveScreens,
 * taps into MyLiveActivity and waits until two recordings are listed. titles() and position() walk
 * the pull-to-refresh list and read only rows that hold a MyLive. One test deletes a recording
 * through its confirm dialog, the other taps a recording and checks the player intent it starts.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.ago.entity.Live.MyLive;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyLiveActivityTest {

    private MyLiveActivity mine;
    private ListView list;

    @Before
    public void open() {
        Screens.startServer();
        ZhiboActivity channel = LiveScreens.myPage();
        click(channel, R.id.ll_zhibo);
        mine = (MyLiveActivity) Screens.next(channel);
        // The inner ListView is what the helpers index; its positions are the list's own, which is
        // why rows are filtered by type.
        list = ((PullToRefreshListView) mine.findViewById(R.id.ml_zhibo)).getRefreshableView();
        waitFor(() -> titles().size() == 2);
    }

    private java.util.List<String> titles() {
        java.util.List<String> titles = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // Rows that do not hold a MyLive, such as any header, are skipped rather than cast.
            if (list.getItemAtPosition(i) instanceof MyLive) {
                titles.add(((MyLive) list.getItemAtPosition(i)).getUser_live_title());
            }
        }
        return titles;
    }

    private int position(String title) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof MyLive && title.equals(((MyLive) list.getItemAtPosition(i)).getUser_live_title())) {
                return i;
            }
        }
        // A missing title fails the test with the title as its message instead of returning an
        // index that would click the wrong row.
        throw new AssertionError(title);
    }

    @Test
    public void deletingARecordingDropsItFromTheList() {
        int at = position("门店开业一周年福利");
        // The row view is built straight from the adapter, so its delete button can be clicked
        // without the row having been laid out.
        list.getAdapter().getView(at, null, list).findViewById(R.id.ll_delete).performClick();
        // The confirm sits in the latest dialog's decor view. The wait after it also needs the
        // ListView's own count to match its adapter's, so titles() reads a list that has caught up
        // with the reloaded data.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_submit);
        // the list is emptied while the stand-in answers
        waitFor(() -> list.getCount() == list.getAdapter().getCount() && titles().equals(java.util.Arrays.asList("冬季补水护理讲解")));
    }

    @Test
    public void recordingOpensThePlayer() {
        int at = position("冬季补水护理讲解");
        // No row view is passed; position and id are both the index found above.
        list.performItemClick(null, at, at);
        Intent player = Screens.started(mine);
        // The path comes from the tapped recording's entry, not from anything typed.
        assertEquals("http://live.example:8999/vod/c0a80101_1.mp4", player.getStringExtra("videoPath"));
        Screens.open(player);
    }
}
