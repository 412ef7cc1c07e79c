/*
 * Looks up the icon, text and value views of one completion policy row once, when RecyclerView
 * creates the holder, so binding only fills them in; a view missing from the layout leaves its
 * field null.
 */
package com.zalravo.globalinnischool.learn.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;

/**
 * Holds the views of one completion policy row.
 */
public class CompletionPolicyHolder extends RecyclerView.ViewHolder {
    public ImageView ivIcon;
    public TextView tvText, tvValue;

    public CompletionPolicyHolder(@NonNull View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.iv_icon);
        tvText = itemView.findViewById(R.id.tv_text);
        tvValue = itemView.findViewById(R.id.tv_value);
    }
}
