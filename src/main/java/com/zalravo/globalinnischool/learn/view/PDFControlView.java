/*
 * Overlay for a PDF screen with a title, a full-screen toggle and a back button, shown and hidden
 * with 400 ms fades. After the constructor chain inflates the layout, initView must run before
 * setTitle or setFullScreenMode, because it binds the child views and wires the buttons. Each show
 * or toggle click re-arms a single auto-hide Runnable for showTimeoutMs. hideAtMs records the
 * uptime deadline so the timer can be posted again when the view is re-attached to a window.
 * Visibility changes go to VisibilityListener, toggle clicks go to FullScreenListener as 1 or 0,
 * and back clicks go to onClickListener.onBack.
 */
package com.zalravo.globalinnischool.learn.view;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravo.globalinnischool.R;

public class PDFControlView extends FrameLayout {


    /**
     * Auto-hide delay that initView copies into showTimeoutMs. A showTimeoutMs of zero or less
     * turns auto-hide off.
     */
    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;

    private TextView tvTitle;
    private ImageButton fullScreen, btnBack;
    private int showTimeoutMs;
    /**
     * Uptime deadline of the pending auto-hide. The sentinel -9223372036854775807L marks that no
     * hide is pending.
     */
    private long hideAtMs;
    /**
     * Tracks attachment because postDelayed is used only while attached; onAttachedToWindow
     * re-posts the hide from hideAtMs.
     */
    private boolean isAttachedToWindow;
    RelativeLayout viewFullscreen, viewNormal;
    private boolean mFullscreen = false;
    private String title;

    private VisibilityListener visibilityListener;
    private FullScreenListener fullScreenListener;

    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    public void setFullScreenListener(FullScreenListener fullScreenListener){
        this.fullScreenListener = fullScreenListener;
    }

    private onClickListener listener;

    public void setOnClickListener(onClickListener click){
        listener = click;
    }

    public PDFControlView(Context context) {
        this(context, null);
    }

    public void setTitle(String title){
        this.title = title;
        // tvTitle is bound in initView, so calling this before initView fails.
        tvTitle.setText(title);
    }

    public PDFControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PDFControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.pdf_control_view, this);
    }

    public void initView(){
        viewNormal = findViewById(R.id.view_normal);
        tvTitle = findViewById(R.id.tv_title);

        showTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;

        fullScreen = findViewById(R.id.btn_fullscreen);

        fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag flips before the listener is told: 1 means entering full screen and 0
                // means leaving. fullScreenListener is called without a null check, so it must be
                // set before the button can be clicked.
                mFullscreen = !mFullscreen;
                if (mFullscreen){
                    fullScreen.setImageResource(R.drawable.small_screen);
                    fullScreenListener.onFullScreen(1);
                }
                else{
                    fullScreen.setImageResource(R.drawable.fullscreen);
                    fullScreenListener.onFullScreen(0);
                }
                // A toggle click restarts the auto-hide countdown, so the controls stay up for
                // another full timeout.
                hideAfterTimeout();
            }
        });

        btnBack = findViewById(R.id.btn_back);

        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener must already be set through setOnClickListener before a back click
                // arrives.
                listener.onBack();
            }
        });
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
     * Shows the controls. If {@code showTimeoutMs} is positive then the controls will
     * be automatically hidden after this amount of time has elapsed.
     */
    public void show() {
        // The fade and the listener call happen only on a real change. Controls that are already
        // visible just get their timer restarted.
        if (!isVisible()) {
            startAnimation(getInAnimation());
            setVisibility(VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(getVisibility());
            }
        }
        hideAfterTimeout();
    }

    /** Hides the controller. */
    public void hide() {
        if (isVisible()) {
            startAnimation(getOutAnimation());
            setVisibility(GONE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(getVisibility());
            }
            // Cancels any pending auto-hide and clears the deadline, so a later attach does not
            // hide the controls again.
            removeCallbacks(hideAction);
            hideAtMs = -9223372036854775807L;
        }
    }

    /** Returns whether the controller is currently visible. */
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    private void hideAfterTimeout() {
        // Only one hide is ever pending, because the old one is removed before a new deadline is
        // set. Example: with 5000 ms at uptime 10000, hideAtMs becomes 15000.
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs;
            // While detached, only the deadline is stored; onAttachedToWindow later turns it into
            // a posted callback.
            if (isAttachedToWindow) {
                postDelayed(hideAction, showTimeoutMs);
            }
        } else {
            hideAtMs = -9223372036854775807L;
        }
    }

    private final Runnable hideAction =
            new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            };


    private boolean isSeekable = false;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
        // Example: with a deadline of 15000, re-attaching at 13000 posts the hide for 2000 ms.
        // Re-attaching at 16000 gives a delay of -1000, so the controls hide at once.
        if (hideAtMs != -9223372036854775807L) {
            long delayMs = hideAtMs - SystemClock.uptimeMillis();
            if (delayMs <= 0) {
                hide();
            } else {
                postDelayed(hideAction, delayMs);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
        // The pending callback is dropped on detach, but hideAtMs is kept so the countdown can
        // resume on re-attach.
        removeCallbacks(hideAction);
    }


    /**
     * Builds a fresh 400 ms fade from transparent to opaque for each show; getOutAnimation is the
     * same in reverse.
     */
    private Animation getInAnimation() {
        AlphaAnimation in =
                new AlphaAnimation(0.0f, 1.0f);
        in.setDuration(400);
        in.setInterpolator(new AccelerateInterpolator());
        return in;
    }

    private Animation getOutAnimation() {
        AlphaAnimation out =
                new AlphaAnimation(1.0f, 0.0f);
        out.setDuration(400);
        out.setInterpolator(new AccelerateInterpolator());
        return out;
    }



    public interface VisibilityListener {

        /**
         * Called when the visibility changes.
         *
         * @param visibility The new visibility. Either {@link android.view.View#VISIBLE} or {@link
         *     android.view.View#GONE}.
         */
        void onVisibilityChange(int visibility);
    }

    /**
     * mode is 1 when entering full screen and 0 when leaving, as sent by the toggle button in
     * initView.
     */
    public interface FullScreenListener{
        void onFullScreen(int mode);
    }

    public interface onClickListener{
        void onBack();
        void onClicked();
    }

}
