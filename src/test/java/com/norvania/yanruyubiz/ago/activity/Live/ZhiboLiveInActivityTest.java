/*
 * Opens ZhiboLiveInActivity directly with a recordId extra and checks the broadcast it loads into
 * livelist. A known id fills every field read below; an unknown id leaves livelist null and shows
 * the server's toast. Both cases run in one test, each on its own screen instance.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import static com.norvania.yanruyubiz.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.ago.entity.Live.ShareLiveIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZhiboLiveInActivityTest {

    @Before
    public void start() {
        Screens.startServer();
    }

    private static ZhiboLiveInActivity open(String recordId) {
        // The record id reaches the screen only as this string extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhiboLiveInActivity.class);
        intent.putExtra("recordId", recordId);
        return (ZhiboLiveInActivity) Screens.open(intent);
    }

    @Test
    public void sharedBroadcastIsReadAndAnUnknownOneToasted() {
        Screens.signIn("13800000001");
        ZhiboLiveInActivity in = open("3");
        // livelist stays null until the answer arrives, so it is polled instead of read at once.
        waitFor(() -> in.livelist != null);
        ShareLiveIn live = in.livelist;
        assertEquals("面部深层清洁实操", live.getUser_live_title());
        assertEquals("1_5c0f2b7e9d3a4c6b8e1f2a3b4c5d6e7f", live.getChatrom_num());
        assertEquals("102", live.getUser_id());
        assertEquals("2", live.getLive_check_id());

        // A second screen is opened for the unknown id; the first one's fields are not affected.
        ZhiboLiveInActivity gone = open("99");
        waitFor(() -> "直播不存在".equals(Screens.toast()));
        // On a failed lookup the field is never set, so it is still null after the toast.
        assertEquals(null, gone.livelist);
    }
}
