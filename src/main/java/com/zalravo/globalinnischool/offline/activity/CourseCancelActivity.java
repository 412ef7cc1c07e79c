/*
 * Confirmation screen for cancelling a course, built on ToolbarActivity's setup hooks.
 * setActionBarCustomView puts a title bar with a back button into the action bar and finds the
 * confirm button. onCreate makes the confirm button set an Ok result and close. The back button
 * closes without setting any result.
 */
package com.zalravo.globalinnischool.offline.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.google.android.material.button.MaterialButton;

public class CourseCancelActivity extends ToolbarActivity {

    /**
     * Request code for starting this screen for a result.
     */
    public static final int courseCancelActivity  = 146;
    ImageButton btn_back;
    TextView tv_title;
    /**
     * Found in setActionBarCustomView; onCreate needs it non-null when it adds the listener.
     */
    MaterialButton btnCourseCancle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setActionBarCustomView, run from super.onCreate, has already looked the button up.
        btnCourseCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen sends the cancellation when it gets 256 back.
                setResult(Ok);
                finish();
            }
        });
    }


    @Override
    protected void setContentView() {
        // Layout is set through the base class hook rather than in onCreate.
        setContentView(R.layout.activity_course_cancel);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void setUpToolbar() {
        super.setUpToolbar();
    }

    /**
     * Left empty: this screen puts no fragment into the body.
     */
    @Override
    protected void setContentFragmentBody() {

    }

    @Override
    protected void initializeActionBar() {
        super.initializeActionBar();
    }

    @Override
    protected void setActionBarCustomView() {
        // Inflated without a parent; its layout params are given when it is set as the custom
        // view.
        View viewTitle = getLayoutInflater().inflate(R.layout.actionbar_side_action_left_title, null);

        // actionbar title과 button 위치
        ActionBar.LayoutParams lpTitle = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT both ways makes the custom title fill the action bar.
        actionBar.setCustomView(viewTitle, lpTitle);

        // Looked up after setCustomView, so the custom title's views are already in the window.
        btn_back = findViewById(R.id.btn_left_action);
        btn_back.setBackgroundResource(R.drawable.back_icon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult here, so the caller receives Android's default canceled result.
                finish();
            }
        });

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.course_cancellation));
        btnCourseCancle = findViewById(R.id.btn_course_cancle);
        // Label joins the two uppercased strings with a single space.
        btnCourseCancle.setText(getString(R.string.cancel).toUpperCase()+" "+getString(R.string.course).toUpperCase());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home and settings are consumed without any action; other items go to the base
                // class.
                return true;
            case R.id.action_settings:
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

}
