/*
 * Lists the exams passed to setData as OnlineExamItemHolder rows. Each row has a checkbox, ticked
 * when the exam has an examinee id, plus the exam name and a status label picked from the status
 * translate key. Tapping a row passes the examinee id, not the position, to the IOnClickAdapter
 * given in the constructor. Rows without an examinee id ignore taps.
 */
package com.zalravo.globalinnischool.offline.adapter;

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

public class OfflineExamItemAdapter extends RecyclerView.Adapter<OnlineExamItemHolder> {
    protected static final String TAG = "MainNewAdapter";
    Context context;
    private Exam[] exams;
    /**
     * Fixed at construction; there is no setter.
     */
    private AdapterListener.IOnClickAdapter onClickAdapter;

    public OfflineExamItemAdapter(Context context, AdapterListener.IOnClickAdapter onClickAdapter) {
        this.context = context;
        this.onClickAdapter = onClickAdapter;
    }

    public void setData(Exam[] exams) {
        this.exams = exams;
    }

    @Override
    public OnlineExamItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_online_step, parent, false);
        return new OnlineExamItemHolder(view);
    }

    @Override
    public void onBindViewHolder(OnlineExamItemHolder holder, final int position) {
        try {
            // The checkbox is ticked exactly when an examinee id is present.
            boolean complete = !(exams[position].getExamineeId() == null);
            String str = exams[position].getName();
            // Starts empty, so a null status or an unrecognised translate key leaves the status
            // text blank rather than keeping a recycled value.
            String statusStr = "";
            if (exams[position].getStatus() == null) {
                statusStr = "";
            } else {
                // Compared against translation keys rather than display text; each of the four
                // known keys maps to an English label.
                if (exams[position].getStatus().getTranslate().equals("code.learningStatus.waiting")) {
                    statusStr = "Waiting";
                } else if (exams[position].getStatus().getTranslate().equals("code.learningStatus.completion")) {
                    statusStr = "Completed";
                } else if (exams[position].getStatus().getTranslate().equals("code.learningStatus.incomplete")) {
                    statusStr = "Incomplete";
                } else if (exams[position].getStatus().getTranslate().equals("code.learningStatus.learning")) {
                    statusStr = "Learning";
                }
            }

            holder.cbComplete.setChecked(complete);
            holder.tvName.setText(str);
            holder.tvStatus.setText(statusStr);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read again at tap time, so a row whose examinee id is null when tapped does
                    // nothing.
                    if (exams[position].getExamineeId() == null) return;
                    // The callback receives an examinee id here, while OfflineContentItemAdapter
                    // passes a position to the same method, so a listener must know which adapter
                    // is calling it.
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
