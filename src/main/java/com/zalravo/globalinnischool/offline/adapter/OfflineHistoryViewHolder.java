/*
 * A row holder with an image, medal, title and category, a nested history RecyclerView that starts
 * hidden, and a text toggle. The toggle expands or collapses the nested list with 200 ms
 * animations. The first tap records the row's collapsed height. Expanding then animates the row's
 * height up by 32dp per nested item while the list becomes visible. Collapsing animates the height
 * back and fades the list out before hiding it. The expanded flag and the recorded height live on
 * the holder, and collapse resets them when the holder is reused for another entry.
 */
package com.zalravo.globalinnischool.offline.adapter;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.util.DisplayUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class OfflineHistoryViewHolder extends RecyclerView.ViewHolder {
    View mainView;
    public CircleImageView ivImage;
    public ImageView ivMedal;
    public TextView tvTitle;
    public TextView tvCategory;
    /**
     * Collapsed row height in pixels; zero means not yet measured.
     */
    private int originalHeight = 0;
    private boolean isViewExpanded = false;
    RecyclerView rvHistory;
    TextView tvExpand;

    public OfflineHistoryViewHolder(View v) {
        super(v);
        mainView = v;
        ivImage = (CircleImageView) v.findViewById(R.id.iv_image);
        ivMedal = (ImageView) mainView.findViewById(R.id.iv_medal);
        tvTitle = (TextView) mainView.findViewById(R.id.tv_title);
        tvCategory = (TextView) mainView.findViewById(R.id.tv_category);
        rvHistory = v.findViewById(R.id.rv_history);

        // The flag is false at construction, so a new holder always starts with the list hidden
        // and disabled.
        if (!isViewExpanded) {
            rvHistory.setVisibility(View.GONE);
            rvHistory.setEnabled(false);
        }

        tvExpand = v.findViewById(R.id.tv_expand);
        tvExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Measured at tap time because by then the row has been laid out; getHeight is
                // zero in the constructor, before layout.
                if (originalHeight == 0) {
                    originalHeight = mainView.getHeight();
                }

                // Each history row is 32dp high
                int num = rvHistory.getAdapter().getItemCount();
                int height = DisplayUtils.dpToPx(v.getContext(), 32);
                int itemHeight = num * height;

                ValueAnimator valueAnimator;
                if (!isViewExpanded) {
                    tvExpand.setText(v.getContext().getString(R.string.collapse));
                    rvHistory.setVisibility(View.VISIBLE);
                    rvHistory.setEnabled(true);
                    isViewExpanded = true;

                    // The item count is read again on each tap, so if it changes while the row is
                    // expanded, the collapse starts from a different height than the expand
                    // reached.
                    valueAnimator = ValueAnimator.ofInt(originalHeight, originalHeight + itemHeight);
                } else {
                    isViewExpanded = false;

                    valueAnimator = ValueAnimator.ofInt(originalHeight + itemHeight, originalHeight);

                    tvExpand.setText(v.getContext().getString(R.string.expand));

                    Animation a = new AlphaAnimation(1.00f, 0.00f); // Fade out
                    a.setDuration(200);
                    // Set a listener to the animation and configure onAnimationEnd
                    a.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The list is hidden only when the 200 ms fade ends, which matches the
                            // 200 ms height animation running alongside it.
                            rvHistory.setVisibility(View.GONE);
                            rvHistory.setEnabled(false);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    rvHistory.startAnimation(a);
                }

                valueAnimator.setDuration(200);
                valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        // Each frame writes a fixed pixel height and requests layout. After a
                        // collapse the row stays pinned at originalHeight instead of returning to
                        // wrap_content.
                        mainView.getLayoutParams().height = value.intValue();
                        mainView.requestLayout();
                    }
                });

                valueAnimator.start();
            }
        });
    }

    /**
     * Shows a recycled row collapsed, at the height of the entry it now holds.
     */
    public void collapse() {
        // Zeroing the height makes the next expand measure the row again.
        originalHeight = 0;
        isViewExpanded = false;
        rvHistory.setVisibility(View.GONE);
        rvHistory.setEnabled(false);
        tvExpand.setText(R.string.expand);
        // Restoring wrap_content undoes the fixed height left by the animator; it applies on the
        // next layout pass.
        mainView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
