/*
 * Looks up the icon, content and time views of one event row once, when RecyclerView creates the
 * holder, so binding only sets their contents; a missing id leaves its field null.
 */
package com.zalravo.globalinnischool.event.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;

/**
 * Holds the views of one event row.
 */
public class EventHolder extends RecyclerView.ViewHolder {
    public ImageView ivIcon;
    public TextView tvContent, tvTime;

    public EventHolder(@NonNull View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.iv_icon);
        tvContent = itemView.findViewById(R.id.tv_content);
        tvTime = itemView.findViewById(R.id.tv_time);
    }
}
