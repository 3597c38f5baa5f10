package com.norvania.yanruyubiz.activity.Boss;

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

/** What the owner's member and stock tests do: enter a function from the main screen, read rows. */
final class MemberStockScreens {

    /** The day the seed's orders, birthdays and requests are dated against. */
    static final String TODAY = "2026-12-14";

    private MemberStockScreens() {
    }

    /** Starts the stand-in with its seed, "today" fixed at {@link #TODAY}. */
    static void startServer() {
        System.setProperty("apistub.today", TODAY);
        Screens.startServer();
    }

    /** Signs in as the owner, taps the main screen's function (tabType) and opens the screen it starts. */
    static Activity enter(String tabType) {
        Activity main = Screens.signIn("13800000000");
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

    /** A list's row as its adapter makes it, with its listeners set as on the screen. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        return ((TextView) view).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Clicks and waits for the toast that the answer brings; returns its text. */
    static String clickForToast(View root, int id) {
        ShadowToast.reset();
        Screens.click(root, id);
        Screens.waitFor(() -> ShadowToast.shownToastCount() > 0);
        return Screens.toast();
    }

    static String clickForToast(Activity activity, int id) {
        return clickForToast(activity.getWindow().getDecorView(), id);
    }
}
