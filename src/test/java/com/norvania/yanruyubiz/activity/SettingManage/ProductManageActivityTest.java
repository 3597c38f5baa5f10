/*
 * Exercises product management, reached from the settings tile CPGL as the owner: a search by
 * name, an add through the form's validation steps and photo upload, then an edit and a delete of
 * that product, and a product with stock that cannot be deleted. Child forms here are opened with
 * next() and return no result. After a form finishes, back() replays the list screen's lifecycle
 * from pause to resume, and the list checks wait for it to reload. Native graphics mode lets the
 * photo step draw and compress a real bitmap.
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
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.rowOf;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.tapDialog;
import static com.norvania.yanruyubiz.Screens.text;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.type;
import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.toast;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/** 产品管理: the brand's products, searched, added, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductManageActivityTest {

    private Activity products;
    private ListView list;

    @Before
    public void open() {
        Screens.startServer();
        products = enter(OWNER, "CPGL");
        list = list(products, R.id.lv_product_manage);
        // More than one row is enough here; the exact count is read later where it matters.
        waitFor(() -> list.getAdapter().getCount() > 1);
    }

    @Test
    public void searchFindsAProductByName() {
        // Found by name rather than position, so the test does not depend on list order; the
        // variable holds that row's index.
        int mask = rowOf(list, R.id.tv_product_manage_name, "玻尿酸补水面膜");
        assertEquals("￥98.00", text(row(list, mask), R.id.tv_product_manage_price));
        assertEquals("规格：25ml*10片", text(row(list, mask), R.id.tv_product_manage_norms));

        type(products, R.id.et_product_manage_search, "面膜");
        // The search runs on Enter, sent as a key-down event to the field after the text is typed.
        products.findViewById(R.id.et_product_manage_search)
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Only 玻尿酸补水面膜 matches 面膜, so the list shrinks to one row.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(Collections.singletonList("玻尿酸补水面膜"), column(list, R.id.tv_product_manage_name));
    }

    @Test
    public void addedProductShowsFirstThenItsEditAndDeletionShow() {
        // Kept so the add can be checked as one more row and the delete as a return to this count.
        int before = list.getAdapter().getCount();
        right(products);
        Activity add = next(products);
        assertEquals("新增产品", text(add, R.id.txt_title));
        right(add);
        // Each submit reports only the first failing check, in the order name, price, picture.
        assertEquals("产品名称不能为空", toast());
        type(add, R.id.et_add_new_product_name, "胶原蛋白面霜");
        right(add);
        assertEquals("价格不能为空", toast());
        type(add, R.id.et_add_new_product_price, "328");
        type(add, R.id.et_add_new_product_norms, "50g");
        type(add, R.id.et_add_new_product_intro, "紧致保湿");
        right(add);
        assertEquals("请上传产品图片", toast());
        choosePhoto(add, R.id.rl_add_new_product_img);
        right(add);
        waitFor(add::isFinishing);
        assertEquals("提交成功", toast());
        // The add form finished without a result, so the list reflects the new product only after
        // the lifecycle replay.
        back(products);
        waitFor(() -> list.getAdapter().getCount() == before + 1);
        // The new product is listed first, at row 0, ahead of the existing ones.
        assertEquals("胶原蛋白面霜", text(row(list, 0), R.id.tv_product_manage_name));

        // The state view of a row opens the edit form, which also carries the delete button.
        click(row(list, 0), R.id.tv_product_manage_state);
        Activity edit = next(products);
        assertEquals("编辑产品", text(edit, R.id.txt_title));
        assertEquals("50g", text(edit, R.id.et_add_new_product_norms));
        type(edit, R.id.et_add_new_product_price, "298");
        right(edit);
        waitFor(edit::isFinishing);
        back(products);
        // A price of 298 is shown as ￥298.00, with the sign and two decimals.
        waitFor(() -> "￥298.00".equals(text(row(list, 0), R.id.tv_product_manage_price)));

        click(row(list, 0), R.id.tv_product_manage_state);
        Activity delete = next(products);
        click(delete, R.id.tv_delete);
        tapDialog(R.id.tv_yes);
        waitFor(delete::isFinishing);
        assertEquals("删除成功", toast());
        back(products);
        // The count is back to its value before the add, so the new product was removed.
        waitFor(() -> list.getAdapter().getCount() == before);
    }

    @Test
    public void productStillInStockIsNotDeleted() {
        click(row(list, rowOf(list, R.id.tv_product_manage_name, "焕颜精华液")), R.id.tv_product_manage_state);
        Activity edit = next(products);
        click(edit, R.id.tv_delete);
        tapDialog(R.id.tv_yes);
        // The refusal comes back asynchronously, so the toast is polled, and the edit form must
        // stay open.
        waitFor(() -> "该产品还有库存，不能删除".equals(toast()));
        assertFalse(edit.isFinishing());
    }
}
