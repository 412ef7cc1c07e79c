/*
 * Lists period details as rows of a text label and its value, taken from the PeriodModel entry at
 * each position. setData only stores the list, and getItemCount reads its size, so the list must
 * be set before the view asks for rows. A replaced list shows only after the caller notifies the
 * adapter.
 */
package com.zalravo.globalinnischool.learn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.learn.holder.PeriodDetailsHolder;
import com.zalravo.globalinnischool.learn.model.PeriodModel;

import java.util.ArrayList;

public class PeriodDetailsAdapter extends RecyclerView.Adapter<PeriodDetailsHolder> {

    protected static final String TAG = "MainNewAdapter";

    Context context;
    ArrayList<PeriodModel> periodModels;

    public PeriodDetailsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public PeriodDetailsHolder onCreateViewHolder(ViewGroup parent, int i) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_period_details, parent, false);
        return new PeriodDetailsHolder(itemView);
    }

    public void setData(ArrayList<PeriodModel> periodModels) {
        this.periodModels = periodModels;
    }


    @Override
    public void onBindViewHolder(PeriodDetailsHolder holder, final int position) {
        try {

            holder.tvText.setText(periodModels.get(position).text);
            holder.tvValue.setText(periodModels.get(position).value);

        } catch (Exception e) {
            // Binding errors are logged rather than thrown, so a bad entry leaves that row's views
            // as they were.
            Log.e(TAG, "error : " + e);
        }
    }

    @Override
    public int getItemCount() {

        return periodModels.size();
    }

}
