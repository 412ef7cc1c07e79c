/*
 * RecyclerView adapter for the event list. Each row shows a BoardContent's subject, a start-to-end
 * date range and a category icon loaded with Glide. A tap reports the item's id to
 * IOnClickAdapter. Items are appended with addItem and removed with clear; neither method notifies
 * the RecyclerView, so change notification is left to the caller.
 */
package com.zalravo.globalinnischool.event.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.model.BoardContent;
import com.zalravo.globalinnischool.util.Utils;

import java.util.ArrayList;

public class EventAdapter extends RecyclerView.Adapter<EventHolder> {
    /**
     * Tag for the Log.e call in the general exception handler of onBindViewHolder.
     */
    protected static final String TAG = "MainNewAdapter";

    ArrayList<BoardContent> eventContents = new ArrayList<>();

    Context context;
    AdapterListener.IOnClickAdapter iOnClickAdapter;

    public EventAdapter(Context context, AdapterListener.IOnClickAdapter iOnClickAdapter) {
        this.context = context;
        this.iOnClickAdapter = iOnClickAdapter;
    }

    public void addItem(BoardContent data) {
        eventContents.add(data);
    }

    public BoardContent getItem(int position) {
        return eventContents.get(position);
    }

    public void clear() {
        eventContents.clear();
    }

    @Override
    public EventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_event, parent, false);

        EventHolder viewHolder = new EventHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(EventHolder holder, final int position) {
        // Holders are recycled, so every field is reset first; if binding fails partway, the row
        // shows blanks rather than a previous item's data.
        holder.tvContent.setText("");
        holder.tvTime.setText("");
        // Cancels any pending Glide load for this ImageView, so a slow request started for an
        // earlier position cannot land in the reused view.
        Glide.clear(holder.ivIcon);
        holder.ivIcon.setImageDrawable(null);
        holder.itemView.setOnClickListener(null);
        try {

            final String name = eventContents.get(position).getContents().getSubject();

            long startTime = eventContents.get(position).getEventPeriod().getStart();
            long endTime = eventContents.get(position).getEventPeriod().getEnd();
            // Both ends use the "yyyy.MM.dd" pattern and are joined as "<start> ~ <end>".
            String time = String.format("%s ~ %s", Utils.getDate(context, startTime, "yyyy.MM.dd"), Utils.getDate(context, endTime, "yyyy.MM.dd"));

            holder.tvContent.setText(name);
            holder.tvTime.setText(time);

            String imgUrl;
            // A missing category or category image gives an empty URL rather than a null.
            if (eventContents.get(position).getCategory() != null && eventContents.get(position).getCategory().getImage() != null) {
                imgUrl = eventContents.get(position).getCategory().getImage().getResourceUri();
            } else {
                imgUrl = "";
            }

            // DiskCacheStrategy.NONE keeps nothing on disk, so the image is fetched again whenever
            // memory has no copy. Both listener callbacks return false, which leaves Glide's
            // normal error and display handling in place.
            Glide.with(context).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                    return false;
                }
            }).into(holder.ivIcon);
            // The listener keeps the position it was bound with and looks up that item's id when
            // the row is clicked.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iOnClickAdapter.onAdapterItemClicked(eventContents.get(position).getId());
                }
            });

        } catch (NullPointerException e) {
            // A null anywhere in the subject or period chain ends up here and is shown as a toast
            // with the exception message; the row keeps its reset blanks.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Other failures, such as a position outside the list, are only logged.
            Log.e(TAG, "error : " + e);
        }

    }

    @Override
    public int getItemCount() {
        return eventContents.size();
    }
}
