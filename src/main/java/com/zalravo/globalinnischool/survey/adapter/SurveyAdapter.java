/*
 * Binds surveys into cv_survey cards for a RecyclerView. Each card shows the name, the category
 * text, the earned points and the start and end dates, plus a gray medal once the survey is
 * submitted. The owner fills the list through add and clearData, which only change the backing
 * list, so it must call the notify methods itself afterwards, as SurveyActivity does. Taps are
 * passed as the survey id to the listener set with setOnClickAdapter.
 */
package com.zalravo.globalinnischool.survey.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.model.Survey;
import com.zalravo.globalinnischool.util.Utils;

import java.util.ArrayList;

public class SurveyAdapter extends RecyclerView.Adapter<SurveyAdapter.SurveyViewHolder> {

    protected static final String TAG = "SurveyAdapter";
    /**
     * Rows in display order; getItemCount and onBindViewHolder read it by position.
     */
    ArrayList<Survey> surveyArrayList;
    Context context;

    private int idx = 0;

    public SurveyAdapter(Context context){
        surveyArrayList = new ArrayList<>();
        this.context = context;
    }

    public void add(Survey pSNS){
        surveyArrayList.add(pSNS);
    }

    public void clearData(){
        surveyArrayList.clear();
    }

    /**
     * Receives the id of a tapped survey; it must be set before any row is tapped, because the
     * click handler calls it directly.
     */
    AdapterListener.IOnClickAdapter onClickAdapter;
    public void setOnClickAdapter(AdapterListener.IOnClickAdapter onClickAdapter){
        this.onClickAdapter = onClickAdapter;
    }

    @Override
    public SurveyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_survey, parent, false);
        return new SurveyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SurveyViewHolder holder, final int position) {
        // A row whose data is incomplete, such as a missing period, progression or earn point, is
        // logged and cleared instead of crashing the list.
        try{
            Survey survey  = surveyArrayList.get(position);

            String name = survey.getName();
            // A missing category shows as empty text rather than failing the row.
            String summary = survey.getCategory() != null ? survey.getCategory().getText() : "";
            Integer point = survey.getEarnPoint();
            long start = survey.getPeriod().getPeriod().start;
            long end = survey.getPeriod().getPeriod().end;
            // Rendered as "start ~ end", each date formatted as yyyy.MM.dd by Utils.getDate.
            String date = String.format("%s ~ %s",Utils.getDate(context,start,"yyyy.MM.dd"),Utils.getDate(context,end,"yyyy.MM.dd"));

            holder.tvTitle.setText(name);
            holder.tvSummary.setText(summary);
            holder.tvPoint.setText(point.toString());
            holder.tvDate.setText(date);
            // Hidden first because holders are reused; otherwise a badge from a submitted survey
            // would stay on a recycled row.
            holder.ivBadge.setVisibility(View.GONE);

            // Only the SUBMITTED progression value shows the gray medal.
            if(survey.getProgression().getValue().equals("SUBMITTED")){
                holder.ivBadge.setVisibility(View.VISIBLE);
                holder.ivBadge.setImageResource(R.drawable.medal_gray);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the item at the position captured at bind time and reports its id.
                    onClickAdapter.onAdapterItemClicked(surveyArrayList.get(position).getId());
                }
            });

        } catch (Exception e){
            Log.e(TAG, "error : " + e);
            holder.tvTitle.setText("");
            holder.tvSummary.setText("");
            holder.tvPoint.setText("");
            holder.tvDate.setText("");
            holder.ivBadge.setVisibility(View.GONE);
            // Clearing the listener stops a recycled holder from reporting the id of the row it
            // showed before.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return surveyArrayList.size();
    }

    /**
     * Holds the card's views, looked up once per inflated layout so that binding does not search
     * the view tree again.
     */
    public class SurveyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvSummary;
        ImageView ivBadge;
        TextView tvPoint;
        TextView tvDate;

        public SurveyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSummary = itemView.findViewById(R.id.tv_summary);
            ivBadge = itemView.findViewById(R.id.iv_badge);
            tvPoint = itemView.findViewById(R.id.tv_point);
            tvDate = itemView.findViewById(R.id.tv_date);
        }
    }
}
