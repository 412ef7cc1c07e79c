/*
 * Feeds a RecyclerView with one row per slide image. Each image is drawn with rounded clipping,
 * dimmed until its page is completed, and given a marker when it sits at currentIdx. images and
 * pageCompleted are parallel arrays read at the same position, so setImages must supply both
 * before the list asks for its item count. A tap on a completed slide reports its position through
 * the IOnClickAdapter, and a tap on any other slide only shows a short toast.
 */
package com.zalravo.globalinnischool.learn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.learn.holder.SlideMapHolder;

public class SlideMapAdapter extends RecyclerView.Adapter<SlideMapHolder> {

    String[] images = null;
    Context context;
    protected static final String TAG = "MainNewAdapter";
    private int currentIdx = 0;
    private AdapterListener.IOnClickAdapter onClickAdapter;
    /**
     * Completion flag per slide. It must be at least as long as images, since both arrays are read
     * with the same position.
     */
    boolean[] pageCompleted;

    public SlideMapAdapter(Context context) {
        this.context = context;

    }

    public void setImages(String[] images, boolean[] pageCompleted) {
        this.images = images;
        this.pageCompleted = pageCompleted;
    }

    /**
     * The index is only stored. Rows show the new marker once they are bound again, for example
     * after a notify call on the adapter.
     */
    public void setCurrentIdx(int idx) {
        currentIdx = idx;
    }

    public void setOnClickAdapter(AdapterListener.IOnClickAdapter onClickAdapter) {
        this.onClickAdapter = onClickAdapter;
    }


    @Override
    public SlideMapHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_slide_map, viewGroup, false);
        return new SlideMapHolder(view);
    }

    @Override
    public void onBindViewHolder(SlideMapHolder holder, final int position) {
        try {
            // A null entry skips all drawing for that row, but the click listener below is still
            // attached.
            if (images[position] != null) {
                GradientDrawable gd = (GradientDrawable) context.getResources().getDrawable(R.drawable.image_round_bg);
                holder.ivThumb.setBackground(gd);
                holder.ivThumb.setClipToOutline(true);
                Glide.with(context)
                        .load(images[position]).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.ivThumb);
                // Holders are recycled, so any filter left from an earlier, uncompleted slide is
                // cleared before deciding again. Without this, a completed slide could appear
                // dimmed.
                holder.ivThumb.clearColorFilter();
                if (!pageCompleted[position]) {
                    holder.ivThumb.setColorFilter(Color.parseColor("#909090"), PorterDuff.Mode.MULTIPLY);
                }
                GradientDrawable gd2 = (GradientDrawable) context.getResources().getDrawable(R.drawable.image_selected_round_bg);
                holder.ivCurrentItem.setBackground(gd2);
                holder.ivCurrentItem.setClipToOutline(true);
                // The marker is hidden first for the same recycling reason, so a reused holder
                // does not keep the marker of another slide.
                holder.ivCurrentItem.setVisibility(View.GONE);
                if (position == currentIdx)
                    holder.ivCurrentItem.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time. This check runs on tap, outside
                    // the try block below.
                    if (!pageCompleted[position]) {
                        Toast.makeText(context, context.getString(R.string.cannot_move), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    onClickAdapter.onAdapterItemClicked(position);
                }
            });
        } catch (Exception e) {
            // A failure while binding, such as an index past the end of either array, is only
            // logged and leaves the row partly set up.
            Log.e(TAG, "error : " + e);
        }
    }


    @Override
    public int getItemCount() {
        return images.length;
    }
}
