/*
 * Gives the live tests a common start, myPage, which other tests such as the profile test begin
 * from. It returns only after the name text matches, so callers can assert on the page at once.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.waitFor;

import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

/** What the live tests share: the owner's own page of the live channel. */
public final class LiveScreens {

    private LiveScreens() {
    }

    /** Signs in as the owner, opens the channel and its 我的 tab, and waits for the host's name. */
    public static ZhiboActivity myPage() {
        Screens.signIn("13800000000");
        ZhiboActivity channel = Screens.open(ZhiboActivity.class);
        click(channel, R.id.zhibo_my);
        TextView name = (TextView) channel.findViewById(R.id.tv_name);
        // Polled because the name arrives after the tab tap; the expected name is the seed's host
        // name for this account.
        waitFor(() -> "雅颜张姐".equals(name.getText().toString()));
        return channel;
    }
}
