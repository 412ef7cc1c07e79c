/*
 * Shows a list of images in a RecyclerView. It loads each item's resource URI with Glide and
 * reports taps by position to the listener given at construction. Callers fill the list through
 * the two setData overloads, which only append. getImageList returns the same entries as URI
 * strings in list order. Neither setData method calls a notify method, so rows on screen change
 * only when the caller notifies the adapter after adding data.
 */
package com.zalravo.globalinnischool.common.image_list;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.model.Image;

import java.util.ArrayList;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListHolder> {
    protected static final String TAG = "MainNoticeAdapter";

    private Context context;
    private AdapterListener.IOnClickAdapter iOnClickAdapter;
    /**
     * Backs every row, and the positions passed to the listener index into it. It starts empty, so
     * the adapter shows zero rows until setData is called.
     */
    private ArrayList<Image> imageList = new ArrayList<>();

    public ImageListAdapter(Context context, AdapterListener.IOnClickAdapter iOnClickAdapter) {
        this.context = context;
        this.iOnClickAdapter = iOnClickAdapter;
    }

    /**
     * Appends one image at the end; duplicates are kept.
     */
    public void setData(Image data) {
        imageList.add(data);
    }

    /**
     * Appends each image in array order after any existing entries. A null array throws
     * NullPointerException in the for-each loop.
     */
    public void setData(Image[] data) {
        for (Image d : data) {
            imageList.add(d);
        }
    }

    /**
     * Builds a new list on each call, so changing the returned list does not change the adapter.
     * For example, two stored images give a two-element list of their URIs in the same order.
     */
    public ArrayList<String> getImageList() {
        ArrayList<String> imageList = new ArrayList<>();
        for (Image image : this.imageList) {
            imageList.add(image.getResourceUri());
        }

        return imageList;
    }

    @NonNull
    @Override
    public ImageListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_image_list, parent, false);

        return new ImageListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageListHolder holder, final int position) {
        // Any exception while loading or setting the click handler is logged and swallowed, so one
        // bad item does not stop the list from binding.
        try {
            // Shows the sample drawable until the URI has loaded. SOURCE disk caching keeps the
            // fetched original data.
            Glide.with(context)
                    .load(imageList.get(position).getResourceUri())
                    .placeholder(R.drawable.sample)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.ivImage);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time, which matches the index of the
                    // same image in getImageList.
                    iOnClickAdapter.onAdapterItemClicked(position);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "error : " + e);
        }
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

}
