/*
 * Tests the training video screens: the all-videos list and its category tabs, the comment box
 * under a video, and buying a video with the yanbi balance, Alipay or union pay. Each test signs
 * in and opens its screen through TrainScreens so the first answers are shown, then waits with
 * waitFor for whatever a tap reloads. The purchase tests open the video screen again afterwards to
 * see whether its buy button reads bought or not, and the yanbi test also checks the balance
 * screen.
 */
package com.norvania.yanruyubiz.activity.train;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.toast;
import static com.norvania.yanruyubiz.Screens.type;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.fragment;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.list;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.next;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.row;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.rows;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.tapRow;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.fragment.train.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Before
    public void start() {
        TrainScreens.startServer();
    }

    @Test
    public void allVideosFilterByCategoryAndOpenAVideo() {
        MainActivity train = TrainScreens.enter(TrainScreens.OWNER);
        click(fragment(train, HomeFragment.class).getView(), R.id.tv_videomore);
        Activity all = next(train);
        ListView list = list(all, R.id.fragment_train_video_lv);
        assertEquals(4, rows(list));
        // Row 3, the fourth video, shows 免费 in its price field.
        assertEquals("免费", text(row(list, 3), R.id.tv_price));
        ((ViewGroup) all.findViewById(R.id.ll_tabs)).getChildAt(3).performClick();
        // Tab 3 narrows the four videos to three, and tapping row 1 then opens the second of those
        // three.
        waitFor(() -> rows(list) == 3);
        assertEquals("店长的团队激励", text(row(list, 0), R.id.adapter_video_name_tv));

        tapRow(list, 1);
        Activity video = next(all);
        assertEquals("会员分层运营实战", text(video, R.id.tv_title));
        // The yanbi price and the bought state both come with the video's detail answer.
        assertEquals("400", text(video, R.id.yb_price));
        assertEquals("已购买", text(video, R.id.tv_shop));
    }

    @Test
    public void aCommentShowsUnderTheVideo() {
        Screens.signIn(TrainScreens.MANAGER);
        Activity video = TrainScreens.open(VideoPlayActivity.class, "id", "1");
        click(video, R.id.tv_evaluate);
        ListView comments = (ListView) video.findViewById(R.id.lv_list);
        // The comment list fills after the tab tap, so its count is polled until the three seeded
        // comments are there.
        waitFor(() -> comments.getCount() == 3);

        // An empty send is refused with a prompt toast.
        click(video, R.id.tv_send);
        assertEquals("请输入评论内容", toast());
        type(video, R.id.et_evaluate, "讲得清楚");
        click(video, R.id.tv_send);
        waitFor(() -> comments.getCount() == 4);
        assertEquals("评论成功", toast());
        // The new comment raises the count to 4 and is shown first.
        assertEquals("讲得清楚", text(row(comments, 0), R.id.tv_content));
    }

    @Test
    public void buyingWithYanbiPaysFromTheBalance() {
        Screens.signIn(TrainScreens.OWNER);
        Activity video = TrainScreens.open(VideoPlayActivity.class, "id", "2");
        assertEquals("购买", text(video, R.id.tv_shop));
        click(video, R.id.tv_shop);
        Activity pay = next(video);
        assertEquals(PayActivity.class, pay.getClass());
        // Choosing yanbi and paying closes the pay screen on success, and the balance screen
        // afterwards reads 200.
        click(pay, R.id.ll_yanbi);
        click(pay, R.id.iv_paynow);
        waitFor(pay::isFinishing);
        assertEquals("支付成功", toast());

        // A fresh video screen shows whether the server kept the purchase, not only what the pay
        // screen showed.
        Activity again = TrainScreens.open(VideoPlayActivity.class, "id", "2");
        assertEquals("已购买", text(again, R.id.tv_shop));
        assertEquals("200", text(TrainScreens.open(MyYanbiActivity.class), R.id.tv_balance));
    }

    @Test
    public void tooFewYanbiAreRefused() {
        Screens.signIn(TrainScreens.BEAUTICIAN);
        // Opened directly with the extras the video screen would pass; this account cannot cover
        // the 400 asked, so payment is refused with a toast.
        Activity pay = TrainScreens.open(PayActivity.class, "id", "10", "price", "400", "price1", "￥199",
                "SpName", "会员分层运营实战", "SpJigou", "美业管理商学院");
        click(pay, R.id.ll_yanbi);
        click(pay, R.id.iv_paynow);
        waitFor(() -> "颜币余额不足".equals(toast()));
    }

    @Test
    public void alipayAndUnionPayLeaveTheVideoUnpaid() {
        Screens.signIn(TrainScreens.OWNER);
        Activity video = TrainScreens.open(VideoPlayActivity.class, "id", "4");
        assertEquals(View.GONE, video.findViewById(R.id.ll_yan).getVisibility());
        click(video, R.id.tv_shop);
        Activity pay = next(video);
        // Paying without choosing a method first ends in the failure toast.
        click(pay, R.id.iv_paynow);
        waitFor(() -> "支付失败".equals(toast()));

        // Opened again directly, with an empty yanbi price, for the union-pay run.
        pay = TrainScreens.open(PayActivity.class, "id", "4", "price", "", "price1", "￥59");
        click(pay, R.id.ll_yinlian);
        click(pay, R.id.iv_paynow);
        // unionPayAnswers runs the plugin screen and hands its result back; the pay screen answers
        // with a failure dialog, and the video still offers 购买.
        TrainScreens.unionPayAnswers(pay);
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付失败！", ((TextView) result.findViewById(android.R.id.message)).getText().toString());
        assertEquals("购买", text(TrainScreens.open(VideoPlayActivity.class, "id", "4"), R.id.tv_shop));
    }
}
