/*
 * Shows the first notice from a Board: its subject, a highlight badge and its registration date.
 * setData stores the Board, getItemCount limits the list to one row, and onBindViewHolder fills
 * that row. A tap passes the notice id to the IOnClickAdapter.
 */
package com.zalravo.globalinnischool.main.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.model.Board;
import com.zalravo.globalinnischool.main.holder.MainNoticeHolder;
import com.zalravo.globalinnischool.util.Utils;

public class MainNoticeAdapter extends RecyclerView.Adapter<MainNoticeHolder> {

	protected static final String TAG = "MainNoticeAdapter";
	private Context context;
	private AdapterListener.IOnClickAdapter onClickAdapter;

	public MainNoticeAdapter(Context context, AdapterListener.IOnClickAdapter onClickAdapter){
		this.context = context;
		this.onClickAdapter = onClickAdapter;
	}

	@Override
	public MainNoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_main_notice, parent, false);

		return new MainNoticeHolder(listItem);
	}

	private Board data;

	public void setData(Board data){
		this.data = data;
	}

	@Override
	public void onBindViewHolder(MainNoticeHolder holder, final int position) {
		try {
			String body = data.getContent()[position].getContents().getSubject();
			holder.tvBody.setText(body);

			Long date = data.getContent()[position].getAuditor().getRegister().getTime();
			// A null highlight fails when unboxed; the catch logs it and leaves the date and click
			// listener unset.
			Boolean isHot = data.getContent()[position].getHighlight();

			if(isHot){ //NEW ROW
				holder.ivNew.setVisibility(View.VISIBLE);
			} else {
				holder.ivNew.setVisibility(View.GONE);
			}

			// dates this far ahead are shown as unlimited
			if(date > 1841831087000L){
				// The string resource takes the place of the date pattern passed in the other
				// branch.
				holder.tvDate.setText(Utils.getDate(context, date, context.getString(R.string.unlimited)));
			} else {
				holder.tvDate.setText(Utils.getDate(context, date, "MMM. dd"));
			}

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the id at click time from the stored Board, so a later setData changes
					// which id is reported.
					onClickAdapter.onAdapterItemClicked(data.getContent()[position].getId());
				}
			});

		} catch (Exception e) {
			Log.e(TAG, "error : " + e);
		}
	}

	@Override
	public int getItemCount() {
		// Requires setData first; only one notice is shown even when the Board holds more.
		if(data.getContent().length > 1){
			return 1;
		} else {
			return data.getContent().length;
		}
    }
}
