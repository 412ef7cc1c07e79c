/*
 * Shows a single row for the one Survey set through setData: a check box, the survey name and a
 * status label. Taps pass the respondent id to IOnClickAdapter, but only when the survey has one.
 * setData stores the survey without notifying RecyclerView, so the caller must trigger a rebind.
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
import com.zalravo.globalinnischool.common.network.model.Survey;
import com.zalravo.globalinnischool.learn.holder.OnlineExamItemHolder;

public class OfflineSurveyItemAdapter extends RecyclerView.Adapter<OnlineExamItemHolder> {
    protected static final String TAG = "MainNewAdapter";
    private Context context;
    private AdapterListener.IOnClickAdapter onClickAdapter;
    private Survey survey;


    public OfflineSurveyItemAdapter(Context _context, AdapterListener.IOnClickAdapter onClickAdapter) {
        this.context = _context;
        this.onClickAdapter = onClickAdapter;
    }

    public void setData(Survey survey){
        this.survey = survey;
    }

    @Override
    public OnlineExamItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_online_step, parent, false);
        return new OnlineExamItemHolder(v);
    }

    @Override
    public void onBindViewHolder(OnlineExamItemHolder holder, int position) {
        try{
            // The label stays empty when the survey has no status or its translate key matches
            // none of the four known keys. For example, code.learningStatus.completion gives
            // Completed.
            String status = "";

            // A non-null respondent id ticks the box; a survey without one is shown unchecked.
            boolean isChecked = this.survey.getRespondentId() != null;
            String name = this.survey.getName();

            if(this.survey.getStatus() != null) {
                if(this.survey.getStatus().getTranslate().equals("code.learningStatus.waiting")) {
                    status = "Waiting";
                } else if(this.survey.getStatus().getTranslate().equals("code.learningStatus.completion")) {
                    status = "Completed";
                } else if(this.survey.getStatus().getTranslate().equals("code.learningStatus.incomplete")) {
                    status = "Incomplete";
                } else if(this.survey.getStatus().getTranslate().equals("code.learningStatus.learning")) {
                    status = "Learning";
                }
            }

            holder.cbComplete.setChecked(isChecked);
            holder.tvName.setText(name);
            holder.tvStatus.setText(status);

            // The listener reads the survey field at tap time rather than a captured copy, so a
            // later setData changes which respondent id is sent, even before the row is rebound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(survey.getRespondentId() != null)
                        onClickAdapter.onAdapterItemClicked(survey.getRespondentId());
                }
            });

        }catch (Exception e) {
            // getItemCount reports one row even before setData. A bind with no survey therefore
            // throws and is only logged, which leaves the row's views as they were.
            Log.e(TAG, "error : " + e);
        }
    }

    @Override
    public int getItemCount() {
        // only one survey
        return 1;
    }
}
