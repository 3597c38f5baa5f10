/*
 * Covers the lecture screens. The all-lectures list splits into recruiting, running and finished
 * sections and can be narrowed to one city. A single lecture shows its headcount, teachers and a
 * collect toggle that carries over to the collection list. Sign-up goes to Pay1Activity, which
 * checks the form and refuses a failed or closed sign-up. The phone and place rows hand off to a
 * dialer intent and to the map screen.
 */
package com.norvania.yanruyubiz.activity.train;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.started;
import static com.norvania.yanruyubiz.Screens.toast;
import static com.norvania.yanruyubiz.Screens.type;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.fragment;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.next;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.fragment.train.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeiXunZhuTiActivityTest {

    @Before
    public void start() {
        TrainScreens.startServer();
    }

    @Test
    public void allLecturesGroupByStatusAndFilterByCity() {
        MainActivity train = TrainScreens.enter(TrainScreens.BEAUTICIAN);
        click(fragment(train, HomeFragment.class).getView(), R.id.tv_trainmore);
        Activity all = next(train);
        // The three lists are the three status sections, holding 3, 1 and 2 lectures.
        assertEquals(3, ((ListView) all.findViewById(R.id.lv_list1)).getCount());
        assertEquals(1, ((ListView) all.findViewById(R.id.lv_list2)).getCount());
        assertEquals(2, ((ListView) all.findViewById(R.id.lv_list3)).getCount());

        click(all, R.id.ll_city);
        // The city picker puts one row and one divider per city in ll_list1, after a header row
        // and its divider.
        ViewGroup cities = (ViewGroup) all.findViewById(R.id.ll_list1);
        // rows and their lines: 城市, then 重庆市 成都市 北京市 上海市
        cities.getChildAt(2 * 3).performClick();
        // The filter is applied after a fetch, so the test waits for the recruiting section to
        // hide.
        waitFor(() -> all.findViewById(R.id.ll_zhaomu).getVisibility() == View.GONE);
        assertEquals("北京市", text(all, R.id.tv_1));
        // After the filter only the running section is left, with its one lecture. That is lecture
        // 4, which aLectureThatStartedTakesNoMoreSignUps later treats as closed.
        assertEquals(1, ((ListView) all.findViewById(R.id.lv_list2)).getCount());
        assertEquals(View.GONE, all.findViewById(R.id.ll_jieshu).getVisibility());

        ListView running = (ListView) all.findViewById(R.id.lv_list2);
        row(running, 0).findViewById(R.id.ll_detail).performClick();
        assertEquals("4", started(all).getStringExtra("id"));
    }

    @Test
    public void collectingALectureShowsItInMyCollection() {
        Screens.signIn(TrainScreens.BEAUTICIAN);
        Activity lecture = TrainScreens.open(PeiXunZhuTiActivity.class, "id", "3");
        assertEquals("美容院店长经营管理研修班", text(lecture, R.id.tv_zhuti));
        // 3 have signed up and 22 places are left, so the cap is 25.
        assertEquals("3人  (距离参团上限还剩余22人)", text(lecture, R.id.tv_num));
        // Each teacher adds a row and a divider to ll_list, so half the child count gives 2
        // teachers.
        assertEquals(2, ((ViewGroup) lecture.findViewById(R.id.ll_list)).getChildCount() / 2);
        CheckBox collected = (CheckBox) lecture.findViewById(R.id.im_choose);
        assertFalse(collected.isChecked());

        click(lecture, R.id.ll_choose);
        // The checkbox flips only after the server confirms, so it is polled for.
        waitFor(collected::isChecked);
        assertEquals("收藏成功", toast());
        ListView mine = (ListView) TrainScreens.open(CollectionActivity.class).findViewById(R.id.lv_collection);
        // The collection now has three entries, with the newly collected lecture first.
        assertEquals(3, mine.getCount());
        assertEquals("美容院店长经营管理研修班", text(row(mine, 0), R.id.tv_name));

        // A second tap on the same row removes the lecture from the collection, with its own
        // toast.
        click(lecture, R.id.ll_choose);
        waitFor(() -> !collected.isChecked());
        assertEquals("取消成功", toast());
    }

    @Test
    public void signingUpStaysUnpaidWhenAlipayAnswersUnpaid() {
        Screens.signIn(TrainScreens.BEAUTICIAN);
        Activity lecture = TrainScreens.open(PeiXunZhuTiActivity.class, "id", "3");
        click(lecture, R.id.tv_cantuan);
        Activity pay = next(lecture);
        assertEquals(Pay1Activity.class, pay.getClass());
        click(pay, R.id.img_jia);
        // The plus button raises the count to 2, and the total becomes 2 × 3800 = 7600.0.
        assertEquals("2", text(pay, R.id.tv_num));
        assertEquals("7600.0", text(pay, R.id.tv_price));

        click(pay, R.id.iv_paynow);
        // The checks run in order: the name first, then the phone's format. Only after both pass
        // does payment start.
        assertEquals("名字不能为空", toast());
        type(pay, R.id.et_name, "李娜");
        type(pay, R.id.et_phone, "1380000");
        click(pay, R.id.iv_paynow);
        assertEquals("请输入正确的手机号", toast());
        type(pay, R.id.et_phone, "13800000002");
        click(pay, R.id.iv_paynow);
        waitFor(() -> "支付失败".equals(toast()));

        // Reopening shows 3 people still, so a sign-up that was not paid does not add to the
        // headcount.
        Activity again = TrainScreens.open(PeiXunZhuTiActivity.class, "id", "3");
        assertEquals("3人  (距离参团上限还剩余22人)", text(again, R.id.tv_num));
    }

    @Test
    public void aLectureThatStartedTakesNoMoreSignUps() {
        Screens.signIn(TrainScreens.BEAUTICIAN);
        // Opens the payment screen directly with the lecture's extras. The refusal has to come
        // from the server when the order is submitted.
        Activity pay = TrainScreens.open(Pay1Activity.class, "id", "4", "price", "1280", "num", "3", "name", "经络养生项目设计",
                "type", "0");
        type(pay, R.id.et_name, "李娜");
        type(pay, R.id.et_phone, "13800000002");
        click(pay, R.id.iv_paynow);
        waitFor(() -> "该讲座已停止报名".equals(toast()));
    }

    @Test
    public void theLecturesPhoneDialsAndItsPlaceOpensOnTheMap() {
        Screens.signIn(TrainScreens.BEAUTICIAN);
        Activity lecture = TrainScreens.open(PeiXunZhuTiActivity.class, "id", "1");
        click(lecture, R.id.img_phone);
        // The phone button starts a tel: intent and does not dial from within the app.
        assertEquals("tel:02368886601", started(lecture).getData().toString());
        click(lecture, R.id.ll_location);
        MapViewActivity map = (MapViewActivity) next(lecture);
        assertEquals("皮肤管理实操特训营", text(map, R.id.map_name));
        assertEquals("重庆市渝中区民族路88号雅颜培训中心3楼", text(map, R.id.map_address));
        click(map, R.id.img_dh);
        // Navigation finds no route here and shows the not-found toast instead of opening
        // anything.
        waitFor(() -> "抱歉，未能找到结果".equals(toast()));
    }
}
