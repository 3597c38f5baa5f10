/*
 * Tests the owner's single-project screen. Setup enters "DCXMGL" and waits for six projects,
 * newest first. The tests check row formats and search, adding a project through the type and
 * purchase-note choosers, the order of the form's messages and a refusal from the server, and
 * editing and disabling a project. choose() works the bottom chooser popup that both the type and
 * the purchase-note rows open. Saves finish the form, and back() makes the list reload.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.OWNER;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.back;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.choosePhoto;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.column;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.enter;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.list;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.next;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.popup;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.right;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.type;
import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.toast;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** 单次项目: the brand's projects, searched, added (type and purchase note dialogs), edited, disabled. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleProjectManageActivityTest {

    /**
     * The project screen and its inner list, shared by every step of a test.
     */
    private Activity items;
    private ListView list;

    @Before
    public void open() {
        Screens.startServer();
        items = enter(OWNER, "DCXMGL");
        list = list(items, R.id.lv_single_project_manage);
        // Every test starts from these six projects; row 0 is the newest.
        waitFor(() -> list.getAdapter().getCount() == 6);
    }

    /** Chooses a row of the bottom chooser popup and confirms it. */
    static void choose(int position) {
        // The chooser is the latest popup; a row is selected by position and only takes effect
        // once tv_chose_product_ok is tapped.
        View chooser = popup();
        ListView rows = (ListView) chooser.findViewById(R.id.lv_chose_product);
        rows.performItemClick(row(rows, position), position, position);
        click(chooser, R.id.tv_chose_product_ok);
    }

    @Test
    public void listsTheBrandsProjectsNewestFirstAndSearchesThem() {
        assertEquals("养生艾灸调理", text(row(list, 0), R.id.single_project_name_tv));
        // The price shows with ￥ and two decimals, e.g. 298 becomes "￥298.00"; type and duration
        // carry the prefixes 类型： and 时长：, the duration ending in 分钟.
        assertEquals("￥298.00", text(row(list, 0), R.id.single_project_price_tv));
        assertEquals("类型：养生", text(row(list, 0), R.id.single_project_type_tv));
        assertEquals("时长：70分钟", text(row(list, 0), R.id.single_project_time_tv));

        type(items, R.id.et_single_project_manage_search, "护理");
        items.findViewById(R.id.et_single_project_manage_search)
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals(Arrays.asList("眼部护理", "背部排毒护理", "肩颈舒缓护理", "补水保湿护理"),
                column(list, R.id.single_project_name_tv));
    }

    @Test
    public void addedProjectShowsFirstInTheList() {
        right(items);
        Activity add = next(items);
        assertEquals("新增项目", text(add, R.id.txt_title));
        type(add, R.id.et_add_new_project_name, "美白焕肤护理");
        type(add, R.id.et_add_new_project_price, "458");
        type(add, R.id.et_add_new_project_time, "60");
        click(add, R.id.ll_add_new_project_type);
        // Type choice 0 gives 美容; purchase-note choice 1 gives 敏感肌护理须知.
        choose(0);
        assertEquals("美容", text(add, R.id.tv_add_new_project_type));
        click(add, R.id.ll_add_new_project_buy);
        choose(1);
        assertEquals("敏感肌护理须知", text(add, R.id.tv_add_new_project_buy));
        choosePhoto(add, R.id.rl_add_new_project_img);
        // The clear button appears only once a picture is set.
        assertEquals(View.VISIBLE, add.findViewById(R.id.iv_add_new_project_clear).getVisibility());

        right(add);
        waitFor(add::isFinishing);
        assertEquals("新增项目成功", toast());
        back(items);
        // The new project makes seven and shows as row 0.
        waitFor(() -> list.getAdapter().getCount() == 7);
        View added = row(list, 0);
        assertEquals("美白焕肤护理", text(added, R.id.single_project_name_tv));
        assertEquals("￥458.00", text(added, R.id.single_project_price_tv));
        assertEquals("类型：美容", text(added, R.id.single_project_type_tv));
    }

    @Test
    public void eachMissingFieldShowsItsMessageAndTheServersRefusalShows() {
        right(items);
        Activity add = next(items);
        // Each press of 完成 reports the first missing field, in order: name, price, time, type,
        // picture. The purchase note is never chosen here, yet the form still reaches the picture
        // check.
        right(add);
        assertEquals("请输入项目名称", toast());
        type(add, R.id.et_add_new_project_name, "美白焕肤护理");
        right(add);
        assertEquals("请输入项目费用", toast());
        type(add, R.id.et_add_new_project_price, "458");
        right(add);
        assertEquals("请输入护理时长", toast());
        // "1.5" passes the form's own checks; only the server refuses it.
        type(add, R.id.et_add_new_project_time, "1.5");
        right(add);
        assertEquals("请选择项目类型", toast());
        click(add, R.id.ll_add_new_project_type);
        choose(2);
        right(add);
        assertEquals("请上传图片", toast());

        choosePhoto(add, R.id.rl_add_new_project_img);
        right(add);
        // The refusal arrives with the server's answer, so the wait is on the toast; the form
        // stays open.
        waitFor(() -> "护理时长应为整数分钟".equals(toast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void editedProjectShowsItsNewPriceAndADisabledOneIsMarked() {
        // Editing row 0 prefills the form and offers 禁用该项目.
        click(row(list, 0), R.id.single_project_edit_ll);
        Activity edit = next(items);
        assertEquals("编辑项目", text(edit, R.id.txt_title));
        assertEquals("养生艾灸调理", text(edit, R.id.et_add_new_project_name));
        assertEquals("养生", text(edit, R.id.tv_add_new_project_type));
        assertEquals("禁用该项目", text(edit, R.id.tv_disable_project));
        type(edit, R.id.et_add_new_project_price, "328");
        choosePhoto(edit, R.id.rl_add_new_project_img);
        right(edit);
        waitFor(edit::isFinishing);
        assertEquals("编辑项目成功", toast());
        back(items);
        // The count stays six, so the wait is on the new price "￥328.00" in row 0.
        waitFor(() -> "￥328.00".equals(text(row(list, 0), R.id.single_project_price_tv)));
        // The state label stays hidden for an enabled project.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.single_project_state_tv).getVisibility());

        click(row(list, 0), R.id.single_project_edit_ll);
        Activity again = next(items);
        // Disabling from the edit form needs no dialog; the form finishes straight away.
        click(again, R.id.tv_disable_project);
        waitFor(again::isFinishing);
        assertEquals("禁用项目成功", toast());
        back(items);
        // The state label becomes visible once the project is disabled.
        waitFor(() -> row(list, 0).findViewById(R.id.single_project_state_tv).getVisibility() == View.VISIBLE);
    }
}
