/*
 * Binds an array of Personal activity records to RecyclerView rows: each row shows the actor's
 * first name, a localized phrase for the update type and the record's text, with the text tinted,
 * plus a relative time and the actor's profile image loaded with Glide. Tapping a row passes the
 * id and type from the record's params contents to the IOnClickListener given at construction.
 */
package com.zalravo.globalinnischool.noti.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.network.model.Personal;
import com.zalravo.globalinnischool.noti.holder.MyUpdatesHolder;
import com.zalravo.globalinnischool.util.DisplayUtils;
import com.zalravo.globalinnischool.util.TimeAgo;

public class MyUpdatesAdapter extends RecyclerView.Adapter<MyUpdatesHolder> {
    protected static final String TAG = "MainNewAdapter";
    Personal[] personals;
    Context context;
    IOnClickListener iOnClickListener;
    // Margins from the row layout, kept so rows other than the first can be restored.
    private int[] defaultMargins;

    public MyUpdatesAdapter(Context context, IOnClickListener listener) {
        this.context = context;
        this.iOnClickListener = listener;
    }

    public void setData(Personal[] personals) {
        this.personals = personals;
    }


    @NonNull
    @Override
    public MyUpdatesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_my_updates, parent, false);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Each inflation overwrites these with values from the same layout, so whichever view was
        // inflated last supplies the margins for every row but the first.
        defaultMargins = new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};

        return new MyUpdatesHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyUpdatesHolder holder, int position) {
        // Any failure here, such as a missing nested field, is logged, and the row's texts and
        // click listener are cleared.
        try {
            // Margins are set on both branches because a recycled holder keeps the margins of its
            // last position; without the else branch, a holder once used for row 0 would carry its
            // 16/19/16/0 dp margins to another row.
            if(position==0) {
                ((RecyclerView.LayoutParams)holder.itemView.getLayoutParams())
                        .setMargins(DisplayUtils.dpToPx(context, 16), DisplayUtils.dpToPx(context, 19), DisplayUtils.dpToPx(context, 16), 0);
                holder.itemView.setLayoutParams(holder.itemView.getLayoutParams());
            } else {
                ((RecyclerView.LayoutParams)holder.itemView.getLayoutParams())
                        .setMargins(defaultMargins[0], defaultMargins[1], defaultMargins[2], defaultMargins[3]);
                holder.itemView.setLayoutParams(holder.itemView.getLayoutParams());
            }
            String name = personals[position].getActors().getMember().getName().getFirst();
            String typeString = getTypeString(personals[position].getType());
            String content = name + " " +typeString+ " " +personals[position].getText();
            String timeAgo = TimeAgo.getTimeAgo(personals[position].getOccurrence().getDate());

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            // The span starts after the name, a space, the type phrase and a second space, hence
            // the +2. With a 3-character name and a 9-character phrase it starts at index 14, the
            // first character of the text, and runs to the end. With an empty phrase the two
            // spaces are adjacent, and 3+0+2 = 5 still lands on the text.
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#CC81A58B")), name.length() + typeString.length()+2, content.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            holder.tvContent.setText(spannableStringBuilder);
            holder.tvTime.setText(timeAgo);

            // The image is loaded without disk caching, and the bundled profile drawable is shown
            // if loading fails.
            String url = personals[position].getActors().getMember().getProfile().getResourceUri();
            // 프로필
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.profile).listener(new RequestListener<String, GlideDrawable>() {
                // Returning false from both callbacks lets Glide apply the error drawable or the
                // loaded image to the target itself.
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            }).into(holder.ivProfile);

            // A new listener is set on each bind and reads params only when tapped. A record whose
            // params or contents are null then raises a NullPointerException, whose message is
            // shown in a short toast instead of reaching the listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Integer targetId  = personals[position].getParams().getContents().id;
                        String targetType  = personals[position].getParams().getContents().type;
                        iOnClickListener.onClicked(targetId, targetType);
                    } catch (NullPointerException ne) {
                        Toast.makeText(context, ne.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });


        } catch (Exception e) {
            Log.e(TAG, "error : " + e);
            holder.tvContent.setText("");
            holder.tvTime.setText("");
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * Only the two known keys map to localized phrases; any other key gives an empty string. A
     * null type throws, and onBindViewHolder catches it.
     */
    private String getTypeString(String type) {
        if(type.equals("register_comment")) {
            return context.getString(R.string.register_comment);
        } else if(type.equals("register_likes")){
            return context.getString(R.string.register_likes);
        } else {
            return "";
        }
    }

    @Override
    public int getItemCount() {
        // setData must have supplied a non-null array before the RecyclerView asks for the count.
        return personals.length;
    }

    /**
     * Called from the row's click handler on the main thread.
     */
    public interface IOnClickListener {
            void onClicked(Integer targetId, String targetType);
    }

}
