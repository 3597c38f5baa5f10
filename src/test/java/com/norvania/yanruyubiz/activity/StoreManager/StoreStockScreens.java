/*
 * Shared steps for the stock and purchasing tests. They enter a function of the main screen as the
 * store manager, answer the open confirm dialog and wait for the toast that follows. confirm and
 * awaitToast are meant to be called in that order: confirm clears the recorded toasts before it
 * clicks submit, so awaitToast sees only toasts that came after the confirmation.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static org.junit.Assert.assertNotNull;
import static com.norvania.yanruyubiz.Screens.text;

import android.app.Activity;
import android.app.Dialog;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the store manager's stock and purchasing tests do: enter a function of the main screen, read rows. */
final class StoreStockScreens {

    /** The day the seed's orders and stock movements are dated against. */
    static final String TODAY = "2026-12-14";

    private StoreStockScreens() {
    }

    /** Starts the stand-in with its seed, "today" fixed at {@link #TODAY}. */
    static void startServer() {
        System.setProperty("apistub.today", TODAY);
        Screens.startServer();
    }

    /** Signs in as the manager of store 11, taps the main screen's function (tabType) and opens the screen it starts. */
    static Activity enter(String tabType) {
        // Signing in and entering the function are done together, so every test starts from a
        // freshly signed-in main screen.
        return Screens.enter("13800000001", tabType);
    }

    /** Answers the confirm dialog (dialog.ShowNoticeDialog) that is open: its message; then confirms it. */
    static String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        String message = text(dialog.getWindow().getDecorView(), R.id.message);
        // Toasts are cleared before the click, so an earlier toast cannot satisfy a later
        // awaitToast.
        ShadowToast.reset();
        Screens.click(dialog.getWindow().getDecorView(), R.id.tv_submit);
        return message;
    }

    /** Waits for the toast that an answer brings; returns its text. */
    static String awaitToast() {
        // Waits until at least one toast has been counted since the last reset, then returns the
        // text Screens.toast gives.
        Screens.waitFor(() -> ShadowToast.shownToastCount() > 0);
        return Screens.toast();
    }
}
