/*
 * Backs a RecyclerView list of attachment file paths plus, until three paths are held, one extra
 * row inviting the user to add a file. Paths go in through add and out through del. Bound rows
 * only report which position's add or delete icon was tapped, through the IAttachmentListnenr set
 * by the caller, which then decides what to change. Neither add nor del notifies the RecyclerView,
 * so the caller must trigger the refresh after changing the list.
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

import java.util.LinkedList;

public class AttachmentViewAdapter extends RecyclerView.Adapter<AttachmentViewAdapter.AttachmentViewHolder> {

    protected static final String TAG = AttachmentViewHolder.class.getSimpleName();

    Context context;
    /**
     * Holds only real paths; the trailing add row has no entry here, so realCount can be one less
     * than getItemCount.
     */
    LinkedList<String> list = new LinkedList<>();

    IAttachmentListnenr attachmentListnenr;

    private boolean isAttached = false;

    public AttachmentViewAdapter(Context context){
        this.context = context;
    }

    public void add(String path){
        list.add(path);
    }

    public int realCount(){
        return list.size();
    }

    public String getItem(int position){
        return list.get(position);
    }

    public void del(int position){
        // 실제 파일을 삭제하려면 파일 패스에서 파일을 삭제해주어야 한다.
        list.remove(position);
    }

    /**
     * Callbacks receive the adapter position of the tapped row; for the add row that position
     * equals realCount.
     */
    public interface IAttachmentListnenr{
        void onAdd(Integer position);
        void onDel(Integer position);
    }

    public void setAttachmentListnenr(IAttachmentListnenr attachmentListnenr){
        this.attachmentListnenr = attachmentListnenr;
    }

    public class AttachmentViewHolder extends RecyclerView.ViewHolder{

        TextView tvPath;

        ImageView ivAdd;
        ImageView ivDel;

        public AttachmentViewHolder(View v){
            super(v);
            tvPath = (TextView) v.findViewById(R.id.tv_path);
            ivAdd = (ImageView) v.findViewById(R.id.iv_add);
            ivDel = (ImageView) v.findViewById(R.id.iv_del);
        }

    }

    @NonNull
    @Override
    public AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_attachment, parent, false);
        AttachmentViewAdapter.AttachmentViewHolder holder = new AttachmentViewAdapter.AttachmentViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AttachmentViewHolder holder, int position) {
        // A row whose one-based number exceeds the path count is the add row; with two paths,
        // position 2 gives pos 3, which is greater than 2.
        int pos = position + 1;
        try {
            if (pos > list.size()){
                holder.ivAdd.setVisibility(View.VISIBLE);
                holder.ivDel.setVisibility(View.GONE);
                holder.tvPath.setText("add file plz..");
            }else {
                holder.ivAdd.setVisibility(View.GONE);
                holder.ivDel.setVisibility(View.VISIBLE);

                String filePath = list.get(position);
                // Keeps the text after the last slash, so /a/b/photo.jpg shows as photo.jpg; a
                // path with no slash gives index -1 + 1 = 0 and is shown whole.
                String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
                if (fileName.indexOf(".") > 0){
                    String fileRealName = fileName.substring(0,fileName.lastIndexOf("."));
                }

                holder.tvPath.setText(fileName);
            }

            // Both icons get listeners on every bind, but only the visible one can be tapped; the
            // position passed is the one from this bind.
            holder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    attachmentListnenr.onDel(position);
                }
            });

            holder.ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    attachmentListnenr.onAdd(position);
                }
            });

        }catch (Exception e){
            // Failures while binding are only logged, leaving the row as it was last bound.
            Log.e(TAG, "error : "+e);
        }
    }

    @Override
    public int getItemCount() {
        int cnt = list.size();
        // One extra row for the add button until three paths exist: 0 paths give 1 row, 2 give 3,
        // and 3 give 3 with no add row.
        if (cnt != 3) cnt += 1;
        return cnt;
    }
}
