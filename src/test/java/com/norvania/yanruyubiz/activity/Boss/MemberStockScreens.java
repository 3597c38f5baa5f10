/*
 * Shared entry points for the owner's member and stock tests. They fix the day that the seeded
 * data is dated against, start the server, sign in as the owner and open one main-screen function
 * by its tab code. Each test class that uses them clears the day property in its @After.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.app.Activity;

import com.norvania.yanruyubiz.Screens;

/** What the owner's member and stock tests do: enter a function from the main screen, read rows. */
final class MemberStockScreens {

    /** The day the seed's orders, birthdays and requests are dated against. */
    static final String TODAY = "2026-12-14";

    /**
     * Only static helpers live here, so the private constructor keeps the class from being
     * instantiated.
     */
    private MemberStockScreens() {
    }

    /** Starts the stand-in with its seed, "today" fixed at {@link #TODAY}. */
    static void startServer() {
        // The property is set before Screens.startServer so that the server's start already sees
        // the fixed day.
        System.setProperty("apistub.today", TODAY);
        Screens.startServer();
    }

    /** Signs in as the owner, taps the main screen's function (tabType) and opens the screen it starts. */
    static Activity enter(String tabType) {
        // Always signs in with the same owner account, so every test sees the same seeded stores
        // and goods.
        return Screens.enter("13800000000", tabType);
    }
}
