/*
 * Shows a paged, filterable list of offline content in a RecyclerView, loaded through an
 * OfflinePreseneter that reports back through the View callbacks below. Each request sends pageNum
 * and post-increments it. onBindOfflineList appends a page and reopens scroll loading, an empty
 * page closes it, and showErrorDialog steps pageNum back so the failed page is requested again.
 * Refresh, search and filter changes all go through clearSNS, which resets to page 1 and empties
 * the adapter before the next request. Filter chips arrive as an activity result with request code
 * 257 and are turned into category, status and sort values by setLearnPrameters.
 */
package com.zalravo.globalinnischool.offline.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.BaseActivity;
import com.zalravo.globalinnischool.common.BaseFragment;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Content;
import com.zalravo.globalinnischool.common.network.model.ContentData;
import com.zalravo.globalinnischool.common.network.model.ContentDetail;
import com.zalravo.globalinnischool.common.ui.dialog.BaseDialog;
import com.zalravo.globalinnischool.common.ui.dialog.PublicDialog;
import com.zalravo.globalinnischool.filter.model.FilterItem;
import com.zalravo.globalinnischool.learn.adapter.FilterChipsAdapter;
import com.zalravo.globalinnischool.offline.activity.OfflineDetailActivity;
import com.zalravo.globalinnischool.offline.adapter.OfflineItemAdapter;
import com.zalravo.globalinnischool.offline.contract.OfflineContract;
import com.zalravo.globalinnischool.offline.presenter.OfflinePreseneter;
import com.google.gson.Gson;

import java.util.ArrayList;

public class OfflineFragment extends BaseFragment implements OfflineContract.View, SwipeRefreshLayout.OnRefreshListener, AdapterListener.IOnClickAdapter {
    protected static final String TAG = "OfflineFragment";
    /**
     * Shared fragment handed out by newInstance and dropped in onDestroy; while it is reused, its
     * paging and filter fields keep their values.
     */
    static OfflineFragment instance;
    RecyclerView rvLeranOffline;
    SwipeRefreshLayout swipeLayout;
    RecyclerView rvChips;
    TextView tvFilterCount;
    LinearLayout llFilter;
    TextView tvSearchCount;
    FilterChipsAdapter filterChipsAdapter;
    OfflineItemAdapter learnOfflineItemAdapter;
    LinearLayoutManager learingLayout;
    /**
     * Next page to request. Every request sends pageNum++, so after page 1 is sent this holds 2.
     */
    protected int pageNum = 1;
    /**
     * Gate for scroll loading: true while a request is pending, after clearSNS, or after an empty
     * page ends the list; set false when a page is bound or an error is shown.
     */
    protected boolean isMoreLoading = false;
    /**
     * Slack in the scroll check below: loading starts this many items before the end of the list.
     */
    protected int visibleThreshold = 1;
    protected int firstVisibleItem;
    protected int lastVisibleItem;
    private View mInflate;
    private OfflineContract.UserActions userActions;
    /**
     * Sent with every request; onBindOfflineList shows the result count when it is non-empty.
     */
    private String search_keyword = "";
    //filter
    private String search_category = null;
    /**
     * Filter values sent with every request; setLearnPrameters rebuilds all three from the chips.
     */
    private String learningStatus = null;
    private String sorting = "RECENT_DEGREE";

    /**
     * Creates the fragment only once, then replaces its arguments on each call, so repeated calls
     * return the same object with a fresh bundle holding data under TAG.
     */
    public static OfflineFragment newInstance(String data) {
        if (instance == null) instance = new OfflineFragment();
        Bundle args = new Bundle();
        args.putString(TAG, data);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.v(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflate = inflater.inflate(R.layout.fragment_offline, null);
        rvLeranOffline = mInflate.findViewById(R.id.rv_leran_offline);
        swipeLayout = mInflate.findViewById(R.id.swipe_layout);
        rvChips = mInflate.findViewById(R.id.rv_chips);
        tvFilterCount = mInflate.findViewById(R.id.tv_filter_count);
        llFilter = mInflate.findViewById(R.id.ll_filter);
        tvSearchCount = mInflate.findViewById(R.id.tv_search_count);

        // Order matters: initRecyclerViews creates the adapter and the scroll listener before
        // initHttpService sends the first request, whose result goes into that adapter.
        swipeLayout.setOnRefreshListener(this);
        initRecyclerViews();
        initHttpService();
        return mInflate;
    }

    /**
     * Lays the selected filter chips out in horizontal rows and shows the filter bar with its
     * counter.
     */
    private void initChipsLayout(ArrayList<FilterItem> data) {
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(getContext())
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setChildGravity(Gravity.LEFT)
                .build();
        rvChips.setLayoutManager(chipsLayoutManager);
        // On a chip click the counter is recounted, the bar is hidden when no chips remain, the
        // query values are rebuilt from the chips that are left, and the list reloads from page 1.
        filterChipsAdapter = new FilterChipsAdapter(getContext(), new AdapterListener.IOnClickAdapter() {
            @Override
            public void onAdapterItemClicked(Integer position) {
                int count = filterChipsAdapter.getItemCount();
                setTvFilterCount(count);
                // With no chips left, setLearnPrameters yields a null category, a null status and
                // the RECENT_DEGREE sort.
                if (count == 0) llFilter.setVisibility(View.GONE);
                ArrayList<FilterItem> data = filterChipsAdapter.getItem();
                setLearnPrameters(data);
                onRefresh();
            }
        });
        filterChipsAdapter.setData(data);
        rvChips.setAdapter(filterChipsAdapter);
        rvChips.setVisibility(View.VISIBLE);
        llFilter.setVisibility(View.VISIBLE);
        setTvFilterCount(data.size());
    }

    private void setTvFilterCount(int arraySize) {
        // For 2 chips this joins the clear string, "2" and the filters string with single spaces.
        String text = String.format("%s %d %s", getString(R.string.clear), arraySize, getString(R.string.filters));
        tvFilterCount.setText(text);
    }

    private void initHttpService() {
        HttpService httpService = ((MyApplication) getActivity().getApplication()).getHttpService();
        // The presenter gets this fragment as its View. The cast assumes the activity's
        // application is a MyApplication.
        userActions = new OfflinePreseneter(getContext(), ((MyApplication) getActivity().getApplication()).getRetrofit(), this, httpService);
        // Post-increment sends page 1 and leaves pageNum at 2 for the next scroll request. The
        // shared instance keeps pageNum from an earlier screen, so it restarts at 1.
        pageNum = 1;
        userActions.requestOfflineList(pageNum++, search_category, sorting, learningStatus, search_keyword);
    }


    /**
     * Requests the next page with the current filters and keyword, advancing pageNum the same way
     * as the scroll listener.
     */
    public void requestOfflineList() {
        userActions.requestOfflineList(pageNum++, search_category, sorting, learningStatus, search_keyword);
    }

    /**
     * Reloads the fall-down animation, rebinds every row through notifyDataSetChanged, and
     * schedules the animation for the next layout pass.
     */
    private void runLayoutAnimation(RecyclerView recyclerView) {
        LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(layoutAnimationController);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();

    }


    /**
     * Opens the detail screen with the clicked value as "idx". The result comes back to
     * onActivityResult under OfflineDetailActivity.offlineDetailActivity so the matching row can
     * be updated.
     */
    @Override
    public void onAdapterItemClicked(Integer idx) {
        Intent detailIntent = new Intent(getActivity(), OfflineDetailActivity.class);
        detailIntent.putExtra("idx", idx);
        startActivityForResult(detailIntent, OfflineDetailActivity.offlineDetailActivity);
    }

    private void initRecyclerViews() {
        learingLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getContext().getApplicationContext(), R.anim.layout_animation_fall_down);
        rvLeranOffline.setLayoutAnimation(animationController);
        rvLeranOffline.setHasFixedSize(true);
        rvLeranOffline.setLayoutManager(learingLayout);
        learnOfflineItemAdapter = new OfflineItemAdapter(getContext(), this);
        rvLeranOffline.setAdapter(learnOfflineItemAdapter);

        rvLeranOffline.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int visibleItemCount, totalItemCount;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = learingLayout.getItemCount();
                firstVisibleItem = learingLayout.findFirstVisibleItemPosition();
                lastVisibleItem = learingLayout.findLastVisibleItemPosition();

                Log.d("total", "" + totalItemCount);
                Log.d("visible", "" + visibleItemCount);
                Log.d("first", "" + firstVisibleItem);
                Log.d("last", "" + lastVisibleItem);
                if (!isMoreLoading) {
                    // Loads near the end of the list. For example, with 10 items, 4 child views
                    // and a threshold of 1, the request fires once firstVisibleItem reaches 5,
                    // since 10 - 4 = 6 and 5 + 1 = 6.
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        userActions.requestOfflineList(pageNum++, search_category, sorting, learningStatus, search_keyword);
                        // Set after the call so further scroll events wait until onBindOfflineList
                        // or showErrorDialog clears it.
                        isMoreLoading = true;
                    }
                }
            }
        });
    }


    /**
     * Resets paging to page 1 and empties the list. isMoreLoading is set to true so scroll events
     * caused by the emptied list cannot send a second request before the caller's own request is
     * answered.
     */
    public void clearSNS() {
        pageNum = 1;
        isMoreLoading = true;
        tvSearchCount.setVisibility(View.GONE);
        learnOfflineItemAdapter.clearData();
        learnOfflineItemAdapter.notifyDataSetChanged();
    }


    /**
     * Clears only the keyword and reloads; filters chosen through chips stay in force.
     */
    public void onBack() {
        search_keyword = "";
        onRefresh();
    }

    /**
     * Same reset and first-page request as onRefresh, after the new keyword is stored; the current
     * filters still apply.
     */
    public void onSearchKeyword(String keyword) {
        search_keyword = keyword;
        /*Call API*/
        clearSNS();
        userActions.requestOfflineList(pageNum++, search_category, sorting, learningStatus, search_keyword);
    }

    /**
     * Also the swipe-to-refresh callback. The spinner is stopped later by onBindOfflineList,
     * showMessage or showErrorDialog.
     */
    public void onRefresh() {
        clearSNS();
        userActions.requestOfflineList(pageNum++, search_category, sorting, learningStatus, search_keyword);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //set filters
        if (requestCode == 257) {
            if (resultCode == BaseActivity.Ok) {
                ArrayList<FilterItem> selectData = data.getParcelableArrayListExtra("filters");
                initChipsLayout(selectData);
                setLearnPrameters(selectData);
                onRefresh();
            }
        }
        //update item detail
        else if (requestCode == OfflineDetailActivity.offlineDetailActivity) {
            if (resultCode == BaseActivity.Ok) {
                String extra = data.getStringExtra("data");
                ContentDetail contentDetail = new Gson().fromJson(extra, ContentDetail.class);
                Content content = learnOfflineItemAdapter.find(contentDetail.getId());
                content.setLike(contentDetail.getLike());
                content.setLikesCount(contentDetail.getLikesCount());
                content.setLikes(contentDetail.getLikes());
                content.setPointPolicy(contentDetail.getPointPolicy());
                content.setEnrollPolicy(contentDetail.getEnrollPolicy());
                learnOfflineItemAdapter.changeData(content);
                learnOfflineItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Turns chips into query values. Category ids are joined with a trailing comma, so ids 3 and 7
     * give "3,7,", and no category gives null. Without a chip of that type, learningStatus is null
     * and sorting is empty. An empty sort falls back
     * to "RECENT_DEGREE".
     */
    private void setLearnPrameters(ArrayList<FilterItem> data) {
        search_category = "";
        learningStatus = null;
        sorting = "";
        for (FilterItem item : data) {
            // If several chips share a type, the last sort or status chip wins, while category ids
            // accumulate in chip order.
            if (item.getType().equals("sort")) {
                sorting = item.getValue();
            }
            if (item.getType().equals("status")) {
                learningStatus = item.getValue();
            }
            if (item.getType().equals("category")) {
                search_category += item.getId() + ",";
            }
        }
        if (search_category.isEmpty()) search_category = null;
        if (sorting.isEmpty()) sorting = "RECENT_DEGREE";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference so the next newInstance call builds a new fragment.
        if (instance == this) instance = null;
    }


    @Override
    public void onBindOfflineList(ContentData data) {
        // An empty page marks the end of the list. isMoreLoading stays true so scrolling stops
        // requesting, and the rows already shown are kept.
        if (data.getContent().size() == 0) {
            //end of data
            isMoreLoading = true;
            swipeLayout.setRefreshing(false);
            return;
        }
        // The count line is hidden first, then shown when a keyword, a status or a category is
        // set, checked in that order. All three branches show the same text: for totalElements 42
        // it is the search string, the results string and "(42)".
        tvSearchCount.setVisibility(View.GONE);
        if (search_keyword != null && !search_keyword.isEmpty()) {
            String text = String.format("%s %s (%d)", getString(R.string.search), getString(R.string.results), data.totalElements);
            tvSearchCount.setText(text);
            tvSearchCount.setVisibility(View.VISIBLE);
        } else if ((learningStatus != null && !learningStatus.isEmpty())) {
            String text = String.format("%s %s (%d)", getString(R.string.search), getString(R.string.results), data.totalElements);
            tvSearchCount.setText(text);
            tvSearchCount.setVisibility(View.VISIBLE);
        } else if ((search_category != null && !search_category.isEmpty())) {
            String text = String.format("%s %s (%d)", getString(R.string.search), getString(R.string.results), data.totalElements);
            tvSearchCount.setText(text);
            tvSearchCount.setVisibility(View.VISIBLE);
        }
        // Clearing the gate here lets the scroll listener ask for the next page.
        isMoreLoading = false;
        learnOfflineItemAdapter.addContentData(data);
        learnOfflineItemAdapter.notifyDataSetChanged();
        swipeLayout.setRefreshing(false);
        runLayoutAnimation(rvLeranOffline);
    }


    @Override
    public void showProgress() {
        showCircleProgressDialog();

    }

    @Override
    public void hideProgress() {
        hideCircleProgressDialog();
    }

    @Override
    public void showMessage(String message) {
        // Only stops the refresh spinner; the message text is not shown.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void showErrorDialog(CommonResponse response) {
        swipeLayout.setRefreshing(false);
        isMoreLoading = false;
        // Undoes the post-increment, so the next request asks for the failed page again. For
        // example, a failed page 3 leaves pageNum at 3 instead of 4. The dialog then shows the
        // server's error message with a button that only closes it.
        pageNum--;
        showConfirmDialog(response.getMeta().getErrMsg(), new PublicDialog.OnDialogPositiveListener() {
            @Override
            public void onClickPositive(BaseDialog dialog) {
                dialog.dismiss();
            }
        });
    }
}
