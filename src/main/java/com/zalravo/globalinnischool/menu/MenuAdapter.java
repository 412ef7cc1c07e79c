/*
 * Binds menu rows to a RecyclerView: each row's type chooses the item or separator layout, item
 * rows get an icon, a title and a click listener, and a tap is passed back to the listener as its
 * adapter position.
 */
package com.zalravo.globalinnischool.menu;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.util.DisplayUtils;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuHolder> {

    protected static final String TAG = "MainNewAdapter";
    AdapterListener.IOnClickAdapter onClickAdapter;
    Context context;
    /**
     * Shared with the caller, not copied; it must be set through setData before the RecyclerView
     * asks for items, or getItemCount fails.
     */
    ArrayList<MenuModel> menuModels;

    public MenuAdapter(Context context, AdapterListener.IOnClickAdapter onClickAdapter) {
        this.onClickAdapter = onClickAdapter;
        this.context = context;
    }

    public void setData (ArrayList<MenuModel> menuModels) {
        this.menuModels = menuModels;
    }

    /**
     * Used by the click listener to turn the tapped position into a menu id.
     */
    public AppEnumType.GlobalMenu getMenuId(int position) {
        return menuModels.get(position).id;
    }

    @NonNull
    @Override
    public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the row's type from getItemViewType: 0 inflates menu_item and 1 inflates
        // menu_seperator.
        if (viewType == MenuModel.TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.menu_item, parent, false);
            return new MenuHolder(view);
        } else if (viewType == MenuModel.TYPE_SEPERATOR) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.menu_seperator, parent, false);
            return new MenuHolder (view);

        }

        return null;

    }

    @Override
    public int getItemViewType(int position) {
        return menuModels.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull MenuHolder holder, int position) {

        try {

            // 첫번째만 마진 수정
            if (position == 0) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                params.setMargins(0, DisplayUtils.dpToPx(context, 10), 0, 0);
                holder.itemView.setLayoutParams(params);
            } else {
                // The margin is reset because holders are recycled; otherwise a holder that once
                // showed row 0 would keep its 10 dp top margin.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                holder.itemView.setLayoutParams(params);
            }


            // Separator rows skip binding, so they show no text and do not respond to taps.
            if (menuModels.get(position).type == MenuModel.TYPE_ITEM) {
                Glide.with(context)
                        .load(menuModels.get(position).image)
                        .into(holder.ivIcon);

                holder.tvTitle.setText(menuModels.get(position).text);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickAdapter.onAdapterItemClicked(position);
                    }
                });
            }

        } catch (Exception e) {
            // Any failure while binding is logged under TAG and not rethrown, so the row keeps
            // whatever it last showed.
            Log.e(TAG, "error : " + e);
        }


    }



    @Override
    public int getItemCount() {
        return menuModels.size();
    }
}
