/*
 * Holds the text label and checkbox of one filter row. Both are found once by id when the row is
 * inflated, so binding reuses them without repeated lookups.
 */
package com.zalravo.globalinnischool.filter.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;

public class SubFilterItemHolder extends RecyclerView.ViewHolder {

    public TextView tvText;
    public CheckBox cvSelect;


    public SubFilterItemHolder( @NonNull View view) {
        super(view);

        tvText = (TextView) view.findViewById(R.id.tv_text);
        cvSelect = (CheckBox) view.findViewById(R.id.cv_select);

    }
}
