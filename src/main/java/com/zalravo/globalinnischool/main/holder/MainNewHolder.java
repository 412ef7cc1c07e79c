/*
 * Caches a new-content row's circular image, title, category and content views, found by id once
 * in the constructor so later binds reuse them.
 */
package com.zalravo.globalinnischool.main.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainNewHolder extends RecyclerView.ViewHolder {
    public CircleImageView ivImage;
    public TextView tvTitle, tvCategory, tvContent;

    public MainNewHolder(@NonNull View itemView) {
        super(itemView);
        // A field is null if the inflated layout is missing its id.
        ivImage = itemView.findViewById(R.id.iv_image);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvCategory = itemView.findViewById(R.id.tv_category);
        tvContent = itemView.findViewById(R.id.tv_content);
    }
}
