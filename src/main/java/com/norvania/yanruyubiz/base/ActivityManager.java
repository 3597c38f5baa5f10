/*
 * A subclass of AppManager whose getInstance returns what getAppManager gives.
 */
package com.norvania.yanruyubiz.base;

/**
 * The name under which part of the code reaches the AppManager stack.
 */
public class ActivityManager extends AppManager {

    public static AppManager getInstance() {
        return getAppManager();
    }
}
