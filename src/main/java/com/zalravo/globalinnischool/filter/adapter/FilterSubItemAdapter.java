/*
 * Shows a list of Category entries as checkbox rows, where at most one row can be checked at a
 * time. The array given to setFilterChild drives the rows, and a parallel boolean array holds each
 * row's check state. Each click rewrites that array, redraws every row and then notifies the
 * listener, which can read the choice back through getSelectedItem.
 */
package com.zalravo.globalinnischool.filter.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.network.model.Category;
import com.zalravo.globalinnischool.filter.FilterActivity;

import java.util.ArrayList;

public class FilterSubItemAdapter extends RecyclerView.Adapter<SubFilterItemHolder> {
    protected static final String TAG = "MainNewAdapter";
    FilterActivity.ISelectedListener listener;
    Context context;
    Category[] childs;
    /**
     * Matches childs index by index and stays null until setFilterChild runs.
     */
    boolean[] checkes = null;
    public FilterSubItemAdapter(Context context, FilterActivity.ISelectedListener listener){
        this.context =  context;
        this.listener  = listener;
    }

    /**
     * Replaces the rows and resets every selection to unchecked. It does not refresh the list, so
     * the caller has to trigger that.
     */
    public void setFilterChild(Category[] data){
        this.childs = data;
        checkes =  new boolean[data.length];
    }


    @NonNull
    @Override
    public SubFilterItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_sub_filter_item, parent, false);
        return new SubFilterItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubFilterItemHolder holder, int i) {
        try{
            holder.tvText.setText(childs[i].getText());
            // Set from the array on every bind, so a recycled row never keeps the tick of the row
            // it showed before.
            holder.cvSelect.setChecked(checkes[i]);
            holder.cvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State is updated before the listener runs, so the listener sees the new
                    // selection through getSelectedItem.
                    checking(holder.cvSelect, i);
                    listener.onSelected();
                }
            });
        }catch (Exception e){
            Log.e(TAG, "error : " + e);
        }
    }

    // Keeps only the given position checked, using the box's current state
    private void checking(CheckBox v, int i) {
        // The CheckBox has already toggled itself when its click listener runs, so this is the new
        // state. Clicking the row that is already checked gives false and leaves nothing selected.
        boolean isChecked = v.isChecked();
        for(int z = 0; z < checkes.length; z++){
            checkes[z] = false;
        }
        checkes[i] = isChecked;
        // Redraws all rows, so a box that was ticked on another row now shows as cleared.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return childs.length;
    }

    /**
     * Returns the checked categories in list order. Because checking clears all other entries,
     * this list holds zero or one item.
     */
    public ArrayList<Category> getSelectedItem(){
        ArrayList<Category> data = new ArrayList<>();
        for(int i = 0; i < checkes.length; i++){

            if(checkes[i])
                data.add(childs[i]);

        }
        return data;
    }
}
