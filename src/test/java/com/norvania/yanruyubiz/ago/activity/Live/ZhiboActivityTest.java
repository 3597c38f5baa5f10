/*
 * Tests the live channel list and its go-live button. tapRoom signs in, opens ZhiboActivity, waits
 * for the room list and taps the first row with a given title, returning the channel so callers
 * can read either the intent it started or the toast it showed. Room taps should open the audience
 * screen with the room's extras, or stay put with a toast for a disabled channel. Go-live opens
 * the host room for an account with a licence and the application screen for one without.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.started;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.ago.entity.Live.ListAll;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZhiboActivityTest {

    /** Signs in, opens the live channel and taps the room of that title in its list. */
    static ZhiboActivity tapRoom(String phone, String title) {
        // Package-private and static so other tests in this package can reuse it.
        Screens.signIn(phone);
        ZhiboActivity channel = Screens.open(ZhiboActivity.class);
        AdapterView<?> rooms = (AdapterView<?>) channel.findViewById(R.id.lv_project);
        // A count above one marks the room list as loaded.
        waitFor(() -> rooms.getCount() > 1);
        for (int i = 0; i < rooms.getCount(); i++) {
            // Rows are matched by title and the first match is tapped, so titles are expected to
            // be unique.
            if (title.equals(((ListAll) rooms.getItemAtPosition(i)).getUser_live_title())) {
                rooms.performItemClick(null, i, i);
                // A tap either starts a screen or shows a toast, so the wait accepts both and each
                // test checks which one happened.
                waitFor(() -> shadowOf(channel).peekNextStartedActivity() != null || Screens.toast() != null);
                return channel;
            }
        }
        // An unknown title fails here instead of returning a channel on which nothing was tapped.
        throw new AssertionError("no room " + title);
    }

    @Before
    public void start() {
        Screens.startServer();
    }

    @Test
    public void liveRoomOfTheListOpensAsAudience() {
        Intent room = started(tapRoom("13800000000", "面部深层清洁实操"));
        assertEquals(LivingAudienceActivity.class.getName(), room.getComponent().getClassName());
        // The chat room number and check id travel as extras taken from the tapped room's entry.
        assertEquals("1_5c0f2b7e9d3a4c6b8e1f2a3b4c5d6e7f", room.getStringExtra("chatrom_num"));
        assertEquals("3", room.getStringExtra("checkId"));
    }

    @Test
    public void disabledChannelStaysClosed() {
        ZhiboActivity channel = tapRoom("13800000000", "艾灸养生小课堂");
        assertEquals("直播已被禁用", Screens.toast());
        // Nothing was started, so started() gives null here.
        assertEquals(null, started(channel));
    }

    @Test
    public void myTabShowsTheLicenceHoldersProfile() {
        // the tab shows the licence holder's name: myPage waits for it
        LiveScreens.myPage();
    }

    @Test
    public void goLiveOpensTheHostRoomForALicenceHolder() {
        Screens.signIn("13800000000");
        ZhiboActivity channel = Screens.open(ZhiboActivity.class);
        click(channel, R.id.iv_myzhibo);
        // The host screen starts only after the server answers the tap.
        waitFor(() -> shadowOf(channel).peekNextStartedActivity() != null);
        Intent host = started(channel);
        assertEquals(LivingHostActivity.class.getName(), host.getComponent().getClassName());
        // The live number reaches the host screen as an extra.
        assertEquals("100000001", host.getStringExtra("liveNumber"));
    }

    @Test
    public void goLiveWithoutLicenceOpensTheApplication() {
        // This account holds no licence, so go-live leads to AuthorityActivity.
        Screens.signIn("13800000001");
        ZhiboActivity channel = Screens.open(ZhiboActivity.class);
        click(channel, R.id.iv_myzhibo);
        waitFor(() -> shadowOf(channel).peekNextStartedActivity() != null);
        assertEquals(AuthorityActivity.class.getName(), started(channel).getComponent().getClassName());
    }
}
