package com.zalravo.globalinnischool.learn.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.learn.contract.LearnUpdateContract;
import com.zalravo.globalinnischool.learn.model.LessonDataResponse;
import com.zalravo.globalinnischool.libs.video.PlayerControlView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.util.Util;

/**
 * Video lesson player: an ExoPlayer rendering into a SurfaceView, a PlayerControlView overlay and
 * a full-screen dialog. In lesson mode (initData) it reports progress through onUpdateLearn as
 * (duration, position) in seconds, the (total, current) order of LessonupdateRequest: every
 * PROGRESS_INTERVAL_MS while playing, whenever playback stops, and at the end. In general mode
 * (initGeneralMode) it only plays.
 */
public class VideoView extends FrameLayout implements PlayerControlView.FullScreenListener {
    private static final String TAG = "VideoView";
    public static final int PROGRESS_INTERVAL_MS = 10000;

    private final PlayerControlView controller;
    private final SurfaceView surfaceView;
    private final FrameLayout videoFrame;
    private final FrameLayout mainMediaFrame;

    private SimpleExoPlayer player;
    private Dialog mFullScreenDialog;
    private boolean mFullscreen = false;

    private IFullScreenListener iFullScreenListener;
    private LearnUpdateContract iUpdateListener;
    private PlayerControlView.onClickListener onClickListener;

    private int degreeId;
    private LessonDataResponse.Data videoData;
    private String url;
    /** True when url has not been handed to the current player yet. */
    private boolean mediaChanged = false;
    private boolean playWhenReady = true;
    private long resumePosition = 0;
    /** Position (ms) of the last report, so the same second is not sent twice. */
    private long lastReportedPosition = -1;

    /**
     * Receives the screen orientation to apply: landscape when the video goes full screen,
     * portrait when it comes back.
     */
    public interface IFullScreenListener {
        void onFullscreen(int orientation);
    }

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (!isPlaying) {
                reportProgress();
            }
            scheduleProgress();
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (playbackState == Player.STATE_ENDED) {
                reportProgress();
                controller.show();
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            Log.e(TAG, "playback error: " + error.getMessage());
        }
    };

    private final Runnable progressAction =
            new Runnable() {
                @Override
                public void run() {
                    reportProgress();
                    scheduleProgress();
                }
            };

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.video_view, this);

        mainMediaFrame = findViewById(R.id.main_media_frame);
        videoFrame = findViewById(R.id.video_frame);
        surfaceView = findViewById(R.id.surface_view);
        controller = findViewById(R.id.control);
        controller.setFullScreenListener(this);
        controller.hide();

        // A tap on the picture toggles the controls.
        surfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller.isVisible()) {
                    controller.hide();
                } else {
                    controller.show();
                }
            }
        });

        initFullscreenDialog();
    }

    public void setFullScreenListener(IFullScreenListener iFullScreenListener) {
        this.iFullScreenListener = iFullScreenListener;
    }

    public void setiUpdateListener(LearnUpdateContract iUpdateListener) {
        this.iUpdateListener = iUpdateListener;
    }

    /**
     * Back leaves full screen first, then goes to the caller.
     */
    public void setOnClickListener(PlayerControlView.onClickListener click) {
        this.onClickListener = click;
        controller.setOnClickListener(new PlayerControlView.onClickListener() {
            @Override
            public void onClicked() {
                if (onClickListener != null) {
                    onClickListener.onClicked();
                }
            }

            @Override
            public void onBack() {
                if (mFullscreen) {
                    closeFullscreenDialog();
                }
                if (onClickListener != null) {
                    onClickListener.onBack();
                }
            }
        });
    }

    /**
     * Lesson mode: plays the lesson's mp4 (its file when there is none) and reports progress.
     * The same lesson given again keeps playing where it is.
     */
    public void initData(int degreeId, LessonDataResponse.Data data) {
        this.degreeId = degreeId;
        String newUrl = data.mp4 != null && data.mp4.getResourceUri() != null
                ? data.mp4.getResourceUri()
                : (data.file != null ? data.file.getResourceUri() : null);
        boolean same = videoData != null && videoData.id == data.id
                && equals(videoData.languageId, data.languageId) && equals(url, newUrl);
        if (!same) {
            setMedia(newUrl);
        }
        this.videoData = data;
        controller.setTitle(data.name);
    }

    /**
     * General mode: plays a URL with no lesson and no progress reports.
     */
    public void initGeneralMode(String url) {
        boolean same = videoData == null && equals(this.url, url);
        if (!same) {
            setMedia(url);
        }
        this.videoData = null;
        controller.setTitle(null);
    }

    /** Sends the last position of what played before, then takes the new media. */
    private void setMedia(String newUrl) {
        reportProgress();
        this.url = newUrl;
        this.mediaChanged = true;
        this.playWhenReady = true;
        this.resumePosition = 0;
        this.lastReportedPosition = -1;
    }

    /**
     * Builds the player if there is none, and hands it the media set by initData or
     * initGeneralMode if it has not had it yet. Without media it only builds the player.
     */
    public void initializePlayer(Intent intent) {
        if (player == null) {
            player = new SimpleExoPlayer.Builder(getContext()).build();
            player.addListener(playerListener);
            player.setVideoSurfaceView(surfaceView);
            controller.setPlayer(player);
            mediaChanged = true;
        }
        if (mediaChanged && url != null) {
            mediaChanged = false;
            player.setMediaItem(MediaItem.fromUri(url), resumePosition);
            player.prepare();
            player.setPlayWhenReady(playWhenReady);
            controller.show();
        }
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Plays on if it was playing when paused.
     */
    public void onResume() {
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    /**
     * Stops playback and keeps its state. On API 23 and lower the player is released too, since
     * the callers build a new one on every resume there.
     */
    public void onPause() {
        if (player == null) {
            return;
        }
        reportProgress();
        playWhenReady = player.getPlayWhenReady();
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        } else {
            player.setPlayWhenReady(false);
        }
    }

    private void releasePlayer() {
        if (player == null) {
            return;
        }
        removeCallbacks(progressAction);
        playWhenReady = player.getPlayWhenReady();
        resumePosition = Math.max(0, player.getCurrentPosition());
        controller.setPlayer(null);
        player.removeListener(playerListener);
        player.clearVideoSurfaceView(surfaceView);
        player.release();
        player = null;
        mediaChanged = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The screen is going away: stop the player's thread.
        releasePlayer();
        if (mFullScreenDialog.isShowing()) {
            mFullScreenDialog.dismiss();
        }
    }

    private void scheduleProgress() {
        removeCallbacks(progressAction);
        if (player != null && player.isPlaying()) {
            postDelayed(progressAction, PROGRESS_INTERVAL_MS);
        }
    }

    /**
     * Sends (duration, position) in seconds for the lesson. Nothing is sent in general mode, before
     * the duration is known, or when the position is in the second last sent.
     */
    private void reportProgress() {
        if (player == null || videoData == null || iUpdateListener == null) {
            return;
        }
        long duration = player.getDuration();
        if (duration == C.TIME_UNSET || duration <= 0) {
            return;
        }
        long position = Math.min(Math.max(0, player.getCurrentPosition()), duration);
        // The end is always sent once, even within the second last sent.
        if (position == lastReportedPosition
                || (lastReportedPosition >= 0 && position / 1000 == lastReportedPosition / 1000 && position < duration)) {
            return;
        }
        lastReportedPosition = position;
        iUpdateListener.onUpdateLearn(videoData.id, duration / 1000.0, position / 1000.0, videoData.languageId);
    }

    private static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private void initFullscreenDialog() {
        mFullScreenDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                // Back leaves full screen first, then the dialog's own back handling runs.
                if (mFullscreen)
                    closeFullscreenDialog();
                super.onBackPressed();
            }
        };
    }

    private void openFullscreenDialog() {
        ((ViewGroup) videoFrame.getParent()).removeView(videoFrame);
        mFullScreenDialog.addContentView(videoFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mFullscreen = true;
        if (iFullScreenListener != null) {
            iFullScreenListener.onFullscreen(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mFullScreenDialog.show();
        controller.setFullScreenMode(true);

        mFullScreenDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void closeFullscreenDialog() {
        ((ViewGroup) videoFrame.getParent()).removeView(videoFrame);
        mainMediaFrame.addView(videoFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mFullscreen = false;
        if (iFullScreenListener != null) {
            iFullScreenListener.onFullscreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mFullScreenDialog.dismiss();
        controller.setFullScreenMode(false);
    }

    @Override
    public void onFullScreen(int mode) {
        // 1 opens full screen. Any other value closes it.
        if (mode == 1) {
            openFullscreenDialog();
        } else if (mFullscreen) {
            closeFullscreenDialog();
        }
    }
}
