/*
 * Stand-in for the MobAPI SDK's APICallback (com.mob.mobapi), which no registry serves: hears a
 * query's answer or its error.
 */
package com.mob.mobapi;

import java.util.Map;

public interface APICallback {

    void onSuccess(API api, int action, Map<String, Object> result);

    void onError(API api, int action, Throwable details);
}
