/*
 * Caches the views of one reply row, found once in the constructor: profile image, name, like
 * controls, content, date, reply, edit, delete and report actions, four separators, and two nested
 * RecyclerViews, one for images and one for replies.
 */
package com.zalravo.globalinnischool.learn.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.comment.ReReplyItemAdapter;

public class ReplyItemHolder extends RecyclerView.ViewHolder {
	public ImageView ivProfile;
	public TextView tvName;
	/**
	 * Unlike ReReplyItemHolder, the like image here is looked up by btn_like rather than iv_like,
	 * so the two row layouts use different ids.
	 */
	public ImageView btnLike;
	public TextView tvContent;
	public RecyclerView rvReplyImage;
	public TextView tvDate;
	public TextView tvLike;
	public TextView btnReply;
	public TextView btnEdit;
	public TextView seperator_2;
	public TextView btnDel;
	public TextView btnReport;
	public TextView seperator_3;
	public TextView seperator_4;
	public TextView seperator;
	public RecyclerView rvRereply;
	/**
	 * The constructor creates no adapter, so this stays null until code outside the class stores a
	 * ReReplyItemAdapter here.
	 */
	public ReReplyItemAdapter replyItemAdapter;

	public ReplyItemHolder(View itemView) {
		super(itemView);
		ivProfile = itemView.findViewById(R.id.iv_profile);
		tvName = itemView.findViewById(R.id.tv_name);
		btnLike = itemView.findViewById(R.id.btn_like);
		tvContent = itemView.findViewById(R.id.tv_content);
		rvReplyImage = itemView.findViewById(R.id.rv_reply_image);
		tvDate = itemView.findViewById(R.id.tv_date);
		tvLike = itemView.findViewById(R.id.tv_like);
		btnReply = itemView.findViewById(R.id.btn_reply);
		btnEdit = itemView.findViewById(R.id.btn_edit);
		seperator_2=itemView.findViewById(R.id.seperator_2);
		btnDel = itemView.findViewById(R.id.btn_del);
		btnReport = itemView.findViewById(R.id.btn_report);
		seperator_3=itemView.findViewById(R.id.seperator_3);
		seperator_4=itemView.findViewById(R.id.seperator_4);
		seperator=itemView.findViewById(R.id.seperator);
		rvRereply = itemView.findViewById(R.id.rv_rereply);
	}
}
