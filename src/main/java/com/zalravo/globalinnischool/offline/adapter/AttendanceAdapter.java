/*
 * Binds an array of attendance records into rows inflated from rv_attendance, one row per array
 * element. setData must hand over the array before the list is laid out, because getItemCount
 * reads its length directly. Each bind writes the name, then a date and a clock time derived from
 * the record's day in milliseconds. It then compares that day's calendar date with today to choose
 * two status circles and a status label. The last row hides its separator line.
 */
package com.zalravo.globalinnischool.offline.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.attendance.activity.model.Attendance;
import com.zalravo.globalinnischool.util.Utils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.AttendanceViewHolder> {
    protected static final String TAG = "MainNewAdapter";
    /**
     * Set only through setData; until then getItemCount has no array to measure.
     */
    private Attendance[] attendances;
    Context context;


    public AttendanceAdapter(Context context){
        this.context = context;
    }

    /**
     * Replaces the array reference without notifying the RecyclerView, so the caller must call a
     * notify method for visible rows to change.
     */
    public void setData(Attendance[] attendances) {
        this.attendances = attendances;
    }

    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_attendance, parent, false);
        return new AttendanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AttendanceViewHolder holder, final int position) {
        // Any exception while binding is logged and swallowed, for example a null status. The
        // status text and images are then cleared.
        try {

            String name = attendances[position].getName();
            holder.tvName.setText(name);

            long millis = attendances[position].getDay();

            // The same timestamp is formatted twice: once as a date and once as a clock time.
            String date = Utils.getDate(context, millis, "yyyy.MM.dd");
            holder.tvDate.setText(date);

            String time = Utils.getDate(context, millis, "hh:mm");
            holder.tvTime.setText(time);

            long millis1 = attendances[position].getDay();
            // The timestamp is split into fields in the device's default time zone, the same one
            // Calendar.getInstance uses for today's date below.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis1);
            int mDay = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, so one is added; for a March timestamp MONTH is 2 and
            // mMonth becomes 3.
            int mMonth = calendar.get(Calendar.MONTH) + 1;
            int mYear = calendar.get(Calendar.YEAR);
            // Only year, month and day are kept, so the comparison with today ignores the time of
            // day: a record at 23:59 today still falls in the "today" branch.
            CalendarDay day = CalendarDay.from(mYear, mMonth, mDay);
            CalendarDay today = CalendarDay.today();

            String status = attendances[position].getAttendanceStatus().getValue();

            // Past days show the final status, future days are pending, today is in progress
            if(day.isBefore(today)) {
                // A past status matching none of the four values sets nothing, and a recycled row
                // keeps the circles and text it showed before.
                if (status.equals("EARLY_LEAVE")) {
                    holder.ivStatus1.setImageResource(R.drawable.circle_33908a);
                    holder.ivStatus2.setImageResource(R.drawable.circle_e99a6c);
                    holder.tvStatus.setText("Early");
                } else if (status.equals("BEING_LATE")) {
                    holder.ivStatus2.setImageResource(R.drawable.circle_33908a);
                    holder.ivStatus1.setImageResource(R.drawable.circle_e99a6c);
                    holder.tvStatus.setText("Tardy");
                } else if (status.equals("ATTENDANCE")) {
                    holder.ivStatus1.setImageResource(R.drawable.circle_33908a);
                    holder.ivStatus2.setImageResource(R.drawable.circle_33908a);
                    holder.tvStatus.setText("Completed");
                } else if (status.equals("ABSENT")) {
                    holder.ivStatus1.setImageResource(R.drawable.circle_dd5568);
                    holder.ivStatus2.setImageResource(R.drawable.circle_dd5568);
                    holder.tvStatus.setText("Absent");
                }
            } else if(day.isAfter(today)) {
                holder.ivStatus1.setImageResource(R.drawable.circle_262626);
                holder.ivStatus2.setImageResource(R.drawable.circle_262626);
                holder.tvStatus.setText("Ready");
            } else {
                // Today, late arrival and early leave are treated alike as "Learning", and an
                // absence today shows "Ready", like a future day.
                if (status.equals("EARLY_LEAVE") || status.equals("BEING_LATE")) {
                    holder.ivStatus1.setImageResource(R.drawable.circle_262626);
                    holder.ivStatus2.setImageResource(R.drawable.circle_33908a);
                    holder.tvStatus.setText("Learning");
                } else if (status.equals("ATTENDANCE")) {
                    holder.ivStatus1.setImageResource(R.drawable.circle_33908a);
                    holder.ivStatus2.setImageResource(R.drawable.circle_33908a);
                    holder.tvStatus.setText("Completed");
                } else if (status.equals("ABSENT")) {
                    holder.ivStatus1.setImageResource(R.drawable.circle_262626);
                    holder.ivStatus2.setImageResource(R.drawable.circle_262626);
                    holder.tvStatus.setText("Ready");
                }
            }
            // position + 1 equal to the count marks the last row; with 5 records, only position 4
            // hides the separator.
            if(getItemCount()==position+1){
                holder.ivSeperator.setVisibility(View.GONE);
            } else {
                holder.ivSeperator.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e(TAG, "error : " + e);
            // The row is reset so that a recycled holder does not keep the previous record's
            // status after a failed bind.
            holder.tvStatus.setText("");
            holder.ivStatus1.setImageDrawable(null);
            holder.ivStatus2.setImageDrawable(null);
            holder.ivSeperator.setVisibility(getItemCount()==position+1 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return attendances.length;
    }

    /**
     * Looks up the row's views once per inflated layout, so binds do not search the view tree
     * again.
     */
    public class AttendanceViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvName;
        TextView tvStatus;
        ImageView ivStatus1;
        ImageView ivStatus2;
        TextView tvDate;
        TextView tvTime;
        ImageView ivSeperator;

        public AttendanceViewHolder(View v) {
            super(v);
            ivIcon = v.findViewById(R.id.iv_icon);
            tvName = v.findViewById(R.id.tv_name);
            tvStatus = v.findViewById(R.id.tv_status);
            ivStatus1 = v.findViewById(R.id.iv_status1);
            ivStatus2 = v.findViewById(R.id.iv_status2);
            tvDate = v.findViewById(R.id.tv_date);
            tvTime = v.findViewById(R.id.tv_time);
            ivSeperator = v.findViewById(R.id.iv_seperator);
        }
    }
}
