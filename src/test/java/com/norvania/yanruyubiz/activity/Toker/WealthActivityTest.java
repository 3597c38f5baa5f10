/*
 * Drives the store campaign card end to end: open() signs in, starts the card with the store id
 * and campaign copy as extras, and waits for the card to load its data before any test reads it.
 * Each test then checks one thing the card leads to: its text and QR code, the preview screen it
 * starts, or the share popup. The open activity is held in a field so that the tests and the
 * helper share it. The preview test follows the started intent into TokerPreviewActivity and reads
 * the page its WebView loaded.
 */
package com.norvania.yanruyubiz.activity.Toker;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.started;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static com.norvania.yanruyubiz.activity.Toker.TokerScreens.page;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.dialog.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WealthActivityTest {

    /**
     * Set only by open(), so every test must call open() before it touches this field.
     */
    private WealthActivity wealth;

    /** Signs in and opens the card as 发起拓客 does after 下一步, for the store's campaign. */
    private void open(String phone, String storeId) {
        Screens.startServer();
        Screens.signIn(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WealthActivity.class);
        intent.putExtra("storeid", storeId);
        intent.putExtra("goodsname", "闺蜜专列·美肌体验卡");
        intent.putExtra("goodscontent", "邀请闺蜜一起到店体验护理");
        intent.putExtra("url", "");
        // The url extra is empty, so what the card shows has to come from the store id.
        wealth = Screens.open(WealthActivity.class, intent);
        // The title starts as the bare campaign suffix and only later gets the store name put in
        // front of it, so this waits for "<store>闺蜜专列". A check on endsWith alone would already
        // pass before the load.
        waitFor(() -> text(wealth.getWindow().getDecorView(), R.id.txt_title).endsWith("闺蜜专列")
                && !text(wealth.getWindow().getDecorView(), R.id.txt_title).equals("闺蜜专列"));
    }

    @Test
    public void cardShowsTheStoreAndTheQrCodeOfItsCampaign() {
        open("13800000001", "11");
        View root = wealth.getWindow().getDecorView();
        assertEquals("雅颜美容解放碑店闺蜜专列", text(root, R.id.txt_title));
        assertEquals("我是  雅颜美容解放碑店", text(root, R.id.tv_name));
        assertEquals("邀请您加入   雅颜美容解放碑店的美业闺蜜专列", text(root, R.id.tv_content));
        ImageView code = (ImageView) root.findViewById(R.id.iv_code);
        // The QR drawable is set some time after the text, so it is polled for rather than
        // asserted at once.
        waitFor(() -> code.getDrawable() != null);
    }

    @Test
    public void previewShowsThePageTheCodeOpens() {
        open("13800000000", "12");
        click(wealth, R.id.tv_preview);
        // The preview tap starts another screen, and the ids it passes must match the ones in the
        // loaded url below.
        Intent intent = started(wealth);
        assertEquals("2", intent.getStringExtra("tokerid"));
        assertEquals("1", intent.getStringExtra("tokerWareId"));
        TokerPreviewActivity preview = (TokerPreviewActivity) Screens.open(intent);
        assertEquals("拓客内容预览", text(preview.getWindow().getDecorView(), R.id.txt_title));
        WebView web = (WebView) preview.findViewById(R.id.wb_view);
        // The url carries the same tokerid=2 and tokerWareId=1 that the intent carried. This ties
        // the page to the extras.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("tkwareDetails.do?tokerid=2&tokerWareId=1"));
        String page = page(web);
        assertTrue(page, page.contains("门店雅颜美容观音桥店项目面部深层清洁服务次数2次价格(元)380"));
        click(preview, R.id.ll_back);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void shareOpensTheSharePanel() {
        open("13800000001", "11");
        click(wealth, R.id.tv_share);
        // The share panel is a PopupWindow and not an activity, so it is read from the application
        // shadow's latest popup.
        PopupWindow panel = shadowOf(wealth.getApplication()).getLatestPopupWindow();
        assertTrue(panel instanceof ShareDialog);
        assertTrue(panel.isShowing());
    }
}
