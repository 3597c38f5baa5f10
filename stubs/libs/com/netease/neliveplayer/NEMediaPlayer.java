/*
 * Stand-in for the NetEase player SDK's NEMediaPlayer (com.netease.neliveplayer), which no
 * registry serves. There is no native player in this build; the log level is only kept, and the
 * version names this stand-in.
 */
package com.netease.neliveplayer;

public class NEMediaPlayer {

    private int logLevel;

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public String getVersion() {
        return "stand-in (no player)";
    }
}
