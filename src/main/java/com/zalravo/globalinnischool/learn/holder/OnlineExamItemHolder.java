/*
 * Looks up the completion checkbox, name and status views of one exam or survey row once, when
 * RecyclerView creates the holder, so binding only sets their state; a missing id leaves its field
 * null.
 */
package com.zalravo.globalinnischool.learn.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;

/**
 * Holds the views of one exam or survey row.
 */
public class OnlineExamItemHolder extends RecyclerView.ViewHolder {
    public CheckBox cbComplete;
    public TextView tvName, tvStatus;

    public OnlineExamItemHolder(@NonNull View itemView) {
        super(itemView);
        cbComplete = itemView.findViewById(R.id.cb_complete);
        tvName = itemView.findViewById(R.id.tv_name);
        tvStatus = itemView.findViewById(R.id.tv_status);
    }
}
