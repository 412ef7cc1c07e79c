/*
 * Search screen that shows saved keyword history until a search runs, then a paged list of online
 * learning items loaded through the presenter. A keyword from the app bar or a history pick goes
 * to onSearchKeyword, which stores it in history, resets paging through clearSNS and asks for page
 * 1. The presenter answers through onBindOnlineList, which appends the items and re-opens scroll
 * paging; scrolling near the end asks for the next page. A result from the filter screen becomes
 * chips and query fields through setLearnPrameters, and onRefresh reruns the query. Every request
 * reads the shared pageNum, isMoreLoading and the four query fields.
 */
package com.zalravo.globalinnischool.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.BaseActivity;
import com.zalravo.globalinnischool.common.BaseFragment;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.ContentData;
import com.zalravo.globalinnischool.common.network.model.Filter;
import com.zalravo.globalinnischool.common.ui.dialog.BaseDialog;
import com.zalravo.globalinnischool.common.ui.dialog.PublicDialog;
import com.zalravo.globalinnischool.common.ui.view.SearchAppBar;
import com.zalravo.globalinnischool.filter.FilterActivity;
import com.zalravo.globalinnischool.filter.model.FilterItem;
import com.zalravo.globalinnischool.learn.activity.LearnDetailActivity;
import com.zalravo.globalinnischool.learn.adapter.FilterChipsAdapter;
import com.zalravo.globalinnischool.learn.adapter.LearnOnlineItemAdapter;
import com.zalravo.globalinnischool.learn.contract.LearnContract;
import com.zalravo.globalinnischool.learn.model.LikesResponse;
import com.zalravo.globalinnischool.learn.presenter.LearnPreseneter;
import com.zalravo.globalinnischool.search.adapter.KeywordHistoryAdapter;
import com.zalravo.globalinnischool.search.view.SearchHistoryView;
import com.zalravo.globalinnischool.util.Utils;

import java.util.ArrayList;

public class SearchFragment extends BaseFragment implements
        LearnContract.View,
        SwipeRefreshLayout.OnRefreshListener,
        AdapterListener.IOnClickAdapter,
        AdapterListener.ILearnClickAdapter,
        SearchAppBar.ISearchAppbarListener, KeywordHistoryAdapter.IKeywordSelect {

    protected static final String TAG = "SearchFragment";
    private View mInflate;

    RecyclerView rvLeranOnline, rvChips;
    SwipeRefreshLayout swipeLayout;

    SearchAppBar viewSearchAppBar;
    SearchHistoryView viewHistoty;

    LinearLayout llFilter;
    TextView tvFilterCount, tvSearchCount;

    /**
     * Next page to request; each request call post-increments it, so the first search sends 1 and
     * leaves 2.
     */
    protected int pageNum = 1;
    protected int firstVisibleItem, lastVisibleItem;
    /**
     * Guard that blocks scroll paging while a page is in flight, after a reset, or after an empty
     * page.
     */
    protected boolean isMoreLoading = false;
    /**
     * Items of slack before the end at which the next page is fetched.
     */
    protected int visibleThreshold = 1;

    private LearnContract.UserActions userActions;
    LearnOnlineItemAdapter learnOnlineItemAdapter;
    FilterChipsAdapter filterChipsAdapter;

    LinearLayoutManager learingLayout;

    /**
     * Starts as an empty string rather than null, because onRefresh calls isEmpty on it to decide
     * whether any search is active.
     */
    private String search_keyword = "";
    /**
     * Comma-joined category ids, or null when no category filter applies.
     */
    private String search_category = null;
    private String learningStatus = null;
    /**
     * Sort value sent with every request; setLearnPrameters falls back to this default.
     */
    private String sorting = "RECENT_DEGREE";

    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Stores param1 in the arguments bundle under the TAG string as its key.
     */
    public static SearchFragment newInstance(String param1) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(TAG, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The search views below must all be found before initRecyclerViews, which uses
        // rvLeranOnline.
        mInflate = inflater.inflate(R.layout.fragment_search,null);

        LinearLayout linearLayout = mInflate.findViewById(R.id.main_view);

        rvLeranOnline = (RecyclerView) mInflate.findViewById(R.id.rv_leran_online);
        viewSearchAppBar = mInflate.findViewById(R.id.view_search_app_bar);
        swipeLayout = (SwipeRefreshLayout)mInflate.findViewById(R.id.swipe_layout);
        rvChips = mInflate.findViewById(R.id.rv_chips);
        tvFilterCount = mInflate.findViewById(R.id.tv_filter_count);
        llFilter = mInflate.findViewById(R.id.ll_filter);
        tvSearchCount = mInflate.findViewById(R.id.tv_search_count);

        viewHistoty = mInflate.findViewById(R.id.view_histoty);

        viewSearchAppBar.setSearchMode();
        swipeLayout.setOnRefreshListener(this);

        // Routes app bar events (keyword, focus, back, filter) and history selections back into
        // this fragment.
        viewSearchAppBar.setiSearchKeyword(this);
        viewHistoty.setISelectedkeyword(this);

        initRecyclerViews();
        // Creates userActions; it has to run before any search or scroll request, since those call
        // it.
        initHttpService();

        // start with the saved search history
        viewHistoty.show();

        return mInflate;
    }

    /**
     * Lays the chosen filters out as wrapping horizontal chips and shows the filter bar with a
     * "clear N filters" label.
     */
    private void initChipsLayout(ArrayList<FilterItem> filterItems) {
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(getContext())
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setChildGravity(Gravity.LEFT)
                .build();

        rvChips.setLayoutManager(chipsLayoutManager);

        filterChipsAdapter = new FilterChipsAdapter(getContext(), new AdapterListener.IOnClickAdapter() {
            @Override
            public void onAdapterItemClicked(Integer position) {

                // After a chip click, the adapter's current count and items drive the query, so
                // the search is rebuilt from whatever chips remain.
                int cnt = filterChipsAdapter.getItemCount();
                setTvFilterCount(cnt);
                // With no chips left the whole filter bar is hidden; setLearnPrameters then leaves
                // the category null and the sort at its default.
                if(cnt == 0){
                    llFilter.setVisibility(View.GONE);
                }

                ArrayList<FilterItem> rtn = filterChipsAdapter.getItem();

                setLearnPrameters(rtn);
                // Resets paging and requests page 1 with the rebuilt parameters, or falls back to
                // the history view if no keyword or category is left.
                onRefresh();
            }
        });

        filterChipsAdapter.setData(filterItems);

        rvChips.setAdapter(filterChipsAdapter);
        rvChips.setVisibility(View.VISIBLE);
        llFilter.setVisibility(View.VISIBLE);

        setTvFilterCount(filterItems.size());
    }

    private void setTvFilterCount(int cnt){
        // Builds the label from two string resources around the count, for example clear, 3,
        // filters.
        String msg = String.format("%s %d %s", getString(R.string.clear), cnt, getString(R.string.filters));
        tvFilterCount.setText(msg);
    }

    private void initHttpService() {
        // The presenter gets the app-wide HttpService and Retrofit instances and reports back to
        // this fragment as its view.
        HttpService httpService = ((MyApplication) getActivity().getApplication()).getHttpService();
        userActions = new LearnPreseneter(getContext(),
                ((MyApplication) getActivity().getApplication()).getRetrofit(), this, httpService);
    }

    /**
     * Reapplies the fall-down animation after new data, so newly bound rows animate in.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {

        final Context context = recyclerView.getContext();
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

        recyclerView.setLayoutAnimation(controller);
        // Notifying before scheduling makes the animation run on the rebound children.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    @Override
    public void onAdapterItemClicked(Integer position) {
        // The value received here is passed as the "idx" extra of the detail screen.
        Intent intent = new Intent(getActivity(), LearnDetailActivity.class);
        intent.putExtra("idx", position);
        startActivity(intent);
    }

    private void initRecyclerViews() {
        learingLayout = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext().getApplicationContext(), R.anim.layout_animation_fall_down);
        rvLeranOnline.setLayoutAnimation(controller);
        rvLeranOnline.setHasFixedSize(true);
        rvLeranOnline.setLayoutManager(learingLayout);

        // This fragment serves as both the item click listener and the like/unlike listener.
        learnOnlineItemAdapter = new LearnOnlineItemAdapter(getContext(), this, this);
        rvLeranOnline.setAdapter(learnOnlineItemAdapter);
        // load the next page when the list is scrolled near its end
        rvLeranOnline.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int visibleItemCount, totalItemCount;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // visibleItemCount counts attached child views, while totalItemCount counts all
                // adapter items.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = learingLayout.getItemCount();
                firstVisibleItem = learingLayout.findFirstVisibleItemPosition();
                lastVisibleItem = learingLayout.findLastVisibleItemPosition();

                Log.d("total", "" + totalItemCount);
                Log.d("visible", "" + visibleItemCount);
                Log.d("first", "" + firstVisibleItem);
                Log.d("last", "" + lastVisibleItem);

                if (isMoreLoading == false) {
                    // Fetches when the items past the first visible one number at most the
                    // threshold; with 20 items, 5 visible and the first at 14, 20 - 5 = 15 <= 14 +
                    // 1, so the next page is requested.
                    if (totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
                        userActions.requestOnlineList(pageNum++, search_category, sorting, learningStatus, search_keyword);
                        // Set right after the request so later scroll events do not fire duplicate
                        // requests; onBindOnlineList clears it when a non-empty page arrives.
                        isMoreLoading = true;
                    }
                }
            }
        });
    }


    /**
     * Returns the screen to its idle state, with an empty list, the history showing and the input
     * box cleared.
     */
    public void refresh(){
        clearSNS();
        viewHistoty.show();
        viewSearchAppBar.clearEditText();
    }

    /**
     * Resets paging to page 1 and empties the list; it leaves isMoreLoading true, so scrolling
     * cannot page until a response clears it.
     */
    protected void clearSNS(){
        this.pageNum = 1;
        this.isMoreLoading = true;
        tvSearchCount.setVisibility(View.GONE);
        learnOnlineItemAdapter.clearData();
        learnOnlineItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onFocus() {
        // Shows the keyword history whenever the search box gains focus.
        viewHistoty.show();
    }

    @Override
    public void onBack() {
        // Clearing the keyword makes a later pull-to-refresh fall back to the history view rather
        // than requery.
        this.search_keyword = "";
        viewSearchAppBar.clearEditText();
        clearSNS();
        viewHistoty.show();
    }

    @Override
    public void onSearchKeyword(String keyword) {
        viewHistoty.hide();
        this.search_keyword = keyword;
        // Loads the saved keyword list, treating a missing list as empty.
        ArrayList<String> aryKeyword = Preference.INSTANCE.getSearchKeyword(getContext());

        if(aryKeyword == null){
            aryKeyword = new ArrayList<String>();
        }

        // Saves the keyword only when Utils.isDuplicate does not report it as already stored.
        if(!Utils.isDuplicate(aryKeyword, keyword)){
            aryKeyword.add(search_keyword);
            Preference.INSTANCE.setSearchKeyword(getContext(), aryKeyword);
        }

        // The reset must come before the request so pageNum is 1 and the old results are gone.
        clearSNS();
        userActions.requestOnlineList(pageNum++, search_category, sorting, learningStatus, search_keyword);
        // Reloads the history view so it includes the newly saved keyword.
        viewHistoty.refresh();
    }

    @Override
    public void onShowFilter() {
        Intent intent = new Intent(getActivity(), FilterActivity.class);
        // Request code 257 is matched in onActivityResult to pick up the filter screen's result.
        startActivityForResult(intent, 257);
    }

    @Override
    public void onRefresh() {
        clearSNS();

        // With no category and no keyword there is nothing to search, so the screen goes back to
        // history and the spinner is stopped.
        if(search_category == null && search_keyword.isEmpty()){
            refresh();
            swipeLayout.setRefreshing(false);
            return;
        }

        userActions.requestOnlineList(pageNum++, search_category, sorting, learningStatus, search_keyword);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful filter screen result is handled; it supplies the chosen items under
        // "filters", which become both the chips and the query.
        if (requestCode == 257 && resultCode == BaseActivity.Ok) {
            ArrayList<FilterItem> filterItems = data.getParcelableArrayListExtra("filters");
            initChipsLayout(filterItems);
            setLearnPrameters(filterItems);
            onRefresh();
        }
    }

    /**
     * Rebuilds the category, status and sort parameters from scratch out of the filter items, so
     * earlier choices do not linger.
     */
    private void setLearnPrameters(ArrayList<FilterItem> filterItems) {
        search_category = "";
        learningStatus = null;
        boolean bSorting = false;
        for(FilterItem item : filterItems){
            if(item.getType().equals("sort")){
                sorting = item.getValue();
                bSorting = true;
            }
            if(item.getType().equals("status")){
                // learningStatus is reset above, so it stays null when no status item is present.
                learningStatus = item.getValue();
            }
            if(item.getType().equals("category")){
                // Each category id is appended with a trailing comma, so ids 3 and 7 give "3,7,".
                search_category += item.getId() + ",";
            }
        }

        // An empty string would still count as a filter in onRefresh, so no categories becomes
        // null.
        if(search_category.isEmpty()){
            search_category = null;
        }

        // Without a sort item, or with an empty sort value, the default sort is restored.
        if(sorting.isEmpty() || bSorting == false){
            sorting = "RECENT_DEGREE";
        }

    }

    @Override
    public void onAdapterItemClicked(AppEnumType.LearnAction cnEnum, Integer idx) {
        // Likes and unlikes go to the presenter by item index; other actions are ignored.
        switch (cnEnum) {
            case eLike:
                userActions.requestLike(idx);
                break;

            case eLikeCancel:
                userActions.requestLikeDelete(idx);
                break;
        }
    }

    @Override
    public void onBindLikeResult(LikesResponse response, Integer position) {
        int likesCount = response.getLikesCount();
        // The count comes from the server response, and true marks the item as liked.
        learnOnlineItemAdapter.updateLikeCount(position, true, likesCount);
    }

    @Override
    public void onBindLikeCancelResult(LikesResponse response, Integer position) {
        int likesCount = response.getLikesCount();
        // false marks the item as no longer liked, with the count from the server.
        learnOnlineItemAdapter.updateLikeCount(position, false, likesCount);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onBindOnlineList(ContentData contentData) {
        viewHistoty.hide();
        // An empty page keeps isMoreLoading true, so scrolling stops requesting further pages.
        if(contentData.getContent().size() == 0){
            isMoreLoading = true;
            swipeLayout.setRefreshing(false);
            return;
        }

        // The count label is hidden first and only shown again when a keyword, status or category
        // is active.
        tvSearchCount.setVisibility(View.GONE);

        String msg = "";
        if(search_keyword != null && !search_keyword.isEmpty()){
            // Shows the server's totalElements, the full match count, not just this page's size.
            msg = String.format("%s %s (%d)", getString(R.string.search), getString(R.string.results), contentData.totalElements);
            tvSearchCount.setText(msg);
            tvSearchCount.setVisibility(View.VISIBLE);
        }else
        if(learningStatus != null && !learningStatus.isEmpty()){
            msg = String.format("%s %s (%d)", getString(R.string.search), getString(R.string.results), contentData.totalElements);
            tvSearchCount.setText(msg);
            tvSearchCount.setVisibility(View.VISIBLE);
        }else
        if(search_category != null && !search_category.isEmpty()){
            msg = String.format("%s %s (%d)", getString(R.string.search), getString(R.string.results), contentData.totalElements);
            tvSearchCount.setText(msg);
            tvSearchCount.setVisibility(View.VISIBLE);
        }

        // Re-enables scroll paging only after a non-empty page has arrived.
        isMoreLoading = false;
        // Pages are appended, so the list grows across requests until clearSNS empties it.
        learnOnlineItemAdapter.addContentData(contentData);
        learnOnlineItemAdapter.notifyDataSetChanged();
        swipeLayout.setRefreshing(false);
        runLayoutAnimation(rvLeranOnline);
    }

    @Override
    public void onBindFilterCategoty(Filter[] categoties, String filterSelected) {

    }

    @Override
    public void showProgress() {
        // Progress display is delegated to the base fragment's circular dialog.
        showCircleProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideCircleProgressDialog();
    }

    @Override
    public void showMessage(String msg) {
        // The message text is not shown; the call only stops the refresh spinner.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void showErrorDialog(CommonResponse commonResponse) {
        swipeLayout.setRefreshing(false);
        // Shows the server's error text from the response meta in a confirm dialog, which closes
        // on the positive button.
        showConfirmDialog(commonResponse.getMeta().getErrMsg(), new PublicDialog.OnDialogPositiveListener() {
            @Override
            public void onClickPositive(BaseDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onLearnReadOk() {

    }

    @Override
    public void onLeave() {

    }

    @Override
    public void onKeywordSelected(String keyword) {
        // Fills the box with the picked history keyword, then runs it as a typed search.
        viewSearchAppBar.setEditText(keyword);
        onSearchKeyword(keyword);
    }
}
