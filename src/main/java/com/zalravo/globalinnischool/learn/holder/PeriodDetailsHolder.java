/*
 * Looks up the text and value views of one period row once, when RecyclerView creates the holder;
 * a view missing from the layout leaves its field null.
 */
package com.zalravo.globalinnischool.learn.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;

/**
 * Holds the views of one period detail row.
 */
public class PeriodDetailsHolder extends RecyclerView.ViewHolder {
    public TextView tvText, tvValue;

    public PeriodDetailsHolder(@NonNull View itemView) {
        super(itemView);
        tvText = itemView.findViewById(R.id.tv_text);
        tvValue = itemView.findViewById(R.id.tv_value);
    }
}
