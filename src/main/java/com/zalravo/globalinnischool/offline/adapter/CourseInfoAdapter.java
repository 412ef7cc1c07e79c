/*
 * Shows a list of course info rows, each with an icon, a label and a value. Rows are appended one
 * at a time through setData. At bind time Glide loads the icon from a drawable resource id, and
 * the text views are filled. The first row's value can be tapped, and if it contains "http" it is
 * opened as a URI with ACTION_VIEW.
 */
package com.zalravo.globalinnischool.offline.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.offline.model.CourseInfoItem;

import java.util.ArrayList;

public class CourseInfoAdapter extends RecyclerView.Adapter<CourseInfoAdapter.CourseInfoViewHolder>{
    protected static final String TAG = "CourseInfoAdapter";
    /**
     * Starts empty and only grows; nothing in this class removes or clears entries.
     */
    ArrayList<CourseInfoItem> items = new ArrayList<>();
    Context context;

    public CourseInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends rather than replaces, so passing the same item twice shows two rows; the
     * RecyclerView is not notified.
     */
    public void setData(CourseInfoItem item) {
        items.add(item);
    }

    @Override
    public CourseInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_course_info, parent, false);
        return new CourseInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseInfoViewHolder holder, final int position) {
        try {

            // The icon field is passed through Integer.valueOf and must resolve to a drawable
            // resource id. If loading throws, the catch below skips the text setting for that row,
            // because everything shares one try block.
            Glide.with(context)
                    .load(Integer.valueOf(items.get(position).icon))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.ivIcon);

            holder.tvText.setText(items.get(position).text);
            holder.tvValue.setText(items.get(position).value);

            // Only the first row may hold a link that opens in the browser
            if(position==0) {
                Log.e("SKY", "POSITION == "+position);
                // The listener captures the position at bind time and reads the item again at tap
                // time, so it shows the value as it is when tapped.
                holder.tvValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("SKY", "POSITION1 == "+position);
                        // The pattern matches "http" anywhere in the value, not only at its start,
                        // and the whole value is then parsed as the URI.
                        if(items.get(position).value.matches(".*http.*")) {
                            String url = items.get(position).value;
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                context.startActivity(i);
                            } catch (ActivityNotFoundException e) {
                                // When no app can handle the URI, the failure is only logged and
                                // the tap does nothing.
                                Log.e(TAG, "error : " + e);
                            }
                        }
                    }
                });
            } else {
                // Cleared so that a holder once bound at row 0 does not keep the link listener
                // after being recycled to another position.
                holder.tvValue.setOnClickListener(null);
            }
        } catch (Exception e) {
            Log.e(TAG, "error : " + e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CourseInfoViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvText;
        TextView tvValue;

        public CourseInfoViewHolder(View v) {
            super(v);
            ivIcon = v.findViewById(R.id.iv_icon);
            tvText = v.findViewById(R.id.tv_text);
            tvValue = v.findViewById(R.id.tv_value);
        }
    }
}
