/*
 * Shows the badges the user has collected as a grid of earned badge goals, with the most recently
 * assigned one featured at the top. onCreate finds the views and then builds a BadgePreseneter,
 * which requests the badge list at once. The reply arrives in onBindBadgeList, which flattens each
 * badge's goals into BadgeItem rows, keeps those with an assign time, sorts them newest first and
 * binds the header image and the grid. Tapping the header or a grid cell opens BadgeDescrActivity
 * with that item's assign time, name and image URI.
 */
package com.zalravo.globalinnischool.badge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.badge.adapter.MyBadgesAdapter;
import com.zalravo.globalinnischool.badge.contract.BadgeContract;
import com.zalravo.globalinnischool.badge.model.BadgeItem;
import com.zalravo.globalinnischool.badge.presenter.BadgePreseneter;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Badge;
import com.zalravo.globalinnischool.common.network.model.Goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BadgeActivity extends ToolbarActivity implements BadgeContract.View {

    RecyclerView rvMyBadges;
    private MyBadgesAdapter myBadgesAdapter;

    ImageButton btn_back;
    TextView tv_title;
    TextView tvBadgeName;
    ImageView ivBadge;

    private BadgeContract.UserActions userActions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // These lookups run after super.onCreate and before initHttpService, because
        // onBindBadgeList writes to rvMyBadges, tvBadgeName and ivBadge.
        rvMyBadges = findViewById(R.id.rv_my_badges);

        tvBadgeName = findViewById(R.id.tv_badge_name);
        ivBadge = findViewById(R.id.iv_badge);

        initHttpService();

        int badge_count = getIntent().getIntExtra("badge_count", 0);

    }

    @Override
    protected void setContentFragmentBody() {

    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_badge);
    }


    @Override
    protected void init() {
        super.init();
    }


    private void initHttpService() {
        // The HttpService and Retrofit come from the MyApplication instance, so the presenter
        // shares the app-wide network objects.
        HttpService httpService = ((MyApplication) getApplication()).getHttpService();

        userActions = new BadgePreseneter(BadgeActivity.this, ((MyApplication) getApplication()).getRetrofit(), this, httpService);
        // The list is requested right after the presenter is built, and the answer returns through
        // onBindBadgeList on this activity.
        userActions.requestBadgeList();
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
        // The custom bar layout is inflated with no parent and then given full width and height in
        // the action bar.
        View customView = getLayoutInflater().inflate(R.layout.actionbar_side_action_left_title, null);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(customView, layout);

        // The left button can only be found after setCustomView attaches the bar layout; here it
        // shows a close icon and finishes the activity.
        btn_back = findViewById(R.id.btn_left_action);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setBackgroundResource(R.drawable.close_icon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.badges));


    }


    /**
     * The progress, message and error callbacks are empty, so failures reported by the presenter
     * show nothing on this screen.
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
    public void showErrorDialog(CommonResponse commonResponse) {

    }

    @Override
    public void onBindBadgeList(Badge[] badges) {

        // The badge grid has three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);

        rvMyBadges.setHasFixedSize(true);
        rvMyBadges.setLayoutManager(layoutManager);


        ArrayList<BadgeItem> badgeItems = new ArrayList<>();
        int collected = 0;
        for (Badge badge : badges) {
            String name = badge.getName();

            // Example: badge A with goals assigned at 0 and 100 and badge B with one goal at 300
            // yield items A@100 and B@300 and collected 2; the goal at 0 is dropped as not yet
            // assigned.
            for (Goal goal : badge.getGoals()) {
                BadgeItem b = new BadgeItem();
                b.name = name;
                b.achieved = goal.isAchieved();
                b.achievedCount = goal.getAchievedCount();
                b.number = goal.getNumber();
                b.image = goal.getImage();
                b.assignTime = goal.getAssignTime();
                if (b.assignTime > 0) {
                    collected++;
                    badgeItems.add(b);
                }
            }
        }

        // With nothing collected, the empty view is shown and the method returns before the header
        // and grid are bound, leaving the adapter unset.
        if (collected == 0) {
            findViewById(R.id.view_empty_badge).setVisibility(View.VISIBLE);
            return;
        }

        // After the sort, the first item has the largest assignTime, so the header shows the
        // newest badge; in the example above that is B@300.
        Collections.sort(badgeItems, new DescendingObj());
        tvBadgeName.setText(badgeItems.get(0).name);
        String uri = badgeItems.get(0).image.getResourceUri();

        // DiskCacheStrategy.NONE keeps Glide from writing the image to disk, and both listener
        // methods return false so Glide applies its default handling on success and on failure.
        Glide.with(this)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(ivBadge);

        ivBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header click always opens item 0, the same item bound to the header.
                BadgeItem b = badgeItems.get(0);
                Intent intent = new Intent(BadgeActivity.this, BadgeDescrActivity.class);
                intent.putExtra("assignTime", b.assignTime);
                intent.putExtra("name", b.name);
                intent.putExtra("uri", b.image.getResourceUri());
                startActivity(intent);

            }
        });

        myBadgesAdapter = new MyBadgesAdapter(BadgeActivity.this);
        myBadgesAdapter.setData(badgeItems);
        myBadgesAdapter.setOnClickAdapter(new AdapterListener.IOnClickAdapter() {
            @Override
            public void onAdapterItemClicked(Integer position) {

                // The position is used as an index into the sorted badgeItems list that was also
                // given to setData.
                BadgeItem b = badgeItems.get(position);
                Intent intent = new Intent(BadgeActivity.this, BadgeDescrActivity.class);
                intent.putExtra("assignTime", b.assignTime);
                intent.putExtra("name", b.name);
                intent.putExtra("uri", b.image.getResourceUri());
                startActivity(intent);
            }
        });
        rvMyBadges.setAdapter(myBadgesAdapter);
    }

    /**
     * Orders items by assignTime, largest first: comparing items at 100 and 300 calls
     * Long.compare(300, 100), which returns 1 and puts the 100 item after the 300 one.
     */
    class DescendingObj implements Comparator<BadgeItem> {

        @Override
        public int compare(BadgeItem rBadgeItem, BadgeItem rBadgeItem0) {
            return Long.compare(rBadgeItem0.assignTime, rBadgeItem.assignTime);
        }
    }
}
