/*
 * Shows the privacy policy screen, with its body set from activity_privacy_policy through
 * ToolbarActivity's setContentView hook. setActionBarCustomView replaces the action bar content
 * with a back button that finishes the activity and the upper-cased privacy_policy title. The
 * remaining overrides pass straight to the superclass.
 */
package com.zalravo.globalinnischool.settings.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.ToolbarActivity;

public class PrivacyPolicyActivity extends ToolbarActivity {
    ImageButton btn_back;

    TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true for home and action_settings consumes them without doing anything.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home || itemId == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_privacy_policy);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void setUpToolbar() {
        super.setUpToolbar();
    }

    @Override
    protected void initializeActionBar() {
        super.initializeActionBar();
    }

    @Override
    protected void setActionBarCustomView() {
        // No parent is given at inflation, so MATCH_PARENT params are supplied when the view is
        // set.
        View actionbar_view = getLayoutInflater().inflate(R.layout.actionbar_side_action_left_title, null);

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(actionbar_view, params);

        // Found through the activity after setCustomView has placed the custom view in the window.
        btn_back = findViewById(R.id.btn_left_action);
        btn_back.setBackgroundResource(R.drawable.back_icon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_title = findViewById(R.id.tv_title);
        // toUpperCase uses the default locale, so the casing follows the device language.
        tv_title.setText(getString(R.string.privacy_policy).toUpperCase());
    }

    @Override
    protected void setContentFragmentBody() {

    }
}
