/*
 * Backs a RecyclerView list of point history entries, one rv_point row per Point. Callers fill the
 * list with addData and empty it with clearData. onCreateViewHolder inflates a row,
 * PointViewHolder caches its four text views, and onBindViewHolder writes the entry's explanation,
 * points, date and earn/deduct label into them.
 */
package com.zalravo.globalinnischool.point.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.network.model.Point;
import com.zalravo.globalinnischool.util.Utils;

import java.util.ArrayList;

/**
 * Recycler view adapter for point history entries
 */
public class PointViewAdapter extends RecyclerView.Adapter<PointViewAdapter.PointViewHolder> {
    protected static final String TAG = "MainNewAdapter";
    /**
     * Row data: getItemCount reads its size and onBindViewHolder reads it by position. addData and
     * clearData change it without a notify call, so rows on screen change only after the adapter
     * is notified.
     */
    ArrayList<Point> pointData = new ArrayList<>();
    Context context;

    public PointViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Add data to this adapter
     *
     * @param points point entries to append
     */
    public void addData(Point[] points) {
        // Appends in array order after the existing entries; duplicates are kept, and a null array
        // throws.
        for (Point point : points) {
            pointData.add(point);
        }
    }

    public void clearData() {
        pointData.clear();
    }

    @Override
    public PointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_point, parent, false);

        return new PointViewHolder(view);
    }


    @Override
    public void onBindViewHolder(PointViewHolder holder, int position){
        try {
            String title = pointData.get(position).getExplain();
            // %d needs an integral point value, e.g. 150 becomes "150P".
            String pt = String.format("%dP", pointData.get(position).getPoint());
            long time = pointData.get(position).getAssignTime();
            String date = Utils.getDate(context, time, "yyyy.MM.dd");
            holder.tvName.setText(title);
            holder.tvPoint.setText(pt);
            holder.tvDate.setText(date);
            // Only the translate key "code.pointType.earn" shows "Accumulate"; every other key
            // shows "Deduction".
            if(pointData.get(position).getType().getTranslate().equals("code.pointType.earn")) holder.tvStatus.setText("Accumulate");
            else holder.tvStatus.setText("Deduction");
        }
        catch (NullPointerException e){
            // A null anywhere above stops binding at that step and shows the exception message in
            // a toast; fields set before it keep their new text, while the rest keep whatever the
            // recycled row last held.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        catch (Exception e){
            // Any other failure is only logged under TAG, and the row is left partly bound in the
            // same way.
            Log.e(TAG, "error : " + e);
        }
    }


    @Override
    public int getItemCount() {
        return pointData.size();
    }

    /**
     * Main View holder
     */

    public class PointViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvPoint, tvStatus, tvDate;

        /**
         * Looks up the four text views once per row; the ids come from the rv_point layout.
         */
        public PointViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvPoint = (TextView) view.findViewById(R.id.tv_point);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
        }

    }


}
