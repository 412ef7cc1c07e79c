/*
 * Shows one badge's detail: its name, the date it was assigned and its image, all taken from the
 * intent extras that BadgeActivity fills. onCreate reads the name, uri and assignTime extras,
 * formats the date and loads the image with Glide. setActionBarCustomView puts a back button and
 * the badge_descr title in the action bar.
 */
package com.zalravo.globalinnischool.badge;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.zalravo.globalinnischool.util.Utils;

public class BadgeDescrActivity extends ToolbarActivity {

    ImageView ivBadge;
    TextView tvDate;
    TextView tvName;

    ImageButton btn_back;
    TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ivBadge = findViewById(R.id.iv_badge);
        tvDate = findViewById(R.id.tv_date);
        tvName = findViewById(R.id.tv_name);

        String name = getIntent().getStringExtra("name");
        String uri = getIntent().getStringExtra("uri");
        // assignTime defaults to 0 when the extra is missing, which is the case that hides the
        // date row.
        long assign_time = getIntent().getLongExtra("assignTime", 0);
        // The date view is only hidden here; the formatted text is still set below but is not
        // displayed while the view is GONE.
        if (assign_time == 0) {
            tvDate.setVisibility(View.GONE);
        }
        tvDate.setText(Utils.getDate(BadgeDescrActivity.this, assign_time, "yyyy.MM.dd"));
        tvName.setText(name);

        // As in BadgeActivity, nothing is cached on disk, and the listener returns false in both
        // methods so Glide handles the result itself.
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

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home and action_settings are consumed by returning true, so the superclass handler is
        // skipped for them; any other item falls through to it.
        if (id == android.R.id.home || id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void setContentFragmentBody() {

    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_badge_descr);
    }


    @Override
    protected void init() {
        super.init();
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

        View customView = getLayoutInflater().inflate(R.layout.actionbar_side_action_left_title, null);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(customView, layout);

        // The button is looked up after setCustomView attaches the bar layout; unlike in
        // BadgeActivity it shows a back icon, and its visibility is left as the layout sets it.
        btn_back = findViewById(R.id.btn_left_action);
        btn_back.setBackgroundResource(R.drawable.back_icon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.badge_descr));

    }


}
