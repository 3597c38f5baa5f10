/*
 * Robolectric tests for the host side of a live broadcast. Setup starts LiveRedis and the API
 * server, signs in, taps the own-broadcast icon on ZhiboActivity and takes the LivingHostActivity
 * it starts. begin() enters a title, picks viewer types in a popup and starts the broadcast. The
 * tests check the missing-title prompt, that a host chat message shows up in the message list, and
 * that closing opens the ended-broadcast screen.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.type;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LivingHostActivityTest {

    private LivingHostActivity host;

    @Before
    public void open() throws Exception {
        LiveRedis.start();
        Screens.startServer();
        Screens.signIn("13800000000");
        ZhiboActivity channel = Screens.open(ZhiboActivity.class);
        click(channel, R.id.iv_myzhibo);
        // The activity is started asynchronously, so without this wait Screens.next would find no
        // started intent.
        waitFor(() -> shadowOf(channel).peekNextStartedActivity() != null);
        host = (LivingHostActivity) Screens.next(channel);
    }

    /** Titles the broadcast, lets every viewer type watch and starts it. */
    private void begin() {
        type(host, R.id.et_begin_living_title, "年末护肤答疑");
        click(host, R.id.ll_chose_person);
        // The popup is taken as the application's latest one, so this read has to come straight
        // after the click that opened it.
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = (ListView) choose.getContentView().findViewById(R.id.ml_choose);
        // More than one entry means the viewer types have loaded; clicking the checkbox any
        // earlier would find an empty list.
        waitFor(() -> types.getCount() > 1);
        click(choose.getContentView(), R.id.cb_check);
        click(choose.getContentView(), R.id.tv_surechoose);
        TextView chosen = (TextView) host.findViewById(R.id.tv_chose_person);
        // The label's new prefix shows the choice was accepted; starting before that could send
        // the broadcast with no viewer type.
        waitFor(() -> chosen.getText().toString().startsWith("已选"));
        click(host, R.id.tv_begin_living);
        // The host panel becoming visible is the only sign here that the broadcast is running.
        waitFor(() -> host.findViewById(R.id.rl_living_host).getVisibility() == View.VISIBLE);
    }

    @Test
    public void beginWithoutTitleAsksForIt() {
        // The title field is left empty, so tapping start must give the prompt toast instead of
        // starting.
        Screens.settle();
        click(host, R.id.tv_begin_living);
        assertEquals("请输入直播标题", Screens.toast());
    }

    @Test
    public void hostsChatComesBackThroughTheRoomsChannel() {
        begin();
        click(host, R.id.iv_living_host_barrage);
        type(host, R.id.et_host_barrage, "今天讲冬季补水");
        click(host, R.id.tv_host_send_barrage);
        ListView messages = (ListView) host.findViewById(R.id.living_houst_barrage_lv);
        // The test waits for the list to show the text instead of checking it once, because the
        // message only appears after it comes back through the room's channel.
        waitFor(() -> LivingAudienceActivityTest.shows(messages, "今天讲冬季补水"));
    }

    @Test
    public void closingEndsTheBroadcast() {
        begin();
        click(host, R.id.iv_living_host_close);
        Intent ended = Screens.started(host);
        assertEquals(LivedHostActivity.class.getName(), ended.getComponent().getClassName());
        LivedHostActivity lived = (LivedHostActivity) Screens.open(ended);
        TextView watched = (TextView) lived.findViewById(R.id.tv_lived_host_watch);
        // With no viewer having joined, the watch count must read zero.
        waitFor(() -> "0人看过我".equals(watched.getText().toString()));
    }
}
