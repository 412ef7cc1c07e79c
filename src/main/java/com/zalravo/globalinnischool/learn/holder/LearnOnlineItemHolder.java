/*
 * Holds the nine views of one learning-content list row, found once when the holder is built, so
 * later binds only set values.
 */
package com.zalravo.globalinnischool.learn.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;

public class LearnOnlineItemHolder extends RecyclerView.ViewHolder {
	public ImageView ivImage;
	public TextView tvTitle;
	public TextView tvCategory;
	public ImageView ivBadge;
	public ImageView ivLike;
	public TextView tvLikesCount;
	public TextView tvCommentCount;
	public TextView tvPoint;
	public TextView tvDate;

	public LearnOnlineItemHolder(View itemView) {
		super(itemView);
		ivImage = itemView.findViewById(R.id.iv_image);
		tvTitle = itemView.findViewById(R.id.tv_title);
		tvCategory = itemView.findViewById(R.id.tv_category);
		ivBadge = itemView.findViewById(R.id.iv_badge);
		ivLike = itemView.findViewById(R.id.iv_like);
		tvLikesCount = itemView.findViewById(R.id.tv_likes_count);
		// The field is tvCommentCount but the layout id is tv_comments_count, so renaming either
		// side must keep this lookup on the same view.
		tvCommentCount = itemView.findViewById(R.id.tv_comments_count);
		tvPoint = itemView.findViewById(R.id.tv_point);
		tvDate = itemView.findViewById(R.id.tv_date);
	}
}
