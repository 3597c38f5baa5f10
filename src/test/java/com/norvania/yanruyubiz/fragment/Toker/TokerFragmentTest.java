/*
 * Robolectric tests for the campaign tab of the promoter screen. openTab opens MainActivity for a
 * phone, switches to the campaign tab, and waits for the list of projects already chosen. choices
 * opens a pop-up of the brand's six projects, and choose confirms one with a service count. next
 * presses the next button and waits for the started Intent, whose extras name the store and the
 * campaign. openTab sets the toker, page and chosen fields that every helper uses, so it must run
 * first.
 */
package com.norvania.yanruyubiz.fragment.Toker;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.started;
import static com.norvania.yanruyubiz.Screens.toast;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static com.norvania.yanruyubiz.activity.Toker.TokerScreens.fragment;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.Toker.TokerScreens.tab;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.Toker.MainActivity;
import com.norvania.yanruyubiz.activity.Toker.TokerScreens;
import com.norvania.yanruyubiz.activity.Toker.WealthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TokerFragmentTest {

    private ActivityController<MainActivity> toker;
    private View page;
    private ListView chosen;

    @Before
    public void start() {
        Screens.startServer();
    }

    /** Opens the 发起拓客 tab and waits for the project of the first store's campaign (if any). */
    private void openTab(String phone, int projects) {
        toker = TokerScreens.open(phone);
        tab(toker, R.id.main_tab_toker);
        page = fragment(toker.get(), TokerFragment.class).getView();
        chosen = (ListView) page.findViewById(R.id.ll_choose);
        // projects is how many projects the selected store's campaign already holds: 1 for the
        // first store of both accounts.
        waitFor(() -> chosen.getCount() == projects);
    }

    /** Taps 选择项目 and waits for the brand's projects in the pop-up. */
    private ListView choices() {
        click(page, R.id.tv_choose22);
        // The pop-up is not among the fragment's views, so its list is found through the
        // application's latest popup window.
        ListView list = (ListView) shadowOf(toker.get().getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_choose);
        waitFor(() -> list.getCount() == 6);
        return list;
    }

    /** Chooses a project of the pop-up and enters the number of services. */
    private Dialog choose(ListView choices, int position, String times) {
        click(row(choices, position), R.id.tv_choose);
        Dialog sure = ShadowDialog.getLatestDialog();
        ((EditText) sure.findViewById(R.id.tv_num)).setText(times);
        click(sure.getWindow().getDecorView(), R.id.tv_sure);
        return sure;
    }

    private Intent next() {
        click(page, R.id.tv_next);
        // A one-element array lets the lambda keep the Intent it finds, since a lambda cannot
        // assign a local variable. The wait ends once started returns non-null.
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = started(toker.get())) != null);
        return intent[0];
    }

    @Test
    public void managerChoosesAProjectAndStartsTheStoresCampaign() {
        openTab("13800000001", 1);
        Spinner stores = (Spinner) page.findViewById(R.id.sp_list);
        assertEquals(1, stores.getCount());
        assertEquals("雅颜美容解放碑店", stores.getSelectedItem());
        assertEquals("补水保湿护理", text(row(chosen, 0), R.id.tv_name));
        ListView choices = choices();
        assertEquals("眼部护理", text(row(choices, 4), R.id.tv_name));
        // Choosing project 4 replaces the campaign's project instead of adding one, so the list
        // still has a single row.
        choose(choices, 4, "5");
        assertEquals(1, chosen.getCount());
        assertEquals("眼部护理", text(row(chosen, 0), R.id.tv_name));
        Intent wealth = next();
        assertEquals(WealthActivity.class.getName(), wealth.getComponent().getClassName());
        assertEquals("11", wealth.getStringExtra("storeid"));
        assertEquals("闺蜜专列·美肌体验卡", wealth.getStringExtra("goodsname"));
        // the stand-in keeps the campaign: the tab shows it when opened again
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        tab(again, R.id.main_tab_toker);
        ListView list = (ListView) fragment(again.get(), TokerFragment.class).getView().findViewById(R.id.ll_choose);
        waitFor(() -> list.getCount() == 1);
        assertEquals("眼部护理", text(row(list, 0), R.id.tv_name));
    }

    @Test
    public void ownerStartsACampaignForAnotherStore() {
        openTab("13800000000", 1);
        Spinner stores = (Spinner) page.findViewById(R.id.sp_list);
        assertEquals(3, stores.getCount());
        // Selecting the third store reloads the chosen list. That store has no campaign project
        // yet, so the wait is for zero rows.
        stores.setSelection(2);
        waitFor(() -> chosen.getCount() == 0);
        assertEquals("雅颜美容南坪店", stores.getSelectedItem());
        choose(choices(), 0, "2");
        assertEquals("面部深层清洁", text(row(chosen, 0), R.id.tv_name));
        // The storeid extra follows the spinner: "11" for the manager's only store, "13" for the
        // owner's third store.
        assertEquals("13", next().getStringExtra("storeid"));
    }

    @Test
    public void numberOfServicesIsAskedForAndAtMostAHundred() {
        openTab("13800000001", 1);
        ListView choices = choices();
        Dialog sure = choose(choices, 0, "");
        // Both an empty count and 101 are refused. After the two refusals the original project is
        // still the one chosen.
        assertEquals("请输入服务次数", toast());
        ((EditText) sure.findViewById(R.id.tv_num)).setText("101");
        click(sure.getWindow().getDecorView(), R.id.tv_sure);
        assertEquals("服务次数最多一百次", toast());
        assertEquals("补水保湿护理", text(row(chosen, 0), R.id.tv_name));
    }

    @Test
    public void withTheProjectDeletedThereIsNothingToGoOnWith() {
        openTab("13800000001", 1);
        // Deleting the only project leaves nothing to send. next then just shows a toast, and even
        // after settle no Intent has been started.
        click(row(chosen, 0), R.id.tv_delete);
        assertEquals("删除成功", toast());
        assertEquals(0, chosen.getCount());
        click(page, R.id.tv_next);
        assertEquals("请选择项目", toast());
        Screens.settle();
        assertNull(started(toker.get()));
    }
}
