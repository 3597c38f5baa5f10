/*
 * Checks that unfollowing a host from their detail page removes them from the following list.
 * setup opens the channel's my page; following() taps into ZhiboLoveActivity and lets it load, and
 * names() reads the names from its MyLove rows. The test opens the list, taps the host with user
 * id 102, toggles the follow button and then reopens the list, which is built again and so
 * reflects the change.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.ago.entity.Live.MyLove;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZhiboLoveActivityTest {

    private ZhiboActivity channel;

    @Before
    public void open() {
        Screens.startServer();
        channel = LiveScreens.myPage();
    }

    private ZhiboLoveActivity following() {
        click(channel, R.id.ll_guanzhu);
        ZhiboLoveActivity love = (ZhiboLoveActivity) Screens.next(channel);
        // Letting pending requests finish gives names() a loaded list to read.
        Screens.settle();
        return love;
    }

    private static List<String> names(ZhiboLoveActivity love) {
        // The inner ListView is read, skipping any rows that are not MyLove.
        ListView list = ((PullToRefreshListView) love.findViewById(R.id.ml_view)).getRefreshableView();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof MyLove) {
                names.add(((MyLove) list.getItemAtPosition(i)).getName());
            }
        }
        return names;
    }

    @Test
    public void unfollowingFromTheHostsPageDropsThemFromTheList() {
        ZhiboLoveActivity love = following();
        assertEquals(2, names(love).size());
        ListView list = ((PullToRefreshListView) love.findViewById(R.id.ml_view)).getRefreshableView();
        // The loop does not stop at a match, so every row for that user id is tapped.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof MyLove && "102".equals(((MyLove) list.getItemAtPosition(i)).getUser_id())) {
                list.performItemClick(null, i, i);
            }
        }
        LoveDetailActivity host = (LoveDetailActivity) Screens.next(love);
        TextView follow = (TextView) host.findViewById(R.id.tv_guanzhu);
        // The button reads "取消关注" only once the detail page has loaded its follow state.
        waitFor(() -> "取消关注".equals(follow.getText().toString()));
        click(host, R.id.ll_guanzhu);
        // The label turns back to "关注" only after the unfollow has been applied, so the list
        // reopened next sees it.
        waitFor(() -> "关注".equals(follow.getText().toString()));

        // following() taps into a new list screen, whose load now returns one host.
        assertEquals(1, names(following()).size());
    }
}
