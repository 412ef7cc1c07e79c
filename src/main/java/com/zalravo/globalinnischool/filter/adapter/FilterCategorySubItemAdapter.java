/*
 * Checkbox list for one category's FilterChild entries. A boolean array parallel to the children
 * records each box's state. Clicks write to the array and notify the activity, and getSelectedItem
 * reads it back. Binding restores each box from the array, so recycled rows show the right state.
 */
package com.zalravo.globalinnischool.filter.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.network.model.FilterChild;
import com.zalravo.globalinnischool.filter.FilterActivity;

import java.util.ArrayList;

public class FilterCategorySubItemAdapter extends RecyclerView.Adapter<SubFilterItemHolder> {
    protected static final String TAG = "MainNewAdapter";
    FilterActivity.ISelectedListener listener;

    Context context;

    FilterChild[] childs = null;
    /**
     * Same length as childs; index i holds whether childs[i] is checked.
     */
    boolean[] checkes = null;

    public FilterCategorySubItemAdapter(Context context, FilterActivity.ISelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setFilterChild(FilterChild[] childs) {
        this.childs = childs;
        // Every box starts unchecked each time the children are set.
        checkes = new boolean[childs.length];
    }


    @Override
    public SubFilterItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_sub_filter_item, parent, false);
        return new SubFilterItemHolder(view);
    }

    @Override
    public void onBindViewHolder(SubFilterItemHolder holder, int position) {
        try {
            holder.tvText.setText(childs[position].getName());
            // The state comes from the array, not from the recycled view, so a reused row does not
            // carry over another child's check.
            holder.cvSelect.setChecked(checkes[position]);

            holder.cvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The box's new state is kept, then the activity recounts through
                    // getSelectedItem.
                    checkes[position] = holder.cvSelect.isChecked();
                    listener.onSelected();
                }
            });
        } catch (Exception ex) {
            Log.e(TAG, "error : " + ex );
        }
    }

    @Override
    public int getItemCount() {
        return childs.length;
    }

    /**
     * Returns the checked children in list order, or an empty list if none are checked.
     */
    public ArrayList<FilterChild> getSelectedItem() {
        ArrayList<FilterChild> categoryItems = new ArrayList<>();
        for(int i=0; i<checkes.length; i++) {
            if(checkes[i]) categoryItems.add(childs[i]);
        }
        return categoryItems;
    }
}
