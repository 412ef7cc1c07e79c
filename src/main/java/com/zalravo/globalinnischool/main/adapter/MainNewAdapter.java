/*
 * Collects content items from one or more ContentData pages into a growing list and shows each as
 * a card with title, category path, summary and a category thumbnail. addContentData appends and
 * clearData empties; neither one notifies the RecyclerView, so the caller must. onBindViewHolder
 * reads the item at each position, and a tap sends that item's id to the IOnClickAdapter.
 */
package com.zalravo.globalinnischool.main.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.model.Content;
import com.zalravo.globalinnischool.common.network.model.ContentData;
import com.zalravo.globalinnischool.main.holder.MainNewHolder;

import java.util.ArrayList;
import java.util.List;

public class MainNewAdapter extends RecyclerView.Adapter<MainNewHolder> {

    protected static final String TAG = "MainNewAdapter";
    private AdapterListener.IOnClickAdapter onClickAdapter;
    private List<Content> items;
    private Context context;

	/**
	 * Starts with an empty list and no click listener.
	 */
	public MainNewAdapter(Context context){ this.context = context; items = new ArrayList<>(); }

    public MainNewAdapter(Context context, AdapterListener.IOnClickAdapter onClickAdapter){
        this.context = context;
        this.onClickAdapter = onClickAdapter;
        items = new ArrayList<>();
    }

    public void addContentData(ContentData data){
        // Appends in page order without removing duplicates, so adding the same page twice shows
        // its items twice.
        for(Content content: data.getContent()){
            items.add(content);
        }
    }

    public void clearData() {
        items.clear();
    }

    @Override
    public MainNewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_main_new, parent, false);

        return new MainNewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(MainNewHolder holder, final int position) {
        try {
            final Content item = items.get(position);

            String title = item.getName();
            // With a child category the label is "parent > child", for example "Math > Algebra";
            // otherwise it is just the parent name.
            String category = item.getHcategory().getChild() != null
                ? item.getHcategory().getName() + " > " + item.getHcategory().getChild().getName()
                : item.getHcategory().getName();
            String content = item.getSummary();

            holder.tvTitle.setText(title);
            holder.tvCategory.setText(category);
            holder.tvContent.setText(content);

            // The thumbnail follows the same rule: the child's when there is one, else the
            // parent's.
            String resourceUrl = item.getHcategory().getChild() != null ?
                item.getHcategory().getChild().getThumbnail().getResourceUri() :
                item.getHcategory().getThumbnail().getResourceUri();

            Glide.with(context)
                 .load(resourceUrl)
                 .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                 .into(holder.ivImage);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the Content captured at bind time, so the id stays tied to that item
                    // even if the list changes before the tap.
                    onClickAdapter.onAdapterItemClicked(item.getId());
                }
            });
        } catch (NullPointerException e) {
            // A null category or thumbnail ends up here; the row keeps only what was set before
            // the failing step.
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
