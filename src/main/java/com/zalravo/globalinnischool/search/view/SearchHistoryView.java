/*
 * A LinearLayout that inflates search_history_view and shows saved search keywords through a
 * KeywordHistoryAdapter in its RecyclerView, fading itself in and out over 300 ms.
 * setISelectedkeyword creates the adapter, so it must run before refresh. Hiding goes through the
 * hideAction runnable posted on the view, and hideAtMs holds the uptime at which a scheduled hide
 * is due. onDetachedFromWindow drops any posted run, and onAttachedToWindow posts it again for the
 * time left.
 */
package com.zalravo.globalinnischool.search.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.search.adapter.KeywordHistoryAdapter;

public class SearchHistoryView extends LinearLayout {

    /** Marks that no hide is scheduled. */
    private static final long TIME_UNSET = -9223372036854775807L;

    Context context;

    RecyclerView rvKeyword;
    KeywordHistoryAdapter keywordHistoryAdapter;

    KeywordHistoryAdapter.IKeywordSelect iKeywordSelect;

    private boolean isAttachedToWindow;
    private int showTimeoutMs;
    private long hideAtMs;

    /**
     * Both constructors inflate the layout, so rvKeyword exists whether the view is built in code
     * or from XML.
     */
    public SearchHistoryView(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    public void setISelectedkeyword(KeywordHistoryAdapter.IKeywordSelect iKeywordSelect){
        this.iKeywordSelect = iKeywordSelect;

        initHistoryView();
    }

    private void initView(){
        View view = inflate(getContext(), R.layout.search_history_view, this);

        rvKeyword = view.findViewById(R.id.rv_keyword);
    }

    private void initHistoryView() {
        LinearLayoutManager linearLayoutManagerAll = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        // Fixed size tells RecyclerView that item changes don't alter its own size, so it skips a
        // full relayout for them.
        rvKeyword.setHasFixedSize(true);
        rvKeyword.setLayoutManager(linearLayoutManagerAll);

        keywordHistoryAdapter = new KeywordHistoryAdapter(getContext(), iKeywordSelect);
        rvKeyword.setAdapter(keywordHistoryAdapter);
    }

    public void refresh(){
        keywordHistoryAdapter.refresh();
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public boolean isReplyMode() {
        return getVisibility() == VISIBLE;
    }

    /**
     * An already visible view is not re-animated. Cancelling pending hideAction posts lets a show
     * override a hide that is still queued.
     */
    public void show() {
        if (!isVisible()) {
            startAnimation(getInAnimation());
            setVisibility(VISIBLE);
        }
        removeCallbacks(hideAction);
        hideAfterTimeout();
    }

    /**
     * The runnable runs 10 ms later rather than now, so isVisible still returns true right after
     * this call.
     */
    public void hide() {
        postDelayed(hideAction, 10L);
    }

    /**
     * Example: showTimeoutMs of 3000 at uptime 10000 sets hideAtMs to 13000. The post happens only
     * while attached; otherwise onAttachedToWindow posts it later. A value of 0 or less clears the
     * deadline instead.
     */
    private void hideAfterTimeout() {
        if (showTimeoutMs > 0) {
            long hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs;
            this.hideAtMs = hideAtMs;
            if (isAttachedToWindow) {
                postDelayed(hideAction, showTimeoutMs);
            }
        } else {
            hideAtMs = TIME_UNSET;
        }
    }

    private final Runnable hideAction =
            new Runnable() {
                @Override
                public void run() {
                    if (isVisible()) {
                        startAnimation(getOutAnimation());
                        // INVISIBLE keeps the view's space in the layout. Clearing hideAtMs stops
                        // a later attach from scheduling the hide again.
                        setVisibility(INVISIBLE);
                        hideAtMs = TIME_UNSET;
                    }
                }
            };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;

        // Calls the hideAction method, not the runnable field of the same name, to restore a hide
        // scheduled before attachment.
        hideAction();
    }

    private void hideAction(){
        long hideAtMs = this.hideAtMs;
        if (hideAtMs != TIME_UNSET) {
            // Example: with hideAtMs at 13000, attaching at uptime 12000 posts the hide with 1000
            // ms left. Attaching at 14000 finds the deadline passed, so hide() runs it after 10
            // ms.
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
        // hideAtMs is kept, so reattaching posts the hide again with the remaining time.
        removeCallbacks(hideAction);
    }

    private Animation getInAnimation(){
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(300);
        anim.setInterpolator(new AccelerateInterpolator());

        return anim;
    }

    private Animation getOutAnimation(){
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(300);
        anim.setInterpolator(new AccelerateInterpolator());

        return anim;
    }
}
