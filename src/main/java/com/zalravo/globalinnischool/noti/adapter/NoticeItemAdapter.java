/*
 * Shows BoardContent notices in a RecyclerView, one row per item, with the subject and the
 * registration time formatted as a yyyy.MM.dd date. Items are appended one at a time with addItem
 * and removed with clear. Neither method notifies the RecyclerView, so the caller must do that
 * after changing the list. A row tap reports its position to the AdapterListener.IOnClickAdapter,
 * and the caller can pass that position to getItem to get the notice.
 */
package com.zalravo.globalinnischool.noti.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.model.BoardContent;
import com.zalravo.globalinnischool.noti.holder.NoticeHolder;
import com.zalravo.globalinnischool.util.Utils;

import java.util.ArrayList;

public class NoticeItemAdapter extends RecyclerView.Adapter<NoticeHolder> {
    protected static final String TAG = "MainNewAdapter";
    ArrayList<BoardContent> noticeContents = new ArrayList<>();
    Context context;
    AdapterListener.IOnClickAdapter iOnClickAdapter;

    public NoticeItemAdapter(Context context, AdapterListener.IOnClickAdapter listener) {
        this.context = context;
        this.iOnClickAdapter = listener;
    }

    public void addItem(BoardContent list) {
        noticeContents.add(list);
    }

    public BoardContent getItem(int position) {
        return noticeContents.get(position);
    }

    public void clear() {
        noticeContents.clear();
    }

    @NonNull
    @Override
    public NoticeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_notice_item, parent, false);

        return new NoticeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeHolder holder, int position) {
        try {
            // A missing auditor, register or contents makes this throw. The catch only logs, so
            // the row keeps the texts and click listener from whatever it bound last.
            long time = noticeContents.get(position).getAuditor().getRegister().getTime();
            String subject = noticeContents.get(position).getContents().getSubject();
            String timeAgo = Utils.getDate(context, time, "yyyy.MM.dd");
            holder.tvContent.setText(subject);
            holder.tvTime.setText(timeAgo);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the position captured at bind time, which the caller maps back to a
                    // notice with getItem.
                    iOnClickAdapter.onAdapterItemClicked(position);
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "error : " + e);
        }
    }

    @Override
    public int getItemCount() {
        return noticeContents.size();
    }

}
