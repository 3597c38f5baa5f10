/*
 * Covers MessageActivity, which lists the messages of one kind that it gets as the "type" extra
 * and lets the user clear them. The test reaches the list from the message tab, reads the newest
 * row, clears the list and then opens another kind to show that clearing only touched the first
 * kind.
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
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.fragment.train.MessageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void start() {
        TrainScreens.startServer();
    }

    @Test
    public void messagesOfAKindListAndClear() {
        MainActivity train = TrainScreens.enter(TrainScreens.OWNER);
        click(train, R.id.main_tab_message);
        click(fragment(train, MessageFragment.class).getView(), R.id.train_order_message_rl);
        Activity messages = next(train);
        assertEquals("预约消息", text(messages, R.id.txt_title));
        ListView list = list(messages, R.id.activity_train_message_msl);
        // The appointment messages hold three rows, and the newest one is first.
        assertEquals(3, rows(list));
        View newest = row(list, 0);
        assertEquals("开课提醒", text(newest, R.id.adapter_train_message_title_tv));
        // A row's content block starts out collapsed (GONE), so only the title shows until the row
        // is expanded.
        assertEquals(View.GONE, newest.findViewById(R.id.adapter_train_message_content_ll).getVisibility());

        click(messages, R.id.ll_right);
        // Clearing goes through the server, so the test waits for the list to empty before it
        // reads the toast.
        waitFor(() -> rows(list) == 0);
        assertEquals("消息已清空~", toast());
        Activity system = TrainScreens.open(MessageActivity.class, "type", "系统消息");
        // System messages still count 2 after the appointment list was cleared. This shows the
        // clear only affects the kind that was shown.
        assertEquals(2, rows(list(system, R.id.activity_train_message_msl)));
    }
}
