/*
 * Caches the five views of one online-content row, each looked up once in the constructor from the
 * item view.
 */
package com.zalravo.globalinnischool.learn.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;

public class OnlineContentItemHolder extends RecyclerView.ViewHolder {
	public ImageView ivNew;
	public ImageView ivIcon;
	public TextView tvLearnName;
	public ImageView ivLanguage;
	public TextView tvPlayTime;

	/**
	 * findViewById returns null for any id the passed layout lacks, so the item view must come
	 * from a layout that defines all five ids.
	 */
	public OnlineContentItemHolder(View itemView) {
		super(itemView);
		ivNew = itemView.findViewById(R.id.iv_new);
		ivIcon = itemView.findViewById(R.id.iv_icon);
		tvLearnName = itemView.findViewById(R.id.tv_learn_name);
		ivLanguage = itemView.findViewById(R.id.iv_language);
		tvPlayTime = itemView.findViewById(R.id.tv_play_time);
	}
}
