/*
 * Robolectric test of the beautician ranking screen, reached from the staff screen's ll_top. The
 * screen has two pager tabs: one ranks by service visits, the other by card spending. A clicked
 * row starts the beautician detail with its BId.
 */
package com.norvania.yanruyubiz.activity.Boss;

import static com.norvania.yanruyubiz.activity.Boss.BossScreens.fragment;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.fragment.CardFragment;
import com.norvania.yanruyubiz.fragment.ServiceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankingListActivityTest {

    @Before
    public void start() {
        // No day property is set directly, but one is cleared after each test, so a fixed day
        // cannot leak into later classes.
        BossScreens.startServer();
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    @Test
    public void beauticiansRankedByVisitsAndByCardUse() {
        Activity staff = BossScreens.enter("YGGL");
        staff.findViewById(R.id.ll_top).performClick();
        RankingListActivity ranking = (RankingListActivity) Screens.next(staff);
        ListView services = (ListView) fragment(ranking, ServiceFragment.class).getView().findViewById(R.id.lv_list);
        // Both lists fill asynchronously; each must reach six rows before any row is read.
        Screens.waitFor(() -> services.getAdapter().getCount() == 6);
        View first = row(services, 0);
        // Rank number, name and visit count of the top row, joined with spaces.
        assertEquals("1 李娜 服务人次：5", text(first, R.id.tv_num) + " " + text(first, R.id.tv_name) + " "
                + text(first, R.id.tv_persionnum));
        assertEquals("赵敏", text(row(services, 1), R.id.tv_name));
        // tv_card must switch the pager to its second page.
        Screens.click(ranking, R.id.tv_card);
        assertEquals(1, ((ViewPager) ranking.findViewById(R.id.viewp)).getCurrentItem());
        ListView cards = (ListView) fragment(ranking, CardFragment.class).getView().findViewById(R.id.lv_list);
        Screens.waitFor(() -> cards.getAdapter().getCount() == 6);
        assertEquals("刘芳 耗卡金额:￥720", text(row(cards, 1), R.id.tv_name) + " " + text(row(cards, 1), R.id.tv_persionnum));
        // Position 1, the second row of the card list, must start the detail with BId "105".
        cards.performItemClick(null, 1, 1);
        Intent detail = Screens.started(ranking);
        assertEquals(BeauticionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("105", detail.getStringExtra("BId"));
    }
}
