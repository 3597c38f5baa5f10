/*
 * Drives the project-product screens under Robolectric. Setup signs in as OWNER, enters the
 * "DCXMGL" settings screen and waits for its six projects. One test opens the last project's
 * products, adds a third through the chooser screen, then deletes the first. The other checks what
 * a project with no products shows. Lists fill in only after a screen opens, so every step waits
 * on an adapter count. back() must run on the earlier screen once the later one has finished, so
 * that the earlier screen reloads its list.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.OWNER;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.back;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.column;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.enter;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.list;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.next;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.right;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.rowOf;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.tapDialog;
import static com.norvania.yanruyubiz.Screens.text;
import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.toast;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.entiy.SettingManage.ProductListData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The products a project uses: listed, chosen on AddProductActivity, deleted. */
@RunWith(RobolectricTestRunner.class)
public class ProjectProductActivityTest {

    /**
     * The project screen and its inner list, rebuilt before each test and shared by its steps.
     */
    private Activity items;
    private ListView projects;

    @Before
    public void open() {
        Screens.startServer();
        items = enter(OWNER, "DCXMGL");
        projects = list(items, R.id.lv_single_project_manage);
        // Both tests rely on exactly six rows: row 5 is a project with two products, row 0 one
        // with none.
        waitFor(() -> projects.getAdapter().getCount() == 6);
    }

    @Test
    public void chosenProductsShowAndADeletedOneLeaves() {
        // Row 5, the last, is 面部深层清洁; its product link opens the products screen for that project.
        click(row(projects, 5), R.id.single_project_product_ll);
        Activity products = next(items);
        ListView list = list(products, R.id.lv_product_manage);
        // The title carries the project's name, not a fixed caption.
        assertEquals("面部深层清洁产品", text(products, R.id.txt_title));
        assertEquals(Arrays.asList("深层清洁洁面乳", "焕颜精华液"), column(list, R.id.tv_product_manage_name));
        // The spec is shown with the prefix "规格：" in front of the stored value.
        assertEquals("规格：120g", text(row(list, 0), R.id.tv_product_manage_norms));

        // On the products screen the title bar's right button opens the chooser of the brand's
        // products.
        right(products);
        Activity choose = next(products);
        ListView all = list(choose, R.id.lv_add_product);
        // The chooser's list arrives after it opens, so it is read only once it has rows.
        waitFor(() -> all.getAdapter().getCount() > 0);
        // the brand's products, those the project uses chosen
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            row(all, i);
            ProductListData product = (ProductListData) all.getAdapter().getItem(i);
            // isSelect() marks the products this project already uses, in list order; the expected
            // list must keep that order.
            if (product.isSelect()) {
                chosen.add(product.getName());
            }
        }
        assertEquals(Arrays.asList("深层清洁洁面乳", "焕颜精华液"), chosen);
        // The row is found by its name, so the test does not depend on where the chooser places
        // 舒缓按摩精油; tapping its state button adds it to the chosen set.
        click(row(all, rowOf(all, R.id.tv_product_manage_name, "舒缓按摩精油")), R.id.rb_product_manage_state);
        right(choose);
        // The chooser finishes only after the save is answered; the toast is read after that.
        waitFor(choose::isFinishing);
        assertEquals("添加产品成功", toast());
        back(products);
        // The added product is appended, so it shows as the third and last row.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("舒缓按摩精油", text(row(list, 2), R.id.tv_product_manage_name));

        // The state button on a products row asks for deletion; the dialog's tv_submit confirms
        // it.
        click(row(list, 0), R.id.tv_product_manage_state);
        tapDialog(R.id.tv_submit);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("删除产品成功", toast());
        // Deleting row 0 removes only that product and keeps the others in their order.
        assertEquals(Arrays.asList("焕颜精华液", "舒缓按摩精油"), column(list, R.id.tv_product_manage_name));
    }

    @Test
    public void projectWithoutProductsOffersToAddOne() {
        // 养生艾灸调理 uses no product yet
        click(row(projects, 0), R.id.single_project_product_ll);
        Activity products = next(items);
        // With no products, both the list and the title bar's right button are hidden, so the add
        // link is the only way in.
        assertEquals(View.GONE, products.findViewById(R.id.lv_product_manage).getVisibility());
        assertEquals(View.GONE, products.findViewById(R.id.icd_title).findViewById(R.id.ll_right).getVisibility());
        click(products, R.id.tv_product_manage_add);
        // The started intent is only checked for its class; the chooser screen itself is never
        // opened here.
        assertEquals(AddProductActivity.class.getName(), Screens.started(products).getComponent().getClassName());
    }
}
