/*
 * A strip of up to three image slots, each with a delete button, showing attached image paths.
 * Paths are added with setData and shown by drawView. drawView fills the slots in order with the
 * non-null, non-empty paths and records in slotIndex which path index each slot shows. A delete
 * sets that path entry to null instead of removing it, so indexes stay stable; getValidCount
 * counts the non-null entries, and the view fades out when none are left. setImage1 switches to a
 * single-bitmap mode in which deletes report position 0 with an empty path.
 */
package com.zalravo.globalinnischool.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalravo.globalinnischool.R;

import java.util.ArrayList;

public class AddedImageDisplayView extends LinearLayout {

    // Marks that no hide is pending
    private static final long TIME_UNSET = -9223372036854775807L;

    /**
     * The three slots match the three frames in the inflated layout, so every per-slot array has
     * length 3.
     */
    private FrameLayout[] frameLayouts = new FrameLayout[3];
    private ImageView[] imageView = new ImageView[3];
    private ImageView[] btnDel = new ImageView[3];
    /**
     * Entries become null on delete and are removed only by clearData, so an index stays tied to
     * the same path.
     */
    private ArrayList<String> path = new ArrayList<>();
    // Path index shown in each slot, set by drawView
    private int[] slotIndex = {0, 1, 2};

    /**
     * Must be set before any delete button is tapped, because both delete branches call it without
     * a null check.
     */
    private IDeleteItemListener iDeleteItemListener;
    /**
     * Set to true by setImage1 and back to false by drawView. While it is true, a delete reports
     * position 0 with an empty path and leaves the path list untouched.
     */
    private Boolean flag = false;

    public interface IDeleteItemListener {
        public void onDelete(int pos, String path);
    }

    public void setiDeleteItemListener(IDeleteItemListener iDeleteItemListener) {
        this.iDeleteItemListener = iDeleteItemListener;
    }


    private long hideAtMs;
    private Context context;

    public void setData(String path)
    {
        this.path.add(path);
    }

    /**
     * Counts deleted (null) entries as well. getValidCount gives the number that remain.
     */
    public int getImageCount(){ return this.path.size();}

    /**
     * Returns null for an entry that has been deleted.
     */
    public String getItem(int pos){ return this.path.get(pos);}

    /**
     * Does not touch the slots or slotIndex. drawView must run to update what is shown.
     */
    public void clearData(){this.path.clear();}

    public void setBackground(){
        // The colour is black with alpha 0x66, about 40% opaque.
        setBackgroundColor(Color.parseColor("#66000000"));
    }

    public AddedImageDisplayView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AddedImageDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.added_image_display, this);
        frameLayouts[0] = (FrameLayout)findViewById(R.id.iv_1);
        frameLayouts[1] = (FrameLayout)findViewById(R.id.iv_2);
        frameLayouts[2] = (FrameLayout)findViewById(R.id.iv_3);
        imageView[0] = (ImageView)frameLayouts[0].findViewById(R.id.iv_image);
        imageView[1] = (ImageView)frameLayouts[1].findViewById(R.id.iv_image);
        imageView[2] = (ImageView)frameLayouts[2].findViewById(R.id.iv_image);
        btnDel[0] = (ImageView)frameLayouts[0].findViewById(R.id.btn_del);
        btnDel[1] = (ImageView)frameLayouts[1].findViewById(R.id.btn_del);
        btnDel[2] = (ImageView)frameLayouts[2].findViewById(R.id.btn_del);


        for(int i = 0; i < 3; ++i){
            // The index is copied into a final local so each listener keeps its own slot number.
            final int pos = i;
            btnDel[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(flag) {

                        // In this branch the path list is not changed. The view therefore hides
                        // only if no non-null paths were ever added, for example after setImage1
                        // with an empty list.
                        iDeleteItemListener.onDelete(0, "");

                        if (getValidCount() == 0) {
                            hide();
                        }

                    }else{
                        Log.e("SKY", "path LENTH :: " + path.size());
                        // For example, with paths [a, null, c], drawView puts a in slot 0 and c in
                        // slot 1 with slotIndex {0, 2, ...}, so tapping slot 1 deletes index 2.
                        int idx = slotIndex[pos];
                        iDeleteItemListener.onDelete(idx, path.get(idx));
                        frameLayouts[pos].setVisibility(GONE);
                        // Setting the entry to null instead of removing it keeps the indexes that
                        // slotIndex stores for the other slots valid.
                        path.set(idx, null);

                        if (getValidCount() == 0) {
                            hide();
                        }
                    }
                }
            });

        }


    }

    /**
     * Shows a bitmap in the first slot and hides the other two delete buttons. Until drawView runs
     * again, every delete goes through the flag branch.
     */
    public void setImage1(Bitmap bitmap){
        flag = true;

        // Only the other two delete buttons are hidden; their frames keep whatever visibility they
        // had.
        imageView[0].setImageBitmap(bitmap);

        imageView[0].setVisibility(VISIBLE);
        frameLayouts[0].setVisibility(VISIBLE);
        btnDel[0].setVisibility(VISIBLE);

        btnDel[1].setVisibility(GONE);
        btnDel[2].setVisibility(GONE);

    }

    /**
     * For [a, null, c] this gives 3 - 1 = 2. An empty string still counts as valid, although
     * drawView does not show it.
     */
    public int getValidCount(){
            int cnt = path.size();
            for (int i = 0; i < path.size(); ++i) {
                if (path.get(i) == null)
                    --cnt;
            }

            return cnt;

    }

    public void drawView(){
        flag = false;
        // All slots are hidden first, so slots filled by an earlier draw do not stay on screen.
        frameLayouts[0].setVisibility(GONE);
        frameLayouts[1].setVisibility(GONE);
        frameLayouts[2].setVisibility(GONE);

        int pos = 0;
        // pos indexes the three-slot arrays, so this needs at most three non-null, non-empty
        // paths.
        for (int i = 0; i < path.size(); ++i) {

            if (path.get(i) != null && !path.get(i).isEmpty()) {
                Glide.with(context)
                        .load(path.get(i))
                        .placeholder(R.drawable.sample)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView[pos]);

                frameLayouts[pos].setVisibility(VISIBLE);
                btnDel[pos].setVisibility(VISIBLE);
                // Slots left unfilled keep stale slotIndex values, but they stay hidden, so their
                // buttons cannot be tapped.
                slotIndex[pos] = i;

                pos++;
            }

        }

    }






    /**
     * Checks only this view's own visibility, not whether a parent is hidden.
     */
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        // The guard stops a repeated show from restarting the fade-in.
        if (!isVisible()) {
            startAnimation(getInAnimation());
            setVisibility(VISIBLE);
        }

    }

    public void hide(){
        if(isVisible()){
            startAnimation(getOutAnimation());
            setVisibility(GONE);
            hideAtMs = TIME_UNSET;
        }
    }

    private Animation getInAnimation() {
        AlphaAnimation inAnimation = new AlphaAnimation(0, 1);
        // Both fades run for 400 ms and speed up toward the end.
        inAnimation.setDuration(400);
        inAnimation.setInterpolator(new AccelerateInterpolator());
        return inAnimation;
    }

    private Animation getOutAnimation() {
        AlphaAnimation outAnimation = new AlphaAnimation(1, 0);
        outAnimation.setDuration(400);
        outAnimation.setInterpolator(new AccelerateInterpolator());
        return outAnimation;
    }

}
