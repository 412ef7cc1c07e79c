/*
 * Caches a thumbnail image and a current-item image for one slide row, with lookups identical to
 * SlideMapHolder's.
 */
package com.zalravo.globalinnischool.learn.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;

public class SlideThumbnailHolder extends RecyclerView.ViewHolder {
	public ImageView ivThumb;
	public ImageView ivCurrentItem;

	public SlideThumbnailHolder(View itemView) {
		super(itemView);
		ivThumb = itemView.findViewById(R.id.iv_thumb);
		ivCurrentItem=itemView.findViewById(R.id.iv_current_item);
	}
}
