/*
 * Signs in as the owner, opens the interim screen, checks the platform figures it loads, then taps
 * img_into, which finishes it and starts the owner's main screen.
 */
package com.norvania.yanruyubiz.activity.Boss;

import static com.norvania.yanruyubiz.activity.Boss.BossScreens.screen;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterimActivityTest {

    @Test
    public void platformFiguresThenTheMainScreen() {
        Screens.startServer();
        Screens.signIn(BossScreens.OWNER);
        InterimActivity interim = Screens.open(InterimActivity.class);
        // The figures are filled after a request, so an empty total means they are not loaded yet.
        Screens.waitFor(() -> !text(interim, R.id.txt_total).isEmpty());
        assertEquals("4家", text(interim, R.id.txt_total));
        assertEquals("￥6073.00", text(interim, R.id.txt_tprice));
        assertEquals("雅颜美容解放碑店", text(interim, R.id.txt_sname));
        assertEquals("陈晓梅", text(interim, R.id.txt_uname));
        Screens.click(interim, R.id.img_into);
        // Checked right after the click: tapping img_into finishes the interim screen as it starts
        // the main screen.
        assertTrue(interim.isFinishing());
        assertEquals(MainActivity.class.getName(), screen(Screens.started(interim)));
    }
}
