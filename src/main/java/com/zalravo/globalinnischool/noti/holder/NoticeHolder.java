/*
 * Caches the content and time text views of a notice row, found once in the constructor, so each
 * bind sets text on the public fields directly.
 */
package com.zalravo.globalinnischool.noti.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;

/**
 * Holds the views of one notice row.
 */
public class NoticeHolder extends RecyclerView.ViewHolder {
    public TextView tvContent, tvTime;

    public NoticeHolder(@NonNull View itemView) {
        super(itemView);
        tvContent = itemView.findViewById(R.id.tv_content);
        tvTime = itemView.findViewById(R.id.tv_time);
    }
}
