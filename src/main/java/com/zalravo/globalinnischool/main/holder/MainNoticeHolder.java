/*
 * Finds the new badge, body text and date views of the notice item once, at construction, and
 * exposes them as public fields, so each bind reuses them instead of calling findViewById again.
 */
package com.zalravo.globalinnischool.main.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;

/**
 * Holds the views of the latest notice on the home screen.
 */
public class MainNoticeHolder extends RecyclerView.ViewHolder {
    public ImageView ivNew;
    public TextView tvBody, tvDate;

    public MainNoticeHolder(@NonNull View itemView) {
        super(itemView);
        ivNew = itemView.findViewById(R.id.iv_new);
        tvBody = itemView.findViewById(R.id.tv_body);
        tvDate = itemView.findViewById(R.id.tv_date);
    }
}
