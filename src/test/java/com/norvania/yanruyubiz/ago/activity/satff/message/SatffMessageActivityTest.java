package com.norvania.yanruyubiz.ago.activity.satff.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SatffMessageActivityTest {

    @Before
    public void start() {
        Screens.startServer();
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listsTheRemindersAndDeletesOne() {
        Activity main = Screens.signIn("13800000002");
        SatffMessageActivity screen = (SatffMessageActivity) Screens.open(new Intent(main, SatffMessageActivity.class));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.message_viewpager);
        RecyclerView list = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter())
                .getItem(0).getView().findViewById(R.id.swipemenurecyclerview);
        Screens.waitFor(() -> list.getChildCount() == 2);
        assertTrue(list.getHeight() > 0);
        assertEquals("会员陈晓梅预约了12月15日10:00的面部深层清洁。", title(list, 0));
        assertEquals("会员刘佳的预约已改到12月14日16:00。", title(list, 1));

        Screens.click(list.getChildAt(0), R.id.btDelete);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Screens.waitFor(() -> list.getChildCount() == 1);
        assertEquals("会员刘佳的预约已改到12月14日16:00。", title(list, 0));
    }
}
