/*
 * Shared steps for the store manager's staff, member and target tests: fix the server's day, sign
 * in, enter a function of the main screen, open intents and tap list rows. enter scans the main
 * screen's function grid for the item whose BossAction has the given tab type, clicks it and opens
 * the intent that click started. It fails the test when no item matches or nothing starts. Each
 * opened screen is settled before it is returned, so the first server answers are on screen.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static org.junit.Assert.assertNotNull;
import static com.norvania.yanruyubiz.Screens.row;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.entiy.BossAction;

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
        // Same account as StoreOrderScreens.MANAGER.
        return Screens.signIn("13800000001");
    }

    /** Taps the main screen's function (tabType) and opens the screen it starts. */
    public static Activity enter(Activity main, String tabType) {
        GridView grid = (GridView) main.findViewById(R.id.gv_function);
        for (int i = 0; i < grid.getCount(); i++) {
            // Grid items are compared by their tab type, so the grid's order and labels do not
            // matter.
            if (tabType.equals(((BossAction) grid.getItemAtPosition(i)).getTabType())) {
                grid.performItemClick(null, i, i);
                Intent intent = Screens.started(main);
                assertNotNull("the function started nothing", intent);
                Activity screen = Screens.open(intent);
                Screens.settle();
                return screen;
            }
        }
        // Reached only when no grid item has this tab type.
        throw new AssertionError("no function " + tabType + " on the main screen");
    }

    /** Opens the screen an intent names and lets its first answers arrive. */
    public static Activity open(Intent intent) {
        Activity screen = Screens.open(intent);
        Screens.settle();
        return screen;
    }

    /** Clicks a list's row as a user taps it. */
    public static void tapRow(ListView list, int position) {
        // The click passes the row view built by Screens.row and the adapter's item id, so an item
        // listener that reads either one gets a real value, as on a device.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }
}
