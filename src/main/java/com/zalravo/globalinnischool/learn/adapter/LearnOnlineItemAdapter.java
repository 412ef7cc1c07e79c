/*
 * Builds the cards of the online-learning list from Content items: title, like, comment and point
 * counts, category path, end date, category thumbnail and a completion badge. addContentData
 * appends a page of results and clearData empties the list; neither one notifies, so the caller
 * refreshes the view afterwards. A like tap does not change the card itself. It sends eLike or
 * eLikeCancel with the item id to the learn listener, and the card changes only when
 * updateLikeCount writes the new state and count and redraws. A tap anywhere else on the card
 * passes the item id to the plain click listener.
 */
package com.zalravo.globalinnischool.learn.adapter;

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
import com.zalravo.globalinnischool.learn.holder.LearnOnlineItemHolder;
import com.zalravo.globalinnischool.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LearnOnlineItemAdapter extends RecyclerView.Adapter<LearnOnlineItemHolder> {

    protected static final String TAG = "LearnOnlineItemAdapter";

    private Context context;
    private List<Content> items;
    private AdapterListener.IOnClickAdapter onClickAdapter;
    private AdapterListener.ILearnClickAdapter onLearnClickAdapter;

    public LearnOnlineItemAdapter(Context context, AdapterListener.IOnClickAdapter onClickAdapter, AdapterListener.ILearnClickAdapter onLearnClickAdapter) {
        this.context = context;
        this.onClickAdapter = onClickAdapter;
        this.items = new ArrayList<>();
        this.onLearnClickAdapter = onLearnClickAdapter;
    }

    /**
     * Items are appended in the order the page lists them, after any earlier pages.
     */
    public void addContentData(ContentData contentData) {

        for (Content content : contentData.getContent()) {
            items.add(content);
        }
    }

    public void updateLikeCount(Integer id, boolean likesCountState, int likesCount) {

        // Every item with a matching id is updated, so a content that appears on more than one
        // page changes in each place. An unknown id changes nothing, but the list still redraws.
        for (Content content : items) {
            if (content.getId().equals(id)) {
                content.setLikes(likesCountState);
                content.setLikesCount(likesCount);
            }
        }

        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
    }

    @Override
    public LearnOnlineItemHolder onCreateViewHolder(ViewGroup parent, int i) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cv_learn_online_item, parent, false);
        return new LearnOnlineItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LearnOnlineItemHolder holder, final int position) {
        try {

            final Content item = items.get(position);

            String name = item.getName();
            Integer likesCount = item.getLikesCount();
            Integer earnPoint = item.getPointPolicy().getEarnPoint();
            Integer CommentCount = item.getCommentCount();
            item.getCategory().getText();
            long endTime = item.getPeriodPolicy().learning.getEnd();

            // Rows are recycled, so the date view is made visible again here before an unlimited
            // end time can hide it.
            holder.tvDate.setVisibility(View.VISIBLE);
            String date;
            // end times beyond this threshold are treated as unlimited
            if (endTime > 1841831087000L) {
                holder.tvDate.setVisibility(View.GONE);
                date = context.getString(R.string.unlimited);
            } else {
                // Any other end time is treated as milliseconds and formatted by Utils.getDate
                // with the pattern MMM. dd, with a leading tilde.
                date = "~ " + Utils.getDate(context, endTime, "MMM. dd");
            }

            holder.tvTitle.setText(name);
            holder.tvLikesCount.setText(likesCount.toString());
            holder.tvPoint.setText(earnPoint.toString());
            // A category that has a child shows as the parent and child names joined by " > ";
            // without a child, only the parent name is shown.
            holder.tvCategory.setText(item.getHcategory().getChild() != null
                    ? item.getHcategory().getName() + " > " + item.getHcategory().getChild().getName()
                    : item.getHcategory().getName());
            holder.tvDate.setText(date);
            holder.tvCommentCount.setText(CommentCount.toString());

            String thumbnailUrl = "";

            // The thumbnail follows the same rule: the child category's image when a child exists,
            // otherwise the parent's image.
            if (item.getHcategory().getChild() != null) {
                thumbnailUrl = item.getHcategory().getChild().getThumbnail().getResourceUri();
            } else {
                thumbnailUrl = item.getHcategory().getThumbnail().getResourceUri();
            }

            // The pink icon marks content the user already likes; the flag is read fresh at each
            // bind.
            if (items.get(position).getLikes()) {
                holder.ivLike.setImageResource(R.drawable.like_pink_icon);
            } else {
                holder.ivLike.setImageResource(R.drawable.like_icon);
            }

            holder.ivLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The captured item is read at tap time. Once updateLikeCount flips its like
                    // flag, the same listener sends the opposite action.
                    if (!item.getLikes()) {
                        onLearnClickAdapter.onAdapterItemClicked(AppEnumType.LearnAction.eLike, item.getId());
                    } else {
                        onLearnClickAdapter.onAdapterItemClicked(AppEnumType.LearnAction.eLikeCancel, item.getId());
                    }
                }
            });

            Glide.with(context)
                    .load(thumbnailUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                            // return false so the error placeholder can be placed
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded drawable into the image
                            // view itself.
                            return false;
                        }
                    })
                    .into(holder.ivImage);

            // The badge is made visible first for the same recycling reason. It stays, showing the
            // gray medal, only when the learning status value equals the eCompletion type.
            holder.ivBadge.setVisibility(View.VISIBLE);

            if (item.getLearningStatus().getValue().equals(AppEnumType.LearnStatus.eCompletion.getType())) {

                holder.ivBadge.setImageResource(R.drawable.medal_gray);

            } else {
                holder.ivBadge.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAdapter.onAdapterItemClicked(item.getId());
                }
            });

        } catch (NullPointerException e) {
            // A null anywhere in the model, such as a missing point or period policy, stops
            // binding at that step. The error is logged, and the rest of the row keeps its
            // previous content.
            Log.e(TAG, "NullPointerException : " + e);
        } catch (Exception e) {
            Log.e(TAG, "error : " + e);
        }
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

}
