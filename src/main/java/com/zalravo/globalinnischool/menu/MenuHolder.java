package com.zalravo.globalinnischool.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;

/**
 * Holds the views of one menu row (a separator row has neither view).
 */
public class MenuHolder extends RecyclerView.ViewHolder {
    public ImageView ivIcon;
    public TextView tvTitle;

    public MenuHolder(@NonNull View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.iv_icon);
        tvTitle = itemView.findViewById(R.id.tv_title);
    }
}
