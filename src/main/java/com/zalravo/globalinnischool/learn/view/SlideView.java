/*
 * A slide lesson player. init builds a ViewPager over the lesson's slide images, sets up the
 * prev/next buttons, a loading GIF and the overlay SlideControlView, and treats every page as
 * completed when the lesson rate is 100. PageChangerListener does most of the work: for each newly
 * selected page it updates the controller's thumbnails and page label and reports progress through
 * iUpdateListener. For a page seen for the first time it also blocks paging for slideData.time
 * seconds. Tapping a slide toggles the controller, whose fullscreen button calls onFullScreen to
 * move slideFrame between its inline parent and a full-screen Dialog.
 */
package com.zalravo.globalinnischool.learn.view;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.ui.control.CustomViewPager;
import com.zalravo.globalinnischool.learn.adapter.SlideThumbnailAdapter;
import com.zalravo.globalinnischool.learn.adapter.SliderAdapter;
import com.zalravo.globalinnischool.learn.contract.LearnUpdateContract;
import com.zalravo.globalinnischool.learn.model.LessonDataResponse;
import com.zalravo.globalinnischool.util.DisplayUtils;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class SlideView extends FrameLayout
        implements SlideControlView.VisibilityListener, SlideControlView.FullScreenListener {
    private VideoView.IFullScreenListener iFullScreenListener;
    private LearnUpdateContract iUpdateListener;

    /**
     * The container that is moved between this layout and the fullscreen dialog.
     */
    FrameLayout slideFrame;
    long startTime, endTime;

    private SlideControlView controller;
    private final ImageView iv_loading;

    private SliderAdapter adapter;
    LessonDataResponse.Data slideData;
    ImageButton btnPrev;
    ImageButton btnNext;

    /**
     * One flag per slide, set once the page has been selected or when the rate is 100; the same
     * array is shared with the controller.
     */
    private boolean[] pageCompleted;

    private CustomViewPager viewPager;
    private int controllerShowTimeoutMs;
    /**
     * Never changed in this class, so trackball and key events always go through the controller.
     */
    private boolean useController = true;

    private Dialog mFullScreenDialog;
    /**
     * True while slideFrame sits in the fullscreen dialog; checked on back press.
     */
    private boolean mFullscreen = false;

    /**
     * The pending paging unlock for the latest new page; each new first visit cancels the previous
     * one, so only the newest timer runs.
     */
    private Runnable mRunnable;
    private Handler mHandler;
    /**
     * The last index handled by onPageSelected, or -1 before the first; a repeated selection of
     * the same index is ignored.
     */
    int temp = -1;

    public interface IFullScreenListener {
        void onFullscreen(int screenMode);
    }

    public void setiUpdateListener(LearnUpdateContract iListener) {
        this.iUpdateListener = iListener;
    }

    /**
     * Forwards to controller, so init must have run.
     */
    public void setOnClickListener(SlideControlView.onClickListener onClickListener) {
        controller.setOnClickListener(onClickListener);
    }

    public int getCurrentIdx(){
        return viewPager.getCurrentItem();
    }

    public void setCurrentIdx(int idx){
        viewPager.setCurrentItem(idx);
    }

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.slider_view, this);

        this.slideFrame = findViewById(R.id.slide_view);
        this.iv_loading = findViewById(R.id.iv_loading);
        this.viewPager = findViewById(R.id.pager);
    }

    /**
     * Must run before any method that touches controller, adapter or the buttons, and
     * setFullScreenListener and setiUpdateListener must be set before the events that use them.
     */
    public void init(LessonDataResponse.Data sdata) {
        this.adapter = new SliderAdapter(getContext());
        slideData = sdata;

        String[] resources = sdata.file.getSubFileResourceUri();

        // Java zero-fills the array, so every page starts incomplete unless the rate is exactly
        // 100.
        pageCompleted = new boolean[resources.length];
        if (sdata.rate == 100) {
            for (int i = 0; i < resources.length; i++) {
                pageCompleted[i] = true;
            }
        }

        this.adapter.setData(resources);
        viewPager.setAdapter(adapter);

        PageChangerListener pageChangerListener = new PageChangerListener();
        viewPager.addOnPageChangeListener(pageChangerListener);

        initFullscreenDialog();
        adapter.setOnClickListener(pageOnClickListener);

        viewPager.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnPrev = findViewById(R.id.btn_prev);
        btnPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToPrev();
            }
        });
        btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToNext();
            }
        });

        // Viewing starts on page 0, so prev is hidden, and next is hidden when there are fewer
        // than two pages.
        btnPrev.setVisibility(GONE);
        if (resources.length < 2) {
            btnNext.setVisibility(GONE);
        }
        // init loading indicator
        Glide.with(getContext())
                .load(R.drawable.loading)
                .asGif()
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iv_loading);

        controller = findViewById(R.id.control);
        controller.setFullScreenListener(this);
        controller.setThumbnailClickedListener(new SlideThumbnailAdapter.ITouchEventListener() {
            @Override
            public void onTouch(Integer integer) {
                viewPager.setCurrentItem(integer);
                controller.setCurrentIdx(integer);
            }
        });
        // The images must reach the controller before initView so its thumbnail adapter gets them;
        // hide then starts the overlay hidden, and setTitle relies on views found by initView.
        controller.setImages(resources);
        controller.initView();
        controller.hide();
        controller.setTitle(sdata.name);

        // The label starts at 1/N.
        drawPageNum(0);

        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
    }

    /**
     * On page 0 this only hides prev; otherwise it shows next and steps back, and onPageSelected
     * then adjusts the buttons.
     */
    public void moveToPrev() {
        int currentItem = viewPager.getCurrentItem();

        if (currentItem == 0) {
            btnPrev.setVisibility(GONE);
        } else {
            btnNext.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(currentItem - 1);
        }
    }

    /**
     * On the last page, for example index 4 of 5, this only hides next; otherwise it shows prev
     * and advances.
     */
    public void moveToNext() {
        int currentItem = viewPager.getCurrentItem();
        int total = adapter.getCount();

        if (total == currentItem + 1) {
            btnNext.setVisibility(View.GONE);
        } else {
            btnPrev.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(currentItem + 1);
        }
    }

    /**
     * Builds a one-based label: pos 0 with 5 resources gives 1/5.
     */
    private void drawPageNum(int pos) {
        String[] resources = this.slideData.file.getSubFileResourceUri();
        String strPageNum = String.format("%d/%d", pos + 1, resources.length);
        controller.setPageNum(strPageNum);
    }

    public void setFullScreenListener(VideoView.IFullScreenListener iFullScreenListener) {
        this.iFullScreenListener = iFullScreenListener;
    }

    public void setControllerVisibilityListener(SlideControlView.VisibilityListener listener) {
        controller.setVisibilityListener(listener);
    }

    public void setControllerFullScreenListener(SlideControlView.FullScreenListener listener) {
        controller.setFullScreenListener(listener);
    }


    public void setPlayer(SimpleExoPlayer player) {
    }

    /**
     * Any trackball event shows the controller and is consumed.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (!useController) {
            return false;
        }
        show(true);
        return true;
    }

    /**
     * Key events go to the controller instead of this view's children while useController is set.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return useController ? controller.dispatchKeyEvent(event) : super.dispatchKeyEvent(event);
    }

    /**
     * Only shows the controller; passing false does nothing.
     */
    private void show(boolean visible) {
        if (!useController) {
            return;
        }
        if (visible) {
            controller.show();
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {

    }

    public SlideControlView getController() {
        return controller;
    }

    /**
     * Keeps the buttons, the controller, progress reporting and the first-visit paging lock in
     * step with the selected page.
     */
    public class PageChangerListener implements ViewPager.OnPageChangeListener {
        /**
         * current holds the last handled index, so a new index can be told apart as a backward or
         * forward move.
         */
        int current = 0;
        int prev = 0;
        /**
         * Stays true until the first resting scroll callback has produced the initial selection.
         */
        Boolean first = true;

        @Override
        public void onPageSelected(int i) {
            // Skips a duplicate selection, such as the synthesized page 0 followed by a real event
            // for page 0.
            if (temp == i) {
                return;
            }
            temp = i;
            Log.d("onPageSelected", "i = "+ i);

            controller.setCurrentIdx(i);
            prev = current;
            // On a first visit this locks swiping, marks the page done, hides next and replaces
            // any earlier unlock with one due after slideData.time seconds (time 10 gives 10000
            // ms). The unlock shows next only if a later page exists.
            if (pageCompleted[i] == false) {
                viewPager.setPagingDisabled();
                pageCompleted[i] = true;
                btnNext.setVisibility(View.GONE);
                if (mHandler != null) {
                    mHandler.removeCallbacks(mRunnable);
                }
                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setPagingEnabled();
                        if (viewPager.getCurrentItem() + 1 < adapter.getCount()) {
                            btnNext.setVisibility(View.VISIBLE);
                        }
                    }
                };
                mHandler = new Handler();
                mHandler.postDelayed(mRunnable, slideData.time * 1000);
            }else{
                viewPager.setPagingEnabled();
            }

            controller.setPageCompleted(pageCompleted);
            // Reports a one-based position, so index 2 of 8 is reported as 3 of 8; iUpdateListener
            // is called without a null check and must be set.
            iUpdateListener.onUpdateLearn(
                    slideData.id,
                    slideData.file.getSubFileResourceUri().length,
                    i + 1,
                    slideData.languageId
            );

            drawPageNum(i);
            // On a backward move next is shown, and at page 0 prev is hidden.
            if (i < current) {
                if (viewPager.getCurrentItem() == 0) {
                    btnPrev.setVisibility(GONE);
                    btnNext.setVisibility(View.VISIBLE);
                    current = 0;
                    return;
                }
                btnNext.setVisibility(View.VISIBLE);
            } else {
                // On a forward move next is never re-shown here, so a first-visit lock keeps it
                // hidden until the timer; on the last page prev appears only if there is more than
                // one page.
                if (adapter.getCount() == i + 1) {
                    btnNext.setVisibility(View.GONE);
                    if (i > 0) {
                        btnPrev.setVisibility(View.VISIBLE);
                    }
                    current = i;
                    return;
                }
                btnPrev.setVisibility(View.VISIBLE);
            }

            current = i;
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
            Log.d("onPageScrolled", "i = " + i + ", i1 =  "+ i1);
            // The first callback at rest calls onPageSelected(0) once, because a ViewPager does
            // not report its starting page as selected.
            if (first == true && v == 0 && i1 == 0) {
                onPageSelected(0);
                first = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * Tapping a slide toggles the controller overlay.
     */
    AdapterListener.IOnClickAdapter pageOnClickListener = new AdapterListener.IOnClickAdapter() {
        @Override
        public void onAdapterItemClicked(Integer position) {
            if (controller.isVisible()) {
                controller.hide();
            } else {
                show(true);
            }
        }
    };

    /**
     * Pressing back in the dialog first moves slideFrame back inline, then lets the default back
     * behavior run.
     */
    private void initFullscreenDialog() {
        mFullScreenDialog =
                new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                    @Override
                    public void onBackPressed() {
                        if (mFullscreen)
                            closeFullscreenDialog();
                        super.onBackPressed();
                    }
                };
    }

    /**
     * Reparents slideFrame into the dialog at full size, asks the host for landscape, shows the
     * dialog, switches the controller icons, resets zoom, and keeps the screen on in the dialog
     * window.
     */
    private void openFullscreenDialog() {
        ((ViewGroup)slideFrame.getParent()).removeView(slideFrame);
        mFullScreenDialog.addContentView(slideFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mFullscreen = true;
        iFullScreenListener.onFullscreen(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mFullScreenDialog.show();
        controller.setFullScreenMode(true);
        adapter.initializeZoom();

        mFullScreenDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Puts slideFrame back into main_media_frame at 204 dp high and asks the host for portrait;
     * main_media_frame is looked up within this view.
     */
    private void closeFullscreenDialog() {
        View mainMediaFrame = findViewById(R.id.main_media_frame);
        ((ViewGroup)slideFrame.getParent()).removeView(slideFrame);
        ((FrameLayout)mainMediaFrame).addView(slideFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(getContext(), 204)));
        mFullscreen = false;
        iFullScreenListener.onFullscreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mFullScreenDialog.dismiss();
        controller.setFullScreenMode(false);
        adapter.initializeZoom();
    }

    /**
     * Called by the controller's fullscreen button: mode 1 opens fullscreen and any other value
     * closes it.
     */
    @Override
    public void onFullScreen(int mode){
        if(mode == 1){
            openFullscreenDialog();
        }else{
            closeFullscreenDialog();
        }
    }
}
