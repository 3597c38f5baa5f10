package com.norvania.yanruyubiz.ago.activity.smanager.message;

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
public class SManagerMessageActivityTest {

    @Before
    public void start() {
        Screens.startServer();
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listsTheStoresRemindersAndDeletesOne() {
        Activity main = Screens.signIn("13800000001");
        SManagerMessageActivity screen = (SManagerMessageActivity) Screens.open(new Intent(main, SManagerMessageActivity.class));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.message_viewpager);
        RecyclerView list = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter())
                .getItem(0).getView().findViewById(R.id.swipemenurecyclerview);
        Screens.waitFor(() -> list.getChildCount() == 2);
        assertTrue(list.getHeight() > 0);
        assertEquals("会员刘佳取消了12月16日10:00的眼部护理预约。", title(list, 0));
        assertEquals("会员王芳预约了12月15日14:00的补水保湿护理。", title(list, 1));

        Screens.click(list.getChildAt(0), R.id.btDelete);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Screens.waitFor(() -> list.getChildCount() == 1);
        assertEquals("会员王芳预约了12月15日14:00的补水保湿护理。", title(list, 0));
    }
}
