/*
 * Shows a paged history list in a RecyclerView, fetched through an OfflinePreseneter that answers
 * through onBindHistoryData and showErrorDialog. Paging follows the same steps as the offline
 * list: each request sends pageNum and advances it, a bound page reopens scroll loading, an empty
 * page closes it, and an error steps pageNum back. Refresh and keyword search reset to page 1 and
 * empty the adapter before requesting again.
 */
package com.zalravo.globalinnischool.offline.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.offline.adapter.OfflineHistotyAdapter;
import com.zalravo.globalinnischool.offline.contract.OfflineHistoryContract;
import com.zalravo.globalinnischool.offline.model.OfflineHistoryData;
import com.zalravo.globalinnischool.offline.presenter.OfflinePreseneter;
import com.zalravo.globalinnischool.qna.activity.QnaHistoryDetailActivity;

public class OfflineHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterListener.IOnClickAdapter, OfflineHistoryContract.View {

    protected static final String TAG = "QnaHistoryFragment";
    /**
     * Shared fragment handed out by newInstance and cleared in onDestroy; its paging fields and
     * keyword keep their values while it is reused.
     */
    static OfflineHistoryFragment instance;
    TextView tvFilterCount;
    RecyclerView rvChips;
    LinearLayout llFilter;
    TextView tvSearchCount;
    RecyclerView rvHistory;
    SwipeRefreshLayout swipeLayout;
    /**
     * Animation used for the first layout of the history list.
     */
    private int resAnimId = R.anim.layout_animation_fall_down;
    private View mInflate;
    private String search_keyword = "";
    protected int pageNum = 1;
    protected boolean isMoreLoading = false;
    protected int visibleThreshold = 1;
    protected int firstVisibleItem;
    protected int lastVisibleItem;

    /**
     * Builds the fragment once, then replaces its arguments on each call, storing data under TAG.
     */
    public static OfflineHistoryFragment newInstance(String data) {
        if (instance == null) instance = new OfflineHistoryFragment();
        Bundle args = new Bundle();
        args.putString(TAG, data);
        instance.setArguments(args);
        return instance;
    }

    OfflineHistoryContract.UserActions userActions;
    OfflineHistotyAdapter offlineHistotyAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mInflate = inflater.inflate(R.layout.fragment_offline_history, null);
        tvFilterCount = mInflate.findViewById(R.id.tv_filter_count);
        rvChips = mInflate.findViewById(R.id.rv_chips);
        llFilter = mInflate.findViewById(R.id.ll_filter);
        tvSearchCount = mInflate.findViewById(R.id.tv_search_count);
        rvHistory = mInflate.findViewById(R.id.rv_offline_history);
        swipeLayout = mInflate.findViewById(R.id.swipe_layout);

        // initHistoryView must run first so the adapter exists when the first request made by
        // initHttpService is answered.
        swipeLayout.setOnRefreshListener(this);
        initHistoryView();
        initHttpService();

        return mInflate;
    }

    @Override
    public void onRefresh() {
        clearAdatper();
        clearSNS();
        userActions.requestOfflineHistory(pageNum++, search_keyword);
    }

    /**
     * Only stops the refresh spinner; clearSNS is what empties the adapter.
     */
    protected void clearAdatper() {

        swipeLayout.setRefreshing(false);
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

    /**
     * isMoreLoading is set to true so scroll events from the emptied list cannot send a request
     * before the caller's page-1 request is answered.
     */
    public void clearSNS() {
        pageNum = 1;
        isMoreLoading = true;
        offlineHistotyAdapter.clearData();
        offlineHistotyAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the next page with the current keyword and advances pageNum.
     */
    public void requestOfflineHistory() {
        userActions.requestOfflineHistory(pageNum++, search_keyword);
    }

    private void initHttpService() {
        HttpService httpService = ((MyApplication) getActivity().getApplication()).getHttpService();
        userActions = new OfflinePreseneter(getContext(), ((MyApplication) getActivity().getApplication()).getRetrofit(), this, httpService);
        // Same effect as sending pageNum++ from 1: page 1 is requested and pageNum is left at 2.
        pageNum = 1;
        pageNum = pageNum + 1;
        userActions.requestOfflineHistory(pageNum - 1, search_keyword);
    }

    private void initHistoryView() {
        // A local layout manager, still read by the scroll listener below for every count and
        // position.
        LinearLayoutManager learingLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getContext().getApplicationContext(), resAnimId);
        rvHistory.setLayoutAnimation(animationController);
        rvHistory.setHasFixedSize(true);
        rvHistory.setLayoutManager(learingLayout);
        offlineHistotyAdapter = new OfflineHistotyAdapter(getContext());
        rvHistory.setAdapter(offlineHistotyAdapter);

        rvHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
                    // With 20 items, 5 child views and a threshold of 1, the next page is
                    // requested once firstVisibleItem reaches 14, since 20 - 5 = 15 and 14 + 1 =
                    // 15.
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        userActions.requestOfflineHistory(pageNum++, search_keyword);
                        isMoreLoading = true;
                    }
                }
            }
        });
    }

    @Override
    public void onAdapterItemClicked(Integer position) {
        // Starts QnaHistoryDetailActivity with no extras; the position is not passed along.
        Intent intent = new Intent(getContext(), QnaHistoryDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBindHistoryData(OfflineHistoryData data) {
        // The count line is updated before the empty check, so a keyword search still shows its
        // total when the page comes back empty.
        tvSearchCount.setVisibility(View.GONE);
        if (search_keyword != null && !search_keyword.isEmpty()) {
            String text = String.format("%s %s (%d)", getString(R.string.search), getString(R.string.results), data.totalElements);
            tvSearchCount.setText(text);
            tvSearchCount.setVisibility(View.VISIBLE);
        }
        // An empty page ends scroll loading; the rows already shown are kept.
        if (data.getContent().size() == 0) {
            //end of data
            isMoreLoading = true;
            swipeLayout.setRefreshing(false);
            return;
        }
        // Reopens scroll loading, then appends this page's content to the rows already shown.
        isMoreLoading = false;
        offlineHistotyAdapter.addContentData(data.getContent());
        offlineHistotyAdapter.notifyDataSetChanged();
        swipeLayout.setRefreshing(false);
        runLayoutAnimation(rvHistory);
    }

    /**
     * Reloads the fall-down animation, rebinds all rows and schedules the animation for the next
     * layout pass.
     */
    private void runLayoutAnimation(RecyclerView recyclerView) {
        LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(
                recyclerView.getContext(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(layoutAnimationController);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Progress and message callbacks do nothing in this screen. An error reopens scroll loading
     * for the page that failed.
     */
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
        // A failed page 2 leaves pageNum at 2, so the next scroll asks for that page again. No
        // dialog is shown.
        isMoreLoading = false;
        pageNum--;
    }

    public void onSearchKeyword(String keyword) {
        // Stores the keyword, resets to page 1 and requests it, the same as onRefresh apart from
        // stopping the spinner.
        search_keyword = keyword;
        clearSNS();
        userActions.requestOfflineHistory(pageNum++, search_keyword);
    }

    public void onBack() {
        // The cleared keyword applies to the reload from page 1 that onRefresh makes.
        search_keyword = "";
        onRefresh();
    }
}
