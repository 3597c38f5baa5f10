/*
 * Callback base whose confirm takes a photo count and does nothing unless overridden.
 */
package com.norvania.yanruyubiz.ago.listener;

public class OnphotoListener {
    public void confirm(int photoNumber){

    };
}
