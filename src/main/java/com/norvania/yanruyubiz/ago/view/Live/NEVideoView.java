/*
 * Keeps a stream's path and playback settings as plain fields and tracks play state with two
 * flags. start sets playing, pause turns playing into paused, and release_resource clears both.
 * The buffering indicator is shown by start and hidden only by release_resource. An attached
 * NEMediaController drives start and pause through the MediaPlayerControl interface.
 */
package com.norvania.yanruyubiz.ago.view.Live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.norvania.yanruyubiz.ago.util.NEMediaController;

/**
 * The surface a live or recorded stream plays on, with its settings (media type, buffer strategy,
 * decoder, scaling) and play state. The NetEase player SDK is a stand-in without a player in this
 * build, so no frame reaches the surface: while the stream plays the buffering indicator stays on.
 */
public class NEVideoView extends SurfaceView implements NEMediaController.MediaPlayerControl {

    private String videoPath;
    private String mediaType;
    private int bufferStrategy;
    private int scalingMode;
    private boolean hardwareDecoder;
    private boolean pauseInBackground;
    /**
     * playing and paused are never both true; both false means idle or released.
     */
    private boolean playing;
    private boolean paused;
    private View bufferingIndicator;
    private NEMediaController mediaController;

    public NEVideoView(Context context) {
        super(context);
    }

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /** "livestream" or "videoondemand". */
    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaType() {
        return mediaType;
    }

    /** 0 for the lowest delay (live), 1 for the smoothest play (recorded). */
    public void setBufferStrategy(int bufferStrategy) {
        this.bufferStrategy = bufferStrategy;
    }

    public void setVideoScalingMode(int scalingMode) {
        this.scalingMode = scalingMode;
    }

    public void setHardwareDecoder(boolean hardwareDecoder) {
        this.hardwareDecoder = hardwareDecoder;
    }

    public void setPauseInBackground(boolean pauseInBackground) {
        this.pauseInBackground = pauseInBackground;
    }

    public void setBufferingIndicator(View bufferingIndicator) {
        this.bufferingIndicator = bufferingIndicator;
    }

    public void setMediaController(NEMediaController controller) {
        mediaController = controller;
        // The controller is added to this view's parent only if it has no parent yet and this view
        // is already inside a ViewGroup. Otherwise it is just wired to this player without being
        // placed on screen.
        if (controller.getParent() == null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).addView(controller);
        }
        controller.setMediaPlayer(this);
    }

    @Override
    public void start() {
        // Without a path, start changes nothing, so isPlaying stays false and the controller keeps
        // its play icon.
        if (videoPath == null) {
            return;
        }
        playing = true;
        paused = false;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void pause() {
        // Pausing when not playing is ignored, so paused can only follow a real playing state.
        if (playing) {
            playing = false;
            paused = true;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /** Stops the stream and lets go of it. */
    public void release_resource() {
        playing = false;
        paused = false;
        // LiveStreamingService also calls this before each new path, so it must leave the view
        // ready for another start.
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.GONE);
        }
    }
}
