/*
 * Robolectric tests for the audience side of a live room, run against a local Redis from LiveRedis
 * and the stub server. The room is entered from the live list, and setup waits until the room has
 * subscribed to its chat channel so that messages published there reach it. The tests then check
 * chat going out and coming back on that channel, the viewer count kept in a Redis hash, leaving
 * with the back key, following the host, and the host's end message opening the ended-room screen.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.type;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import redis.clients.jedis.Jedis;

@RunWith(RobolectricTestRunner.class)
public class LivingAudienceActivityTest {

    /**
     * Name of the room's chat channel, also the suffix of its Redis hash key.
     */
    private static final String CHATROOM = "1_5c0f2b7e9d3a4c6b8e1f2a3b4c5d6e7f";

    private LivingAudienceActivity room;

    @Before
    public void enter() throws Exception {
        LiveRedis.start();
        Screens.startServer();
        // The subscriber count is taken before entering so the wait below sees the room's own
        // subscription, not one left from earlier.
        long listeners = listeners();
        room = (LivingAudienceActivity) Screens.next(ZhiboActivityTest.tapRoom("13800000003", "面部深层清洁实操"));
        // the room listens on its chat channel
        waitFor(() -> listeners() > listeners);
    }

    private static long listeners() {
        // PUBSUB NUMSUB answers a map from channel to its subscriber count as a string, which is
        // parsed.
        try (Jedis jedis = new Jedis(LiveRedis.HOST, LiveRedis.PORT)) {
            jedis.auth("REDIS_PASSWORD");
            return Long.parseLong(jedis.pubsubNumSub(CHATROOM).get(CHATROOM));
        }
    }

    @Test
    public void chatMessageComesBackThroughTheRoomsChannel() {
        // The typed text must come back as a line of the message list, showing it went out and
        // returned through the channel.
        click(room, R.id.iv_living_audience_barrage);
        type(room, R.id.et_barrage, "补水面膜一周敷几次？");
        click(room, R.id.tv_send_barrage);
        ListView messages = (ListView) room.findViewById(R.id.living_audience_barrage_lv);
        waitFor(() -> shows(messages, "补水面膜一周敷几次？"));
    }

    /** Whether the room's message list holds a line with this content. */
    static boolean shows(ListView messages, String content) {
        // Each list item is a map for one message, whose content key holds the text.
        for (int i = 0; i < messages.getCount(); i++) {
            @SuppressWarnings("unchecked")
            Map<String, String> line = (Map<String, String>) messages.getItemAtPosition(i);
            if (content.equals(line.get("content"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void emptyMessageIsNotSent() {
        click(room, R.id.iv_living_audience_barrage);
        // Sending with the box empty is refused with a toast.
        click(room, R.id.tv_send_barrage);
        assertEquals("请输入弹幕内容", Screens.toast());
    }

    @Test
    public void viewerCountComesFromTheRoomsRedisHash() {
        TextView count = (TextView) room.findViewById(R.id.tv_living_audience_focus_num);
        // 赵敏 and the manager of store 11 are in the room
        waitFor(() -> "2".equals(count.getText().toString()));
    }

    @Test
    public void backKeyLeavesTheRoomAsTheCloseButtonDoes() {
        // Waiting for 2 first fixes the starting count, so the drop to 1 shows the back key left
        // the room.
        waitFor(() -> "2".equals(viewers()));
        room.onBackPressed();
        // 赵敏 alone is left in the room
        waitFor(() -> "1".equals(viewers()));
    }

    /** The viewer count in the room's Redis hash, as the host's and the audience's screens show it. */
    private static String viewers() {
        try (Jedis jedis = new Jedis(LiveRedis.HOST, LiveRedis.PORT)) {
            jedis.auth("REDIS_PASSWORD");
            // Field l of the hash named LiveRealInfo_ plus the channel holds the count.
            return jedis.hget("LiveRealInfo_" + CHATROOM, "l");
        }
    }

    @Test
    public void followingTheHostHidesTheButton() {
        // Following hides the button and shows 关注成功.
        click(room, R.id.tv_living_audience_focus);
        waitFor(() -> room.findViewById(R.id.tv_living_audience_focus).getVisibility() == View.GONE);
        assertEquals("关注成功", Screens.toast());
    }

    @Test
    public void hostsEndMessageOpensTheEndedRoom() {
        // what the host's screen publishes on the room's channel when the broadcast is closed
        try (Jedis jedis = new Jedis(LiveRedis.HOST, LiveRedis.PORT)) {
            jedis.auth("YOUR_REDIS_PASSWORD");
            jedis.publish(CHATROOM, "{\"t\":\"321\",\"u\":\"102\",\"ut\":\"2\",\"n\":\"3\",\"c\":\"" + CHATROOM + "\"}");
        }
        // On that message the room finishes and starts the ended-room screen, which shows how many
        // people watched.
        waitFor(room::isFinishing);
        LivedAudienceActivity ended = (LivedAudienceActivity) Screens.next(room);
        TextView watched = (TextView) ended.findViewById(R.id.tv_lived_audience_watch);
        waitFor(() -> "2个人看过".equals(watched.getText().toString()));
    }
}
