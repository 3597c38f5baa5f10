/*
 * A FrameLayout with one ImageView in its bottom-start corner. The button toggles the attached
 * MediaPlayerControl and then redraws its icon from isPlaying. NEVideoView implements the
 * interface and attaches itself through setMediaPlayer.
 */
package com.norvania.yanruyubiz.ago.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The play/pause control of an NEVideoView: a button that pauses a playing video and starts a
 * paused one.
 */
public class NEMediaController extends FrameLayout {

    public interface MediaPlayerControl {
        void start();

        void pause();

        boolean isPlaying();
    }

    private MediaPlayerControl player;
    private final ImageView button;

    public NEMediaController(Context context) {
        this(context, null);
    }

    public NEMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new ImageView(context);
        // The pause icon shows until a player is attached; update then replaces it based on the
        // player's state.
        button.setImageResource(android.R.drawable.ic_media_pause);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM | android.view.Gravity.START));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setMediaPlayer do nothing.
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                // The icon is read back from isPlaying rather than assumed, so a start that does
                // not take effect leaves the play icon showing.
                update();
            }
        });
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        update();
    }

    private void update() {
        button.setImageResource(player != null && player.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
