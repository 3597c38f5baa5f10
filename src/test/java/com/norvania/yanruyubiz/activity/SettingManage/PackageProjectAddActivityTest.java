/*
 * Drives a package's project list through Robolectric: each test signs in as the owner, opens the
 * package list from the settings tile TCXMGL, taps the project link of the third package and waits
 * for its two projects. The first test takes the add form through each validation toast and a
 * duplicate refusal before a new project is accepted. The second test edits a count and then
 * deletes a project. Child forms are started for a result, and the list only changes after that
 * result is handed back to the projects screen with result().
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import static com.norvania.yanruyubiz.activity.SettingManage.PackageProjectActivityTest.forResult;
import static com.norvania.yanruyubiz.activity.SettingManage.PackageProjectActivityTest.result;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.OWNER;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.column;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.dialogOf;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.enter;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.later;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.list;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.next;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.pick;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.tapDialog;
import static com.norvania.yanruyubiz.Screens.text;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.type;
import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.toast;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** A package's projects: listed, added (project dialog and count), changed, deleted. */
@RunWith(RobolectricTestRunner.class)
public class PackageProjectAddActivityTest {

    /**
     * The project screen and its list, set up in open() and shared by both tests.
     */
    private Activity projects;
    private ListView list;

    @Before
    public void open() {
        // Started before entering any screen, because the sign-in and every list load below go
        // through it.
        Screens.startServer();
        Activity packs = enter(OWNER, "TCXMGL");
        ListView packList = list(packs, R.id.lv_list);
        // The load is asynchronous, so row 2 can only be tapped once all three packages are in the
        // adapter.
        waitFor(() -> packList.getAdapter().getCount() == 3);
        // 面部焕新套餐
        click(row(packList, 2), R.id.single_project_product_ll);
        // next() opens the activity the tap started and lets its first answers arrive, so the
        // project list can be read.
        projects = next(packs);
        list = list(projects, R.id.lv_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void addedProjectShowsAndTheFormsChecksShow() {
        assertEquals(Arrays.asList("面部深层清洁", "补水保湿护理"), column(list, R.id.tv_name));
        assertEquals("次数：6", text(row(list, 0), R.id.tv_num));
        assertEquals("￥380.00", text(row(list, 0), R.id.tv_price));

        // One-slot holder filled by forResult; its slot is passed to result() later to return the
        // child's answer to this screen.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        click(projects.findViewById(R.id.icd_title), R.id.txt_right_title);
        Activity add = forResult(projects, started);
        assertEquals("添加项目", text(add, R.id.txt_title));
        click(add.findViewById(R.id.icd_title), R.id.txt_right_title);
        // With nothing chosen, the save stops at the project check, so the count check is not
        // reached yet.
        assertEquals("请选择项目", toast());
        // Spaces the taps out; without a pause between them the form may ignore the next tap.
        later();
        pick(dialogOf(add, R.id.tv_type), R.id.lv_view, "面部深层清洁");
        later();
        click(add.findViewById(R.id.icd_title), R.id.txt_right_title);
        assertEquals("请填写项目次数", toast());
        type(add, R.id.tv_num, "2");
        later();
        click(add.findViewById(R.id.icd_title), R.id.txt_right_title);
        // 面部深层清洁 is already in the package, so the save is refused; the toast is polled because
        // the refusal arrives later, and the form stays open.
        waitFor(() -> "套餐里已有该项目".equals(toast()));
        assertFalse(add.isFinishing());

        later();
        pick(dialogOf(add, R.id.tv_type), R.id.lv_view, "眼部护理");
        later();
        click(add.findViewById(R.id.icd_title), R.id.txt_right_title);
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());
        // The list reloads only after this, growing from 2 to 3 with the new project last, at row
        // 2.
        result(projects, started[0]);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("眼部护理", text(row(list, 2), R.id.tv_name));
        assertEquals("次数：2", text(row(list, 2), R.id.tv_num));
    }

    @Test
    public void changedCountShowsAndADeletedProjectLeaves() {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        click(row(list, 0), R.id.ll_edit);
        Activity edit = forResult(projects, started);
        assertEquals("编辑项目", text(edit, R.id.txt_title));
        // The edit form is prefilled from row 0: the same project and the count 6 the list showed.
        assertEquals("面部深层清洁", text(edit, R.id.tv_type));
        assertEquals("6", text(edit, R.id.tv_num));
        type(edit, R.id.tv_num, "8");
        click(edit.findViewById(R.id.icd_title), R.id.txt_right_title);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        result(projects, started[0]);
        // An edit leaves two rows, so the wait is on the count text rather than on the row count.
        waitFor(() -> "次数：8".equals(text(row(list, 0), R.id.tv_num)));

        click(row(list, 1), R.id.ll_edit);
        Activity delete = forResult(projects, started);
        type(delete, R.id.tv_num, "4");
        click(delete, R.id.tv_delete);
        // Deleting takes the yes button of the confirmation dialog.
        tapDialog(R.id.tv_yes);
        waitFor(delete::isFinishing);
        assertEquals("删除成功", toast());
        result(projects, started[0]);
        // Row 1 is gone, so 面部深层清洁 is the only project left.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("面部深层清洁", text(row(list, 0), R.id.tv_name));
    }
}
