/*
 * Callback base whose confirm receives a string array.
 */
package com.norvania.yanruyubiz.listener;

public abstract class OnTimeListener {
    public abstract void confirm(String[] str);
}
