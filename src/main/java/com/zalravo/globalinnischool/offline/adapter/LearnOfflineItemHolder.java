/*
 * Holds references to the eight views of a learning item row. They are looked up once from the
 * inflated view, so an adapter can fill them on each bind without searching the tree. The holder
 * sets no values or listeners itself.
 */
package com.zalravo.globalinnischool.offline.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;

public class LearnOfflineItemHolder extends RecyclerView.ViewHolder {
    public ImageView ivImage;
    public TextView tvTitle;
    public TextView tvCategory;
    public ImageView ivBadge;
    public ImageView ivLike;
    public TextView tvLikesCount;
    public TextView tvPoint;
    public TextView tvDate;

    /**
     * findViewById returns null for an id absent from the layout passed in, which would leave the
     * matching field null.
     */
    public LearnOfflineItemHolder(View v) {
        super(v);
        ivImage = (ImageView) v.findViewById(R.id.iv_image);
        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        tvCategory = (TextView) v.findViewById(R.id.tv_category);
        ivBadge = (ImageView) v.findViewById(R.id.iv_badge);
        ivLike = (ImageView) v.findViewById(R.id.iv_like);
        tvLikesCount = (TextView) v.findViewById(R.id.tv_likes_count);
        tvPoint = (TextView) v.findViewById(R.id.tv_point);
        tvDate = (TextView) v.findViewById(R.id.tv_date);
    }
}
