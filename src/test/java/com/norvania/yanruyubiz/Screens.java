package com.norvania.yanruyubiz;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.activity.LoginActivity;
import com.norvania.yanruyubiz.ago.util.CommonUtils;
import com.norvania.yanruyubiz.base.TestCApplication;
import com.norvania.yanruyubiz.entiy.BossAction;
import com.norvania.yanruyubiz.util.ButtonUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import apistub.ApiServer;

/** What the tests do on the screens: start the API stand-in, open screens, wait for answers. */
public final class Screens {

    private Screens() {
    }

    /** Starts the API stand-in (once per JVM) and puts its data back to the seed. */
    public static void startServer() {
        forgetTaps();
        ApiServer.ensureStarted();
        if (Looper.getMainLooper() != null) {
            landLastTestsAnswers();
        }
        try {
            InputStream in = new URL("http://api.example:8999" + ApiServer.RESET_PATH).openStream();
            in.close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets one field of a record of the stand-in's data (the seed again in the next test), through
     * the stand-in: a test's sandbox may hold its own copy of the stand-in's classes, not the running one.
     */
    public static void changeInServer(String table, String id, String field, String value) {
        try {
            new URL("http://api.example:8999" + ApiServer.SET_PATH + "?table=" + table + "&id=" + id
                    + "&field=" + field + "&value=" + value).openStream().close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An answer to the last test's screens may still be on its way: it lands here, before this test
     * begins, and the dialogs and toasts that it shows are forgotten.
     */
    private static void landLastTestsAnswers() {
        waitFor(() -> !TestCApplication.requestsInFlight() && ApiServer.quietFor(200));
        ShadowDialog.reset();
        ShadowToast.reset();
    }

    /**
     * The guards against double taps forget the last tap: each test is a new run of the app, with a
     * clock started anew, and a test's taps come as a user's, not within the guards' time.
     */
    public static void forgetTaps() {
        try {
            set(ButtonUtils.class, "lastClickTime", -1);
            set(CommonUtils.class, "lastClickTime", 0);
            set(CommonUtils.class, "lastClickTime2", 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> cls, String name, long value) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.setLong(null, value);
    }

    /** Runs the main looper, where the stand-in's answers arrive, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        fail("timed out waiting");
    }

    /** Lets pending answers arrive: until the stand-in has had nothing to answer for a while, 1.5 s at most. */
    public static void settle() {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() < start + 1500) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() - start >= 300 && ApiServer.quietFor(200)) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Signs in on the login screen (password 123456) and opens the role's main screen. */
    public static Activity signIn(String phone) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_user, phone);
        type(login, R.id.et_pass, "123456");
        click(login, R.id.tv_login);
        waitFor(login::isFinishing);
        Activity main = next(login);
        settle();
        return main;
    }

    /** Taps the function of this tabType in the main screen's grid; the intent it started (null for none). */
    public static Intent tapFunction(Activity main, String tabType) {
        GridView grid = (GridView) main.findViewById(R.id.gv_function);
        for (int i = 0; i < grid.getCount(); i++) {
            if (tabType.equals(((BossAction) grid.getItemAtPosition(i)).getTabType())) {
                grid.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return started(main);
            }
        }
        throw new AssertionError("no function " + tabType + " on the main screen");
    }

    /** Signs in, taps a function of the main screen and opens the screen it starts. */
    public static Activity enter(String phone, String tabType) {
        Intent intent = tapFunction(signIn(phone), tabType);
        assertNotNull("the function started nothing", intent);
        Activity screen = open(intent);
        settle();
        return screen;
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The intent of the screen that this one started last, or null. */
    public static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the screen that this one started last. */
    public static Activity next(Activity from) {
        Intent intent = started(from);
        assertNotNull("no screen was started", intent);
        return open(intent);
    }

    /** Opens the screen that an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return open(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps a view as a user does, longer after the last tap than the guards against double taps wait. */
    public static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        forgetTaps();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A list's row as its adapter makes it, with its listeners set as on the screen. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Counts, in its one cell, the times the list's adapter tells the list that its rows changed. */
    public static int[] changesTold(ListView list) {
        int[] told = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0]++;
            }
        });
        return told;
    }

    public static String text(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        return ((TextView) view).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Clicks and waits for the toast that the answer brings; returns its text. */
    public static String clickForToast(View root, int id) {
        ShadowToast.reset();
        click(root, id);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        return toast();
    }

    public static String clickForToast(Activity activity, int id) {
        return clickForToast(activity.getWindow().getDecorView(), id);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The code that the stand-in's SMS gateway sent to the phone, as its owner reads it off the SMS. */
    public static String smsCode(String phone) {
        try (InputStream in = new URL("http://api.example:8999/apistub/sms?phone=" + phone).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll(".*\"code\":\"(\\d{6})\".*", "$1");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
