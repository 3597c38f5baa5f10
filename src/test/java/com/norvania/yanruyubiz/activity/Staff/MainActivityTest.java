/*
 * Exercises the staff home screen after sign-in. It covers the three seven-day panels and the
 * screens they open, the function grid and menu entries, the chart page and its JavaScript link,
 * the unread-message dot, and an ended login. Setup starts the server and signs in, keeping the
 * home screen in main. Changes made on the server with StaffScreens.call are observed by opening a
 * fresh MainActivity, which reads them when it loads.
 */
package com.norvania.yanruyubiz.activity.Staff;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.Boss.SettingActivity;
import com.norvania.yanruyubiz.activity.GoalSettingActivity;
import com.norvania.yanruyubiz.activity.LoginActivity;
import com.norvania.yanruyubiz.base.CApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void signIn() {
        StaffScreens.startServer();
        main = StaffScreens.signIn();
    }

    @Test
    public void weekPanelsOpenHerCustomersWithTheirFigures() {
        // The four arrays are read by the same index: panel i must open a screen with titles[i],
        // totals[i] and first row firstRows[i].
        int[] panels = {R.id.ll_card, R.id.ll_service, R.id.ll_newpersion};
        String[] titles = {"近7天耗卡", "近7天服务人次", "近7天新客人次"};
        String[] totals = {"1458", "5", "1"};
        String[] firstRows = {"陈晓梅 960", "陈晓梅 2", "王芳 2"};
        for (int i = 0; i < panels.length; i++) {
            Screens.click(main, panels[i]);
            // A click only records the started intent; open turns that intent into a running
            // activity so its views can be read.
            Activity seven = Screens.open(Screens.started(main));
            assertEquals(titles[i], text(seven.findViewById(R.id.icd_title), R.id.txt_title));
            assertEquals(totals[i], text(seven, R.id.txt_ndata));
            ListView rows = (ListView) seven.findViewById(R.id.ml_data);
            // Row 0 is built straight from the adapter, so its text can be read without waiting
            // for the list to lay out.
            View first = rows.getAdapter().getView(0, null, rows);
            assertEquals(firstRows[i], text(first, R.id.txt_name) + " " + text(first, R.id.txt_data));
        }
    }

    @Test
    public void functionsAndMenuEntriesOpenTheirScreens() {
        // The tab codes and screen classes pair by index; tap returns the intent each tab starts,
        // and only its target class is compared.
        String[] tabs = {"YGKH", "FWGK", "PB", "DK", "YYGL", "XX", "PXPT"};
        Class<?>[] screens = {YJ_performanceActivity.class, ServiceActivity.class, ArrangeWorkActivity.class,
                PunchCardActivity.class, OrderManagerActivity.class, MessageActivity.class,
                com.norvania.yanruyubiz.activity.train.MainActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(screens[i].getName(), StaffScreens.tap(main, tabs[i]).getComponent().getClassName());
        }
        int[] entries = {R.id.rl_perinfo, R.id.rl_setting, R.id.tv_aim};
        Class<?>[] opened = {PersonInformationActivity.class, SettingActivity.class, GoalSettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Screens.click(main, entries[i]);
            assertEquals(opened[i].getName(), Screens.started(main).getComponent().getClassName());
        }
        // The personal information screen is also opened for real, to check that it shows her
        // store's name.
        Activity info = Screens.open(new Intent(main, PersonInformationActivity.class));
        assertEquals("雅颜美容解放碑店", text(info, R.id.tv_name));
    }

    @Test
    public void chartShowsHerIncomePageAndItsLinkOpensTheIncome() throws Exception {
        WebView chart = (WebView) main.findViewById(R.id.webview);
        String token = ((CApplication) main.getApplication()).getToken();
        // Only the end of the URL is compared, so the check holds whatever host the page is served
        // from while still requiring the session token.
        assertTrue(shadowOf(chart).getLastLoadedUrl().endsWith("/web/zhexiantu.do?token=" + token));
        // the page's link calls window.demo.webForAndroid('forwardnext')
        Object demo = shadowOf(chart).getJavascriptInterface("demo");
        Method link = demo.getClass().getMethod("webForAndroid", String.class);
        // setAccessible allows the reflective call even if the interface object's class is not
        // public.
        link.setAccessible(true);
        link.invoke(demo, "forwardnext");
        // settle lets the link's work finish, so the started intent is recorded before it is read.
        Screens.settle();
        assertEquals(SevenincomeActivity.class.getName(), Screens.started(main).getComponent().getClassName());
    }

    private boolean messageDot(Activity screen) {
        GridView grid = (GridView) screen.findViewById(R.id.gv_function);
        // The grid fills asynchronously; 7 cells matches the seven function codes, and cell 5 is
        // the message function, the same position as XX.
        Screens.waitFor(() -> grid.getCount() == 7);
        View cell = grid.getAdapter().getView(5, null, grid);
        assertEquals("消息", text(cell, R.id.txt_function));
        return cell.findViewById(R.id.img_point).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theMessageDotShowsWhileRemindersOrNoticesAreUnread() {
        assertTrue(messageDot(main));
        // notices read elsewhere: the unread order reminder alone still shows the dot
        StaffScreens.call(main, "/web/updateUnreadMessage.do?type=5");
        MainActivity again = Screens.open(MainActivity.class);
        Screens.settle();
        assertTrue(messageDot(again));
        // type=4 marks the reminders read as well, so nothing unread is left and the dot
        // disappears.
        StaffScreens.call(main, "/web/updateUnreadMessage.do?type=4");
        MainActivity read = Screens.open(MainActivity.class);
        Screens.settle();
        assertEquals(false, messageDot(read));
    }

    @Test
    public void anEndedLoginSendsHerBackToTheLoginScreen() {
        // The login is ended on the server, so the app still holds a token that is no longer
        // valid.
        StaffScreens.call(main, "/web/biz_logout.do");
        MainActivity again = Screens.open(MainActivity.class);
        // The toast arrives with the failed load; settle then lets the redirect finish before the
        // started intent is read.
        Screens.waitFor(() -> "登录已失效，请重新登录".equals(Screens.toast()));
        Screens.settle();
        assertEquals(LoginActivity.class.getName(), Screens.started(again).getComponent().getClassName());
    }
}
