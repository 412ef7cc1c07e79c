/*
 * Caches the profile image, content text and time text of an update row as public fields, found
 * once when the holder is built, so binding the row does no view lookups.
 */
package com.zalravo.globalinnischool.noti.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;

/**
 * Holds the views of one personal update row.
 */
public class MyUpdatesHolder extends RecyclerView.ViewHolder {
    public ImageView ivProfile;
    public TextView tvContent, tvTime;

    public MyUpdatesHolder(@NonNull View itemView) {
        super(itemView);
        ivProfile = itemView.findViewById(R.id.iv_profile);
        tvContent = itemView.findViewById(R.id.tv_content);
        tvTime = itemView.findViewById(R.id.tv_time);
    }
}
