/*
 * Tests the store manager's beautician screens, entered as MANAGER with "MRSGL" against the
 * Screens stub server whose fixtures hold two beauticians. add() opens the form and checks it
 * starts with the manager's store and city. fill() types the required fields and picks both dates,
 * and right() taps the title bar's right action to submit. Outcomes are confirmed by going back to
 * the reloaded list and then reopening the edit screen or signing in. Each test therefore checks
 * the form, the server's stored data and the list together. The class runs under Robolectric's
 * native graphics mode.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.MANAGER;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.back;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.choosePhoto;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.choosePicture;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.column;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.dialog;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.list;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.next;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.pick;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.pictures;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.popup;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.right;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.tapDialog;
import static com.norvania.yanruyubiz.Screens.text;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.type;
import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.toast;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.LoginActivity;
import com.norvania.yanruyubiz.activity.Staff.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** The store manager's beauticians: add, edit (store and city dialogs), disable, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddBeauticianActivityTest {

    /**
     * The beautician list screen, entered once per test. Add and edit screens are started from it.
     */
    private Activity beauticians;
    private ListView list;

    @Before
    public void open() {
        Screens.startServer();
        beauticians = SettingScreens.enter(MANAGER, "MRSGL");
        list = list(beauticians, R.id.lv_beautician);
        // Tests rely on exactly two fixture beauticians being listed before they start.
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    /**
     * right() on the list screen opens the add form, and next() returns it. The two checks confirm
     * the manager's own store and city are filled in by default.
     */
    private Activity add() {
        right(beauticians);
        Activity add = next(beauticians);
        assertEquals("雅颜美容解放碑店", text(add, R.id.tv_store));
        assertEquals("重庆市", text(add, R.id.tv_city));
        return add;
    }

    /** Picks a date in the date wheel popup (the wheel starts at the field's date or today). */
    private static void date(Activity screen, int rowId) {
        click(screen, rowId);
        // Confirming without turning the wheel accepts its start position, which is enough to fill
        // the field.
        click(popup(), R.id.tv_date_ok);
    }

    /**
     * Fills every field the validation asks for except the avatar. The phone is a parameter so a
     * test can use a free number or one already taken.
     */
    private static void fill(Activity add, String phone) {
        type(add, R.id.et_beauticianName, "韩梅");
        type(add, R.id.et_userName, phone);
        type(add, R.id.et_userPass, "123456");
        date(add, R.id.ll_entryTime);
        date(add, R.id.ll_birthday);
        type(add, R.id.et_age, "26");
        type(add, R.id.et_specialty, "补水保湿");
    }

    @Test
    public void addedBeauticianShowsInTheListAndSignsIn() {
        Activity add = add();
        fill(add, "13900002222");
        click(add, R.id.ll_penetrability);
        LinearLayout stars = (LinearLayout) dialog().findViewById(R.id.ll_iv);
        ((ImageView) stars.getChildAt(3)).performClick();
        tapDialog(R.id.tv_submit);
        assertEquals("4", text(add, R.id.tv_penetrability));
        // Sets the avatar, the last field the validation asks for before submitting.
        choosePhoto(add, R.id.ll_bigimage);
        // a photo for the gallery, through the add tile of the pictures
        choosePicture(add);
        // The pictures grid's adapter holds 2 items once a picture has been added.
        assertEquals(2, pictures(add).getAdapter().getCount());

        right(add);
        // The submission is answered asynchronously, so the test waits for the form to close
        // before reading the toast.
        waitFor(add::isFinishing);
        assertEquals("提交成功", toast());
        // Going back reloads the list. The new beautician appears last, after the two fixture
        // rows.
        back(beauticians);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("李娜", "赵敏", "韩梅"), column(list, R.id.tv_name));
        click(row(list, 2), R.id.btn_edit);
        Activity added = next(beauticians);
        // The edit screen loads its details from the server, so the test waits for the name before
        // reading the rating and pictures.
        waitFor(() -> "韩梅".equals(text(added, R.id.et_beauticianName)));
        assertEquals("4", text(added, R.id.tv_penetrability));
        assertEquals(2, pictures(added).getAdapter().getCount());

        // Signing in with the new phone lands on the staff MainActivity, showing the add also
        // created a login account.
        assertTrue(Screens.signIn("13900002222") instanceof MainActivity);
    }

    @Test
    public void eachMissingFieldShowsItsMessageAndTheServersRefusalShows() {
        // Each right() stops at the first failing check, so the test steps through name, phone,
        // password, entry date, birthday and avatar in that order.
        Activity add = add();
        right(add);
        assertEquals("美容师姓名不能为空", toast());
        type(add, R.id.et_beauticianName, "韩梅");
        // A ten-digit number is rejected with the phone-format message.
        type(add, R.id.et_userName, "1390000222");
        right(add);
        assertEquals("请您的输入正确的手机号,且长度不能大于11位", toast());
        type(add, R.id.et_userName, "13900002222");
        right(add);
        assertEquals("密码不能为空", toast());
        type(add, R.id.et_userPass, "123456");
        right(add);
        assertEquals("入职时间不能为空", toast());
        date(add, R.id.ll_entryTime);
        right(add);
        assertEquals("生日不能为空", toast());
        date(add, R.id.ll_birthday);
        right(add);
        assertEquals("头像不能为空", toast());

        // a phone that another account signs in with
        type(add, R.id.et_userName, "13800000004");
        choosePhoto(add, R.id.ll_bigimage);
        right(add);
        // The server's refusal arrives asynchronously, so the test waits for the toast. The form
        // stays open.
        waitFor(() -> "该手机号已被注册".equals(toast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void editMovesTheBeauticianToTheChosenStoreAndCity() {
        // The edit screen for row 1 is filled from the server with that beautician's phone,
        // birthday and rating.
        click(row(list, 1), R.id.btn_edit);
        Activity edit = next(beauticians);
        waitFor(() -> "赵敏".equals(text(edit, R.id.et_beauticianName)));
        assertEquals("13800000003", text(edit, R.id.et_userName));
        assertEquals("1993-08-21", text(edit, R.id.tv_birthday));
        assertEquals("4", text(edit, R.id.tv_operating));

        type(edit, R.id.et_serviceYear, "7");
        // Both the store and the city are chosen by text from a dialog list, and each choice shows
        // on its field at once.
        click(edit, R.id.ll_store);
        pick(dialog(), R.id.lv_view, "雅颜美容解放碑店");
        assertEquals("雅颜美容解放碑店", text(edit, R.id.tv_store));
        click(edit, R.id.ll_city);
        pick(dialog(), R.id.lv_view, "成都市");
        assertEquals("成都市", text(edit, R.id.tv_city));
        choosePhoto(edit, R.id.ll_bigimage);
        right(edit);
        waitFor(edit::isFinishing);
        assertEquals("提交成功", toast());

        back(beauticians);
        // After the reload the row's site line shows the new city. Reopening the screen then shows
        // the saved service years.
        waitFor(() -> "城市：成都市".equals(text(row(list, 1), R.id.tv_site)));
        click(row(list, 1), R.id.btn_edit);
        Activity again = next(beauticians);
        waitFor(() -> "7".equals(text(again, R.id.et_serviceYear)));
    }

    @Test
    public void disabledBeauticianStaysDisabledAndDeletedOneLeavesTheList() {
        click(row(list, 0), R.id.btn_edit);
        Activity edit = next(beauticians);
        // Row 0 starts enabled, so the toggle offers to disable.
        waitFor(() -> "禁用".equals(text(edit, R.id.tv_disable)));
        type(edit, R.id.et_age, "34");
        click(edit, R.id.tv_disable);
        // The toggle takes effect right away, without submitting the form, and its label flips
        // once the server answers.
        waitFor(() -> "启用".equals(text(edit, R.id.tv_disable)));
        assertEquals("成功", toast());

        click(row(list, 0), R.id.btn_edit);
        Activity again = next(beauticians);
        // Reopening row 0 shows the disabled state was stored.
        waitFor(() -> "启用".equals(text(again, R.id.tv_disable)));
        type(again, R.id.et_age, "34");
        click(again, R.id.tv_delete);
        // Delete asks for confirmation in a dialog, and tv_yes confirms it.
        assertEquals("确定要删除吗？", text(dialog().getWindow().getDecorView(), R.id.tv_edit));
        tapDialog(R.id.tv_yes);
        waitFor(again::isFinishing);
        assertEquals("删除成功", toast());
        back(beauticians);
        // Only the other fixture beautician is left in the list.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("赵敏", text(row(list, 0), R.id.tv_name));

        // the deleted beautician's account is gone too
        LoginActivity login = Screens.open(LoginActivity.class);
        // Signing in with the deleted beautician's phone now gets the account-not-found message.
        Screens.type(login, R.id.et_user, "13800000002");
        Screens.type(login, R.id.et_pass, "123456");
        click(login, R.id.tv_login);
        waitFor(() -> "该账号不存在".equals(toast()));
    }
}
