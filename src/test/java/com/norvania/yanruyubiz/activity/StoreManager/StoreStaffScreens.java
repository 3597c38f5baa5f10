package com.norvania.yanruyubiz.activity.StoreManager;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.entiy.BossAction;

import org.robolectric.shadows.ShadowToast;

/** What the store manager's staff, member and target tests do: sign in, enter a function, read rows. */
public final class StoreStaffScreens {

    /** The day the seed's orders, schedules and targets are dated against. */
    public static final String TODAY = "2026-12-14";

    private StoreStaffScreens() {
    }

    /** Starts the stand-in with its seed, "today" fixed at {@link #TODAY}. */
    public static void startServer() {
        System.setProperty("apistub.today", TODAY);
        Screens.startServer();
    }

    /** Signs in as the manager of store 11 and returns the main screen. */
    public static Activity signIn() {
        return Screens.signIn("13800000001");
    }

    /** Taps the main screen's function (tabType) and opens the screen it starts. */
    public static Activity enter(Activity main, String tabType) {
        GridView grid = (GridView) main.findViewById(R.id.gv_function);
        for (int i = 0; i < grid.getCount(); i++) {
            if (tabType.equals(((BossAction) grid.getItemAtPosition(i)).getTabType())) {
                grid.performItemClick(null, i, i);
                Intent intent = Screens.started(main);
                assertNotNull("the function started nothing", intent);
                Activity screen = Screens.open(intent);
                Screens.settle();
                return screen;
            }
        }
        throw new AssertionError("no function " + tabType + " on the main screen");
    }

    /** Opens the screen an intent names and lets its first answers arrive. */
    public static Activity open(Intent intent) {
        Activity screen = Screens.open(intent);
        Screens.settle();
        return screen;
    }

    /** A list's row as its adapter makes it, with its listeners set as on the screen. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Clicks a list's row as a user taps it. */
    public static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    public static String text(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        return ((TextView) view).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Clicks and waits for the toast that follows; returns its text. */
    public static String clickForToast(View root, int id) {
        ShadowToast.reset();
        Screens.click(root, id);
        Screens.waitFor(() -> ShadowToast.shownToastCount() > 0);
        return Screens.toast();
    }

    public static String clickForToast(Activity activity, int id) {
        return clickForToast(activity.getWindow().getDecorView(), id);
    }
}
