/*
 * Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api), which no registry serves.
 * There is no push service in this build, so an alias and tags cannot be registered anywhere:
 * setAliasAndTags answers the callback on the main thread with NO_PUSH_SERVICE, which callers
 * treat as a plain failure (it is neither 0, success, nor 6002, the timeout they retry).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    private static final int NO_PUSH_SERVICE = -1;

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
            final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(NO_PUSH_SERVICE, alias, tags);
            }
        });
    }
}
