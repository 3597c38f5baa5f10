/*
 * Tests the article behind a home banner page. Tapping the banner with its fourth page current
 * starts TuWenActivity, whose WebView is asked to load an article URL carrying that page's id. The
 * same URL, fetched directly from the server, must return the article, and the title bar's back
 * button closes the screen.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.view.lanner.Lanner4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** 图文详情: an article of the home banner, a page of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TuWenActivityTest {

    @Before
    public void start() {
        PurchaseScreens.startServer();
    }

    @After
    public void clearToday() {
        PurchaseScreens.clearToday();
    }

    @Test
    public void theArticleOfTheBannerIsLoadedFromTheStandIn() throws Exception {
        MainTabActivity shop = PurchaseScreens.shop();
        Lanner4 banner = (Lanner4) shop.findViewById(R.id.lanner4);
        ViewPager pages = (ViewPager) banner.findViewById(R.id.viewPager);
        // Page index 3 is made current before the tap, and the article opened carries id 3.
        pages.setCurrentItem(3);
        banner.onClick(pages);
        TuWenActivity article = (TuWenActivity) Screens.next(shop);
        // Robolectric's WebView renders nothing; its shadow only records the last URL asked for,
        // so the page content is checked by a separate request below.
        String url = shadowOf((WebView) article.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals("http://www.server.example:8999/web//tuwen.do?id=3", url);
        try (InputStream in = new URL(url).openStream()) {
            // The delimiter \A matches only at the start of the input, so next() returns the whole
            // response body.
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page.contains("<h3>年终采购节</h3>"));
            assertTrue(page.contains("满2000元包邮"));
        }
        Screens.click(article.findViewById(R.id.icd_title), R.id.ll_back);
        assertTrue(article.isFinishing());
    }
}
