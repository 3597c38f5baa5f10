/*
 * Checks that a nickname saved on the profile-edit screen shows on the live channel's 我的 page: the
 * test starts from LiveScreens.myPage, taps the name row to open the editor, saves, and waits for
 * the editor to finish before going back.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.type;
import static com.norvania.yanruyubiz.Screens.waitFor;

import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutMeActivityTest {

    @Before
    public void start() {
        Screens.startServer();
    }

    @Test
    public void savedNicknameShowsOnTheProfile() {
        ZhiboActivity channel = LiveScreens.myPage();
        click(channel, R.id.rl_name);
        AboutMeActivity about = (AboutMeActivity) Screens.next(channel);
        type(about, R.id.et_aboutme, "雅颜护肤课堂");
        click(about, R.id.ll_right);
        waitFor(about::isFinishing);

        // The tab is tapped again after the save, and the name is polled until the saved one
        // appears.
        click(channel, R.id.zhibo_my);
        TextView shown = (TextView) channel.findViewById(R.id.tv_name);
        waitFor(() -> "雅颜护肤课堂".equals(shown.getText().toString()));
    }
}
