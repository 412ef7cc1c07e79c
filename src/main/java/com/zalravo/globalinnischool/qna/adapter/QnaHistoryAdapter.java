/*
 * Lists the user's submitted questions as rows showing subject, registration date, an attachment
 * icon and an answered or waiting status. The list is filled by setData and then patched by id:
 * setDataitem replaces a matching entry, deleteItem removes one and returns its old index, and
 * findIndex and findData look entries up. None of these notify the RecyclerView, so the caller
 * does so, for example with the index deleteItem returns. Row taps report the post's id through
 * the IOnClickAdapter set by the caller.
 */
package com.zalravo.globalinnischool.qna.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.model.BoardContent;
import com.zalravo.globalinnischool.util.Utils;

import java.util.ArrayList;

public class QnaHistoryAdapter extends RecyclerView.Adapter<QnaHistoryAdapter.QnaHistoryHolder> {

    protected static final String TAG = "QnaHistoryAdapter";

    Context context;
    /**
     * Starts empty and is never replaced, so every setData call adds to what is already there.
     */
    ArrayList<BoardContent> boardContents = new ArrayList<>();
    AdapterListener.IOnClickAdapter iOnClickAdapter;

    public QnaHistoryAdapter(Context context){
        this.context = context;
    }

    public void setiOnClickAdapter(AdapterListener.IOnClickAdapter iOnClickAdapter){
        this.iOnClickAdapter = iOnClickAdapter;
    }

    public void setData(BoardContent[] boardContents){
        // Appends rather than replaces: two calls with 10 posts each leave 20 rows.
        for (BoardContent boardContent : boardContents)
            this.boardContents.add(boardContent);
    }

    // 수정용
    public void setDataitem(BoardContent boardContent){
        // An edited post whose id is not in the list is ignored.
        int index = findIndex(boardContent.getId());
        if (index == -1) return;
        boardContents.set(index, boardContent);
    }

    /**
     * Removes the first post with this id and returns where it was, or -1 with the list unchanged.
     */
    public int deleteItem(Integer itemIdx){
        for (int i = 0; i < boardContents.size(); i++){
            if (boardContents.get(i).getId().equals(itemIdx)){
                boardContents.remove(i);
                return i;
            }

        }
        return -1;
    }

    /**
     * Linear scan by id; the first match wins and -1 means no match.
     */
    public int findIndex(int itemIdx){
        for (int i = 0; i < boardContents.size(); i++){
            if (boardContents.get(i).getId().equals(itemIdx)){
                return i;
            }
        }

        return -1;
    }

    /**
     * Same scan as findIndex but returns the post itself, or null when no id matches.
     */
    public BoardContent findData(int itemIdx){
        for (BoardContent boardContent : boardContents){
            if (boardContent.getId().equals(itemIdx)){
                return boardContent;
            }
        }
        return null;
    }

    public class QnaHistoryHolder extends RecyclerView.ViewHolder{

        TextView tvSubject;
        TextView tvDate;
        ImageView ivAddFile;
        TextView tvStatus;

        public QnaHistoryHolder(View v){
            super(v);

            tvSubject = (TextView) v.findViewById(R.id.tv_subject);
            tvDate = (TextView) v.findViewById(R.id.tv_date);
            ivAddFile = (ImageView) v.findViewById(R.id.iv_add_file);
            tvStatus = (TextView) v.findViewById(R.id.tv_status);
        }
    }

    @NonNull
    @Override
    public QnaHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_qna_history, parent, false);
        QnaHistoryHolder holder = new QnaHistoryHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull QnaHistoryHolder holder, int position) {
        try {
            String subject = boardContents.get(position).getContents().getSubject();
            holder.tvSubject.setText(subject);
            // Visibility is set on every bind because recycled rows keep the state of their
            // previous post; the icon is then hidden when the image list is null or empty.
            holder.ivAddFile.setVisibility(View.VISIBLE);

            if (boardContents.get(position).getContents().getImages() == null || boardContents.get(position).getContents().getImages().size() == 0)
                holder.ivAddFile.setVisibility(View.GONE);

            long time = boardContents.get(position).getAuditor().getRegister().getTime();
            String date = Utils.getDate(context, time, "yyyy.MM.dd");
            holder.tvDate.setText(date);

            // The status reads complete as soon as there is at least one comment, otherwise
            // waiting.
            if (boardContents.get(position).getCommentCount() > 0){
                holder.tvStatus.setText(context.getString(R.string.complete));
            }else {
                holder.tvStatus.setText(context.getString(R.string.waiting));
            }

            // On tap the post at the bound position is looked up and its id, not the position,
            // goes to the listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iOnClickAdapter.onAdapterItemClicked(boardContents.get(position).getId());
                }
            });

        }catch (Exception e){
            // Any failure while binding is logged and the row keeps whatever it showed before.
            Log.e(TAG, "error : "+e);
        }
    }

    @Override
    public int getItemCount() {
        return boardContents.size();
    }
}
