/*
 * Caches the views of one nested reply row: profile image, name, like controls, content, date,
 * three action text views, three separators and a RecyclerView for images.
 */
package com.zalravo.globalinnischool.learn.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.comment.ReplyImageItemAdapter;

public class ReReplyItemHolder extends RecyclerView.ViewHolder {
	public ImageView ivProfile;
	public TextView tvName;
	public ImageView ivLike;
	public TextView tvContent;
	public RecyclerView rvReplyImage;
	public TextView tvDate;
	public TextView tvLike;
	public TextView btnEdit;
	public TextView seperator2;
	public TextView btnDel;
	public TextView btnReport;
	public TextView seperator3;
	public TextView seperator;
	/**
	 * The constructor never sets this, so it stays null until code outside this class stores a
	 * ReplyImageItemAdapter here; the holder attaches it to no view itself.
	 */
	public ReplyImageItemAdapter commentItemAdapter;

	public ReReplyItemHolder(View itemView) {
		super(itemView);
		ivProfile = itemView.findViewById(R.id.iv_profile);
		tvName = itemView.findViewById(R.id.tv_name);
		ivLike = itemView.findViewById(R.id.iv_like);
		tvContent = itemView.findViewById(R.id.tv_content);
		rvReplyImage = itemView.findViewById(R.id.rv_reply_image);
		tvDate = itemView.findViewById(R.id.tv_date);
		tvLike = itemView.findViewById(R.id.tv_like);
		btnEdit = itemView.findViewById(R.id.btn_edit);
		// These separator ids are seperator, seperator2 and seperator3, spelled as in the layout;
		// the reply row holder uses underscored ids such as seperator_2 instead.
		seperator2=itemView.findViewById(R.id.seperator2);
		btnDel = itemView.findViewById(R.id.btn_del);
		btnReport = itemView.findViewById(R.id.btn_report);
		seperator3=itemView.findViewById(R.id.seperator3);
		seperator=itemView.findViewById(R.id.seperator);
	}
}
