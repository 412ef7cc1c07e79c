/*
 * Caches the views of one monthly ranking row: position, circular profile image, name, brand name
 * and points. They are found by id in the constructor, so each rebind reuses them instead of
 * searching the layout again.
 */
package com.zalravo.globalinnischool.main.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainMonthlyRankingHolder extends RecyclerView.ViewHolder {
    public TextView tvName, tvBrandName, tvIdx, tvPoint;
    public CircleImageView ivProfile;

    public MainMonthlyRankingHolder(@NonNull View itemView) {
        super(itemView);
        // The item layout must define all five ids, or the matching field stays null.
        tvIdx = itemView.findViewById(R.id.tv_idx);
        ivProfile = itemView.findViewById(R.id.iv_profile);
        tvName = itemView.findViewById(R.id.tv_name);
        tvBrandName = itemView.findViewById(R.id.tv_brand_name);
        tvPoint = itemView.findViewById(R.id.tv_point);
    }
}
