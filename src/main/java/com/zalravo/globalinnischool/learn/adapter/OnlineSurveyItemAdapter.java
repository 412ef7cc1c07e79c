/*
 * Shows a single survey as one step row, reusing the exam row layout and holder. getItemCount is
 * fixed at one, so binding ignores the position and reads the survey stored by setData, which must
 * be called before the list is shown. The row shows the survey name, a label mapped from the
 * status translate key and a checkbox ticked when the status value is COMPLETION. A tap sends the
 * respondent id when there is one.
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
import com.zalravo.globalinnischool.common.network.model.Survey;
import com.zalravo.globalinnischool.learn.holder.OnlineExamItemHolder;

public class OnlineSurveyItemAdapter extends RecyclerView.Adapter<OnlineExamItemHolder> {

    protected static final String TAG = "MainNewAdapter";

    private Context context;
    private Survey survey;
    private AdapterListener.IOnClickAdapter onClickAdapter;

    public OnlineSurveyItemAdapter(Context context, AdapterListener.IOnClickAdapter onClickAdapter) {
        this.context = context;
        this.onClickAdapter = onClickAdapter;
    }

    public void setData(Survey survey) {
        this.survey = survey;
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
            String name = survey.getName();
            String status = "";

            // The waiting, completion and incomplete keys map to English labels, and any other key
            // leaves the label empty.
            if (survey.getStatus().getTranslate().equals("code.learningStatus.waiting"))
                status = "Waiting";
            else if (survey.getStatus().getTranslate().equals("code.learningStatus.completion"))
                status = "Completed";
            else if (survey.getStatus().getTranslate().equals("code.learningStatus.incomplete"))
                status = "Incomplete";

            // The checkbox is driven by the status value rather than the label, and it is cleared
            // explicitly for any value other than COMPLETION.
            if (survey.getStatus().getValue().equals("COMPLETION"))
                holder.cbComplete.setChecked(true);
            else {
                holder.cbComplete.setChecked(false);
            }

            holder.tvName.setText(name);
            holder.tvStatus.setText(status);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a respondent id, the tap does nothing.
                    if(survey.getRespondentId() != null)
                        onClickAdapter.onAdapterItemClicked(survey.getRespondentId());
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "error : " + e);
        }
    }

    @Override
    public int getItemCount() {

        // Always one row, whatever the survey holds.
        return 1;
    }

}
