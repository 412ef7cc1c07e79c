/*
 * Adapter for the category group: one collapsible row per Filter, each with a nested list of its
 * FilterChild options. Each row's nested adapter is created on first bind and cached by position
 * in an array sized by setFilter, so checkbox state survives rebinding and scrolling. A row's
 * expanded state is kept as a Boolean tag on its nested RecyclerView. Collapsing runs the slide-up
 * animation, then a timer hides the list. getSelectedItem walks the cached adapters in row order
 * to gather every checked child.
 */
package com.zalravo.globalinnischool.filter.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.network.model.Filter;
import com.zalravo.globalinnischool.common.network.model.FilterChild;
import com.zalravo.globalinnischool.filter.FilterActivity;

import java.util.ArrayList;

public class FilterCategoryAdapter extends RecyclerView.Adapter<FilterItemHolder> {
    protected static final String TAG = "MainNewAdapter";
    FilterActivity.ISelectedListener listener;

    Context context;
    /**
     * One slot per Filter, created by setFilter; a slot stays null until its row is first bound.
     */
    FilterCategorySubItemAdapter[] filterCategorySubItemAdapter = null;
    /**
     * Scratch value for the tap handler only; each row's real state is the tag on its nested list.
     */
    boolean isVisibleSubFilter = false;

    private Filter[] filters = null;

    /**
     * Reloaded on every bind in initSubFilter, and the same instances are shared by all rows.
     */
    private Animation animationUp;
    private Animation animationDown;

    public FilterCategoryAdapter(Context context, FilterActivity.ISelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public FilterItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_filter_item, parent, false);
        return new FilterItemHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterItemHolder holder, int position) {
        try {
            holder.tvText.setText(filters[position].getName());
            // Rebinding a position reuses that position's sub adapter, so selections made in it
            // are kept.
            initSubFilter(holder.rvSubFilter, position);

            // The thumbnail comes from the filter's resource URI, with disk caching off and the
            // sample drawable on failure. Both listener callbacks return false, so Glide still
            // handles the result itself, including showing the error drawable.
            Glide.with(context)
                    .load(filters[position].getThumbnail().getResourceUri())
                    .diskCacheStrategy( DiskCacheStrategy.NONE )
                    .error(R.drawable.sample)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }})
                    .into(holder.ivIcon);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A missing tag counts as collapsed, so the first tap expands the row. For
                    // example, a null tag gives true, and the next tap reads TRUE and gives false.
                    isVisibleSubFilter = !Boolean.TRUE.equals(holder.rvSubFilter.getTag());
                    holder.rvSubFilter.setTag(isVisibleSubFilter);
                    if(isVisibleSubFilter) {
                        // The list is made visible before the slide-down starts, so the animation
                        // can be seen.
                        holder.rvSubFilter.setVisibility(View.VISIBLE);
                        holder.rvSubFilter.startAnimation(animationDown);

                        holder.btnArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_up_2));
                        holder.tvText.setTextColor(context.getResources().getColor(R.color.color81A58B));
                    } else {
                        holder.rvSubFilter.startAnimation(animationUp);

                        // hide the list once the slide-up animation has run
                        new CountDownTimer(300, 16) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                // The tag is read again when the timer ends, so a tap that
                                // re-expands the row within 300 ms keeps the list visible.
                                if (!Boolean.TRUE.equals(holder.rvSubFilter.getTag())) {
                                    holder.rvSubFilter.setVisibility(View.GONE);
                                }
                            }
                        }.start();

                        holder.btnArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_down_2));
                        holder.tvText.setTextColor(context.getResources().getColor(R.color.colorCC000000));

                    }
                }
            });
        } catch (Exception ex) {
            Log.e(TAG, "error : " + ex );
        }
    }

    /**
     * The layout manager is set on every bind, but the adapter for a position is built only once,
     * from that Filter's children.
     */
    private void initSubFilter(RecyclerView rvSubFilter, int position) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvSubFilter.setHasFixedSize(true);
        rvSubFilter.setLayoutManager(layoutManager);

        if (filterCategorySubItemAdapter[position] == null) {
            filterCategorySubItemAdapter[position] = new FilterCategorySubItemAdapter(context, listener);
            filterCategorySubItemAdapter[position].setFilterChild(filters[position].getChildren());
        }

        rvSubFilter.setAdapter(filterCategorySubItemAdapter[position]);


        animationUp = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.slide_up);
        animationDown = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.slide_down);
    }

    public void setFilter(Filter[] filters) {
        this.filters = filters;
        // A fresh array drops all cached nested adapters, and every category selection with them.
        // setFilter must run before the list is laid out, since getItemCount and onBindViewHolder
        // read filters.
        filterCategorySubItemAdapter = new FilterCategorySubItemAdapter[filters.length];
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    public ArrayList<FilterChild> getSelectedItem() {
        ArrayList<FilterChild> categoryItems = new ArrayList<>();
        // Items come row by row, and by child position within a row. For example, two checked in
        // row 0 and one in row 2 give three items in that order.
        for(int i=0; i<filterCategorySubItemAdapter.length; i++) {
            // rows that were never bound have no sub adapter yet
            if(filterCategorySubItemAdapter[i] == null) continue;
            for(FilterChild categoryItem : filterCategorySubItemAdapter[i].getSelectedItem())
                categoryItems.add(categoryItem);
        }
        return categoryItems;
    }
}
