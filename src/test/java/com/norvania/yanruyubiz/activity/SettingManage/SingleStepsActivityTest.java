/*
 * Tests a project's steps screen. Setup enters the project list, opens the steps of the last row
 * and waits for its three steps. One test checks the list order, the add form's messages and the
 * appended step. The other edits the first step's name and deletes the second step in place
 * through a confirmation dialog. Add and edit finish their form screen, and back() makes the steps
 * list reload.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.OWNER;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.back;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.choosePhoto;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.column;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.enter;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.list;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.next;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.right;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.tapDialog;
import static com.norvania.yanruyubiz.Screens.text;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.type;
import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.toast;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** A project's steps: listed in order, added, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleStepsActivityTest {

    /**
     * The steps screen and its list, shared by each test's steps.
     */
    private Activity steps;
    private ListView list;

    @Before
    public void open() {
        Screens.startServer();
        Activity items = enter(OWNER, "DCXMGL");
        ListView projects = list(items, R.id.lv_single_project_manage);
        waitFor(() -> projects.getAdapter().getCount() == 6);
        // 面部深层清洁, the oldest project, is the last row
        click(row(projects, 5), R.id.single_project_steps_ll);
        steps = next(items);
        list = list(steps, R.id.lv_single_steps);
        // Every test starts from these three steps, in their set order.
        waitFor(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void addedStepShowsLastAndAStepNeedsNameAndPhoto() {
        // The title is the project's name followed by 步骤.
        assertEquals("面部深层清洁步骤", text(steps, R.id.txt_title));
        assertEquals(Arrays.asList("卸妆清洁", "去角质", "按摩导入"), column(list, R.id.tv_single_steps_name));

        right(steps);
        Activity add = next(steps);
        assertEquals("添加步骤", text(add, R.id.txt_title));
        // The form checks the name first and the photo next; the effect text is typed in between.
        right(add);
        assertEquals("请输入项目步骤名称", toast());
        type(add, R.id.et_add_new_steps_name, "补水面膜");
        type(add, R.id.et_add_new_steps_effect, "敷补水面膜15分钟");
        right(add);
        assertEquals("请上传照片", toast());
        choosePhoto(add, R.id.rl_add_new_steps_img);
        right(add);
        waitFor(add::isFinishing);
        assertEquals("新增步骤成功", toast());
        back(steps);
        waitFor(() -> list.getAdapter().getCount() == 4);
        // Unlike projects and cards, a new step is appended, so it is row 3 of four.
        assertEquals("补水面膜", text(row(list, 3), R.id.tv_single_steps_name));
    }

    @Test
    public void editedStepShowsItsNameAndADeletedOneLeaves() {
        // Row 0's edit link opens the form filled with that step's name.
        click(row(list, 0), R.id.tv_single_steps_edit);
        Activity edit = next(steps);
        assertEquals("编辑步骤", text(edit, R.id.txt_title));
        assertEquals("卸妆清洁", text(edit, R.id.et_add_new_steps_name));
        type(edit, R.id.et_add_new_steps_name, "深层卸妆");
        choosePhoto(edit, R.id.rl_add_new_steps_img);
        right(edit);
        waitFor(edit::isFinishing);
        assertEquals("编辑步骤成功", toast());
        back(steps);
        // The count stays three, so the wait is on row 0's new name.
        waitFor(() -> "深层卸妆".equals(text(row(list, 0), R.id.tv_single_steps_name)));

        // Row 1 (去角质) is deleted from the list itself after the dialog's confirmation; no form
        // screen opens.
        click(row(list, 1), R.id.tv_single_steps_delete);
        tapDialog(R.id.tv_submit);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("删除步骤成功", toast());
        // Only 去角质 is gone; the edited first step and the last step keep their order.
        assertEquals(Arrays.asList("深层卸妆", "按摩导入"), column(list, R.id.tv_single_steps_name));
    }
}
