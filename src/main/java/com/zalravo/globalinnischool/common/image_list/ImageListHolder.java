/*
 * Holds one row view for ImageListAdapter and looks up its image view once, so each bind reuses
 * the stored reference.
 */
package com.zalravo.globalinnischool.common.image_list;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;

public class ImageListHolder extends RecyclerView.ViewHolder {
    public ImageView ivImage;

    public ImageListHolder(View itemView) {
        super(itemView);

        ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
    }

}
