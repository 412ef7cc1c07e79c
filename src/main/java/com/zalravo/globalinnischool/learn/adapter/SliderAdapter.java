/*
 * Supplies a ViewPager with one page per image string. Each page is inflated from a layout, its
 * image is loaded through Glide, and a tap on the page reports the position to the registered
 * IOnClickAdapter. The page view itself is the key object returned from instantiateItem. That is
 * why isViewFromObject compares by identity and destroyItem removes that same view. setData must
 * be called before the pager asks for the count.
 */
package com.zalravo.globalinnischool.learn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.listener.AdapterListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class SliderAdapter extends PagerAdapter {

    private Context context;
    private String[] images;
    private LayoutInflater layoutInflater;
    AdapterListener.IOnClickAdapter pageOnClickListener;


    public SliderAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so its root's layout params are not applied.
        // The view is attached by addView below instead.
        View view = layoutInflater.inflate(R.layout.pager_image_slide, null);
        final ImageView ivImg = (ImageView) view.findViewById(R.id.iv_image);
        Glide.with(context)
                .load(images[position]).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    PhotoViewAttacher mAttacher = null;

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (mAttacher != null) {
                            mAttacher.update();
                        }
                        // Returning false lets Glide set the drawable into ivImg itself. The
                        // attacher is refreshed only when the field has been set.
                        return false;
                    }
                }).into(ivImg);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // position is the one captured when this page was created.
                pageOnClickListener.onAdapterItemClicked(position);
            }

        });

        ViewPager vp = (ViewPager) container;
        // The page is attached to the pager before being returned as its key object.
        vp.addView(view, 0);
        return view;
    }

    public void setData(String[] listImage) {
        this.images = listImage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        ((ViewPager) container).removeView((View) obj);
    }

    public void setOnClickListener(AdapterListener.IOnClickAdapter pageOnClickListener) {
        this.pageOnClickListener = pageOnClickListener;
    }

    public void initializeZoom() {

    }

}
