/*
 * Robolectric tests of the screen opened by the boss main screen's "MDLT" function, which shows a
 * web page and gives it a JavaScript interface named "demo". The tests read the page through
 * BossScreens and act as the page's links by calling that interface. They then check the popups
 * and the finishing that follow.
 */
package com.norvania.yanruyubiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.Boss.BossScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class BForumActivityTest {

    private Activity forum;
    private WebView web;

    @Before
    public void open() {
        Screens.startServer();
        forum = BossScreens.enter("MDLT");
        web = (WebView) forum.findViewById(R.id.web_view);
    }

    /** What the page's links call: window.demo.webForAndroid(type). */
    private static void fromPage(WebView web, String type) {
        Object demo = shadowOf(web).getJavascriptInterface("demo");
        // The interface's type is not named here, so webForAndroid is called by name with one
        // String argument.
        ReflectionHelpers.callInstanceMethod(demo, "webForAndroid", ReflectionHelpers.ClassParameter.from(String.class, type));
        // Lets whatever the call posted run and any requests it sent be answered.
        Screens.settle();
    }

    @Test
    public void pageShowsTheBrandsStoresAndItsLinksWork() {
        String page = BossScreens.page(web);
        // The page text runs the store's name, address and state together with no separators.
        assertTrue(page, page.contains("雅颜美容连锁") && page.contains("雅颜美容南坪店重庆市南岸区南坪正街36号已入驻"));
        fromPage(web, "pic");
        // "pic" opens the photo popup, which offers the camera.
        PopupWindow photo = shadowOf(forum.getApplication()).getLatestPopupWindow();
        assertTrue(photo.isShowing());
        assertTrue(photo.getContentView().findViewById(R.id.tv_camera) != null);
        photo.dismiss();
        // The title bar's right button opens the share panel, which offers WeChat.
        Screens.click(forum, R.id.ll_right);
        PopupWindow share = shadowOf(forum.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing() && share.getContentView().findViewById(R.id.img_wechat) != null);
        // "back_android" finishes the screen as the back key would.
        fromPage(web, "back_android");
        assertTrue(forum.isFinishing());
    }

    @Test
    public void thePagesInviteLinkOpensTheSharePanel() {
        String html = BossScreens.html(web);
        // Takes the argument of the first webForAndroid('share,#...') call in the page's HTML. For
        // example, webForAndroid('share,#x') gives share,#x, so the test sends what the page
        // itself would send.
        Matcher invite = Pattern.compile("webForAndroid\\('(share,#[^']*)'\\)").matcher(html);
        assertTrue(html, invite.find());
        fromPage(web, invite.group(1));
        PopupWindow share = shadowOf(forum.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing() && share.getContentView().findViewById(R.id.img_wechat) != null);
    }
}
