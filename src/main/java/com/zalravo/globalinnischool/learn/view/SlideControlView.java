/*
 * An overlay controller for a slide viewer. The constructor only inflates the layout; initView
 * finds the buttons, page label, title and horizontal thumbnail strip and wires them. So setImages
 * must come before initView, and setTitle, setCurrentIdx, setPageNum and setPageCompleted only
 * work after it. show fades the overlay in and schedules hideAction; hide fades it out, cancels
 * the pending hide and closes the thumbnail panel. The auto-hide deadline is kept as an uptime
 * timestamp so a detach and reattach can resume the countdown, and button and thumbnail events
 * leave through the host's listener fields.
 */
package com.zalravo.globalinnischool.learn.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.learn.adapter.SlideThumbnailAdapter;
import com.google.android.exoplayer2.C;

public class SlideControlView extends FrameLayout {
    /**
     * Milliseconds the overlay stays up after show or a fullscreen toggle before hideAction runs.
     */
    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;
    private boolean isSeekable = false;
    private ImageButton btnBack;
    private ImageButton fullScreen;
    private ImageButton smallViewer;
    private TextView tvPageNum;
    private TextView tvTitle;

    /**
     * Decides which fullscreen icon shows, whether the title is visible and what the small-viewer
     * button does; flipped by the fullscreen button or set by setFullScreenMode.
     */
    private boolean mFullscreen = false;
    private String[] images;  //slide images, must be set before initView
    /**
     * Lets hideAfterTimeout post the hide only while attached; when detached only hideAtMs is
     * recorded.
     */
    private boolean isAttachedToWindow;
    /**
     * Uptime in ms at which the overlay should hide, or C.TIME_UNSET when no hide is pending.
     */
    private long hideAtMs = C.TIME_UNSET;

    private onClickListener onClickListener;
    private VisibilityListener visibilityListener;
    private FullScreenListener fullScreenListener;
    private SlideThumbnailAdapter.ITouchEventListener iTouchEventListener;
    private String title;
    private int currentIdx;
    /**
     * Per-page completion flags held by reference, handed to the thumbnail adapter and to
     * onClicked.
     */
    private boolean[] pageCompleted;

    /**
     * onBack serves the back button; onClicked serves the small-viewer button outside fullscreen
     * and receives the current completion flags.
     */
    public interface onClickListener {
        void onClicked(boolean[] isCompleted);
        void onBack();
    }

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    public interface FullScreenListener {
        /**
         * mode is 1 when entering fullscreen and 0 when leaving it.
         */
        void onFullScreen(int mode);
    }

    private RelativeLayout rlThumbnail;
    private RecyclerView rvThumbnail;
    private SlideThumbnailAdapter adapter;
    private int showTimeoutMs;

    /**
     * Posted with a delay by hideAfterTimeout and onAttachedToWindow, and removed on hide, detach
     * and thumbnail touches.
     */
    private final Runnable hideAction =
            new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            };

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    public void setThumbnailClickedListener(SlideThumbnailAdapter.ITouchEventListener iListener) {
        this.iTouchEventListener = iListener;
    }

    public void setOnClickListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    /**
     * Needs initView first, since tvTitle is looked up there.
     */
    public void setTitle(String title) {
        this.title = title;
        this.tvTitle.setText(title);
    }

    /**
     * Marks idx in the thumbnail adapter and redraws the whole strip; the adapter exists only
     * after initView.
     */
    public void setCurrentIdx(int idx){
        this.currentIdx = idx;
        this.adapter.setCurrentIdx(idx);
        this.adapter.notifyDataSetChanged();
    }

    public SlideControlView(Context context) {
        this(context, null);
    }

    public SlideControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only inflates the layout into this view; the view is not usable until initView is called.
     */
    public SlideControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.slider_control_view, this);
    }

    /**
     * The adapter takes the images and pageCompleted references when it is created here, so set
     * them first; each call also resets the show timeout to the default.
     */
    public void initView() {
        showTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;

        fullScreen = findViewById(R.id.btn_fullscreen);
        fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped before branching, so each branch matches the new mode;
                // fullScreenListener is called without a null check and must be set.
                mFullscreen = !mFullscreen;
                if (mFullscreen) {
                    fullScreen.setImageResource(R.drawable.small_screen);
                    fullScreenListener.onFullScreen(1);
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    fullScreen.setImageResource(R.drawable.fullscreen);
                    fullScreenListener.onFullScreen(0);
                    tvTitle.setVisibility(View.GONE);
                }
                // Closes the overlay after a mode switch and starts a fresh timeout; hide acts
                // only while visible, so a later hideAction on a hidden overlay does nothing.
                hide();
                hideAfterTimeout();
            }
        });

        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onBack();
            }
        });

        smallViewer = findViewById(R.id.btn_small_viewer);
        smallViewer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In fullscreen this only reveals the thumbnail strip; otherwise it hides the
                // strip and passes the completion flags to the host.
                if (mFullscreen) { //fullscreen
                    rlThumbnail.setVisibility(View.VISIBLE);
                } else {
                    rlThumbnail.setVisibility(View.GONE);
                    onClickListener.onClicked(pageCompleted);
                }
            }
        });

        tvPageNum = findViewById(R.id.tv_page);

        rlThumbnail = findViewById(R.id.rl_thumbnail);
        rvThumbnail = findViewById(R.id.rv_thumbnail);
        tvTitle = findViewById(R.id.tv_title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvThumbnail.setHasFixedSize(true);
        rvThumbnail.setLayoutManager(layoutManager);

        adapter = new SlideThumbnailAdapter(getContext());
        adapter.setImages(this.images, this.pageCompleted);
        // Thumbnail taps go to the listener from setThumbnailClickedListener, which must be set
        // before a tap.
        adapter.setOnTouchEvent(new SlideThumbnailAdapter.ITouchEventListener() {
            @Override
            public void onTouch(Integer integer) {
                iTouchEventListener.onTouch(integer);
            }
        });

        // Returning false leaves scrolling and taps to the RecyclerView; the touch cancels the
        // hide without scheduling a new one.
        rvThumbnail.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //keep the controller visible while the thumbnails are touched
                removeCallbacks(hideAction);
                return false;
            }
        });

        rvThumbnail.setAdapter(adapter);
    }

    /**
     * Syncs state, icon and title for a fullscreen change made from outside, without calling
     * fullScreenListener.
     */
    public void setFullScreenMode(boolean mode) {
        this.mFullscreen = mode;
        fullScreen.setImageResource(mode ? R.drawable.small_screen : R.drawable.fullscreen);
        tvTitle.setVisibility(mode ? View.VISIBLE : View.GONE);
    }

    /**
     * Fades in and notifies only when hidden, but always restarts the timeout, so calling show on
     * a visible overlay gives it another showTimeoutMs.
     */
    public void show() {
        if (!isVisible()) {
            startAnimation(getInAnimation());
            setVisibility(VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(getVisibility());
            }
        }
        hideAfterTimeout();
    }

    public void setPageNum(String pageNum) {
        this.tvPageNum.setText(pageNum);
    }

    /**
     * Does nothing when already hidden; otherwise it reports GONE, clears the pending hide and
     * deadline, and closes the thumbnail strip, which is null before initView.
     */
    public void hide() {
        if (isVisible()) {
            startAnimation(getOutAnimation());
            setVisibility(View.GONE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(getVisibility());
            }
            removeCallbacks(hideAction);
            hideAtMs = C.TIME_UNSET;
            if (rlThumbnail != null) { //thumbnail case
                rlThumbnail.setVisibility(GONE);
            }
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * With the default 5000 ms at uptime 20000, hideAtMs becomes 25000 and the hide is posted only
     * if attached; a timeout of zero or less turns auto-hide off.
     */
    private void hideAfterTimeout() {
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs;
            if (isAttachedToWindow) {
                postDelayed(hideAction, showTimeoutMs);
            }
        } else {
            hideAtMs = C.TIME_UNSET;
        }
    }

    /**
     * With hideAtMs 25000, reattaching at uptime 23000 posts the hide for the remaining 2000 ms,
     * while reattaching at 26000 hides at once.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
        if (hideAtMs != C.TIME_UNSET) {
            long delayMs = hideAtMs - SystemClock.uptimeMillis();
            if (delayMs <= 0) {
                hide();
            } else {
                postDelayed(hideAction, delayMs);
            }
        }
    }

    /**
     * Drops the posted hide but keeps hideAtMs, so the countdown resumes on reattach.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
        removeCallbacks(hideAction);
    }

    /**
     * A 400 ms fade from transparent to opaque, played by show.
     */
    private Animation getInAnimation() {
        AlphaAnimation inAnimation = new AlphaAnimation(0, 1);
        inAnimation.setDuration(400);
        inAnimation.setInterpolator(new AccelerateInterpolator());
        return inAnimation;
    }

    /**
     * A 400 ms fade to transparent used by hide, which sets the view GONE right after starting it.
     */
    private Animation getOutAnimation() {
        AlphaAnimation outAnimation = new AlphaAnimation(1, 0);
        outAnimation.setDuration(400);
        outAnimation.setInterpolator(new AccelerateInterpolator());
        return outAnimation;
    }

    /**
     * Hands the new flags and the images to the existing adapter, which exists only after
     * initView.
     */
    public void setPageCompleted(boolean[] pageCompleted) {
        this.pageCompleted = pageCompleted;
        this.adapter.setImages(images, this.pageCompleted);
    }
}
