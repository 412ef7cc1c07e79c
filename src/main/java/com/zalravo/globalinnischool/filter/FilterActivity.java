/*
 * Lets the user choose course list filters from three groups (sort order, learning status and
 * category) and returns the choices to the caller. init creates the presenter and requests all
 * three lists. The lists arrive through the onBind callbacks, each of which builds a fresh adapter
 * for its RecyclerView. A checkbox change in any nested list calls back through iSelectedListener
 * into setFilterCount, which recounts across the three adapters and shows or hides the done bar.
 * The done button gathers the checked items into FilterItem objects and hands them back as the
 * "filters" extra of the result.
 */
package com.zalravo.globalinnischool.filter;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Category;
import com.zalravo.globalinnischool.common.network.model.Filter;
import com.zalravo.globalinnischool.common.network.model.FilterChild;
import com.zalravo.globalinnischool.filter.adapter.FilterAdapter;
import com.zalravo.globalinnischool.filter.adapter.FilterCategoryAdapter;
import com.zalravo.globalinnischool.filter.contract.FilterContract;
import com.zalravo.globalinnischool.filter.model.FilterItem;
import com.zalravo.globalinnischool.filter.presenter.FilterPreseneter;
import com.zalravo.globalinnischool.util.DisplayUtils;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

public class FilterActivity extends ToolbarActivity implements FilterContract.View, View.OnClickListener {

    /**
     * Result code set when the close button dismisses the screen; no intent data is attached on
     * that path.
     */
    public static final int FilterActivityId = 257;

    ImageButton btn_reflash;
    TextView tv_title;

    RelativeLayout rlDone;
    MaterialButton btnDone;
    TextView tvSelectFilter;
    RecyclerView rvFilter1;
    RecyclerView rvFilter2;
    RecyclerView rvFilter3;

    FilterAdapter filterSortAdapter;
    FilterAdapter filterStatusAdapter;
    FilterCategoryAdapter filterCategoryAdapter;

    FragmentManager fm;
    FragmentTransaction fmt;
    int activeFragmentIdx = 0;

    private HttpService httpService;
    private FilterContract.UserActions userActions;

    /**
     * One instance is handed to all three group adapters and down to their nested adapters, so a
     * click in any group ends in the same recount.
     */
    ISelectedListener iSelectedListener = new ISelectedListener() {
        @Override
        public void onSelected() {
            setFilterCount();
        }
    };

    private Animation animationUp;
    private Animation animationDown;
    /**
     * Pending delayed hide of the done bar, kept so that a later count can cancel it.
     */
    private CountDownTimer hideTimer;

    /**
     * Handles the done button only. A group whose adapter was never created adds nothing. Sort and
     * status items carry their Category text and value with id 0. Category items carry the child's
     * name and id with an empty value. Each item is tagged with its group name. For example, one
     * sort choice plus two categories gives three FilterItems, in sort, status, category order.
     */
    @Override
    public void onClick(View view) {
        ArrayList<FilterItem> filterItems = new ArrayList<>();

        for(Category sortItem : filterSortAdapter != null ? filterSortAdapter.getSelectedItem() : new ArrayList<Category>()) {
            filterItems.add(new FilterItem("sort", sortItem.getText(), sortItem.getValue(), 0));
        }

        for(Category statusItem : filterStatusAdapter != null ? filterStatusAdapter.getSelectedItem() : new ArrayList<Category>()) {
            filterItems.add(new FilterItem("status", statusItem.getText(), statusItem.getValue(), 0));
        }

        for(FilterChild categoryItem : filterCategoryAdapter != null ? filterCategoryAdapter.getSelectedItem() : new ArrayList<FilterChild>()) {
            filterItems.add(new FilterItem("category", categoryItem.getName(), "", categoryItem.getId()));
        }

        Intent intent = new Intent();
        // putParcelableArrayListExtra needs FilterItem to be Parcelable; the caller reads the list
        // under "filters" alongside the Ok result code.
        intent.putParcelableArrayListExtra("filters", filterItems);
        setResult(Ok, intent);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These lookups need activity_filter to be the content view by now. Only the done button
        // is wired here; the close and refresh buttons are wired in setActionBarCustomView.
        rvFilter1 = (RecyclerView) findViewById(R.id.rv_filter1);
        rvFilter2 = (RecyclerView) findViewById(R.id.rv_filter2);
        rvFilter3 = (RecyclerView) findViewById(R.id.rv_filter3);
        tvSelectFilter = (TextView) findViewById(R.id.tv_select_filter);
        btnDone = (MaterialButton) findViewById(R.id.btn_done);
        rlDone = (RelativeLayout) findViewById(R.id.rl_done);
        btnDone.setOnClickListener(this);
    }

    @Override
    protected void setContentFragmentBody() {
    }

    @Override
    protected void init() {
        super.init();
        // No group adapter exists until its onBind callback has run, which is why onClick and
        // setFilterCount check each adapter for null.
        initHttpService();
    }

    ImageButton btn_back;


    @Override
    protected void setActionBarCustomView() {
        View view = getLayoutInflater().inflate(R.layout.actionbar_side_action_left_title, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(view, params);

        btn_back = (ImageButton) findViewById(R.id.btn_left_action);
        btn_back.setBackgroundResource(R.drawable.close_icon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the result code is set, so the caller receives no filter list.
                setResult(FilterActivityId);
                finish();
            }
        });

        btn_reflash = (ImageButton) findViewById(R.id.btn_right_action);
        btn_reflash.setBackgroundResource(R.drawable.refresh);
        btn_reflash.setVisibility(View.GONE);
        btn_reflash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh asks for all three lists again. Each onBind that follows builds a new
                // adapter for its group, dropping the boxes checked before. The label is reset to
                // a count of 0 directly, and the done bar and this button are hidden at once,
                // without the timer.
                userActions.requestFilterSort();
                userActions.requestFilterStatus();
                userActions.requestFilterCategory();
                String selectString = String.format("%d %s", 0, getString(R.string.filters));

                tvSelectFilter.setText(selectString);
                rlDone.setVisibility(View.GONE);
                btn_reflash.setVisibility(View.GONE);
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.filter_upper));
        // The title is taken off center and pinned 67dp from the left edge.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.tv_title.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(DisplayUtils.dpToPx(this, 67),0,0,0);
        this.tv_title.setLayoutParams(layoutParams);

        animationUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        animationDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
    }

    private void initHttpService() {
        httpService = ((MyApplication) getApplication()).getHttpService();

        userActions = new FilterPreseneter(this, ((MyApplication) getApplication()).getRetrofit(), this, httpService);
        userActions.requestFilterSort();
        userActions.requestFilterStatus();
        userActions.requestFilterCategory();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_filter);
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
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showErrorDialog(CommonResponse response) {

    }

    /**
     * Two known sort keys get fixed English labels, and any other key keeps the text it arrived
     * with. The Category objects are changed in place before the adapter receives them.
     */
    @Override
    public void onBindFilterSort(Category[] filters) {
        for(int i=0; i<filters.length; i++) {
            if(filters[i].getTranslate().equals("code.personalDegreeListSort.recentDegree")) {
                filters[i].setText("Latest");
            }
            else if(filters[i].getTranslate().equals("code.personalDegreeListSort.popularity")) {
                filters[i].setText("Most likes");
            }
        }

        // Change animations are turned off so a row update redraws without a crossfade. The cast
        // relies on the default item animator being a SimpleItemAnimator.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ((SimpleItemAnimator) rvFilter1.getItemAnimator()).setSupportsChangeAnimations(false);
        rvFilter1.setHasFixedSize(true);
        rvFilter1.setLayoutManager(layoutManager);
        filterSortAdapter = new FilterAdapter(this, iSelectedListener);
        // eLatest selects the latest icon in FilterAdapter. setData and setFilter only store
        // fields, so their order here and in onBindFilterStatus makes no difference.
        filterSortAdapter.setData(getString(R.string.latest), "", FilterAdapter.FilterAdapterType.eLatest);
        filterSortAdapter.setFilter(filters);
        rvFilter1.setAdapter(filterSortAdapter);
    }

    @Override
    public void onBindFilterStatus(Category[] filters) {
        // Same relabelling as the sort group, applied to the two learning status keys.
        for(int i=0; i<filters.length; i++) {
            if(filters[i].getTranslate().equals("code.learningStatus.completion")) {
                filters[i].setText("Completed");
            }
            else if(filters[i].getTranslate().equals("code.learningStatus.incomplete")) {
                filters[i].setText("Incomplete");
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvFilter2.setHasFixedSize(true);
        rvFilter2.setLayoutManager(layoutManager);
        filterStatusAdapter = new FilterAdapter(this, iSelectedListener);
        filterStatusAdapter.setFilter(filters);
        filterStatusAdapter.setData(getString(R.string.course_status), "", FilterAdapter.FilterAdapterType.eStatus);
        rvFilter2.setAdapter(filterStatusAdapter);
    }

    @Override
    public void onBindFilterCategoty(Filter[] filters) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvFilter3.setHasFixedSize(true);
        rvFilter3.setLayoutManager(layoutManager);
        // Categories need no relabelling; FilterCategoryAdapter shows one row per Filter, each
        // with its own nested child list.
        filterCategoryAdapter = new FilterCategoryAdapter(this, iSelectedListener);
        filterCategoryAdapter.setFilter(filters);
        rvFilter3.setAdapter(filterCategoryAdapter);
    }

    /**
     * Sums the selections of all three groups; a group whose list has not arrived counts as none.
     * Zero selections hides the done bar, any other count shows it.
     */
    private void setFilterCount() {
        int selectedItems = filterSortAdapter != null ? filterSortAdapter.getSelectedItem().size() : 0;
        selectedItems += filterStatusAdapter != null ? filterStatusAdapter.getSelectedItem().size() : 0;
        selectedItems += filterCategoryAdapter != null ? filterCategoryAdapter.getSelectedItem().size() : 0;

        // A hide scheduled by an earlier zero count is cancelled first. Otherwise, checking a box
        // within 300 ms would let the old timer hide the bar that this call shows.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if(selectedItems > 0) {
            this.btn_reflash.setVisibility(View.VISIBLE);
            this.rlDone.setVisibility(View.VISIBLE);
        }else {
            // hide the done bar and refresh button after a short delay
            hideTimer = new CountDownTimer(300, 16) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    rlDone.setVisibility(View.GONE);
                    btn_reflash.setVisibility(View.GONE);
                }
            }.start();

        }
        // For example, 3 selected gives "3 " followed by the filters string. With 0 or 1 selected,
        // that plural string is swapped below for the singular filter string.
        String selectString = String.format("%d %s", selectedItems, getString(R.string.filters));

        // singular label for zero or one selected filter
        if(selectedItems < 2) {
            String temp = getString(R.string.filters);
            String temp2 = getString(R.string.filter);
            selectString = selectString.replace(temp, temp2);
        }
        tvSelectFilter.setText(selectString);
    }

    /**
     * Callback from the nested checkbox adapters to the activity, fired after each checkbox click
     * has been stored.
     */
    public interface ISelectedListener {
        void onSelected();
    }
}
