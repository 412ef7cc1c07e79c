/*
 * Shows the signed-in user's rank, monthly points and total points above a vertical list of the
 * monthly ranking. init() builds a RankPreseneter from the application's Retrofit and HttpService
 * and calls prepare(), and the presenter later calls back into onBindMainMembership() and
 * onBindMainMonthlyRanking() with the loaded data. The action bar is a custom view whose left
 * button closes the screen and whose right button opens RankingPolicyActivity. The recycler view
 * is looked up once in onCreate() and reused by the ranking bind, while the three header text
 * views are looked up on every membership bind.
 */
package com.zalravo.globalinnischool.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Membership;
import com.zalravo.globalinnischool.main.adapter.MainMonthlyRankingAdapter;
import com.zalravo.globalinnischool.main.model.RankListData;
import com.zalravo.globalinnischool.ranking.contract.RankContract;
import com.zalravo.globalinnischool.ranking.presenter.RankPreseneter;
import com.zalravo.globalinnischool.util.Utils;

public class MonthlyRankingActivity extends ToolbarActivity implements RankContract.View {
    /**
     * Set in init(); only prepare() is ever called on it here.
     */
    private RankContract.UserActions userActions;
    private MainMonthlyRankingAdapter mainMonthlyRankingAdapter;

    /**
     * Looked up in onCreate() after super.onCreate(), and onBindMainMonthlyRanking() dereferences
     * it, so it must be set before the ranking response is delivered.
     */
    RecyclerView rvMonthlyRanking;

    ImageButton btn_back;

    ImageButton btn_info;

    TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // findViewById only finds the list once the layout chosen in setContentView() is attached
        // to the activity.
        rvMonthlyRanking = findViewById(R.id.rv_monthly_ranking);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings and Home/Up are consumed without further action
        int id = item.getItemId();
        switch (id){
            case R.id.action_settings:
            case android.R.id.home:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContentFragmentBody() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_monthly_ranking);
    }

    @Override
    protected void init() {
        super.init();
        // The cast requires the application class to be MyApplication; otherwise it throws
        // ClassCastException.
        HttpService httpService = ((MyApplication) getApplication()).getHttpService();
        // The activity is passed twice, once as the Context and once as the view that receives
        // results and progress callbacks.
        userActions = new RankPreseneter(this, ((MyApplication) getApplication()).getRetrofit(), this, httpService);
        userActions.prepare();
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
    public void onBindMainMembership(Membership data) {
        String rank = Utils.rankString(data.getRanking().getRank());
        // The format's %d needs an integral point value or String.format throws
        // IllegalFormatConversionException; with a label of "Monthly" and 120 points, the text is
        // "Monthly 120P".
        String monthly = String.format("%s %dP", getString(R.string.monthly), data.getRanking().getPoint());
        // The total comes from the membership's own point, not from its ranking object as the
        // monthly figure does.
        String total = String.format("%s %dP", getString(R.string.total), data.getPoint());

        TextView tv_rank = findViewById(R.id.tv_your_rank);
        TextView tv_monthly = findViewById(R.id.tv_monthly_point);
        TextView tv_total = findViewById(R.id.tv_total_point);

        tv_rank.setText(rank);
        tv_monthly.setText(monthly);
        tv_total.setText(total);
    }

    @Override
    protected void setActionBarCustomView() {
        LayoutInflater inflator2 = getLayoutInflater();
        // Inflating with a null parent drops the root's XML layout params, so params2 supplies
        // MATCH_PARENT in both directions.
        View v2 = inflator2.inflate(R.layout.actionbar_side_action_left_title, null);
        ActionBar.LayoutParams params2 = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(v2, params2);


        // 왼쪽 버튼
        btn_back = (ImageButton) findViewById(R.id.btn_left_action);
        btn_back.setBackgroundResource(R.drawable.close_icon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 정보 버튼
        btn_info = (ImageButton) findViewById(R.id.btn_right_action);
        btn_info.setBackgroundResource(R.drawable.infomation);
        // The right action button is made visible here, so the shared action bar layout may keep
        // it hidden on other screens.
        btn_info.setVisibility(View.VISIBLE);
        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MonthlyRankingActivity.this, RankingPolicyActivity.class);
                startActivity(intent);
            }
        });

        // 타이틀
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.monthly_ranking));
    }

    @Override
    public void onBindMainMonthlyRanking(RankListData data) {
        // Each call builds a new layout manager and adapter, replacing any list shown before.
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        rvMonthlyRanking.setHasFixedSize(true);
        rvMonthlyRanking.setLayoutManager(layoutmanager);

        // The click callback is empty, so tapping a row does nothing.
        mainMonthlyRankingAdapter = new MainMonthlyRankingAdapter(this, new AdapterListener.IOnClickAdapter() {
            @Override
            public void onAdapterItemClicked(Integer integer) {
            }
        }, -1);

        // The data is set before the adapter is attached, so the first layout already has the
        // rows.
        mainMonthlyRankingAdapter.setData(data);
        rvMonthlyRanking.setAdapter(mainMonthlyRankingAdapter);
    }
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorDialog(CommonResponse response) {

    }
}
