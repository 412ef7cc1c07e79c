/*
 * Shows monthly ranking rows, each with a zero-padded rank, comma-grouped points, member name,
 * store name and a bordered profile photo. setData stores the RankListData. getItemCount decides
 * how many entries appear, based on the size passed to the constructor. onBindViewHolder casts
 * each entry to Rank and fills its card. A tap reports the row's position, not a member id, to the
 * IOnClickAdapter.
 */
package com.zalravo.globalinnischool.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.model.Rank;
import com.zalravo.globalinnischool.main.holder.MainMonthlyRankingHolder;
import com.zalravo.globalinnischool.main.model.RankListData;
import com.zalravo.globalinnischool.util.DisplayUtils;

import java.text.DecimalFormat;

public class MainMonthlyRankingAdapter extends RecyclerView.Adapter<MainMonthlyRankingHolder> {

    protected static final String TAG = "MainMonthlyRanking";
    AdapterListener.IOnClickAdapter iOnClickAdapter;
    private Context context;
    private RankListData data;
    /**
     * Compared only against -1, in getItemCount.
     */
    private int maxSize = 0;

    /**
     * A size of -1 shows every entry. Any other value shows at most three rows.
     */
    public MainMonthlyRankingAdapter(Context context, AdapterListener.IOnClickAdapter iOnClickAdapter, int size) {
        this.context = context;
        this.iOnClickAdapter = iOnClickAdapter;
        this.maxSize = size;
    }

    public void setData(RankListData data) {
        this.data = data;
    }

    @Override
    public MainMonthlyRankingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_main_monthly_ranking, parent, false);
        return new MainMonthlyRankingHolder(listItem);
    }

    @Override
    public void onBindViewHolder(MainMonthlyRankingHolder holder, final int position) {
        try {
            final int index = position;

            // An entry of another type throws ClassCastException; the catch logs it and the row
            // stays unfilled.
            Rank rank = (Rank) data.getContent().get(index);

            // Rank 7 becomes "07", and 1234567 points become "1,234,567P" on the next line.
            String idx = String.format("%02d", rank.getRank());
            String point = new DecimalFormat("#,###,###").format(rank.getPoint()) + "P";
            String name = rank.getMember().getName();
            String branchName = rank.getMember().getStoreName();

            holder.tvIdx.setText(idx);
            holder.tvPoint.setText(point);
            holder.tvName.setText(name);
            holder.tvBrandName.setText(branchName);

            String url = rank.getMember().getProfile().getResourceUri();
            // Skipping the disk cache makes every bind reload the photo; the profile drawable is
            // shown when loading fails.
            Glide.with(context)
                .load(url)
                .error(R.drawable.profile)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    // Both callbacks return false, so Glide still applies the loaded image or the
                    // error drawable to the target itself.
                    @Override
                    public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFirstResource) {
                        return  false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(holder.ivProfile);

            holder.ivProfile.setBorderWidth(DisplayUtils.dpToPx(context, 2f));
            // The 0x66 alpha over light grey gives a translucent border about 40% opaque.
            holder.ivProfile.setBorderColor(Color.parseColor("#66d5d5d5"));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the list position, so the receiver must map it back into data itself.
                    iOnClickAdapter.onAdapterItemClicked(index);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "error : " + e);
        }
    }

    @Override
    public int getItemCount() {
        // In this branch data is read without a null check, so setData must come first; the capped
        // branch returns 0 while data is null.
        if(maxSize == -1){
            return data.getContent().size();
        } else {
            return data == null ? 0 : Math.min(3, data.getContent().size());
        }
    }
}
