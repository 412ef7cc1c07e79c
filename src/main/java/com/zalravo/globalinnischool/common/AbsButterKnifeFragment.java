/*
 * Provides a fragment base that fixes the order of setup steps for subclasses. onCreateView asks
 * the subclass to inflate its root view, fails immediately if none is returned, and then passes
 * that view to initializeUI. init runs later, in onActivityCreated, after the view exists. A
 * background flag is set when the fragment pauses, and it is cleared only by a caller through
 * setBackground.
 */
package com.zalravo.globalinnischool.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zalravo.globalinnischool.util.Dlog;

public abstract class AbsButterKnifeFragment extends BaseFragment {


    /**
     * set fragments root view
     */
    protected View rootView;
    /**
     * This flag becomes true in onPause. Nothing in this class resets it on resume, so callers
     * must clear it with setBackground(false).
     */
    private boolean isBackground = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflateLayout(inflater , container);
        // A subclass that returns null from inflateLayout stops here with a RuntimeException,
        // before initializeUI could receive a null view.
        if (rootView == null) {
            throw new RuntimeException("You should set rootView !!");
        }

        initializeUI(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Dlog.i("onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
        // init runs only after the base onActivityCreated and after onCreateView has set rootView.
        init();
    }

    /**
     * inflate layout
     *
     * @param inflater inflater
     * @param container container
     * @return a view
     */
    protected abstract View inflateLayout(LayoutInflater inflater, ViewGroup container);

    /**
     * initialize UI
     *
     * @param rootView rootView
     */
    protected abstract void initializeUI(View rootView);

    /**
     * initialize parameters
     */
    protected abstract void init();

    @Override
    public void onPause() {
        super.onPause();
        isBackground = true;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public void setBackground(boolean background) {
        isBackground = background;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
