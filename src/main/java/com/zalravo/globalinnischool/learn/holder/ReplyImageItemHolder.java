/*
 * Caches the two image views of one reply image row, found once in the constructor.
 */
package com.zalravo.globalinnischool.learn.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;

public class ReplyImageItemHolder extends RecyclerView.ViewHolder {
	public ImageView ivReply;
	public ImageView ivReplyImg;

	public ReplyImageItemHolder(View itemView) {
		super(itemView);
		ivReply = itemView.findViewById(R.id.iv_reply);
		ivReplyImg=itemView.findViewById(R.id.iv_reply_img);
	}
}
