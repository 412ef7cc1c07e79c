/*
 * Binds slide thumbnails into a RecyclerView in the same way as the slide map list, but each image
 * is loaded at a fixed small size. A row is dimmed until its page is completed, and the row at
 * currentIdx shows a marker. images and pageCompleted are read at the same position, so setImages
 * must supply both before the adapter is attached. Taps on completed pages go to
 * ITouchEventListener.onTouch with the position, and taps on any other page show a toast instead.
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
import com.zalravo.globalinnischool.learn.holder.SlideThumbnailHolder;

public class SlideThumbnailAdapter extends RecyclerView.Adapter<SlideThumbnailHolder> {

    String[] images = null;
    Context context;
    protected static final String TAG = "MainNewAdapter";
    private int currentIdx = 0;
    private ITouchEventListener iTouchEventListener;
    /**
     * Parallel to images: pageCompleted[n] decides both the dimming and whether a tap at row n is
     * allowed.
     */
    private boolean[] pageCompleted;

    public SlideThumbnailAdapter(Context context) {
        this.context = context;

    }

    public void setImages(String[] images, boolean[] pageCompleted) {
        this.images = images;
        this.pageCompleted = pageCompleted;
    }

    public void setCurrentIdx(int idx) {
        currentIdx = idx;
    }

    public void setOnTouchEvent(ITouchEventListener iTouchEventListener) {
        this.iTouchEventListener = iTouchEventListener;
    }


    @Override
    public SlideThumbnailHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_slide_thumbnail, viewGroup, false);
        return new SlideThumbnailHolder(view);
    }

    @Override
    public void onBindViewHolder(SlideThumbnailHolder holder, final int position) {
        try {

            GradientDrawable gd = (GradientDrawable) context.getResources().getDrawable(R.drawable.image_round_bg);
            holder.ivThumb.setBackground(gd);
            holder.ivThumb.setClipToOutline(true);

            // override(200, 200) makes Glide decode the image at 200 by 200 pixels instead of full
            // size. SOURCE keeps the original download in the disk cache, so later loads of the
            // same image can be read from disk. There is no null check here, so a null entry is
            // passed to Glide like any other.
            Glide.with(context)
                    .load(images[position]).override(200, 200).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.ivThumb);

            GradientDrawable gd2 = (GradientDrawable) context.getResources().getDrawable(R.drawable.image_selected_round_bg);
            holder.ivCurrentItem.setBackground(gd2);
            holder.ivCurrentItem.setClipToOutline(true);
            // The marker is hidden and the filter cleared on every bind because holders are
            // reused. Each row then decides both again from its own position.
            holder.ivCurrentItem.setVisibility(View.GONE);
            holder.ivThumb.clearColorFilter();
            if (!pageCompleted[position]) {
                holder.ivThumb.setColorFilter(Color.parseColor("#909090"), PorterDuff.Mode.MULTIPLY);
            }
            if (position == currentIdx)
                holder.ivCurrentItem.setVisibility(View.VISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!pageCompleted[position]) {
                        Toast.makeText(context, context.getString(R.string.cannot_move), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Passes the zero-based adapter position as the page value, boxed to Integer.
                    iTouchEventListener.onTouch(position);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "error : " + e);
        }
    }


    @Override
    public int getItemCount() {
        return images.length;
    }

    public interface ITouchEventListener {
        /**
         * The value received is the tapped row's position, and it is sent only for pages marked
         * completed.
         */
        void onTouch(Integer page);
    }
}
