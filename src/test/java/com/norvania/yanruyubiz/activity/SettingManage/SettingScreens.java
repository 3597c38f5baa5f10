package com.norvania.yanruyubiz.activity.SettingManage;

import static org.junit.Assert.assertNotNull;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.entiy.BossAction;
import com.norvania.yanruyubiz.entiy.SettingManage.SettingManageData;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.view.Camera;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What the settings tests do: enter the settings from a main screen, read lists, pick, upload a photo. */
final class SettingScreens {

    static final String OWNER = "13800000000";
    static final String MANAGER = "13800000001";

    private SettingScreens() {
    }

    /** Signs in and opens 管理设置 from the main screen's function grid. */
    static SettingManageActivity settings(String phone) {
        Activity main = Screens.signIn(phone);
        GridView grid = (GridView) main.findViewById(R.id.gv_function);
        for (int i = 0; i < grid.getCount(); i++) {
            if ("GLSZ".equals(((BossAction) grid.getItemAtPosition(i)).getTabType())) {
                grid.performItemClick(null, i, i);
                Intent intent = Screens.started(main);
                assertNotNull("管理设置 started nothing", intent);
                SettingManageActivity settings = (SettingManageActivity) Screens.open(intent);
                Screens.waitFor(() -> ((GridView) settings.findViewById(R.id.gv_setting_manage)).getCount() > 0);
                return settings;
            }
        }
        throw new AssertionError("no 管理设置 on the main screen");
    }

    /** Taps a tile of the settings menu; returns the intent it started (at once or after an answer). */
    static Intent tap(SettingManageActivity settings, String tabType) {
        GridView grid = (GridView) settings.findViewById(R.id.gv_setting_manage);
        for (int i = 0; i < grid.getCount(); i++) {
            if (tabType.equals(((SettingManageData) grid.getItemAtPosition(i)).getTab_type())) {
                grid.performItemClick(null, i, i);
                ShadowActivity shadow = shadowOf(settings);
                Screens.waitFor(() -> shadow.peekNextStartedActivity() != null);
                return Screens.started(settings);
            }
        }
        throw new AssertionError("no tile " + tabType);
    }

    /** Enters a settings screen as this account. */
    static Activity enter(String phone, String tabType) {
        Activity screen = Screens.open(tap(settings(phone), tabType));
        Screens.settle();
        return screen;
    }

    /** Opens the screen this one started last and lets its first answers arrive. */
    static Activity next(Activity from) {
        Activity screen = Screens.next(from);
        Screens.settle();
        return screen;
    }

    static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** The texts of one view of every row. */
    static java.util.List<String> column(ListView list, int id) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(text(row(list, i), id));
        }
        return out;
    }

    /** The position of the row whose view shows this text. */
    static int rowOf(ListView list, int id, String text) {
        int at = column(list, id).indexOf(text);
        if (at < 0) {
            throw new AssertionError("no row " + text + " in " + column(list, id));
        }
        return at;
    }

    /** Types into a field as a user does: the field takes the focus, then gets the text. */
    static void type(Activity screen, int id, String text) {
        TextView field = (TextView) screen.findViewById(id);
        assertNotNull("no field " + id, field);
        field.requestFocus();
        // Robolectric keeps the activity's focused view apart from the views' own focus
        shadowOf(screen).setCurrentFocus(field);
        field.setText(text);
    }

    /** Comes back to a screen from the one it opened (which finished): restart, start, resume. */
    static void back(Activity screen) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnStop(screen);
        instrumentation.callActivityOnRestart(screen);
        instrumentation.callActivityOnStart(screen);
        instrumentation.callActivityOnResume(screen);
        Screens.settle();
    }

    /** Waits as long as a user does between two taps: the package forms take one tap a second. */
    static void later() {
        long end = System.currentTimeMillis() + 1100;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Taps a view of the dialog shown last. */
    static void tapDialog(int id) {
        View view = dialog().findViewById(id);
        assertNotNull("no view " + id + " in the dialog", view);
        view.performClick();
        Screens.settle();
    }

    /** Taps the title bar's right button (新增 / 完成). */
    static void right(Activity screen) {
        Screens.click(screen.findViewById(R.id.icd_title), R.id.ll_right);
    }

    /** The dialog shown last. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** Taps a view and waits for the dialog it shows (at once or after the stand-in's answer). */
    static Dialog dialogOf(Activity screen, int id) {
        Dialog before = ShadowDialog.getLatestDialog();
        Screens.click(screen, id);
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the row of a dialog's list whose text is this. */
    static void pick(Dialog dialog, int listId, String text) {
        ListView list = (ListView) dialog.findViewById(listId);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (row instanceof TextView ? text.equals(((TextView) row).getText().toString())
                    : text.equals(text(row, R.id.tv_name))) {
                list.performItemClick(row, i, i);
                Screens.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The popup shown last (photo, pickers). */
    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup.getContentView();
    }

    /**
     * Chooses a picture as a user does: taps the picture area, 从相册选择 in the photo popup, and
     * the gallery answers with a picture; the screen cuts it and uploads it.
     */
    static void choosePhoto(Activity screen, int areaId) {
        choosePhoto(screen, screen.findViewById(areaId));
    }

    static void choosePhoto(Activity screen, View area) {
        area.performClick();
        Screens.settle();
        Screens.click(popup(), R.id.tv_album);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the gallery was not opened", pick);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // the cut picture comes back through the screen's pending result (request 3), as Android sends it
        String cut = Camera.getInstance(screen).getPath();
        assertNotNull("the picture was not cut", cut);
        shadowOf(screen).callOnActivityResult(Camera.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra("path", cut));
        Screens.settle();
    }

    /** The grid of a form's pictures (each picture, then the add tile). */
    static GridView pictures(Activity screen) {
        return (GridView) screen.findViewById(R.id.gv_list);
    }

    /** Chooses a picture for the form's pictures, through their add tile. */
    static void choosePicture(Activity screen) {
        GridView grid = pictures(screen);
        choosePhoto(screen, grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.iv_img));
    }

    /** A picture in the device's files, as the gallery keeps one. */
    static File picture() {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(229, 73, 122));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }
}
