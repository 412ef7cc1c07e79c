/*
 * Lists attendance records as a status label and a date range, one row per element of the array
 * passed to setData. Four status values map to English labels. The range shows the record's start
 * and end in the yyyy.MM.dd pattern, joined by " ~ ".
 */
package com.zalravo.globalinnischool.offline.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.attendance.activity.model.Attendance;
import com.zalravo.globalinnischool.util.Utils;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    protected static final String TAG = "HistoryViewHolder";
    private Context context;
    /**
     * Must be set through setData before the list is laid out, because getItemCount reads its
     * length.
     */
    private Attendance[] attendances;

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(Attendance[] attendances) {
        this.attendances = attendances;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_history_item, parent, false);
        return new HistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position)
    {
        try {
            String status = attendances[position].getStatus().getValue();
            // A status outside the four values leaves tvStatus with whatever the recycled row
            // showed before.
            if (status.equals("EARLY_LEAVE")) {
                holder.tvStatus.setText("Early");
            } else if (status.equals("BEING_LATE")) {
                holder.tvStatus.setText("Tardy");
            } else if (status.equals("ATTENDANCE")) {
                holder.tvStatus.setText("Completed");
            } else if (status.equals("ABSENT")) {
                holder.tvStatus.setText("Absent");
            }

            long start = attendances[position].getStart();
            long end = attendances[position].getEnd();
            // When start and end fall on the same day, the same date appears on both sides of the
            // tilde.
            String str = String.format("%s ~ %s", Utils.getDate(context, start, "yyyy.MM.dd"), Utils.getDate(context, end, "yyyy.MM.dd"));
            holder.tvDate.setText(str);
        } catch (NullPointerException e) {
            Log.e(TAG, "NullPointerException : " + e);
        } catch (Exception e) {
            Log.e(TAG, "error : " + e);
        }
    }

    @Override
    public int getItemCount()
    {
        return  attendances.length;
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvDate;
        public TextView tvStatus;

        public HistoryViewHolder(View v)
        {
            super(v);
            tvDate = v.findViewById(R.id.tv_date);
            tvStatus = v.findViewById(R.id.tv_status);
        }
    }
}
