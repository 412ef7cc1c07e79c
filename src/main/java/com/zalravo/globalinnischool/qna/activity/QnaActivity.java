package com.zalravo.globalinnischool.qna.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.zalravo.globalinnischool.qna.adapter.QnaPagerAdapter;
import com.google.android.material.tabs.TabLayout;

/**
 * Q&A screen with two tabs, the contact form and the history of my questions, shown by a ViewPager
 * under a TabLayout, with a back button and title in the action bar.
 */
public class QnaActivity extends ToolbarActivity {

    private QnaPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_qna);
    }

    @Override
    protected void setContentFragmentBody() {
    }

    @Override
    protected void init() {
        super.init();

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new QnaPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.main_tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void setActionBarCustomView() {
        View customView = LayoutInflater.from(this).inflate(R.layout.actionbar_side_action_left_title, null);
        actionBar.setCustomView(customView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

        ImageButton btnBack = findViewById(R.id.btn_left_action);
        btnBack.setBackgroundResource(R.drawable.back_icon);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.gm_qna));
    }

    /**
     * Called by the contact form once a question is sent.
     */
    public void refreshHistory() {
        pagerAdapter.reFreshHistory();
    }

    /**
     * Called by the history tab to go back to the contact form.
     */
    public void gotoContactUs() {
        viewPager.setCurrentItem(0);
    }
}
