/*
 * Follows the training module from the home screen to a lecturer: the lecturers list, a lecturer's
 * intro with its honours grid, and the video tab, which loads on its own. A second path reaches a
 * teacher through a lecture's teacher list. Each test starts the training server first, and every
 * screen is reached through TrainScreens.next, which returns the activity that the last tap
 * started.
 */
package com.norvania.yanruyubiz.activity.train;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.fragment;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.list;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.next;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.row;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.rows;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.tapRow;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.fragment.train.HomeFragment;
import com.norvania.yanruyubiz.fragment.train.IntroFragment;
import com.norvania.yanruyubiz.fragment.train.VideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LecturerDetailActivityTest {

    @Before
    public void start() {
        TrainScreens.startServer();
    }

    @Test
    public void aLecturerShowsIntroHonoursAndOwnVideos() {
        // Entering as OWNER lands on MainActivity with HomeFragment attached, which the
        // more-lecturers link lives in.
        MainActivity train = TrainScreens.enter(TrainScreens.OWNER);
        click(fragment(train, HomeFragment.class).getView(), R.id.tv_personmore);
        Activity people = next(train);
        ListView list = list(people, R.id.activity_train_person_msl);
        // The list holds eight lecturers, and the third one is checked by its institution line to
        // make sure the rows come from server data.
        assertEquals(8, rows(list));
        assertEquals("丽人美容职业培训中心", text(row(list, 2), R.id.adapter_train_person_from_tv));

        tapRow(list, 0);
        LecturerDetailActivity lecturer = (LecturerDetailActivity) next(people);
        assertEquals("林晓雯", text(lecturer, R.id.activity_lecture_name_tv));
        View intro = fragment(lecturer, IntroFragment.class).getView();
        assertEquals(true, text(intro, R.id.fragment_train_intro_tv).startsWith("从事皮肤管理教学12年"));
        // The intro fragment shows first, and its honours grid has three entries.
        assertEquals(3, ((AdapterView<?>) intro.findViewById(R.id.fragment_train_intro_gv)).getCount());

        click(lecturer, R.id.activity_lecture_video_tv);
        View videos = fragment(lecturer, VideoFragment.class).getView();
        // The video tab fetches its list only after the tab is tapped, so the test waits until
        // there is exactly one row.
        waitFor(() -> rows(list(videos, R.id.fragment_train_video_lv)) == 1);
        assertEquals("问题肌肤分析与护理方案", text(row(list(videos, R.id.fragment_train_video_lv), 0), R.id.adapter_video_name_tv));
    }

    @Test
    public void aLecturesTeacherOpensWithProfileAndHonours() {
        // Signs in without entering MainActivity and opens lecture 3 straight from an extra, to
        // skip the home navigation.
        Screens.signIn(TrainScreens.MANAGER);
        Activity lecture = TrainScreens.open(PeiXunZhuTiActivity.class, "id", "3");
        ListView teachers = (ListView) lecture.findViewById(R.id.lv_list);
        // The teacher list fills in after a fetch. Its two rows match the two teachers that
        // PeiXunZhuTiActivityTest counts for the same lecture.
        waitFor(() -> teachers.getCount() == 2);
        teachers.performItemClick(row(teachers, 0), 0, 0);
        Activity teacher = next(lecture);
        assertEquals(true, text(teacher, R.id.tv_jieshao).startsWith("曾任连锁美容品牌运营总监"));
        assertEquals(2, ((AdapterView<?>) teacher.findViewById(R.id.grid)).getCount());
    }
}
