/*
 * Shows the active filter items as removable chips and tells the owner about each deletion.
 * setData keeps the caller's own list, so removeItem and clear change that list, and getItem hands
 * back the same instance rather than a copy. A tap on a chip's delete button first removes the
 * chip and redraws the whole list, and only then calls the click listener with the removed index.
 */
package com.zalravo.globalinnischool.learn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.filter.model.FilterItem;
import com.zalravo.globalinnischool.learn.holder.FilterChipsHolder;

import java.util.ArrayList;

public class FilterChipsAdapter extends RecyclerView.Adapter<FilterChipsHolder> {

    protected static final String TAG = "MainNewAdapter";

    Context context;
    ArrayList<FilterItem> chips = null;
    AdapterListener.IOnClickAdapter iOnClickAdapter;

    public FilterChipsAdapter(Context context, AdapterListener.IOnClickAdapter iOnClickAdapter) {
        this.context = context;
        this.iOnClickAdapter = iOnClickAdapter;
    }

    @Override
    public FilterChipsHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_filter_chips, parent, false);
        return new FilterChipsHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FilterChipsHolder holder, final int position) {
        try {

            holder.teamMemberName.setText(chips.get(position).getName());

            holder.btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // because earlier deletions shift the chips after them; NO_POSITION means the
                    // row is no longer bound, so the tap is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    removeItem(pos);
                    // The item at pos is already gone when the listener runs, so the listener gets
                    // the old index, not the item. For example, deleting the second of three chips
                    // passes 1 and leaves two chips.
                    iOnClickAdapter.onAdapterItemClicked(pos);
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "error : " + e);
        }
    }

    public void setData(ArrayList<FilterItem> chips) {
        this.chips = chips;
    }

    public void removeItem(int position) {
        chips.remove(position);
        // Rebinds every row rather than removing one, so each remaining chip's listener reads its
        // new position.
        notifyDataSetChanged();
    }

    public void clear() {
        chips.clear();
        notifyDataSetChanged();
    }

    public ArrayList<FilterItem> getItem() {
        return chips;
    }

    @Override
    public int getItemCount() {
        return chips.size();
    }


}
