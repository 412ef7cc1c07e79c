/*
 * Builds the event screen: a tab strip paired with a view pager whose two pages come from
 * EventPagerAdapter, under a custom action bar with a back button and a title. The overridden
 * hooks fill in steps of ToolbarActivity. init looks views up by id, so it depends on the layout
 * set in setContentView. setActionBarCustomView attaches its own bar view before finding the
 * button and title inside it.
 */
package com.zalravo.globalinnischool.event.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.badge.adapter.MyBadgesAdapter;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.zalravo.globalinnischool.event.adapter.EventPagerAdapter;
import com.zalravo.globalinnischool.ranking.contract.RankContract;
import com.google.android.material.tabs.TabLayout;

public class EventActivity extends ToolbarActivity {


	private EventPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private RankContract.UserActions userActions;
	private MyBadgesAdapter myBadgesAdapter;


	ImageButton btn_back;
	TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home || id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void setContentView() {
		// This layout must contain the viewPager and main_tabLayout ids that init casts and uses.
		setContentView(R.layout.activity_event);
	}

	@Override
	protected void setContentFragmentBody() {
	}

	@Override
	protected void init() {
		super.init();

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pagerAdapter = new EventPagerAdapter(getSupportFragmentManager(), this);
		viewPager.setAdapter(pagerAdapter);


		TabLayout tabLayout = (TabLayout) findViewById(R.id.main_tabLayout);
		// setupWithViewPager builds one tab per adapter page and labels it with getPageTitle, so
		// the tab texts come from EventPagerAdapter.
		tabLayout.setupWithViewPager(viewPager);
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
		final LayoutInflater inflate = getLayoutInflater();
		final View actionbar_left_title_view = inflate
				.inflate(R.layout.actionbar_side_action_left_title, null);
		final ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(actionbar_left_title_view, params);

		// This lookup works only after setCustomView, because the button and title live inside the
		// attached custom bar view.
		btn_back = (ImageButton) findViewById(R.id.btn_left_action);
		btn_back.setBackgroundResource(R.drawable.back_icon);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.event));
	}

}
