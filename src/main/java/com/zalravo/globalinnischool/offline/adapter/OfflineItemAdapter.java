/*
 * Lists Content items as cards showing the title, likes, earn points, category, end date,
 * thumbnail, a completion badge and a like state. Taps on a card are reported through
 * IOnClickAdapter with the item's id. The items list is filled by addContentData, looked up by id
 * in find, and replaced in place by changeData. None of these methods notifies RecyclerView, so
 * the caller must refresh the view after changing data.
 */
package com.zalravo.globalinnischool.offline.adapter;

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
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.model.Content;
import com.zalravo.globalinnischool.common.network.model.ContentData;
import com.zalravo.globalinnischool.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class OfflineItemAdapter extends RecyclerView.Adapter<LearnOfflineItemHolder> {
    protected static final String TAG = "OfflineItemAdapter";
    private Context context;
    private AdapterListener.IOnClickAdapter onClickAdapter;

    private List<Content> items;

    public OfflineItemAdapter(Context _context, AdapterListener.IOnClickAdapter onClickAdapter) {
        this.context = _context;
        this.onClickAdapter = onClickAdapter;
        this.items = items = new ArrayList<>();
    }

    /**
     * Appends every Content of the given page in order; an id already present is added again
     * rather than merged.
     */
    public void addContentData(ContentData model) {
        for(Content data : model.getContent()) {
            this.items.add(data);
        }
    }

    /**
     * Linear search that returns the first item whose id equals _id, or null when none matches or
     * the list is empty. Every held item must have a non-null id, since equals is called on it.
     */
    public Content find(Integer _id) {
        for(Content data: this.items) {
            if(data.getId().equals(_id)){
                return data;
            }
        }
        return null;
    }

    /**
     * Replaces only the first item with the same id and keeps its position; if no item matches,
     * the list is unchanged. equals is called on the incoming id, so _data must carry a non-null
     * id.
     */
    public void changeData(Content _data) {
        for(int i=0; i<this.items.size(); i++) {
            if(_data.getId().equals(this.items.get(i).getId())){
                this.items.set(i, _data);
                break;
            }
        }
    }

    public void clearData(){
        this.items.clear();
    }

    @Override
    public LearnOfflineItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_learn_offline_item, parent, false);
        return new LearnOfflineItemHolder(v);
    }

    @Override
    public void onBindViewHolder(LearnOfflineItemHolder holder, int position) {
        try{
            Content model = items.get(position);

            String title = model.getName();
            Integer likesCount = model.getLikesCount();

            // The listener captures this row's model, so a tap reports the id of the item bound
            // here until a later bind replaces the listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickAdapter.onAdapterItemClicked(model.getId());
                }
            });
            holder.tvTitle.setText(title);
            holder.tvLikesCount.setText("");
            holder.tvPoint.setText("");
            holder.tvCategory.setText("");
            holder.tvDate.setText("");

            // A null anywhere along these chains throws. The title and listener are already set
            // and the other fields cleared, so the row shows nothing from the previous binding.
            Integer point = model.getPointPolicy().getEarnPoint();
            String category = model.getCategory().getText();
            long learnEnd = model.getEnrollPolicy().getLearning().getEnd();
            String endDate = "";

            // end dates this far ahead count as unlimited
            if(learnEnd > 1841831087000L) {
                endDate = context.getString(R.string.unlimited);
            } else {
                // Below the threshold the end is shown as a tilde and a space followed by the date
                // that Utils.getDate formats with the pattern MMM. dd.
                endDate = "~ " +  Utils.getDate(context,learnEnd,"MMM. dd");
            }

            holder.tvTitle.setText(title);
            // A null likes count or earn point throws at its toString, after the title is set, and
            // the remaining text fields stay cleared.
            holder.tvLikesCount.setText(likesCount.toString());
            holder.tvPoint.setText(point.toString());
            holder.tvCategory.setText(category);
            holder.tvDate.setText(endDate);

            String url = "";
            if(model.getThumbnail() != null)
                url = model.getThumbnail().getResourceUri();

            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.sample)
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
                    .into(holder.ivImage);

            // The badge is hidden first so a recycled row does not keep it. Learning status is not
            // null-checked here, so a null status throws before the like icon is updated, and that
            // icon keeps its previous image.
            holder.ivBadge.setVisibility(View.GONE);
            if(model.getLearningStatus().getValue().equals(AppEnumType.LearnStatus.eCompletion.getType())) {
                holder.ivBadge.setVisibility(View.VISIBLE);
                holder.ivBadge.setImageResource(R.drawable.medal_gray);
            }

            // A false like flag shows the outline icon; any other value shows the filled one.
            if(model.getLikes() == false) {
                holder.ivLike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_icon));
            } else {
                holder.ivLike.setImageDrawable(context.getResources().getDrawable(R.drawable.like_fill));
            }
            
        }catch (NullPointerException e) {
            // Failures are only logged, not shown to the user. The specific catch comes before
            // Exception, which it extends.
            Log.e(TAG, "NullPointerException : " + e);
        }catch (Exception e) {
            Log.e(TAG, "error : " + e);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
