/*
 * Shows an array of exams as step rows, each with the exam name, an English status label and a
 * completion checkbox. setData stores the array that getItemCount and binding index directly, so
 * it must be set before the list is shown. A tap passes the exam's examinee id to the click
 * listener, and only when that id exists.
 */
package com.zalravo.globalinnischool.learn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.model.Exam;
import com.zalravo.globalinnischool.learn.holder.OnlineExamItemHolder;

public class OnlineExamItemAdapter extends RecyclerView.Adapter<OnlineExamItemHolder> {

    protected static final String TAG = "MainNewAdapter";

    Context context;
    private Exam[] exams;
    private AdapterListener.IOnClickAdapter onClickAdapter;

    public OnlineExamItemAdapter(Context context, AdapterListener.IOnClickAdapter onClickAdapter) {
        this.context = context;
        this.onClickAdapter = onClickAdapter;
    }

    public void setData(Exam[] exams) {
        this.exams = exams;
    }

    @Override
    public OnlineExamItemHolder onCreateViewHolder(ViewGroup parent, int i) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_online_step, parent, false);
        return new OnlineExamItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OnlineExamItemHolder holder, final int position) {
        try {
            String name = exams[position].getName();
            String status = "";

            // The status's translate key picks the label: the waiting, completion, incomplete and
            // learning keys map to Waiting, Completed, Incomplete and Learning. Any other key
            // leaves the label empty.
            if (exams[position].getStatus().getTranslate().equals("code.learningStatus.waiting"))
                status = "Waiting";
            else if (exams[position].getStatus().getTranslate().equals("code.learningStatus.completion"))
                status = "Completed";
            else if (exams[position].getStatus().getTranslate().equals("code.learningStatus.incomplete"))
                status = "Incomplete";
            else if (exams[position].getStatus().getTranslate().equals("code.learningStatus.learning"))
                status = "Learning";

            // The checkbox follows the status value, not the label. It is set in both directions
            // because holders are recycled and may still carry a previous row's state.
            if (exams[position].getStatus().getValue().equals("COMPLETION"))
                holder.cbComplete.setChecked(true);
            else {
                holder.cbComplete.setChecked(false);
            }

            holder.tvName.setText(name);
            holder.tvStatus.setText(status);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An exam without an examinee id ignores the tap, so the listener only
                    // receives non-null ids.
                    if(exams[position].getExamineeId() != null)
                        onClickAdapter.onAdapterItemClicked(exams[position].getExamineeId());
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "error : " + e);
        }
    }

    @Override
    public int getItemCount() {

        return exams.length;
    }

}
