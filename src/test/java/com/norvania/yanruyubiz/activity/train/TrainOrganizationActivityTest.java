/*
 * Covers the training organisations in Robolectric against the local server: reaching the
 * organisation list from the training home screen, switching an organisation's intro, video and
 * lecturer tabs, searching organisations and people by name, and the error for an unknown id.
 * TrainScreens.enter signs in through the main screen's function grid, and next or open settle the
 * looper so each list's first page is already loaded. Reloads started by later taps are awaited
 * with waitFor. The private search helper types into the search box and sends Enter, which starts
 * the search.
 */
package com.norvania.yanruyubiz.activity.train;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.toast;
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.fragment.train.HomeFragment;
import com.norvania.yanruyubiz.fragment.train.OrganizationIntroFragment;
import com.norvania.yanruyubiz.fragment.train.TrainerFragment;
import com.norvania.yanruyubiz.fragment.train.VideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainOrganizationActivityTest {

    @Before
    public void start() {
        TrainScreens.startServer();
    }

    @Test
    public void anOrganisationShowsItsIntroVideosAndLecturers() {
        MainActivity train = TrainScreens.enter(TrainScreens.MANAGER);
        // fragment() finds the visible HomeFragment so the click reaches the more-link in its
        // view.
        click(fragment(train, HomeFragment.class).getView(), R.id.tv_jigoumore);
        Activity orgs = next(train);
        ListView list = list(orgs, R.id.fragment_trainer_list_lv_list);
        // Four organisations in the seed; row 1 is the second by list order, since row() skips the
        // pull-to-refresh header.
        assertEquals(4, rows(list));
        assertEquals("丽人美容职业培训中心", text(row(list, 1), R.id.activity_organization_list_name_tv));

        tapRow(list, 0);
        // Row 0 opens this organisation; fragment() only accepts a visible fragment, so the intro
        // tab must be the one shown when the screen opens.
        TrainOrganizationActivity org = (TrainOrganizationActivity) next(orgs);
        assertEquals("雅颜美业培训学院", text(org, R.id.activity_organization_name_tv));
        assertEquals(true, text(fragment(org, OrganizationIntroFragment.class).getView(), R.id.fragment_organization_intro_tv)
                .startsWith("雅颜美业培训学院专注美容技术"));

        click(org, R.id.activity_organization_video_tv);
        View videos = fragment(org, VideoFragment.class).getView();
        // The video tab loads its list after the tap, three videos for this organisation; settle
        // lets the category tabs be built before one is tapped.
        waitFor(() -> rows(list(videos, R.id.fragment_train_video_lv)) == 3);
        Screens.settle();
        // the second category (美体塑形) has no video of this organisation
        ((android.view.ViewGroup) videos.findViewById(R.id.ll_tabs)).getChildAt(1).performClick();
        waitFor(() -> rows(list(videos, R.id.fragment_train_video_lv)) == 0);
        // An empty category shows the no-data view instead of rows.
        assertEquals(View.VISIBLE, videos.findViewById(R.id.tv_nodata).getVisibility());

        click(org, R.id.activity_train_organization_tv);
        View trainers = fragment(org, TrainerFragment.class).getView();
        // The lecturer tab loads two rows after its tap; the second row is read by its name field.
        waitFor(() -> rows(list(trainers, R.id.fragment_trainer_lv_list)) == 2);
        assertEquals("周雅琴", text(row(list(trainers, R.id.fragment_trainer_lv_list), 1), R.id.adapter_train_trainer_name_tv));
    }

    @Test
    public void searchFindsOrganisationsAndLecturersByName() {
        Screens.signIn(TrainScreens.BEAUTICIAN);
        // The from extra picks what the screen searches: 机构 gives organisation rows and 个人 gives
        // person rows, each with its own row layout.
        Activity search = TrainScreens.open(SearchActivity.class, "from", "机构");
        search(search, "美学");
        ListView list = list(search, R.id.activity_train_search_msl);
        waitFor(() -> rows(list) == 1);
        assertEquals("东方美学研修院", text(row(list, 0), R.id.activity_organization_list_name_tv));
        tapRow(list, 0);
        // Tapping the result starts the organisation screen with the found organisation's id;
        // started reads that intent without opening the screen.
        assertEquals("3", Screens.started(search).getStringExtra("organizationId"));

        Activity people = TrainScreens.open(SearchActivity.class, "from", "个人");
        search(people, "周");
        ListView found = list(people, R.id.activity_train_search_msl);
        waitFor(() -> rows(found) == 1);
        assertEquals("周雅琴", text(row(found, 0), R.id.adapter_train_person_name_tv));
    }

    private static void search(Activity screen, String words) {
        EditText input = (EditText) screen.findViewById(R.id.stock_search_et);
        input.setText(words);
        // Only a key-down Enter is sent, and that alone must start the search, since the callers
        // then wait on the result list.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void anUnknownOrganisationShowsTheStandInsError() {
        Screens.signIn(TrainScreens.BEAUTICIAN);
        // No organisation has this id in the seed; the error toast is awaited because the request
        // runs after the screen has opened.
        TrainScreens.open(TrainOrganizationActivity.class, "organizationId", "99");
        waitFor(() -> "该机构不存在".equals(toast()));
    }
}
