package com.norvania.yanruyubiz.activity;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.Boss.BossScreens;
import com.norvania.yanruyubiz.view.MScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalysisDataActivityTest {

    private AnalysisDataActivity analysis;
    private ListView days;

    @Before
    public void open() {
        BossScreens.startServer();
        Activity main = Screens.signIn(BossScreens.OWNER);
        main.findViewById(R.id.ll_hs).performClick();
        // The analysis screen is the one the main screen started last.
        analysis = (AnalysisDataActivity) Screens.next(main);
        days = (ListView) analysis.findViewById(R.id.ml_data);
        // The list is filled from an answer that arrives on the main looper, so the tests wait for
        // its first rows.
        Screens.waitFor(() -> days.getAdapter().getCount() > 0);
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    @Test
    public void daysShowNewestFirstAndTheNextPageAtTheBottom() {
        // A page holds 20 days. Rows 0 to 19 run from 12-14 back to 11-25, which is 14 days of
        // December and 6 of November.
        assertEquals(20, days.getAdapter().getCount());
        View today = row(days, 0);
        assertEquals("12-14", text(today, R.id.txt_data));
        assertEquals("698", text(today, R.id.txt_card));
        assertEquals("320", text(today, R.id.txt_cash));
        assertEquals("3", text(today, R.id.txt_times));
        assertEquals("11-25", text(row(days, 19), R.id.txt_data));
        MScrollView scroll = (MScrollView) analysis.findViewById(R.id.ms_data);
        // Scrolling to the content's measured height puts the view at its bottom, which starts the
        // next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        Screens.waitFor(() -> days.getAdapter().getCount() == 40);
        // The second page adds 20 more days, 11-24 back to 11-05, so row 39 is 11-05.
        assertEquals("11-05", text(row(days, 39), R.id.txt_data));
    }

    @Test
    public void choosingAStoreShowsItsDays() {
        Screens.click(analysis, R.id.btn_center);
        // The popup appears only after the store list has been answered.
        Screens.waitFor(() -> shadowOf(analysis.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(analysis.getApplication()).getLatestPopupWindow();
        ListView stores = (ListView) pop.getContentView().findViewById(R.id.lv_store);
        // The seed data has three stores.
        assertEquals(3, stores.getAdapter().getCount());
        // Picking the second store puts its name on the center button and loads that store's days.
        stores.performItemClick(null, 1, 1);
        assertEquals("雅颜美容观音桥店", text(analysis, R.id.btn_center));
        Screens.waitFor(() -> days.getAdapter().getCount() > 0);
        View today = row(days, 0);
        assertEquals("200", text(today, R.id.txt_card));
        assertEquals("160", text(today, R.id.txt_cash));
        assertEquals("1", text(today, R.id.txt_times));
    }
}
