/*
 * A header layout whose background ImageView is filled from an Image's resource URI through Glide.
 * Both constructors inflate main_header_view into this view, so ivBackground is set before
 * setImage can be called.
 */
package com.zalravo.globalinnischool.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.network.model.Image;

public class MainHeaderView extends LinearLayout {

    ImageView ivBackground;
    Context context;

    public MainHeaderView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView(){

        View view = inflate(getContext(), R.layout.main_header_view, this);
        ivBackground = (ImageView)view.findViewById(R.id.iv_background);
    }


    public void setImage(Image image){
        // Disk caching is off, so the image is not stored to or read from a disk cache; both
        // listener callbacks return false, which leaves Glide's own handling of success and
        // failure in place.
        Glide.with(context).load(image.getResourceUri()).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        }).into(ivBackground);
    }
}
