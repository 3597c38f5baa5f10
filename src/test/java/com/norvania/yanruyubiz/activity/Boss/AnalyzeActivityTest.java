/*
 * Robolectric tests of the boss's analysis screen, reached through the "ZNFX" function, where a
 * project ranking fragment and a customer ranking fragment each show a web page. The tests tap the
 * fragments' tabs for metric and period and read the page text through BossScreens.page. They
 * check that the ranking's title and first row follow each tap. The customer test then follows the
 * away-customers entry into Record_Activity and checks its list against the seed data restored in
 * @Before.
 */
package com.norvania.yanruyubiz.activity.Boss;

import static com.norvania.yanruyubiz.activity.Boss.BossScreens.fragment;
import static com.norvania.yanruyubiz.activity.Boss.BossScreens.page;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.fragment.ClientTopFragment;
import com.norvania.yanruyubiz.fragment.ProjectTopFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyzeActivityTest {

    private AnalyzeActivity analyze;

    @Before
    public void open() {
        BossScreens.startServer();
        analyze = (AnalyzeActivity) BossScreens.enter("ZNFX");
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    /**
     * Looks the fragment up again on each call and returns the WebView inside its view.
     */
    private WebView web(Class<? extends android.support.v4.app.Fragment> cls) {
        return (WebView) fragment(analyze, cls).getView().findViewById(R.id.web_view);
    }

    @Test
    public void projectRankingByAmountOrTimesOverAPeriod() {
        WebView web = web(ProjectTopFragment.class);
        // The project ranking is loaded from itemRanking.do with a token parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/web/itemRanking.do?token="));
        String week = page(web);
        assertTrue(week, week.contains("近7天项目业绩排行"));
        // Each row's text runs rank, project and figure together: "1抗衰紧致护理1000" is rank 1 with
        // 1000.
        assertTrue(week, week.contains("1抗衰紧致护理1000") && week.contains("2面部深层清洁740"));
        Screens.click(fragment(analyze, ProjectTopFragment.class).getView(), R.id.tv_client);
        String times = page(web);
        // tv_client switches the metric to visit counts and keeps the 7-day period.
        assertTrue(times, times.contains("近7天项目人次排行") && times.contains("1补水保湿护理5643"));
        Screens.click(fragment(analyze, ProjectTopFragment.class).getView(), R.id.tv_30);
        String month = page(web);
        // tv_30 switches the period and keeps the visit-count metric, as the 30-day visit-count
        // title shows.
        assertTrue(month, month.contains("近30天项目人次排行") && month.contains("1补水保湿护理7624"));
        View project = fragment(analyze, ProjectTopFragment.class).getView();
        Screens.click(project, R.id.tv_project);
        // tv_project brings back the 7-day amount ranking, so the period returns to 7 days as
        // well.
        assertTrue(page(web).contains("近7天项目业绩排行"));
        // The 30-day tab's text color goes back to main_font once that period is no longer chosen.
        assertEquals(analyze.getResources().getColor(R.color.main_font),
                ((TextView) project.findViewById(R.id.tv_30)).getCurrentTextColor());
    }

    @Test
    public void customerRankingAndTheCustomersAway() {
        // The activity's tv_client tab brings the customer fragment forward.
        Screens.click(analyze, R.id.tv_client);
        View client = fragment(analyze, ClientTopFragment.class).getView();
        String spent = page((WebView) client.findViewById(R.id.web_view));
        // Customer rows run rank, name, store and amount together.
        assertTrue(spent, spent.contains("近7天客户消费金额排行") && spent.contains("1陈晓梅雅颜美容解放碑店9602"));
        Screens.click(client, R.id.tv_client);
        String visits = page((WebView) client.findViewById(R.id.web_view));
        assertTrue(visits, visits.contains("近7天客户到店次数排行"));
        client.findViewById(R.id.ll_early).performClick();
        Intent away = Screens.started(analyze);
        // The away-customers entry starts Record_Activity with extra type "1".
        assertEquals("1", away.getStringExtra("type"));
        Record_Activity record = (Record_Activity) Screens.open(away);
        assertEquals("近30天未到店客户", text(record, R.id.txt_title));
        ListView list = (ListView) record.findViewById(R.id.lv_list);
        Screens.waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("罗婉清", text(row(list, 0), R.id.tv_name));
        // The first away customer's history shows no visits.
        assertEquals("历史到店次数:0", text(row(list, 0), R.id.tv_record));
    }
}
