/*
 * Tests the boss figures screen, a MemberTopActivity whose three tabs are TurnoverFragment,
 * ServiceCountFragment and CardResultsFragment, each drawing its figures into a WebView.
 * BossScreens starts the stub server and enters the screen with "YJBD". The helpers find a
 * fragment by class and read its WebView's page text. Tests cover the 7-day and month views, the
 * custom-range popup and its date check, and the per-store target list opened from the turnover
 * tab.
 */
package com.norvania.yanruyubiz.activity.Boss;

import static com.norvania.yanruyubiz.activity.Boss.BossScreens.fragment;
import static com.norvania.yanruyubiz.activity.Boss.BossScreens.page;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.fragment.CardResultsFragment;
import com.norvania.yanruyubiz.fragment.ServiceCountFragment;
import com.norvania.yanruyubiz.fragment.TurnoverFragment;
import com.norvania.yanruyubiz.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberTopActivityTest {

    /**
     * The activity entered before each test; the fragment lookups all go through it.
     */
    private MemberTopActivity top;

    @Before
    public void open() {
        BossScreens.startServer();
        top = (MemberTopActivity) BossScreens.enter("YJBD");
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    /**
     * Finds the fragment of the given class hosted by the activity and returns its root view.
     */
    private View view(Class<? extends Fragment> cls) {
        return fragment(top, cls).getView();
    }

    /**
     * This member method shadows the statically imported BossScreens.page by name, so the WebView
     * overload has to be called through its class.
     */
    private String page(Class<? extends Fragment> cls) {
        return BossScreens.page((WebView) view(cls).findViewById(R.id.web_view));
    }

    @Test
    public void eachTabShowsItsFiguresPerStore() {
        String sales = page(TurnoverFragment.class);
        // The page text runs table cells together with no separators, so a store name is followed
        // directly by its figures.
        assertTrue(sales, sales.contains("近7天营业额") && sales.contains("雅颜美容解放碑店95414582412")
                && sales.contains("合计157025984168"));
        // tv_30 switches the turnover tab from the 7-day view to the month view.
        Screens.click(view(TurnoverFragment.class), R.id.tv_30);
        assertTrue(page(TurnoverFragment.class).contains("本月营业额"));
        // tv_2 and tv_3 on the activity switch to the service tab and the card tab.
        Screens.click(top, R.id.tv_2);
        String service = page(ServiceCountFragment.class);
        assertTrue(service, service.contains("近7天服务统计") && service.contains("雅颜美容解放碑店742"));
        Screens.click(top, R.id.tv_3);
        String cards = page(CardResultsFragment.class);
        assertTrue(cards, cards.contains("近7天售卡耗卡") && cards.contains("雅颜美容观音桥店11500720")
                && cards.contains("合计450002598"));
    }

    @Test
    public void aChosenRangeIsCounted() throws Exception {
        View sales = view(TurnoverFragment.class);
        Screens.click(sales, R.id.tv_filtrate);
        PopupWindow dialog = shadowOf(top.getApplication()).getLatestPopupWindow();
        assertTrue(dialog.isShowing());
        // Confirming without moving any wheel accepts the popup's starting dates.
        dialog.getContentView().findViewById(R.id.btn_ensure).performClick();
        String url = shadowOf((WebView) sales.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The reload must carry an empty daytype, then a startday, and must not end with an empty
        // endday. This shows a custom range replaced the preset period.
        assertTrue(url, url.contains("&daytype=&startday=") && !url.endsWith("&endday="));
        // The heading then shows the range as two yyyy-MM-dd dates joined by 至.
        assertTrue(page(TurnoverFragment.class).matches(".*\\d{4}-\\d{2}-\\d{2}至\\d{4}-\\d{2}-\\d{2}营业额.*合计.*"));
    }

    @Test
    public void anEndBeforeTheStartIsRefused() {
        View sales = view(TurnoverFragment.class);
        // Kept so the test can show that a refused range loads nothing new.
        String shown = shadowOf((WebView) sales.findViewById(R.id.web_view)).getLastLoadedUrl();
        Screens.click(sales, R.id.tv_filtrate);
        PopupWindow dialog = shadowOf(top.getApplication()).getLatestPopupWindow();
        ((WheelView) dialog.getContentView().findViewById(R.id.year1)).setCurrentItem(0);
        assertEquals("开始时间不能小于结束时间", Screens.clickForToast(dialog.getContentView(), R.id.btn_ensure));
        // The WebView keeps its earlier URL and the popup stays open after the refusal.
        assertEquals(shown, shadowOf((WebView) sales.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void storeTurnoverShowsTheMonthAgainstTheTargets() {
        view(TurnoverFragment.class).findViewById(R.id.ll_early).performClick();
        // Screens.next returns the activity started from the figures screen.
        StoreTurnoverActivity stores = (StoreTurnoverActivity) Screens.next(top);
        ListView list = (ListView) stores.findViewById(R.id.lv_list);
        Screens.waitFor(() -> list.getAdapter().getCount() == 3);
        View first = row(list, 0);
        assertEquals("雅颜美容解放碑店", text(first, R.id.txt_name));
        assertEquals("完成量:1458", text(first, R.id.txt_card_sale));
        assertEquals("本月耗卡目标:6000", text(first, R.id.txt_card_tagert));
        // With 1458 done against a target of 6000, the rate is 24.3%, shown as 24%.
        assertEquals("达成率:24%", text(first, R.id.txt_card_percent));
    }

    @Test
    public void aStoreAtFiftyThreeHundredthsOfItsTargetReadsFiftyThreePercent() {
        // Sets targetCard of goals row "1" to 2750 on the server. 1458 / 2750 = 0.5301, so the
        // first store should read 53%.
        Screens.changeInServer("goals", "1", "targetCard", "2750");
        view(TurnoverFragment.class).findViewById(R.id.ll_early).performClick();
        ListView list = (ListView) Screens.next(top).findViewById(R.id.lv_list);
        Screens.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("达成率:53%", text(row(list, 0), R.id.txt_card_percent));
    }
}
