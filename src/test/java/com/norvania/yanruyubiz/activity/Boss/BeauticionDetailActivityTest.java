/*
 * Drives a beautician's detail screen under Robolectric, reached the way the owner reaches it:
 * staff management, then the third entry of the star panel. The @Before step starts the seeded
 * server with a fixed today, enters the screen and waits until the name is filled in, so each test
 * starts from a loaded detail. The @After step clears the today property so later test classes do
 * not inherit it. One test checks the profile and the screens it opens; the other walks the
 * account-change form through each refusal to a success, then signs in with the new phone.
 */
package com.norvania.yanruyubiz.activity.Boss;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.AccountChangeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeauticionDetailActivityTest {

    private BeauticionDetailActivity detail;

    /** 员工管理, 业绩榜, the 本月耗卡之星 (李娜). */
    @Before
    public void open() {
        BossScreens.startServer();
        PresonManageActivity staff = (PresonManageActivity) BossScreens.enter("YGGL");
        LinearLayout stars = (LinearLayout) staff.findViewById(R.id.ll_hs);
        // The star panel fills after a request, so clicking before it has three children would
        // reach a missing view; index 2 is the third child.
        Screens.waitFor(() -> stars.getChildCount() == 3);
        stars.getChildAt(2).performClick();
        detail = (BeauticionDetailActivity) Screens.next(staff);
        // The name is set only when the detail request returns, so an empty name means the profile
        // is not loaded yet.
        Screens.waitFor(() -> !text(detail, R.id.tv_name).isEmpty());
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    @Test
    public void detailShowsTheProfileAndOpensMoreRemarks() {
        assertEquals("李娜", text(detail, R.id.tv_name));
        assertEquals(BossScreens.BEAUTICIAN, text(detail, R.id.txt_login));
        // Only the start of the line is compared, so the rest of the text can change without
        // failing the test.
        assertTrue(text(detail, R.id.tv_data).startsWith("入职10年"));
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.ll_project)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_cancel).getVisibility());
        Screens.click(detail, R.id.tv_cancel);
        MoreRemarkActivity remarks = (MoreRemarkActivity) Screens.next(detail);
        ListView list = (ListView) remarks.findViewById(R.id.ml_data);
        // The remarks list fills after its own request, so the test waits for both rows before
        // reading the first.
        Screens.waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(text(row(list, 0), R.id.tv_remark_content).startsWith("服务细致"));
        // The detail screen is still alive under the remarks screen, so this click goes back to
        // it; the three extras are joined with spaces so one assert checks ids, type and num
        // together.
        Screens.click(detail, R.id.ll_benediction);
        Intent wish = Screens.started(detail);
        assertEquals("102 zhufu 1", wish.getStringExtra("ids") + " " + wish.getStringExtra("type") + " " + wish.getStringExtra("num"));
    }

    /**
     * Fills phone, new password and confirmation in that order, then confirms; each call ends in a
     * toast or in the screen finishing.
     */
    private void change(AccountChangeActivity change, String phone, String password, String repeat) {
        Screens.type(change, R.id.edt_account, phone);
        Screens.type(change, R.id.edt_newpass, password);
        Screens.type(change, R.id.edt_affirmpass, repeat);
        Screens.click(change, R.id.btn_affirm);
    }

    @Test
    public void theAccountIsChangedAndSignsIn() {
        // The right button sits inside the included title bar, so it is looked up through
        // icd_title.
        detail.findViewById(R.id.icd_title).findViewById(R.id.ll_right).performClick();
        Intent intent = Screens.started(detail);
        assertEquals(BossScreens.BEAUTICIAN, intent.getStringExtra("phone"));
        AccountChangeActivity change = (AccountChangeActivity) Screens.open(intent);
        assertEquals("李娜", text(change, R.id.txt_title));
        // A too-short phone is refused before any request, so its toast is read right after the
        // click with no wait.
        change(change, "1390000", "654321", "654321");
        assertEquals("请您的输入正确的手机号,且长度不能大于11位", Screens.toast());
        change(change, "13900001111", "654321", "123456");
        assertEquals("新密码与确认密码不同,且长度在4-16位", Screens.toast());
        // A phone held by another account is refused by the server, so the test waits for the
        // toast that arrives with the response.
        change(change, "13800000003", "123456", "123456");
        Screens.waitFor(() -> "该手机号已被其他账号使用".equals(Screens.toast()));
        change(change, "13900001111", "123456", "123456");
        // Only a successful change finishes the screen, so the success toast is read after it
        // finishes.
        Screens.waitFor(change::isFinishing);
        assertEquals("账户修改成功", Screens.toast());
        // Signing in with the new phone landing on the staff main screen shows that the server
        // stored the change.
        assertEquals(com.norvania.yanruyubiz.activity.Staff.MainActivity.class,
                Screens.signIn("13900001111").getClass());
    }
}
