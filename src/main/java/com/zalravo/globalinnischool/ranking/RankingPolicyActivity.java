/*
 * Shows the ranking policy page that the info button on the monthly ranking screen opens. The page
 * body is the activity_ranking_policy layout. The activity only sets up a custom action bar whose
 * left button closes it and whose title reads the ranking policy string. It loads no data and
 * creates no presenter.
 */
package com.zalravo.globalinnischool.ranking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.zalravo.globalinnischool.main.adapter.MainMonthlyRankingAdapter;
import com.zalravo.globalinnischool.ranking.contract.RankContract;

public class RankingPolicyActivity extends ToolbarActivity {
    private RankContract.UserActions userActions;
    private MainMonthlyRankingAdapter mainMonthlyRankingAdapter;

    ImageButton btn_back;

    TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // All of the policy content comes from this layout; no code here fills it in.
        setContentView(R.layout.activity_ranking_policy);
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
        LayoutInflater inflator2 = getLayoutInflater();
        // With a null parent the root's XML layout params are ignored, so params2 sets
        // MATCH_PARENT for width and height.
        View v2 = inflator2.inflate(R.layout.actionbar_side_action_left_title, null);
        ActionBar.LayoutParams params2 = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(v2, params2);


        // 왼쪽 버튼
        btn_back = (ImageButton) findViewById(R.id.btn_left_action);
        // A close icon, not a back arrow, because the click simply finishes this activity and
        // returns to the screen that opened it.
        btn_back.setBackgroundResource(R.drawable.close_icon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 타이틀
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Unlike the monthly ranking screen, the right action button is never made visible here.
        tv_title.setText(getString(R.string.ranking_policy));
    }
}
