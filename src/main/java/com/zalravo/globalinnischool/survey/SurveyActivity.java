/*
 * Shows a paged, pull-to-refresh list of surveys and lets the user narrow it to all, responded or
 * unresponded surveys. Page requests go through the SurveyContract presenter built in
 * initHttpService, and results come back through onBindSurveyList, which appends them to
 * SurveyAdapter. Scrolling near the end asks for the next page. Pulling to refresh, picking or
 * removing a filter chip, and returning from the survey web view all go through onRefresh, which
 * resets to page 1 first. The pageNum, isMoreLoading and filter fields are shared by all these
 * paths.
 */
package com.zalravo.globalinnischool.survey;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.actionsheet.ActionSheet;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Survey;
import com.zalravo.globalinnischool.filter.model.FilterItem;
import com.zalravo.globalinnischool.learn.adapter.FilterChipsAdapter;
import com.zalravo.globalinnischool.survey.adapter.SurveyAdapter;
import com.zalravo.globalinnischool.survey.contract.SurveyContract;
import com.zalravo.globalinnischool.survey.presenter.SurveyPreseneter;
import com.zalravo.globalinnischool.webview.WebViewActivity;

import java.util.ArrayList;

public class SurveyActivity extends ToolbarActivity implements SurveyContract.View, SwipeRefreshLayout.OnRefreshListener,ActionSheet.ActionSheetListener{

    /**
     * Presenter that loads survey pages; it is created in initHttpService, so every request path
     * depends on onCreate having run.
     */
    private SurveyContract.UserActions userActions;

    private SurveyAdapter surveyAdapter;


    RecyclerView rv_survey;
    RecyclerView rvChips;
    TextView tvFilterCount;
    LinearLayout llFilter;
    TextView tvSearchCount;


    TextView tv_title;
    ImageButton btn_back , btn_filter;

    SwipeRefreshLayout swipe_layout;

    LayoutAnimationController animation;
    private int resAnimId = R.anim.layout_animation_fall_down;

    /**
     * Number of the next page to request. Each request passes pageNum++, so the current value is
     * sent and the field moves on: after the first request from initHttpService it is 2, and
     * clearSNS puts it back to 1.
     */
    private int pageNum = 1;

    /**
     * Blocks scroll-triggered requests while true. It is set after each scroll request, by
     * clearSNS while page 1 reloads, and after an empty page so paging stops at the end of the
     * data; only a non-empty response clears it.
     */
    protected boolean isMoreLoading = false;
    /**
     * visibleThreshold is how many items before the end the next page is asked for;
     * firstVisibleItem is rewritten on every scroll event.
     */
    protected int firstVisibleItem, visibleThreshold = 1;
    protected int lastVisibleItem;

    FilterChipsAdapter filterChipsAdapter;
    /**
     * True while a filter chip is shown; onBindSurveyList shows the result count only then.
     */
    private boolean isFiltering = false;
    /**
     * Response filter sent with every page request: null for all surveys, true for responded ones,
     * false for unresponded ones, as set by onOtherButtonClick or reset when the last chip is
     * removed.
     */
    private Boolean filter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


        rv_survey = (RecyclerView)findViewById(R.id.rv_survey);
        swipe_layout = (SwipeRefreshLayout)findViewById(R.id.swipe_layout);
        rvChips = (RecyclerView)findViewById(R.id.rv_chips);
        tvFilterCount = (TextView)findViewById(R.id.tv_filter_count);
        llFilter = (LinearLayout)findViewById(R.id.ll_filter);
        tvSearchCount = (TextView)findViewById(R.id.tv_search_count);

        // initView must run before initHttpService, because the first response is appended to the
        // adapter that initView creates.
        initView();
        initHttpService();
        swipe_layout.setOnRefreshListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home and settings items are consumed here without any action, so the base class never
        // handles them.
        if (id == android.R.id.home || id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_survey);
    }

    @Override
    protected void init() {
        super.init();

    }

    private void initHttpService(){
        HttpService httpService = ((MyApplication)getApplication()).getHttpService();
        userActions = new SurveyPreseneter(this, ((MyApplication)getApplication()).getRetrofit(), this, httpService);
        // Requests page 1 and leaves pageNum at 2 for the first scroll-triggered request.
        userActions.requestSurveyList(pageNum++,filter);
    }

    private void initChipsLayout(ArrayList<FilterItem> filterData){
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(this)
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setChildGravity(Gravity.LEFT)
                .build();

        rvChips.setLayoutManager(chipsLayoutManager);

        // Marks the list as filtered so that onBindSurveyList shows the search result count.
        isFiltering = true;

        filterChipsAdapter = new FilterChipsAdapter(this, new AdapterListener.IOnClickAdapter() {
            @Override
            public void onAdapterItemClicked(Integer id) {
                // filter 리스트가 0 일때 리스트 숫자를 0 으로 Text Set
                int filterSize = filterChipsAdapter.getItemCount();
                setTvFilterCount(filterSize);

                // Removing the last chip turns filtering off entirely: the request filter goes
                // back to null (all surveys) and the chip bar is hidden before the list reloads.
                if(filterSize == 0){
                    filter = null;
                    isFiltering = false;
                    llFilter.setVisibility(View.GONE);
                }

                filterChipsAdapter.getItem();
                // Reloads from page 1 with the current filter, whether or not any chips remain.
                onRefresh();
            }
        });

        filterChipsAdapter.setData(filterData);
        rvChips.setAdapter(filterChipsAdapter);

        rvChips.setVisibility(View.VISIBLE);
        llFilter.setVisibility(View.VISIBLE);

        setTvFilterCount(filterData.size());
        // Reloads from page 1 so the new filter applies to the whole list and not only to later
        // pages.
        onRefresh();
    }

    private void setTvFilterCount(int count){
        // Joins the clear string, the count and the filters string; for counts below 2 the filters
        // text is replaced by the singular filter text, so 3 keeps the plural while 1 and 0 get
        // the singular.
        String str = String.format("%s %d %s", getString(R.string.clear), count, getString(R.string.filters));
        if(count < 2) {
            str = str.replace(getString(R.string.filters), getString(R.string.filter));
        }
        tvFilterCount.setText(str);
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
    protected void setContentFragmentBody() {
    }

    @Override
    protected void setActionBarCustomView() {
        View LeftActionBarView = getLayoutInflater().inflate(R.layout.actionbar_side_action_left_title, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(LeftActionBarView, layoutParams);

        // The back and filter buttons and the title are looked up in the custom bar just inflated;
        // the back button closes this screen.
        btn_back = (ImageButton) findViewById(R.id.btn_left_action);
        btn_back.setBackgroundResource(R.drawable.close_icon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btn_filter = (ImageButton) findViewById(R.id.btn_right_action);
        btn_filter.setVisibility(View.VISIBLE);
        btn_filter.setBackgroundResource(R.drawable.fillter_icon);
        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The three option titles map by index to the cases in onOtherButtonClick: 0 all,
                // 1 responded, 2 unresponded.
                ActionSheet.createBuilder(SurveyActivity.this, getSupportFragmentManager())
                        .setCancelButtonTitle("Cancel")
                        .setOtherButtonTitles(getString(R.string.all), getString(R.string.response), getString(R.string.nonresponse))
                        .setCancelableOnTouchOutside(true)
                        .setListener(SurveyActivity.this).show();
            }
        });
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.survey).toUpperCase());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a survey opened in the web view reloads the list from page 1 with the
        // current filter.
        if(requestCode == WebViewActivity.webViewActivity){
            onRefresh();
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Cases 0 to 2 each build one chip, since the choices exclude each other; any other index
        // adds no chip and keeps the current filter, but still goes through initChipsLayout.
        int filter_index = 0;

        ArrayList<FilterItem> filterItems = new ArrayList<>();

        switch(index){
            case 0:
                filterItems.add(new FilterItem("", getString(R.string.all), "", filter_index));
                filter = null;
                break;
            case 1:
                filterItems.add(new FilterItem("", getString(R.string.response), "", filter_index));
                filter = true;
                break;
            case 2:
                filterItems.add(new FilterItem("", getString(R.string.nonresponse), "", filter_index));
                filter = false;
                break;
            default : break;
        }

        initChipsLayout(filterItems);
    }

    private void initView(){
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        animation = AnimationUtils.loadLayoutAnimation(getApplicationContext(), resAnimId);

        rv_survey.setHasFixedSize(true);
        rv_survey.setLayoutManager(layoutManager);

        surveyAdapter = new SurveyAdapter(this);
        rv_survey.setAdapter(surveyAdapter);

        // A tapped survey opens in WebViewActivity with the survey id from the adapter; starting
        // it for a result lets onActivityResult reload the list when it closes.
        surveyAdapter.setOnClickAdapter(new AdapterListener.IOnClickAdapter() {
            @Override
            public void onAdapterItemClicked(Integer examieeId) {

                Intent intent = new Intent(SurveyActivity.this, WebViewActivity.class);

                intent.putExtra("WEBVIEW_TYPE", AppEnumType.WebViewType.SURVEY_VIEW);
                intent.putExtra("WEBVIEW_URL", "http://school.example/m/survey.html#/view/");
                // Passes the string resource id, not the resolved text.
                intent.putExtra("WEBVIEW_TITLE", R.string.survey);
                intent.putExtra("EXAMINEE_ID", examieeId);

                startActivityForResult(intent,WebViewActivity.webViewActivity);
            }
        });
        rv_survey.canScrollVertically(-1); //top
        rv_survey.canScrollVertically(1); //bottom

        rv_survey.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = recyclerView.getLayoutManager().getItemCount();
                SurveyActivity.this.firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                // Asks for the next page once the items below the screen are within the threshold:
                // with 20 items, 8 on screen and the first visible at position 11, 20 - 8 = 12 is
                // not more than 11 + 1, so page pageNum is requested and isMoreLoading holds back
                // further requests until the response arrives.
                if (!isMoreLoading && ( (totalItemCount - visibleItemCount) <= (SurveyActivity.this.firstVisibleItem + SurveyActivity.this.visibleThreshold))){
                    userActions.requestSurveyList(pageNum++,filter);
                    isMoreLoading = true;
                }
            }

            int visibleItemCount;
            int totalItemCount;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

    /**
     * Empties the list and resets paging for a reload from page 1; isMoreLoading is set so scroll
     * events on the now-empty list cannot request page 2 before page 1 comes back.
     */
    protected void clearSNS() {
        pageNum = 1;
        isMoreLoading = true;

        surveyAdapter.clearData();
        surveyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        clearSNS();
        // Fetches the first page with the current filter.
        userActions.requestSurveyList(pageNum++,filter);
    }

    @Override
    public void onBindSurveyList(Survey[] pResponseSurveyListBody, int totalCount) {
        tvSearchCount.setVisibility(View.GONE);
        // Shows the search results line with the server's totalCount only while a filter is
        // active; otherwise the line stays hidden.
        if(isFiltering){
            String str = String.format("%s %s (%d)", getString(R.string.search), getString(R.string.results), totalCount);
            tvSearchCount.setText(str);
            tvSearchCount.setVisibility(View.VISIBLE);
        }

        // An empty page ends paging: isMoreLoading stays true, so scrolling asks for nothing more
        // until a refresh.
        if(pResponseSurveyListBody.length == 0) {
            isMoreLoading = true;
            swipe_layout.setRefreshing(false);
            return;
        }

        // pos is the index of the first new row: with 10 rows already shown and 5 received, rows
        // 10 to 14 are inserted one by one, and then the range starting at 10 with length 5 is
        // reported as changed.
        int pos = surveyAdapter.getItemCount();

        for (Survey survey : pResponseSurveyListBody) {
            surveyAdapter.add(survey);
            surveyAdapter.notifyItemInserted(surveyAdapter.getItemCount() - 1);
        }

        isMoreLoading = false;
        swipe_layout.setRefreshing(false);
        surveyAdapter.notifyItemRangeChanged(pos, surveyAdapter.getItemCount() - pos);
        // The fall-down layout animation loaded in initView is attached after the rows are added.
        rv_survey.setLayoutAnimation(animation);
    }

    @Override
    public void showErrorDialog(CommonResponse pCommonResponse) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMessage(String pMessage) {

    }
}
