/*
 * Shows a paged, searchable, filterable list of learning content and forwards item, like and
 * filter actions to a LearnContract presenter. onCreateView wires the views, builds the adapter
 * and scroll listener, then creates the presenter and requests page 1. Every list request sends
 * the same shared state: pageNum, search_keyword, search_category, sorting and learningStatus.
 * Search, filter, clear and pull-to-refresh actions reset the list through clearSNS and request
 * page 1 again. The scroll listener requests later pages. The presenter answers through
 * onBindOnlineList, which appends each page and lets paging resume.
 */
package com.zalravo.globalinnischool.learn;

import android.app.Activity;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.zalravo.globalinnischool.common.network.model.FilterChild;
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
import com.zalravo.globalinnischool.main.MainActivity;
import com.zalravo.globalinnischool.search.adapter.KeywordHistoryAdapter;
import com.zalravo.globalinnischool.search.view.SearchHistoryView;
import com.zalravo.globalinnischool.util.Utils;

import java.util.ArrayList;

/**
 * Acts as the LearnContract view and as the listener for swipe refresh, list items, like buttons,
 * the search bar and keyword history, so all of their callbacks change the same fields below.
 */
public class LearnFragment extends BaseFragment
        implements LearnContract.View,
        SwipeRefreshLayout.OnRefreshListener,
        AdapterListener.IOnClickAdapter,
        AdapterListener.ILearnClickAdapter,
        SearchAppBar.ISearchAppbarListener,
        KeywordHistoryAdapter.IKeywordSelect {
    /**
     * Serves both as the log tag and as the argument key that newInstance writes under.
     */
    protected static final String TAG = "LearnFragment";
    /**
     * Holds the next page to request. Each request passes pageNum++, so after the first request
     * from initHttpService it is 2. clearSNS resets it to 1.
     */
    protected int pageNum = 1;
    /**
     * Stops the scroll listener from requesting pages. It is set after a scroll request and by
     * clearSNS, and cleared only when a non-empty page is bound, so an empty page stops paging
     * until the next reset.
     */
    protected boolean isMoreLoading = false;
    /**
     * Number of extra items of slack in the near-end test of the scroll listener.
     */
    protected int visibleThreshold = 1;
    protected int firstVisibleItem;
    protected int lastVisibleItem;
    RecyclerView rvLeranOnline;
    LearnOnlineItemAdapter learnOnlineItemAdapter;
    LinearLayoutManager learingLayout;
    LinearLayout llFilter;
    SearchAppBar viewSearchAppBar;
    SwipeRefreshLayout swipeLayout;
    private View mInflate;
    private LearnContract.UserActions userActions;
    /**
     * An empty keyword means no text search, and onBindOnlineList relies on isEmpty() to decide
     * whether to show the result count.
     */
    private String search_keyword = "";
    /**
     * Null means no category filter. Otherwise it holds comma-terminated ids built by
     * setLearnPrameters.
     */
    private String search_category = null;
    private String learningStatus = null;
    /**
     * Default sort order, restored whenever the filters are cleared or the chip list has no usable
     * sort item.
     */
    private String sorting = "RECENT_DEGREE";

    FilterChipsAdapter filterChipsAdapter;
    RecyclerView rvChips;
    TextView tvFilterCount;
    TextView tvSearchCount;

    SearchHistoryView viewHistoty;

    /**
     * Stores param in the fragment arguments under the TAG key.
     */
    public static LearnFragment newInstance(String param) {
        LearnFragment fragment = new LearnFragment();

        Bundle args = new Bundle();
        args.putString(TAG, param);
        fragment.setArguments(args);

        return fragment;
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
    public void onKeywordSelected(String keyword) {
        viewSearchAppBar.setEditText(keyword);
        onSearchKeyword(keyword);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflate               = inflater.inflate(R.layout.fragment_learn_online, null);
        rvLeranOnline          = mInflate.findViewById(R.id.rv_leran_online);
        viewSearchAppBar       = mInflate.findViewById(R.id.view_search_app_bar);
        swipeLayout            = mInflate.findViewById(R.id.swipe_layout);
        rvChips                = mInflate.findViewById(R.id.rv_chips);
        tvFilterCount          = mInflate.findViewById(R.id.tv_filter_count);
        llFilter               = mInflate.findViewById(R.id.ll_filter);
        tvSearchCount          = mInflate.findViewById(R.id.tv_search_count);
        viewHistoty            = mInflate.findViewById(R.id.view_histoty);

        swipeLayout.setOnRefreshListener(this);
        viewSearchAppBar.setTitle(getString(R.string.classroom));
        viewSearchAppBar.setiSearchKeyword(this);
        viewHistoty.setISelectedkeyword(this);


        // The adapter must exist before initHttpService sends the first request, because the
        // response is bound into learnOnlineItemAdapter. The scroll listener also needs
        // userActions, which is set there.
        initRecyclerViews();
        initHttpService();
        viewHistoty.show();

        return mInflate;
    }

    /**
     * Replaces any previous chip adapter with a new one built from items and shows the chip bar
     * with its count. A chip click re-reads the adapter's remaining count and items, hides the bar
     * at zero, rebuilds the request parameters from what is left and reloads page 1.
     */
    private void initChipsLayout(ArrayList<FilterItem> items){
        ChipsLayoutManager manager = ChipsLayoutManager.newBuilder(getContext())
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setChildGravity(Gravity.LEFT)
                .build();

        rvChips.setLayoutManager(manager);

        filterChipsAdapter = new FilterChipsAdapter(getContext(), new AdapterListener.IOnClickAdapter() {
            @Override
            public void onAdapterItemClicked(Integer position) {
                int itemCount = filterChipsAdapter.getItemCount();
                setTvFilterCount(itemCount);
                if(itemCount==0)
                    llFilter.setVisibility(View.GONE);

                ArrayList<FilterItem> list = filterChipsAdapter.getItem();
                setLearnPrameters(list);
                onRefresh();
            }
        });
        filterChipsAdapter.setData(items);
        rvChips.setAdapter(filterChipsAdapter);
        rvChips.setVisibility(View.VISIBLE);
        llFilter.setVisibility(View.VISIBLE);
        int itemCount = items.size();
        setTvFilterCount(itemCount);

    }

    /**
     * Builds the clear label from string resources, for example 3 gives "<clear> 3 <filters>". For
     * 0 or 1 the plural resource is swapped for the singular one, so 1 gives "<clear> 1 <filter>".
     * The click listener is registered again on every call.
     */
    private void setTvFilterCount(int itemCount) {
        String format = String.format("%s %d %s", getString(R.string.clear), itemCount,getString(R.string.filters));
        if(itemCount<2) {
            format = format.replace(getString(R.string.filters), getString(R.string.filter));
        }
        tvFilterCount.setText(format);
        tvFilterCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the chips drops the category, learningStatus and sorting for the
                // reload.
                filterChipsAdapter.clear();
                llFilter.setVisibility(View.GONE);
                search_category = null;
                learningStatus = null;
                sorting = "RECENT_DEGREE";
                onRefresh();
            }
        });
    }

    /**
     * Builds the presenter from the application's Retrofit and HttpService. It then requests page
     * 1, which advances pageNum to 2, and calls requestRead, whose success arrives in
     * onLearnReadOk.
     */
    private void initHttpService() {
        HttpService httpService = ((MyApplication) getActivity().getApplication()).getHttpService();
        userActions = new LearnPreseneter(
                                    getContext(),
                                    ((MyApplication)getActivity().getApplication()).getRetrofit(),
                                    this,
                                    httpService );
        userActions.requestOnlineList(pageNum++,search_category, sorting, learningStatus, search_keyword);
        userActions.requestRead();
    }

    /**
     * notifyDataSetChanged rebinds every row before scheduleLayoutAnimation, so the fall-down
     * animation plays over the whole list after each bound page.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Forwards the Integer from the list adapter unchanged as the "idx" extra of the detail
     * screen.
     */
    @Override
    public void onAdapterItemClicked(Integer position) {
        Intent intent = new Intent(getActivity(), LearnDetailActivity.class);
        intent.putExtra("idx", position);
        startActivity(intent);
    }

    private void initRecyclerViews() {
        // Kept in a field because the scroll listener reads item positions from this manager.
        learingLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(getContext().getApplicationContext(), R.anim.layout_animation_fall_down);
        rvLeranOnline.setLayoutAnimation(controller);

        // Fixed size lets the RecyclerView skip re-measuring itself when adapter contents change.
        rvLeranOnline.setHasFixedSize(true);
        rvLeranOnline.setLayoutManager(learingLayout);
        learnOnlineItemAdapter = new LearnOnlineItemAdapter(getContext(), this, this);
        rvLeranOnline.setAdapter(learnOnlineItemAdapter);

        rvLeranOnline.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // These counts belong to the listener instance and are overwritten on every scroll
            // event.
            int visibleItemCount;
            int totalItemCount;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = learingLayout.getItemCount();
                firstVisibleItem = learingLayout.findFirstVisibleItemPosition();
                lastVisibleItem = learingLayout.findLastVisibleItemPosition();

                Log.d("total", "" + totalItemCount);
                Log.d("visible", "" + visibleItemCount);
                Log.d("first", "" + firstVisibleItem);
                Log.d("last", "" + lastVisibleItem);
                // Load the next page once the list is scrolled near its end
                if (!isMoreLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    userActions.requestOnlineList(pageNum++, search_category, sorting, learningStatus, search_keyword);
                    isMoreLoading = true;
                }
            }
        });
    }

    /**
     * Resets paging to page 1 and empties the list. isMoreLoading is set to true so scroll events
     * during the reload cannot request page 2 before page 1 arrives. Each caller then requests
     * pageNum++, which is page 1.
     */
    protected void clearSNS() {
        pageNum = 1;
        isMoreLoading = true;
        learnOnlineItemAdapter.clearData();
        learnOnlineItemAdapter.notifyDataSetChanged();
    }

    /**
     * Leaving search drops only the keyword. Category, status and sort stay as they are for the
     * reload.
     */
    @Override
    public void onBack() {
        search_keyword = "";
        onRefresh();
    }

    @Override
    public void onFocus() {
        viewHistoty.show();
    }

    /**
     * Hides the history and saves the keyword to the stored history unless Utils.isDuplicate finds
     * it there. A null stored list starts a new one. The list is then reloaded from page 1 with
     * the keyword and the current filters, and the history view is refreshed.
     */
    @Override
    public void onSearchKeyword(String keyword) {
        viewHistoty.hide();
        search_keyword = keyword;
        ArrayList<String> arrayList = Preference.INSTANCE.getSearchKeyword(getContext());
        if(arrayList==null)
            arrayList = new ArrayList<>();
        if(!Utils.isDuplicate(arrayList, keyword)) {
            arrayList.add(search_keyword);
            Preference.INSTANCE.setSearchKeyword(getContext(), arrayList);
        }
        search_keyword = keyword;
        clearSNS();
        userActions.requestOnlineList(pageNum++, search_category, sorting, learningStatus, search_keyword);
        viewHistoty.refresh();
    }

    @Override
    public void onShowFilter() {
        Intent intent = new Intent(getActivity(), FilterActivity.class);
        // Request code 257 is the one handled in onActivityResult.
        startActivityForResult(intent, 257);
    }

    /**
     * Clears the keyword and category, hides the chip bar and resets the search bar.
     * learningStatus and sorting are kept for the reload.
     */
    public void refresh(){
        search_category = null;
        search_keyword = "";
        llFilter.setVisibility(View.GONE);
        viewSearchAppBar.setEditText("");
        viewSearchAppBar.setNormalMode();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        clearSNS();
        userActions.requestOnlineList(pageNum++, search_category, sorting, learningStatus, search_keyword);
    }

    /**
     * Only an Ok result for 257 is handled. It rebuilds the chips from the "filters" list, derives
     * the request parameters from them and reloads. Other results leave the current filters in
     * place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 257:
                if(resultCode == BaseActivity.Ok) {
                    ArrayList<FilterItem> items = data.getParcelableArrayListExtra("filters");
                    initChipsLayout(items);
                    setLearnPrameters(items);
                    onRefresh();
                }
                break;
        }
    }

    /**
     * Rebuilds every request parameter from the chip list. Category ids are joined with a trailing
     * comma, for example ids 3 and 7 give "3,7,". No category item gives null, and no sort item or
     * an empty sort value falls back to "RECENT_DEGREE". No status item gives a null
     * learningStatus.
     */
    private void setLearnPrameters(ArrayList<FilterItem>items){
        // Starts empty so the ids can be appended. It becomes null below if no category item was
        // found.
        search_category    = "";
        learningStatus     = null;
        boolean isSorted = false;
        for(FilterItem item:items){
            if(item.getType().equals("sort")) {
                sorting = item.getValue();
                isSorted = true;
            }
            if(item.getType().equals("status")) {
                learningStatus = item.getValue();
            }
            if(item.getType().equals("category")) {
                search_category += item.getId() + ",";
            }
        }

        if(search_category.isEmpty())
            search_category = null;
        // sorting keeps its old value until a sort item overwrites it, so isSorted forces the
        // default when the list has no sort item.
        if(sorting.isEmpty()||!isSorted)
            sorting = "RECENT_DEGREE";

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * An empty page stops the refresh indicator, keeps paging stopped and shows the count only
     * while a keyword is set. A non-empty page shows "search results (N)" whenever a keyword,
     * status or category is active, appends the page, re-enables paging and replays the layout
     * animation.
     */
    @Override
    public void onBindOnlineList(ContentData result) {
        viewHistoty.hide();
        if(result.getContent().size()==0) {
            if(!search_keyword.isEmpty()) {
                String format = String.format("%s %s (%d)", getString(R.string.search), getString(R.string.results), result.totalElements);
                tvSearchCount.setText(format);
                tvSearchCount.setVisibility(View.VISIBLE);
            } else if(learnOnlineItemAdapter.getItemCount()==0) {
                tvSearchCount.setVisibility(View.GONE);
            }
            isMoreLoading = true;
            swipeLayout.setRefreshing(false);
            return;
        }
        tvSearchCount.setVisibility(View.GONE);
        if(search_keyword!=null&&!search_keyword.isEmpty()) {
            String format = String.format("%s %s (%d)", getString(R.string.search), getString(R.string.results), result.totalElements);
            tvSearchCount.setText(format);
            tvSearchCount.setVisibility(View.VISIBLE);
        } else if(learningStatus!=null&&!learningStatus.isEmpty()) {
            String format = String.format("%s %s (%d)", getString(R.string.search), getString(R.string.results), result.totalElements);
            tvSearchCount.setText(format);
            tvSearchCount.setVisibility(View.VISIBLE);
        } else if(search_category !=null && !search_category.isEmpty()) {
            String format = String.format("%s %s (%d)", getString(R.string.search), getString(R.string.results), result.totalElements);
            tvSearchCount.setText(format);
            tvSearchCount.setVisibility(View.VISIBLE);
        }

        isMoreLoading = false;
        learnOnlineItemAdapter.addContentData(result);
        learnOnlineItemAdapter.notifyDataSetChanged();
        swipeLayout.setRefreshing(false);
        runLayoutAnimation(rvLeranOnline);
    }

    /**
     * Only like and like-cancel reach the presenter. Their results come back through
     * onBindLikeResult and onBindLikeCancelResult with the same id, and other actions are ignored.
     */
    @Override
    public void onAdapterItemClicked(AppEnumType.LearnAction action, Integer id) {
        switch (action) {
            case eLike:
                userActions.requestLike(id);
                break;
            case eLikeCancel:
                userActions.requestLikeDelete(id);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindLikeResult(LikesResponse response, Integer id) {
        // The server's like count replaces the shown value. The flag true marks the item as liked.
        int likeTemp = response.getLikesCount();
        learnOnlineItemAdapter.updateLikeCount(id, true, likeTemp);
    }

    @Override
    public void onBindLikeCancelResult(LikesResponse response, Integer id) {
        int likeTemp = response.getLikesCount();
        // The same update as for a like, with false marking the like as removed.
        learnOnlineItemAdapter.updateLikeCount(id, false, likeTemp);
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
    public void onLeave() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void showMessage(String message) {
        // Only stops the pull-to-refresh indicator.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void showErrorDialog(CommonResponse response) {
        swipeLayout.setRefreshing(false);
        // Shows the error text from the response meta in a confirm dialog whose positive button
        // just closes it.
        showConfirmDialog(response.getMeta().getErrMsg(), new PublicDialog.OnDialogPositiveListener() {
            @Override
            public void onClickPositive(BaseDialog dialog) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Asks the presenter for the category tree. The answer arrives in onBindFilterCategoty along
     * with this filter name.
     */
    public void showWithFilter(String filter) {
        userActions.requestFilterCategory(filter);
    }


    @Override
    public void onBindFilterCategoty(Filter[] filters, String filterSelected) {
        ArrayList<FilterItem> filterItems = new ArrayList<>();
        for(Filter filter:filters){
            if(filter.getName().equals(filterSelected)) {
                for(FilterChild child:filter.getChildren()){
                    filterItems.add(new FilterItem("category", child.getName(), "", child.getId()));
                }
            }
        }
        initChipsLayout(filterItems);
        setLearnPrameters(filterItems);
        onRefresh();
    }

    @Override
    public void onLearnReadOk() {
        ((MainActivity)getActivity()).requestNotifications();
    }
}
