/*
 * Tests the owner's rechargeable-card screen. Setup enters the "CZKGL" tile and waits for three
 * cards. The tests cover the list and its search, adding a card with each required-field message,
 * editing a price, and deleting a card. Add and edit run on a form screen that finishes after the
 * save is answered. back() then replays the list screen's return so it shows the server's new
 * list. Like the other tests that choose a photo, it runs with Robolectric's native graphics.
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
import android.view.KeyEvent;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** 充值卡管理 (the owner's): listed, searched, added, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeableCardActivityTest {

    private Activity cards;
    private ListView list;

    @Before
    public void open() {
        Screens.startServer();
        cards = enter(OWNER, "CZKGL");
        list = list(cards, R.id.lv_rechargeable_card);
        // Every test starts from exactly these three cards, in the order 5000, 3000, 1000.
        waitFor(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void listsTheBrandsCardsAndSearchesThem() {
        assertEquals(Arrays.asList("5000元储值卡", "3000元储值卡", "1000元储值卡"), column(list, R.id.rechargeable_card_name_tv));
        // Prices show with two decimals and the suffix 元, e.g. 3000 becomes "3000.00元".
        assertEquals("3000.00元", text(row(list, 1), R.id.rechargeable_card_price_tv));
        type(cards, R.id.et_rechargeable_card_search, "3000");
        // The search runs on the Enter key, not while typing, so the key is sent after the text is
        // set; only the one matching card stays.
        cards.findViewById(R.id.et_rechargeable_card_search)
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("3000元储值卡", text(row(list, 0), R.id.rechargeable_card_name_tv));
    }

    @Test
    public void addedCardShowsFirstAndEachMissingFieldShowsItsMessage() {
        right(cards);
        Activity add = next(cards);
        assertEquals("新增充值卡", text(add, R.id.txt_title));
        // Each press of 完成 reports only the first missing field: name, then price, then picture.
        right(add);
        assertEquals("请输入充值卡名称", toast());
        type(add, R.id.et_add_rechargeable_card_name, "8000元储值卡");
        right(add);
        assertEquals("请输入金额", toast());
        type(add, R.id.et_add_rechargeable_card_price, "8000");
        type(add, R.id.et_add_rechargeable_card_intro, "储值8000元，护理项目享8折。");
        right(add);
        assertEquals("请上传充值卡图片", toast());
        // The picture is chosen through the gallery and crop, as SettingScreens.choosePhoto drives
        // them.
        choosePhoto(add, R.id.rl_add_rechargeable_card_img);
        right(add);
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());
        back(cards);
        // The new card makes four and shows first, with the entered intro as its description.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("8000元储值卡", text(row(list, 0), R.id.rechargeable_card_name_tv));
        assertEquals("储值8000元，护理项目享8折。", text(row(list, 0), R.id.rechargeable_card_desc_tv));
    }

    @Test
    public void editedCardShowsItsPriceAndADeletedOneLeaves() {
        // Row 2 is the 1000元 card; its edit link opens the same form, titled 编辑充值卡 and filled with
        // the card's values.
        click(row(list, 2), R.id.rechargeable_card_edit_tv);
        Activity edit = next(cards);
        assertEquals("编辑充值卡", text(edit, R.id.txt_title));
        assertEquals("1000元储值卡", text(edit, R.id.et_add_rechargeable_card_name));
        type(edit, R.id.et_add_rechargeable_card_price, "1200");
        // This edit saves with a freshly chosen picture along with the new price.
        choosePhoto(edit, R.id.rl_add_rechargeable_card_img);
        right(edit);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        back(cards);
        // Editing keeps three rows, so the wait is on the reformatted price, 1200 becoming
        // "1200.00元".
        waitFor(() -> "1200.00元".equals(text(row(list, 2), R.id.rechargeable_card_price_tv)));

        click(row(list, 0), R.id.rechargeable_card_edit_tv);
        Activity delete = next(cards);
        // Deleting starts from the edit form of row 0 and needs the dialog's confirmation; the
        // form then finishes.
        click(delete, R.id.tv_delete_rechargeable_card_img);
        tapDialog(R.id.tv_submit);
        waitFor(delete::isFinishing);
        assertEquals("删除成功", toast());
        back(cards);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The first card, 5000元, is gone and the rest keep their order.
        assertEquals(Arrays.asList("3000元储值卡", "1000元储值卡"), column(list, R.id.rechargeable_card_name_tv));
    }
}
