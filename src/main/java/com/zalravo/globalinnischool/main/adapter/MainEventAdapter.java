/*
 * Lists up to five board posts as event cards, each showing the post subject over a background
 * chosen from the post id. setData stores the Board, getItemCount caps its content array at five,
 * and onBindViewHolder indexes that array by position. Tapping a card hands the post id to the
 * IOnClickAdapter given to the constructor.
 */
package com.zalravo.globalinnischool.main.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.model.Board;
import com.zalravo.globalinnischool.main.holder.MainEventHolder;

public class MainEventAdapter extends RecyclerView.Adapter<MainEventHolder> {

	protected static final String TAG = "MainEventAdapter";
	private AdapterListener.IOnClickAdapter onClickAdapter;

	/**
	 * The context argument is not kept.
	 */
	public MainEventAdapter(Context context, AdapterListener.IOnClickAdapter onClickAdapter){
		this.onClickAdapter = onClickAdapter;
	}

	@Override
	public MainEventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_main_event, parent, false);

		return new MainEventHolder(listItem);
	}

	private Board data;

	public void setData(Board data){
		this.data = data;
	}

	@Override
	public void onBindViewHolder(MainEventHolder holder, final int position) {
		try {
			String body = data.getContent()[position].getContents().getSubject();
			holder.tvBody.setText(body);

			//set background image
			setBackground(data.getContent()[position].getId().intValue() % 10, holder.view);


			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickAdapter.onAdapterItemClicked(data.getContent()[position].getId());
				}
			});

		} catch (Exception e) {
			Log.e(TAG, "error : " + e);
		}
	}

	private void setBackground(Integer value, RelativeLayout view){
		switch (value){
			case 0:
			case 5:
			case 10:
				view.setBackgroundResource(R.drawable.e_5);
				break;
			case 1:
			case 6:
			case 4:
			case 9:
				view.setBackgroundResource(R.drawable.e_7);
				break;
			case 2:
				view.setBackgroundResource(R.drawable.e_1);
				break;
			case 3:
				view.setBackgroundResource(R.drawable.e_8);
				break;
			case 7:
				view.setBackgroundResource(R.drawable.e_1);
				break;
			case 8:
				view.setBackgroundResource(R.drawable.e_8);
				break;
		}
	}

	@Override
	public int getItemCount() {
		// Requires setData first, since data is read without a null check.
		if(data.getContent().length > 5){
			return 5;
		} else {
			return data.getContent().length;
		}
    }
}
