/*
 * Helpers the beautician's tests call in order: start the server with the day fixed, sign in, then
 * tap a function on the main screen's grid and open the screen it starts. call sends a request
 * straight to the server with the signed-in token. The fixed day and the token are the state a
 * test shares with the server.
 */
package com.norvania.yanruyubiz.activity.Staff;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.Staff.MainEnty;

import java.io.InputStream;
import java.net.URL;

/** What the beautician's tests do: sign in as 李娜 (store 11), enter a function, read views. */
final class StaffScreens {

    /** The day the seed's orders, schedules and punches are dated against. */
    static final String TODAY = "2026-12-14";

    private StaffScreens() {
    }

    /** Starts the stand-in with its seed, "today" fixed at {@link #TODAY}. */
    static void startServer() {
        // System properties last for the whole JVM, so clearing apistub.time drops any time an
        // earlier test set.
        System.setProperty("apistub.today", TODAY);
        System.clearProperty("apistub.time");
        Screens.startServer();
    }

    /** Signs in as the beautician 李娜 and returns her main screen. */
    static MainActivity signIn() {
        return (MainActivity) Screens.signIn("13800000002");
    }

    /** Taps the main screen's function (tabType) and opens the screen it starts. */
    static Activity enter(Activity main, String tabType) {
        Intent intent = tap(main, tabType);
        assertNotNull("the function started nothing", intent);
        Activity screen = Screens.open(intent);
        Screens.settle();
        return screen;
    }

    /** Taps the main screen's function (tabType); returns the intent it started. */
    static Intent tap(Activity main, String tabType) {
        GridView grid = (GridView) main.findViewById(R.id.gv_function);
        // Scans the grid's items, not its views, matching each item's tabType. The first match is
        // clicked and the intent it started is returned; no match fails the test.
        for (int i = 0; i < grid.getCount(); i++) {
            if (tabType.equals(((MainEnty.DataEntity.TabsEntity) grid.getItemAtPosition(i)).getTabType())) {
                grid.performItemClick(null, i, i);
                return Screens.started(main);
            }
        }
        throw new AssertionError("no function " + tabType + " on the main screen");
    }

    /** Calls the stand-in directly with the signed-in account's token, as another device would. */
    static void call(Activity screen, String path) {
        String token = ((CApplication) screen.getApplication()).getToken();
        try {
            // The token joins the query with & when the path already has one, else with ?:
            // "/x?a=1" gets "&token=…" and "/x" gets "?token=…". The stream is opened only to make
            // the request, then closed.
            InputStream in = new URL("http://api.example:8999" + path + (path.contains("?") ? "&" : "?") + "token=" + token).openStream();
            in.close();
        } catch (Exception e) {
            // Any failure of the request fails the test.
            throw new IllegalStateException(e);
        }
    }
}
