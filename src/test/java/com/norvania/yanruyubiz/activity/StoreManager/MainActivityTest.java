package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.screen;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.tap;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.AnalysisDataActivity;
import com.norvania.yanruyubiz.activity.Boss.AccountInformationActivity;
import com.norvania.yanruyubiz.activity.Boss.SettingActivity;
import com.norvania.yanruyubiz.activity.GoalSettingActivity;
import com.norvania.yanruyubiz.activity.LoginActivity;
import com.norvania.yanruyubiz.activity.SettingManage.MyQRCodeActivity;
import com.norvania.yanruyubiz.activity.SettingManage.SettingManageActivity;
import com.norvania.yanruyubiz.base.CApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Activity main;

    @Before
    public void signIn() {
        StoreOrderScreens.startServer();
        main = Screens.signIn(StoreOrderScreens.MANAGER);
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    @Test
    public void panelsShowTheStoresFigures() {
        assertEquals("雅颜美容解放碑店", text(main.findViewById(R.id.rl_title), R.id.tv_store_title));
        assertEquals("王静(店长)", text(main.getWindow().getDecorView(), R.id.txt_name));
        assertEquals("3", text(main.getWindow().getDecorView(), R.id.txt_cash));
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.txt_deal));
        LinearLayout week = (LinearLayout) main.findViewById(R.id.ll_hs);
        assertEquals(8, week.getChildCount());
        assertEquals("近7日", text(week.getChildAt(0), R.id.txt_week));
        assertEquals("1458", text(week.getChildAt(0), R.id.txt_card));
        assertEquals("954", text(week.getChildAt(0), R.id.txt_payg));
        assertEquals("12/14", text(week.getChildAt(1), R.id.txt_week));
        assertEquals("498", text(week.getChildAt(1), R.id.txt_card));
        week.performClick();
        assertEquals(AnalysisDataActivity.class.getName(), screen(Screens.started(main)));
        String figures = shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(figures.startsWith("http://www.backend.example:8999/web/meter.do?token="));
    }

    @Test
    public void eachFunctionOpensItsScreen() {
        String[][] functions = {
                {"YGGL", StaffManageActivity.class.getName()},
                {"YJJD", PorgressActivity.class.getName()},
                {"SPKC", SStockManageActivity.class.getName()},
                {"HYGL", VipManagerActivity.class.getName()},
                {"FWGK", StoreServiceCustomerActivity.class.getName()},
                {"XX", MessageActivity.class.getName()},
                {"CGGL", PurchaseManagerActivity.class.getName()},
                {"PXPT", com.norvania.yanruyubiz.activity.train.MainActivity.class.getName()},
                {"WDEWM", MyQRCodeActivity.class.getName()}};
        for (String[] f : functions) {
            assertEquals(f[0], f[1], screen(tap(main, f[0])));
        }
        assertEquals(12, ((GridView) main.findViewById(R.id.gv_function)).getCount());
        Intent bookings = tap(main, "YYGL");
        assertEquals(StoreOrderManageActivity.class.getName(), screen(bookings));
        assertEquals("deal", bookings.getStringExtra("type"));
        Intent settings = tap(main, "GLSZ");
        assertEquals(SettingManageActivity.class.getName(), screen(settings));
        assertEquals("1", settings.getExtras().getString("uu"));
        Intent[] toker = {tap(main, "TKB")};
        Screens.waitFor(() -> (toker[0] = Screens.started(main)) != null);
        assertEquals(com.norvania.yanruyubiz.activity.Toker.MainActivity.class.getName(), screen(toker[0]));
    }

    @Test
    public void toDoCountsAndDrawerOpenTheirScreens() {
        Screens.click(main, R.id.rl_cash);
        Intent cash = Screens.started(main);
        assertEquals(StoreOrderManageActivity.class.getName(), screen(cash));
        assertEquals("cash", cash.getStringExtra("type"));
        Screens.click(main, R.id.rl_deal);
        assertEquals("deal", Screens.started(main).getStringExtra("type"));
        Screens.click(main, R.id.rl_perinfo);
        Intent info = Screens.started(main);
        assertEquals(AccountInformationActivity.class.getName(), screen(info));
        assertEquals("1", info.getExtras().getString("type"));
        Screens.click(main, R.id.rl_setting);
        assertEquals(SettingActivity.class.getName(), screen(Screens.started(main)));
        Screens.click(main, R.id.img_refersh);
        assertEquals(GoalSettingActivity.class.getName(), screen(Screens.started(main)));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次，程序退出", Screens.toast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void anEndedLoginGoesBackToTheLoginScreenOnRefresh() throws Exception {
        StoreOrderScreens.logout(((CApplication) main.getApplication()).getToken());
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_rl);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Screens.waitFor(() -> "登录已失效，请重新登录".equals(Screens.toast()));
        assertEquals(LoginActivity.class.getName(), screen(Screens.started(main)));
    }
}
