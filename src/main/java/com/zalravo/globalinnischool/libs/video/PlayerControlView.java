/*
 * Inflates the control layout, wires its buttons and seek bar to a SimpleExoPlayer attached
 * through setPlayer, and keeps the play icon and time labels in step with player events through
 * updateAll. Two Runnables posted on the view's own queue carry the timing: hideAction fades the
 * controls out, and updateProgressAction repeats the redraw; both are removed on hide and on
 * detach. hideAtMs keeps the absolute uptime deadline, so a countdown started while detached is
 * posted, or applied at once, when the view is attached again. Holding the seek bar suspends the
 * countdown and keeps the redraw from moving the thumb until the finger lifts.
 */
package com.zalravo.globalinnischool.libs.video;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalravo.globalinnischool.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.util.Util;

import java.util.Formatter;
import java.util.Locale;

/**
 * Overlay controls for a video: back, title, play/pause, position, seek bar, duration and
 * full-screen. It fades in and out and hides itself after showTimeoutMs, like PDFControlView.
 * While it is visible and the player plays, the position is redrawn once a second.
 */
public class PlayerControlView extends FrameLayout {
    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;
    /**
     * Delay before updateProgress runs again while the player is playing and the controls are
     * visible.
     */
    private static final int PROGRESS_UPDATE_MS = 1000;

    private final ImageButton btnBack;
    private final ImageButton btnPlay;
    private final ImageButton fullScreen;
    private final TextView tvTitle;
    private final TextView tvPosition;
    private final TextView tvDuration;
    private final SeekBar seekBar;

    private final StringBuilder formatBuilder = new StringBuilder();
    /**
     * One builder and formatter are passed to every Util.getStringForTime call here, so all three
     * time labels reuse them.
     */
    private final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    private SimpleExoPlayer player;
    private onClickListener onClickListener;
    private FullScreenListener fullScreenListener;
    private int showTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;
    /**
     * Picks the full-screen button icon; the button flips it, and setFullScreenMode sets it from
     * outside.
     */
    private boolean mFullscreen = false;
    /**
     * True while the user holds the seek bar; updateProgress then leaves the position label and
     * bar alone, so the thumb doesn't jump back under the finger.
     */
    private boolean dragging = false;
    /**
     * Set in the attach and detach callbacks; delayed posts are issued only while attached, since
     * detaching removes the pending ones.
     */
    private boolean isAttachedToWindow;
    /**
     * Uptime at which the controls should hide, or C.TIME_UNSET when no countdown runs; kept so
     * onAttachedToWindow can resume it.
     */
    private long hideAtMs = C.TIME_UNSET;

    public interface onClickListener {
        void onClicked();
        void onBack();
    }

    public interface FullScreenListener {
        void onFullScreen(int mode);
    }

    /**
     * Any batch of player events refreshes the icon and times; which events arrived is not
     * checked.
     */
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onEvents(Player player, Player.Events events) {
            updateAll();
        }
    };

    private final Runnable hideAction =
            new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            };

    private final Runnable updateProgressAction =
            new Runnable() {
                @Override
                public void run() {
                    updateProgress();
                }
            };

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must contain every id looked up below, because the final fields are assigned
        // from it.
        LayoutInflater.from(context).inflate(R.layout.player_control_view, this);

        btnBack = findViewById(R.id.btn_back);
        btnPlay = findViewById(R.id.btn_play);
        fullScreen = findViewById(R.id.btn_fullscreen);
        tvTitle = findViewById(R.id.tv_title);
        tvPosition = findViewById(R.id.tv_position);
        tvDuration = findViewById(R.id.tv_duration);
        seekBar = findViewById(R.id.seek_bar);

        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onBack();
                }
            }
        });

        // Play/pause. At the end of the video, play starts again from the beginning.
        btnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    // True means the button shows play, so the tap starts playback; otherwise it
                    // pauses. In STATE_ENDED it first seeks to 0, so setPlayWhenReady(true) plays
                    // from the start.
                    if (shouldShowPlay()) {
                        if (player.getPlaybackState() == Player.STATE_ENDED) {
                            player.seekTo(0);
                        }
                        player.setPlayWhenReady(true);
                    } else {
                        player.setPlayWhenReady(false);
                    }
                }
                if (onClickListener != null) {
                    onClickListener.onClicked();
                }
                // Every tap restarts the countdown, so the controls stay up as long as the user
                // keeps using them.
                hideAfterTimeout();
            }
        });

        // Mode 1 means full screen and 0 the small view, as in the PDF and slide controls.
        fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFullscreen = !mFullscreen;
                fullScreen.setImageResource(mFullscreen ? R.drawable.small_screen : R.drawable.fullscreen);
                if (fullScreenListener != null) {
                    fullScreenListener.onFullScreen(mFullscreen ? 1 : 0);
                }
                hideAfterTimeout();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only the label follows the thumb during a drag; the player seeks once, on
                    // release.
                    tvPosition.setText(Util.getStringForTime(formatBuilder, formatter, progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                // Stops the countdown so the controls don't fade under the finger;
                // onStopTrackingTouch starts it again.
                removeCallbacks(hideAction);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                if (player != null) {
                    // Progress is in milliseconds, because updateProgress sets the bar's max to
                    // the duration in milliseconds.
                    player.seekTo(bar.getProgress());
                }
                hideAfterTimeout();
            }
        });

        // With no player yet, this shows the play icon and zero times.
        updateAll();
    }

    /**
     * Attaches the player whose state the controls show and drive, or detaches with null.
     */
    public void setPlayer(SimpleExoPlayer player) {
        // The same player again returns early, which also keeps the listener from being added
        // twice.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            // The old player's events must no longer redraw this view.
            this.player.removeListener(playerListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(playerListener);
        }
        updateAll();
    }

    public void setOnClickListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Sets the full-screen flag and icon without calling the listener, for a full screen left
     * some other way (the back key in the dialog).
     */
    public void setFullScreenMode(boolean mode) {
        this.mFullscreen = mode;
        fullScreen.setImageResource(mode ? R.drawable.small_screen : R.drawable.fullscreen);
    }

    /**
     * Shows the controls and restarts the hide countdown.
     */
    public void show() {
        // Animation and refresh happen only when going from hidden to visible; an already visible
        // view just gets its countdown restarted.
        if (!isVisible()) {
            startAnimation(getInAnimation());
            setVisibility(VISIBLE);
            // Runs after VISIBLE is set, so updateProgress sees isVisible true and can schedule
            // the next tick.
            updateAll();
        }
        hideAfterTimeout();
    }

    public void hide() {
        if (isVisible()) {
            startAnimation(getOutAnimation());
            setVisibility(GONE);
            // Stops the progress loop and countdown; resetting hideAtMs keeps a later attach from
            // hiding again.
            removeCallbacks(updateProgressAction);
            removeCallbacks(hideAction);
            hideAtMs = C.TIME_UNSET;
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    private void hideAfterTimeout() {
        removeCallbacks(hideAction);
        // A timeout of 0 or less turns off auto-hide.
        if (showTimeoutMs > 0) {
            // For example, uptime 10000 with a 5000 ms timeout gives hideAtMs 15000.
            hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs;
            if (isAttachedToWindow) {
                postDelayed(hideAction, showTimeoutMs);
            }
        } else {
            hideAtMs = C.TIME_UNSET;
        }
    }

    private boolean shouldShowPlay() {
        // Buffering with playWhenReady true counts as playing here, so it shows pause.
        return player == null
                || player.getPlaybackState() == Player.STATE_ENDED
                || player.getPlaybackState() == Player.STATE_IDLE
                || !player.getPlayWhenReady();
    }

    private void updateAll() {
        btnPlay.setImageResource(shouldShowPlay() ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause);
        updateProgress();
    }

    /**
     * Redraws position, duration and seek bar. It posts itself again only while the controls are
     * visible and the player is playing, so nothing stays scheduled once playback stops.
     */
    private void updateProgress() {
        // Removing first keeps at most one tick pending, even when player events also call this.
        removeCallbacks(updateProgressAction);
        long position = 0;
        long duration = 0;
        if (player != null) {
            position = Math.max(0, player.getCurrentPosition());
            // An unknown duration becomes 0, so the bar's max is 0 and the label shows a zero
            // time.
            duration = player.getDuration() == C.TIME_UNSET ? 0 : player.getDuration();
        }
        tvDuration.setText(Util.getStringForTime(formatBuilder, formatter, duration));
        if (!dragging) {
            tvPosition.setText(Util.getStringForTime(formatBuilder, formatter, position));
            // SeekBar takes int, so milliseconds past Integer.MAX_VALUE (about 24.8 days) are
            // pinned there.
            seekBar.setMax((int) Math.min(Integer.MAX_VALUE, duration));
            seekBar.setProgress((int) Math.min(Integer.MAX_VALUE, position));
        }
        // isPlaying is false while paused or buffering, so the loop stops; a later player event
        // restarts it through updateAll.
        if (player != null && player.isPlaying() && isVisible() && isAttachedToWindow) {
            postDelayed(updateProgressAction, PROGRESS_UPDATE_MS);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
        if (hideAtMs != C.TIME_UNSET) {
            // With hideAtMs 15000, attaching at uptime 12000 posts the hide in 3000 ms; attaching
            // at 16000 hides at once.
            long delayMs = hideAtMs - SystemClock.uptimeMillis();
            if (delayMs <= 0) {
                hide();
            } else {
                postDelayed(hideAction, delayMs);
            }
        }
        updateAll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
        // hideAtMs is kept, so attaching again resumes the same countdown.
        removeCallbacks(hideAction);
        removeCallbacks(updateProgressAction);
    }

    private Animation getInAnimation() {
        // A new 400 ms fade from transparent to opaque on each call.
        AlphaAnimation inAnimation = new AlphaAnimation(0, 1);
        inAnimation.setDuration(400);
        inAnimation.setInterpolator(new AccelerateInterpolator());
        return inAnimation;
    }

    private Animation getOutAnimation() {
        AlphaAnimation outAnimation = new AlphaAnimation(1, 0);
        outAnimation.setDuration(400);
        outAnimation.setInterpolator(new AccelerateInterpolator());
        return outAnimation;
    }
}
