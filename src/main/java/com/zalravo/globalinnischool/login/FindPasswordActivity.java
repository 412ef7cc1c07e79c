/*
 * Shows the forgot-password screen by setting the activity_find_pw layout and putting a custom
 * view in the action bar, made of a close button that finishes the activity and a title text. Most
 * overrides only pass through to ToolbarActivity. Only setContentView and setActionBarCustomView
 * add behaviour, and the content fragment body is left empty.
 */
package com.zalravo.globalinnischool.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.ToolbarActivity;

public class FindPasswordActivity extends ToolbarActivity {

    private final String TAG = FindPasswordActivity.class.getSimpleName();

    ImageButton btn_back;
    TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_find_pw);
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
        // The view is inflated with no parent, so the LayoutParams built next decide its size in
        // the action bar, filling it both ways.
        View custom = getLayoutInflater().inflate(R.layout.actionbar_side_action_left_title, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(custom, params);
        // The button and title are looked up only after setCustomView has attached the inflated
        // view, because the activity's findViewById can reach them only once they are in the
        // window.
        btn_back = (ImageButton) findViewById(R.id.btn_left_action);
        btn_back.setBackgroundResource(R.drawable.close_icon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only finishes this activity and returns to whatever screen started it.
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.forgot_password));
    }

    @Override
    protected void setContentFragmentBody() {

    }
}
