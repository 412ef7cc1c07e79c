/*
 * Base activity for screens built around a Toolbar used as the support action bar. onCreate runs
 * the subclass's setContentView first, then looks up R.id.toolbar, then init runs toolbar setup,
 * action bar setup, the custom view hook and the body hook in that order.
 */
package com.zalravo.globalinnischool.common;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.zalravo.globalinnischool.R;

abstract public class ToolbarActivity extends BaseActivity {
    private static final String TAG = "ToolbarActivity";
    protected ActionBar actionBar;
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findViewById; otherwise the toolbar lookup returns null and setUpToolbar
        // throws.
        setContentView();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        init();
    }

    protected void init() {
        setUpToolbar();
        initializeActionBar();
        setActionBarCustomView();
        setContentFragmentBody();
    }

    protected void setUpToolbar() {
        // A layout without R.id.toolbar fails fast here instead of failing later in
        // initializeActionBar.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Zero insets let the custom view set later use the toolbar's full width.
            toolbar.setContentInsetsAbsolute(0, 0);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        } else
            throw new RuntimeException(toString() + ">>>>>>  must have Toolbar !!");
    }

    protected void initializeActionBar() {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // setDisplayOptions(int) replaces every option, so only the custom view is shown; the
            // title and home options are turned off.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);                      //set custom view
        }
    }

    abstract protected void setContentView();

    abstract protected void setActionBarCustomView();

    abstract protected void setContentFragmentBody();
}
