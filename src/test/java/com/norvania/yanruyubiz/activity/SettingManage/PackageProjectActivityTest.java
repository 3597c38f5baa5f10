/*
 * Tests the package management screen, entered as OWNER with "TCXMGL" against the stub server's
 * three fixture packages. The add and edit forms are started for a result. forResult captures the
 * started intent in a one-element array and opens that screen by hand. result later hands
 * RESULT_CANCELED back to the list once the form has finished, and the list then reloads. Tests
 * cover ordering, putting a package on top, search through the keyboard's send action, the add
 * form's validation order, and editing together with the disable toggle.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.OWNER;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.choosePhoto;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.column;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.dialogOf;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.enter;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.later;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.list;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.pick;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.tapDialog;
import static com.norvania.yanruyubiz.Screens.text;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.type;
import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.settle;
import static com.norvania.yanruyubiz.Screens.toast;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** 套餐管理: packages listed, searched, put on top, added, edited and disabled. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PackageProjectActivityTest {

    /**
     * The package list screen. The add and edit forms are started from it for a result.
     */
    private Activity packs;
    private ListView list;

    @Before
    public void open() {
        Screens.startServer();
        packs = enter(OWNER, "TCXMGL");
        list = list(packs, R.id.lv_list);
        // Three fixture packages must be listed before any test runs.
        waitFor(() -> list.getAdapter().getCount() == 3);
    }

    /** Opens the screen this one started for a result. */
    static Activity forResult(Activity from, ShadowActivity.IntentForResult[] started) {
        started[0] = shadowOf(from).getNextStartedActivityForResult();
        Activity screen = Screens.open(started[0].intent);
        settle();
        return screen;
    }

    /** Comes back from the screen it started for a result, which finished. */
    static void result(Activity to, ShadowActivity.IntentForResult started) {
        // Sends the list back a canceled result with no data, standing in for the form returning
        // after it finished.
        shadowOf(to).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        settle();
    }

    @Test
    public void listsPackagesSearchesThemAndPutsOneOnTop() {
        // column reads the name of every row in list order.
        assertEquals(Arrays.asList("眼部体验套餐", "肩颈理疗套餐", "面部焕新套餐"), column(list, R.id.single_project_name_tv));
        assertEquals("卡类型：体验卡", text(row(list, 0), R.id.single_project_time_tv));
        // Putting the third package on top moves it to row 0 once the list reloads.
        click(row(list, 2), R.id.single_project_stick_tv);
        waitFor(() -> "面部焕新套餐".equals(text(row(list, 0), R.id.single_project_name_tv)));
        assertEquals("置顶成功", toast());

        type(packs, R.id.et_single_project_manage_search, "肩颈");
        ((EditText) packs.findViewById(R.id.et_single_project_manage_search)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("肩颈理疗套餐", text(row(list, 0), R.id.single_project_name_tv));
    }

    @Test
    public void addedPackageShowsFirstAndEachMissingFieldShowsItsMessage() {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        click(packs.findViewById(R.id.icd_title), R.id.txt_right_title);
        Activity add = forResult(packs, started);
        assertEquals("新增套餐", text(add, R.id.txt_title));
        add.findViewById(R.id.home_scrollview).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        click(add.findViewById(R.id.icd_title), R.id.txt_right_title);
        assertEquals("请输入套餐名称", toast());
        type(add, R.id.et_name, "美白焕肤套餐");
        // A price of 0 passes the "enter a price" step but is rejected as not greater than zero.
        // 2280 then passes.
        type(add, R.id.et_price, "0");
        later();
        click(add.findViewById(R.id.icd_title), R.id.txt_right_title);
        assertEquals("价格要大于0", toast());
        type(add, R.id.et_price, "2280");
        type(add, R.id.et_count, "10");
        type(add, R.id.et_hot, "7");
        later();
        click(add.findViewById(R.id.icd_title), R.id.txt_right_title);
        assertEquals("请选择套餐类型", toast());
        later();
        // dialogOf opens the choice dialog from the given field, and pick selects the entry with
        // that text in lv_view.
        pick(dialogOf(add, R.id.tv_type), R.id.lv_view, "美容");
        later();
        click(add.findViewById(R.id.icd_title), R.id.txt_right_title);
        assertEquals("请选择套餐卡类型", toast());
        later();
        pick(dialogOf(add, R.id.tv_cardtype), R.id.lv_view, "会员卡");
        later();
        pick(dialogOf(add, R.id.tv_purchase), R.id.lv_view, "套餐购买须知");
        assertEquals("套餐购买须知", text(add, R.id.tv_purchase));
        later();
        // With the type, card type and purchase notes chosen, the next message asks for a picture.
        click(add.findViewById(R.id.icd_title), R.id.txt_right_title);
        assertEquals("请上传图片", toast());
        later();
        choosePhoto(add, R.id.img_picture);
        later();
        click(add.findViewById(R.id.icd_title), R.id.txt_right_title);
        // Saving is answered asynchronously, so the test waits for the form to close before
        // reading the toast.
        waitFor(add::isFinishing);
        assertEquals("新增成功", toast());

        // After the result, the list reloads to 4 with the new package in row 0, showing its type
        // and card type.
        result(packs, started[0]);
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("美白焕肤套餐", text(row(list, 0), R.id.single_project_name_tv));
        assertEquals("类型：美容", text(row(list, 0), R.id.single_project_type_tv));
        assertEquals("卡类型：会员卡", text(row(list, 0), R.id.single_project_time_tv));
    }

    @Test
    public void editedPackageKeepsItsChangesAndDisablingShows() {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Editing row 1 opens the form for a result, filled from the server.
        click(row(list, 1), R.id.single_project_edit_ll);
        Activity edit = forResult(packs, started);
        assertEquals("编辑套餐", text(edit, R.id.txt_title));
        waitFor(() -> "肩颈理疗套餐".equals(text(edit, R.id.et_name)));
        assertEquals("美体", text(edit, R.id.tv_type));
        assertEquals("会员卡", text(edit, R.id.tv_cardtype));
        assertEquals("套餐购买须知", text(edit, R.id.tv_purchase));
        assertEquals("禁用", text(edit, R.id.tv_delete));

        type(edit, R.id.et_price, "1880");
        // Disabling goes through a confirmation dialog and takes effect at once, without saving
        // the form.
        click(edit, R.id.tv_delete);
        tapDialog(R.id.tv_yes);
        waitFor(() -> "启用".equals(text(edit, R.id.tv_delete)));
        assertEquals("禁用成功", toast());
        // After disabling, the form reloads from the server and the price returns to its stored
        // 1980, so the unsaved 1880 is lost.
        assertEquals("1980", text(edit, R.id.et_price));

        // The price is retyped because the disable reload overwrote it.
        type(edit, R.id.et_price, "1880");
        later();
        choosePhoto(edit, R.id.img_picture);
        later();
        click(edit.findViewById(R.id.icd_title), R.id.txt_right_title);
        waitFor(edit::isFinishing);
        assertEquals("编辑成功", toast());
        result(packs, started[0]);
        // Once the result reaches the list, row 1 shows the saved price. The list screen itself
        // stays open.
        waitFor(() -> "￥1880".equals(text(row(list, 1), R.id.single_project_price_tv)));
        assertFalse(packs.isFinishing());
    }
}
