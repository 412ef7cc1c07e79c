/*
 * Looks up the thumbnail, name and date views of one badge item once, when RecyclerView creates
 * the holder, so binding only sets their contents; a view missing from the layout leaves its field
 * null.
 */
package com.zalravo.globalinnischool.badge.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;

/**
 * Holds the views of one badge in the grid.
 */
public class MyBadgesHolder extends RecyclerView.ViewHolder {
    public ImageView ivThumb;
    public TextView tvName, tvDate;

    public MyBadgesHolder(@NonNull View itemView) {
        super(itemView);
        ivThumb = itemView.findViewById(R.id.iv_thumb);
        tvName = itemView.findViewById(R.id.tv_name);
        tvDate = itemView.findViewById(R.id.tv_date);
    }
}
