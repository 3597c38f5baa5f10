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
            Field field = HttpUtils.class.getDeclaredField("EXECUTOR");
            field.setAccessible(true);
            ThreadPoolExecutor requests = (ThreadPoolExecutor) field.get(null);
            for (int i = 0; i < 200 && requests.getActiveCount() > 0; i++) {
                Thread.sleep(25);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
