/*
 * Tests the wish and reminder sending screen, which is opened with three extras: a comma-separated
 * id list, a type that picks the title, and a count shown as the number of staff. @Before signs in
 * before each test, and open() builds the intent from the signed-in main activity.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.clickForToast;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendWishActivityTest {

    private Activity main;

    @Before
    public void signIn() {
        StoreStaffScreens.startServer();
        main = StoreStaffScreens.signIn();
    }

    /**
     * ids may end with a trailing comma, as in the first test. num is passed as a string and
     * appears before the unit in tv_num, so "2" shows as 2位员工.
     */
    private Activity open(String ids, String type, String num) {
        return StoreStaffScreens.open(new Intent(main, SendWishActivity.class)
                .putExtra("ids", ids).putExtra("type", type).putExtra("num", num));
    }

    @Test
    public void aWishIsSentToTheChosenStaff() {
        Activity wish = open("102,103,", "zhufu", "2");
        assertEquals("发送祝福", text(wish.findViewById(R.id.icd_title), R.id.txt_title));
        assertEquals("2位员工", text(wish, R.id.tv_num));
        // An empty body is checked first: that send tap only toasts.
        assertEquals("请输入内容", clickForToast(wish, R.id.tv_send));
        Screens.type(wish, R.id.et_detail, "生日快乐！");
        Screens.click(wish, R.id.tv_send);
        // A successful send finishes the screen, and the toast is read only once finishing has
        // been seen.
        Screens.waitFor(wish::isFinishing);
        assertEquals("发送成功！", Screens.toast());
    }

    @Test
    public void aReminderToAnotherStoresStaffIsRefused() {
        Activity remind = open("105", "tixing", "1");
        assertEquals("发送提醒", text(remind.findViewById(R.id.icd_title), R.id.txt_title));
        Screens.type(remind, R.id.et_detail, "明早九点例会");
        assertEquals("员工不存在", clickForToast(remind, R.id.tv_send));
        // The refusal leaves the activity running.
        assertFalse(remind.isFinishing());
    }
}
