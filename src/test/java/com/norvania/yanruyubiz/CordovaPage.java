/*
 * Plays the page's side of a Cordova WebView in a Robolectric test. The constructor finds the
 * first SystemWebView in the host's view tree and takes the bridge object registered under
 * "_cordovaNative". It then makes the gap_init prompt handshake to get the bridge secret, so it
 * must finish before any call. exec sends a plugin call under a new callback id and keeps that id
 * in lastCallbackId. answer then picks only the message addressed to that id, so laterAnswer finds
 * answers to the most recent exec alone.
 */
package com.norvania.yanruyubiz;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;

import org.apache.cordova.ExposedJsApi;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;

/**
 * The page's side of a Cordova host (the app's www/index.html with cordova.js): it opens the
 * WebView's JS bridge as cordova.js does and calls the plugins through it, as cordova.exec does.
 * Answers are read in the bridge's polling mode and given as "STATUS message", e.g. "OK success".
 */
public final class CordovaPage {

    private final SystemWebView webView;
    private final ExposedJsApi bridge;
    /**
     * The number the handshake returned; every bridge call passes it, and the bridge compares it
     * with its own.
     */
    private final int secret;
    /**
     * Counts exec calls so that each call's callback id is new within this page.
     */
    private int calls;
    /**
     * The only id that answer accepts; answers to earlier calls are skipped.
     */
    private String lastCallbackId;

    public CordovaPage(Activity host) {
        webView = find(host.getWindow().getDecorView());
        assertNotNull("no Cordova web view", webView);
        // The object the WebView shadow recorded for that interface name, cast to Cordova's bridge
        // type.
        bridge = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
        // cordova.js: bridgeSecret = +prompt('', 'gap_init:' + nativeToJsBridgeMode); mode 0 is polling
        JsPromptResult result = new JsPromptResult(r -> { });
        // Sent through the chrome client just as the page's prompt would be; the handler stores
        // its reply in result, and the confirm callback passed to JsPromptResult does nothing.
        webView.getWebChromeClient().onJsPrompt(webView, url(), "", "gap_init:0", result);
        // The reply must be a decimal number; anything else makes parseInt throw, and the page
        // cannot be built.
        secret = Integer.parseInt(result.getStringResult());
    }

    /** The page the host loaded. */
    public String url() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** cordova.exec(service, action, args): the answer that came back with the call, or null. */
    public String exec(String service, String action, Object... args) {
        // For example, the first call to service "Device" gets id "Device1" and the next gets
        // "Device2".
        lastCallbackId = service + (++calls);
        JSONArray array = new JSONArray();
        for (Object arg : args) {
            // Arguments keep their order and become the JSON array text that cordova.exec would
            // pass.
            array.put(arg);
        }
        try {
            // The bridge returns any messages already queued when the call finishes, so a plugin
            // that answers at once is read here.
            return answer(bridge.exec(secret, service, action, lastCallbackId, array.toString()));
        } catch (Exception e) {
            // The bridge's checked exceptions are rethrown unchecked, which fails the test that
            // made the call.
            throw new IllegalStateException(e);
        }
    }

    /** The answer to the last call that arrived after it returned, or null. */
    public String laterAnswer() {
        try {
            // Reads whatever the bridge queued after exec returned, still filtered to the last
            // call's id.
            return answer(bridge.retrieveJsMessages(secret, false));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads the bridge's packets ("<length> <message>"), message "S01 <callbackId> s<text>". */
    private String answer(String packets) {
        int at = 0;
        // Packets are read one after another; a null or empty string, or no packet for the last
        // id, gives null.
        while (packets != null && at < packets.length()) {
            int space = packets.indexOf(' ', at);
            // Each packet starts with its message length in characters. For example, "15 S01
            // Device1 sok" gives space=2, length=15, message "S01 Device1 sok" and next start 18.
            int length = Integer.parseInt(packets.substring(at, space));
            String message = packets.substring(space + 1, space + 1 + length);
            at = space + 1 + length;
            String[] parts = message.split(" ", 3);
            // The first packet whose second field matches the last callback id decides the answer.
            if (parts[1].equals(lastCallbackId)) {
                // Drops the first two characters; for "S01" that leaves 1, and Status.values()[1]
                // is OK in Cordova's enum, so the example gives "OK ok".
                int status = Integer.parseInt(parts[0].substring(2));
                // Only a payload marked with "s" is returned as text, without the mark; any other
                // payload gives an empty message after the status.
                String payload = parts.length > 2 && parts[2].startsWith("s") ? parts[2].substring(1) : "";
                return PluginResult.Status.values()[status].name() + " " + payload;
            }
        }
        return null;
    }

    /**
     * Searches depth first in child order and returns the first SystemWebView found, or null,
     * which the constructor then fails on.
     */
    private static SystemWebView find(View view) {
        if (view instanceof SystemWebView) {
            return (SystemWebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SystemWebView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
