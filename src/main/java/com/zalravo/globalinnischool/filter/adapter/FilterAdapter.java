/*
 * Adapter for a single collapsible group row, used for the sort and status groups. The row shows
 * the group's name and icon, and its nested RecyclerView lists the group's Category options
 * through a FilterSubItemAdapter. setFilter and setData only store the options and header data,
 * which are used when the row is bound. Selections live in the nested adapter: getSelectedItem
 * forwards to it, and checkbox clicks reach the activity through the listener passed in at
 * construction.
 */
package com.zalravo.globalinnischool.filter.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.network.model.Category;
import com.zalravo.globalinnischool.filter.FilterActivity;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterItemHolder> {
    protected static final String TAG = "MainNewAdapter";
    private String name;
    private String thumbUri;
    FilterActivity.ISelectedListener listener;

    Context context;
    FilterAdapterType filterAdapterType;
    FilterSubItemAdapter filterSubItemAdapter;
    /**
     * Expanded state of the group; the adapter has one row, so one flag covers it.
     */
    boolean isVisibleSubFilter = false;

    private Category[] filters = null;

    public enum FilterAdapterType {
        eLatest,
        eStatus,
    }

    public FilterAdapter(Context context, FilterActivity.ISelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(String name, String thumbUri, FilterAdapterType filterAdapterType) {
        this.name = name;
        this.thumbUri = thumbUri;
        this.filterAdapterType = filterAdapterType;
    }


    @Override
    public FilterItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_filter_item, parent, false);
        return new FilterItemHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterItemHolder holder, int position) {
        try {
            // Each bind rebuilds the nested list with a new FilterSubItemAdapter, replacing the
            // one from any earlier bind, and getSelectedItem reads the newest one.
            holder.tvText.setText(name);
            initSubFilter(holder.rvSubFilter);

            // eStatus, like any type other than eLatest, falls back to the course status icon.
            int image = R.drawable.course_status;
            if(filterAdapterType == FilterAdapterType.eLatest) {
                image = R.drawable.latest;
            }

            // The icon is a bundled drawable; disk caching is off, and the sample drawable is
            // shown if loading fails.
            Glide.with(context)
                    .load(image)
                    .diskCacheStrategy( DiskCacheStrategy.NONE )
                    .error(R.drawable.sample)
                    .into(holder.ivIcon);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap flips the flag. Expanded shows the nested list with an up arrow and
                    // highlighted text; collapsed hides it with a down arrow and the default text
                    // colour.
                    isVisibleSubFilter = !isVisibleSubFilter;
                    if(isVisibleSubFilter) {
                        holder.rvSubFilter.setVisibility(View.VISIBLE);

                        holder.btnArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_up_2));
                        holder.tvText.setTextColor(context.getResources().getColor(R.color.color81A58B));
                    } else {
                        holder.rvSubFilter.setVisibility(View.GONE);

                        holder.btnArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_down_2));
                        holder.tvText.setTextColor(context.getResources().getColor(R.color.colorCC000000));
                    }
                }
            });
        } catch (Exception ex) {
            // A failure while binding is logged, and the row stays partly bound instead of
            // crashing the screen.
            Log.e(TAG, "error : " + ex );
        }
    }
    private void initSubFilter(RecyclerView rvSubFilter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        ((SimpleItemAnimator) rvSubFilter.getItemAnimator()).setSupportsChangeAnimations(false);
        rvSubFilter.setHasFixedSize(true);
        rvSubFilter.setLayoutManager(layoutManager);
        filterSubItemAdapter = new FilterSubItemAdapter(context, listener);
        filterSubItemAdapter.setFilterChild(filters);

        rvSubFilter.setAdapter(filterSubItemAdapter);
    }

    @Override
    public int getItemCount() {
        // Always exactly one row: the group header with its option list.
        return 1;
    }

    public void setFilter(Category[] filters) {
        this.filters = filters;
    }

    /**
     * Requires the row to have been bound at least once, since the nested adapter is created only
     * in initSubFilter.
     */
    public ArrayList<Category> getSelectedItem() {
        return filterSubItemAdapter.getSelectedItem();
    }
}
