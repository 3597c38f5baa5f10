/*
 * Hooks into Robolectric's per-test lifecycle; only afterTest does work. It polls the HTTP
 * executor of HttpUtils through requestsInFlight every 25 ms, at most 200 times, so a test waits
 * about 5 seconds at most for its requests.
 */
package com.norvania.yanruyubiz.base;

import com.lidroid.xutils.HttpUtils;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The application in tests (Robolectric takes Test + the manifest's application class). When a test
 * ends, the requests it left in flight finish first, so that their answers land in this test's main
 * queue, which Robolectric then clears, and not in the next test's app; nothing of them runs.
 */
public class TestCApplication extends CApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            // At 200 rounds of 25 ms the loop gives up after about 5 s and returns without
            // failing, even if requests are still running.
            for (int i = 0; i < 200 && requestsInFlight(); i++) {
                Thread.sleep(25);
            }
        } catch (InterruptedException e) {
            // An interrupt is turned into an unchecked failure, since afterTest cannot throw
            // checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    /** Whether a request of the xUtils stand-in is still on its way (its answer not yet posted). */
    public static boolean requestsInFlight() {
        try {
            // The executor is a private static field, so it is read by reflection.
            Field field = HttpUtils.class.getDeclaredField("EXECUTOR");
            field.setAccessible(true);
            // getActiveCount counts threads running a task and is approximate, so a request just
            // handed over may not show yet.
            return ((ThreadPoolExecutor) field.get(null)).getActiveCount() > 0;
        } catch (ReflectiveOperationException e) {
            // If the field is missing or cannot be read, the test fails loudly rather than
            // skipping the wait.
            throw new IllegalStateException(e);
        }
    }
}
