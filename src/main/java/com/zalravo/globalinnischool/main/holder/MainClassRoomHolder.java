/*
 * Looks up the icon, new badge and label of a classroom tile once, when the holder is built, so
 * binding code sets them through the public fields without searching the view tree again.
 */
package com.zalravo.globalinnischool.main.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;

/**
 * Holds the views of one classroom category tile.
 */
public class MainClassRoomHolder extends RecyclerView.ViewHolder {
    public ImageView ivIcon, ivNew;
    public TextView tvText;

    public MainClassRoomHolder(@NonNull View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.iv_icon);
        ivNew = itemView.findViewById(R.id.iv_new);
        tvText = itemView.findViewById(R.id.tv_text);
    }
}
