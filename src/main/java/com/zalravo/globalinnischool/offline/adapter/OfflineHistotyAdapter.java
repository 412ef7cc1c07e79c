/*
 * Shows one row per OfflineHistory record, with a thumbnail, a title, a category and a completion
 * medal. Each row also holds a nested vertical list that a HistoryAdapter builds from that
 * record's attendance. Callers fill the shared offlineHistories list through addContentData and
 * clearData. RecyclerView reads the list's size in getItemCount and indexes it by position in
 * onBindViewHolder, which calls initHistoryView to set up the nested list for that same position.
 * Neither data method notifies RecyclerView, so the caller has to do that after changing the list.
 */
package com.zalravo.globalinnischool.offline.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.network.model.OfflineHistory;

import java.util.ArrayList;
import java.util.List;

public class OfflineHistotyAdapter extends RecyclerView.Adapter<OfflineHistoryViewHolder> {
    protected static final String TAG = "MainNewAdapter";
    ArrayList<OfflineHistory> offlineHistories = new ArrayList<>();
    /**
     * Replaced on every bind, so it only refers to the nested adapter of the row bound most
     * recently.
     */
    HistoryAdapter adapter;
    Context context;


    public OfflineHistotyAdapter(Context context) {
        this.context = context;

    }

    /**
     * Appends the given records in order after those already held; a record given twice is kept
     * twice.
     */
    public void addContentData(List<OfflineHistory> offlineHistories) {
        for(OfflineHistory model : offlineHistories) {
            this.offlineHistories.add(model);
        }
    }

    public void clearData(){
        this.offlineHistories.clear();
    }

    @Override
    public OfflineHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_offline_history, parent, false);
        return new OfflineHistoryViewHolder(v);
    }

    /**
     * Gives the row's nested list a fresh vertical LinearLayoutManager and a new HistoryAdapter on
     * every bind, so a recycled row never keeps the previous record's attendance entries.
     * setHasFixedSize tells RecyclerView that content changes do not alter the nested list's own
     * size.
     */
    private void initHistoryView(RecyclerView rvHistory,int position){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        rvHistory.setHasFixedSize(true);
        rvHistory.setLayoutManager(linearLayoutManager);

        adapter = new HistoryAdapter(context);
        adapter.setData(offlineHistories.get(position).getAttendance());
        rvHistory.setAdapter(adapter);

    }

    @Override
    public void onBindViewHolder(OfflineHistoryViewHolder holder, int position) {
        try{
            holder.collapse();

            String url = "";
            if(offlineHistories.get(position).thumbnail != null)
                url = offlineHistories.get(position).thumbnail.getResourceUri();

            // Nothing is written to Glide's disk cache, so images are not kept on disk between
            // loads; a failed load puts the sample drawable in ivImage.
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.sample)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Both callbacks return false, which leaves Glide to set the loaded image
                        // or the error drawable on ivImage as usual.
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.ivImage);

            holder.tvTitle.setText(offlineHistories.get(position).getDegreeName());

            // With no category, tvCategory is cleared so it does not keep the text the view last
            // showed.
            if(offlineHistories.get(position).getCategory()!= null) {
                String category = offlineHistories.get(position).getCategory().getText();
                holder.tvCategory.setText(category);
            } else {
                holder.tvCategory.setText("");
            }

            initHistoryView(holder.rvHistory,position);

            // show the medal only for completed classes
            holder.ivMedal.setVisibility(View.GONE);
            // With no learning status the medal stays hidden.
            if(offlineHistories.get(position).getLearningStatus() != null
                    && offlineHistories.get(position).getLearningStatus().getValue().equals(AppEnumType.LearnStatus.eCompletion.getType())) {
                holder.ivMedal.setVisibility(View.VISIBLE);
                holder.ivMedal.setImageResource(R.drawable.medal_gray);
            }

        }catch (NullPointerException e) {
            // NullPointerException has to be caught before Exception, which it extends. Its
            // message is shown to the user as a toast, while any other failure is only logged.
            // Either way the row keeps whatever was set before the throw, and later steps such as
            // the nested list or the medal are skipped.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }catch (Exception e) {
            Log.e(TAG, "error : " + e);
        }
    }

    @Override
    public int getItemCount() {
        return offlineHistories.size();
    }
}
