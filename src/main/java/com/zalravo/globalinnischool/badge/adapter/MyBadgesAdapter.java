/*
 * Shows a list of badges in a RecyclerView, one row per badge, with its name, its assign date as
 * yyyy.MM.dd, and a thumbnail loaded with Glide from the badge image URI. The list comes from
 * setData, and row clicks go by position to the listener given to setOnClickAdapter. setData keeps
 * the given list reference and does not notify, so the caller refreshes the adapter. getItemCount
 * reads that list directly, so setData must run before the RecyclerView asks for the count.
 */
package com.zalravo.globalinnischool.badge.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.badge.model.BadgeItem;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.util.Utils;

import java.util.ArrayList;

public class MyBadgesAdapter extends RecyclerView.Adapter<MyBadgesHolder> {
    protected static final String TAG = "MainNewAdapter";
    private int idx = 0;
    Context context;
    ArrayList<BadgeItem> badgeItems;
    AdapterListener.IOnClickAdapter onClickAdapter;

    public MyBadgesAdapter(Context context){
        this.context = context;

    }

    public void setOnClickAdapter(AdapterListener.IOnClickAdapter onClickAdapter){
        this.onClickAdapter = onClickAdapter;
    }

    public void setData(ArrayList<BadgeItem> items){
        this.badgeItems = items;
    }

    @Override
    public MyBadgesHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_my_badges, viewGroup, false);
        return new MyBadgesHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyBadgesHolder holder, final int sPos)  {
        try {

            // The whole bind is inside try. On any exception, for example a null image, the catch
            // clears the thumbnail and the click listener so the reused row does not keep another
            // badge's picture or click target.
            BadgeItem badge = badgeItems.get(sPos);
            holder.tvName.setText(badge.name);

            String date = Utils.getDate(context, badge.assignTime,"yyyy.MM.dd");
            holder.tvDate.setText(date);
            holder.tvDate.setVisibility(View.VISIBLE);
            // The date string is always built and shown first. An assignTime of 0 then hides it,
            // so rows with no assign time show no date.
            if(badge.assignTime == 0){
                holder.tvDate.setVisibility(View.GONE);
            }

            String baseImageUrl = badge.image.getResourceUri();

            // DiskCacheStrategy.NONE keeps the image off the disk cache, so it is fetched again
            // unless Glide still holds it in memory. Both listener callbacks return false, which
            // lets Glide go on with its usual handling of the result or the failure.
            Glide.with(context)
                    .load(baseImageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.ivThumb);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sPos is the position captured when the row was bound, not the position read
                    // when the row is clicked.
                    onClickAdapter.onAdapterItemClicked(sPos);
                }
            });



        }
        catch (Exception e){

            Log.e(TAG,"error : "+e);
            // Glide.clear cancels any load still pending for this view, so a late result cannot
            // overwrite the cleared image.
            Glide.clear(holder.ivThumb);
            holder.ivThumb.setImageDrawable(null);
            holder.itemView.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return badgeItems.size();
    }


}
