/*
 * Follows a recording from the my-broadcasts list into NEVideoPlayerActivity and checks the host
 * name, the relative age, the video path and the close flow. The apistub.today property fixes the
 * day the age label is measured from, and @After clears it. at() gives a title's list position or
 * -1, so it can be polled until the list has loaded. The close button stays hidden until the
 * first-frame broadcast arrives, so the order of steps in the test matters.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.ago.entity.Live.MyLive;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NEVideoPlayerActivityTest {

    @Before
    public void start() {
        Screens.startServer();
        // 冬季补水护理讲解 ended on 2026-12-10: 66 days before
        System.setProperty("apistub.today", "2027-02-14");
    }

    @After
    public void stop() {
        // System properties live for the whole JVM, so without this the fixed day would carry into
        // later tests.
        System.clearProperty("apistub.today");
    }

    @Test
    public void recordingShowsItsHostAndAgeAndClosesAfterTheFirstFrame() {
        ZhiboActivity channel = LiveScreens.myPage();
        click(channel, R.id.ll_zhibo);
        MyLiveActivity mine = (MyLiveActivity) Screens.next(channel);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.ml_zhibo)).getRefreshableView();
        // at() returns -1 until the list has loaded, so the wait polls on it before the row is
        // tapped.
        waitFor(() -> at(list, "冬季补水护理讲解") >= 0);
        int at = at(list, "冬季补水护理讲解");
        list.performItemClick(null, at, at);
        Intent intent = Screens.started(mine);

        NEVideoPlayerActivity player = (NEVideoPlayerActivity) Screens.open(intent);
        assertEquals("雅颜张姐", ((TextView) player.findViewById(R.id.tv_name)).getText().toString());
        // The gap between the fixed day and the recording's end comes out in whole months in this
        // label.
        assertEquals("2个月前", ((TextView) player.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("http://live.example:8999/vod/c0a80101_1.mp4", player.mVideoView.getVideoPath());
        // Playback starts when the screen opens, before any frame has been shown.
        assertTrue(player.mVideoView.isPlaying());
        // The close button stays hidden until the first frame arrives.
        assertEquals(View.GONE, player.findViewById(R.id.iv_guanbi).getVisibility());

        // what the player sends when its first frame shows
        player.sendBroadcast(new Intent("视频第一帧显示"));
        // The broadcast is delivered on the main looper, so it has to be idled before the screen's
        // reaction can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, player.findViewById(R.id.iv_living_audience_loading).getVisibility());
        click(player, R.id.iv_guanbi);
        assertTrue(player.isFinishing());
        // Closing stops the video as well as finishing the screen.
        assertFalse(player.mVideoView.isPlaying());
    }

    private static int at(ListView list, String title) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof MyLive && title.equals(((MyLive) list.getItemAtPosition(i)).getUser_live_title())) {
                return i;
            }
        }
        return -1;
    }
}
