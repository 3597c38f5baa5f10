/*
 * Stand-in for the NetEase live-streaming SDK's lsMessageHandler (com.netease.LSMediaCapture),
 * which no registry serves: hears the capture's status messages by number.
 */
package com.netease.LSMediaCapture;

public interface lsMessageHandler {

    void handleMessage(int msg, Object object);
}
