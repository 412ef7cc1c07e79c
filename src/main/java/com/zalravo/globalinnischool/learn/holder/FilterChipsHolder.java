/*
 * Caches the three views of one filter-chip row, a name text, a LinearLayout and a delete image,
 * so an adapter can bind them without repeated lookups. Each lookup runs once, in the constructor,
 * on the item view passed in.
 */
package com.zalravo.globalinnischool.learn.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;

public class FilterChipsHolder extends RecyclerView.ViewHolder {
	public TextView teamMemberName;
	public LinearLayout btnFilterChips;
	public ImageView btnDel;

	public FilterChipsHolder(View itemView) {
		super(itemView);
		teamMemberName = itemView.findViewById(R.id.team_member_name);
		btnFilterChips = (LinearLayout)itemView.findViewById(R.id.btn_filter_chips);
		btnDel = (ImageView)itemView.findViewById(R.id.btn_del);
	}
}
