/*
 * Shows classroom categories in a RecyclerView, one card per entry of a ClassRoomResponse, and
 * reports the tapped category's name back to the screen. setData swaps in the response's list,
 * getItemCount reads its size, and onBindViewHolder fills each card with the category icon, its
 * name and a badge for new entries. Taps go through the IClassroomSelectListener given to the
 * constructor.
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
import com.zalravo.globalinnischool.main.holder.MainClassRoomHolder;
import com.zalravo.globalinnischool.main.model.ClassRoomListData;
import com.zalravo.globalinnischool.main.model.ClassRoomResponse;

import java.util.List;

public class MainClassRoomAdapter extends RecyclerView.Adapter<MainClassRoomHolder> {

    protected static final String TAG = "MainNewAdapter";
    /**
     * Replaced wholesale by setData and null until then; getItemCount reads it directly, so
     * setData must run before the list is laid out.
     */
    public List<ClassRoomListData> list;
    private Context context;
    private IClassroomSelectListener iClassroomSelectListener;

    public MainClassRoomAdapter(Context context, IClassroomSelectListener iClassroomSelectListener){
        this.context = context;
        this.iClassroomSelectListener = iClassroomSelectListener;
    }

    public void setData(ClassRoomResponse data){
        // Does not notify the adapter, so the caller has to trigger the redraw.
        this.list = data.getData();
    }

    @Override
    public MainClassRoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_main_classroom, parent, false);

        return new MainClassRoomHolder(listItem);
    }

    @Override
    public void onBindViewHolder(MainClassRoomHolder holder, final int position) {
        try {
            // A missing category or image skips only the icon load, and binding goes on.
            if(list.get(position).getCategory() != null && list.get(position).getCategory().getImage() != null) {
                String url = list.get(position).getCategory().getImage().getResourceUri();
                Glide.with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.ivIcon);
            }

            // With a null category this throws; the catch below logs it, and the name, badge and
            // click listener stay unset for that row.
            String text = list.get(position).getCategory().getName();
            holder.tvText.setText(text);

            if(list.get(position).isNewly()){ //NEW ROW
                holder.ivNew.setVisibility(View.VISIBLE);
            } else {
                holder.ivNew.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the name again at click time, using the position captured when the row
                    // was bound.
                    iClassroomSelectListener.onSelected(list.get(position).getCategory().getName());
                }
            });

        } catch (NullPointerException e) {
            Log.e(TAG, "error : " + e);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Implemented by the host screen to receive the selected category's name.
     */
    public interface IClassroomSelectListener {
        void onSelected(String category);
    }
}
