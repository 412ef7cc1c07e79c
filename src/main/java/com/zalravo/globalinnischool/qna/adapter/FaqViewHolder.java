/*
 * Shows one FAQ row whose answer panel starts hidden and is revealed or hidden by tapping the row.
 * onClick measures how tall the answer text will be at the screen's width, then animates the row's
 * layout height between its collapsed height and that height plus the answer, fading the answer
 * out when closing. FaqAdapter calls collapse on each bind so a recycled row starts closed and
 * records its collapsed height again on the next tap. getHeight is a standalone helper that sets
 * margins, typeface, text and pixel size on a TextView before measuring it.
 */
package com.zalravo.globalinnischool.qna.adapter;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.util.DisplayUtils;

public class FaqViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView tvQ;
    public TextView tvA;
    public RelativeLayout rlAnswer;

    // Using to save default height
    private int originalHeight = 0;
    private boolean isViewExpanded = false;

    /**
     * Tracks whether the row is currently open; flipped by onClick and cleared by collapse.
     */
    private boolean mIsViewExpanded;


    public FaqViewHolder(View v){
        super(v);
        tvQ = (TextView) v.findViewById(R.id.tv_q);
        tvA = (TextView) v.findViewById(R.id.tv_a);

        v.setOnClickListener(FaqViewHolder.this);

        rlAnswer = (RelativeLayout) v.findViewById(R.id.rl_answer);

        // 최초 접혀있어야 하니 false 로 설정을 먼저한다.
        if (!isViewExpanded){
            rlAnswer.setVisibility(View.GONE);
            rlAnswer.setEnabled(false);
        }
    }

    /**
     * Returns the measured height in pixels of the view laid out with the given text, a pixel text
     * size and a width capped at deviceWidth; it changes the view's margins, typeface, text and
     * size as a side effect and expects RelativeLayout parameters on the view.
     */
    public static int getHeight(TextView view, CharSequence text, int textSize, int deviceWidth, Typeface typeface, int textBottomMargin){

        // setting layout param specs
        int leftPadding = DisplayUtils.dpToPx(view.getContext(), 73);
        int rightPadding = DisplayUtils.dpToPx(view.getContext(), 17);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(leftPadding,0,rightPadding,textBottomMargin);
        view.setLayoutParams(params);

        view.setTypeface(typeface);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);

        return view.getMeasuredHeight();
    }


    @Override
    public void onClick(View v) {

        // Recorded only on the first tap after a bind, while the row is still collapsed, so expand
        // and collapse always animate between the same two heights.
        if(originalHeight == 0) originalHeight = v.getHeight();

        ValueAnimator valueAnimator;

        // available width for the answer text
        int width = DisplayUtils.getDisplayWidthPixelSize(v.getContext()) - DisplayUtils.dpToPx(v.getContext(), 134);
        // The width is the screen width less a fixed 134dp; on a 1080px screen at density 3 that
        // is 1080 - 402 = 678px.
        int wSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);
        // Measuring at an EXACTLY width makes getLineCount reflect wrapping at that width; the
        // answer height below is lines times line height plus 30dp, so 3 lines of 48px at density
        // 3 give 144 + 90 = 234px.
        tvA.measure(wSpec, hSpec);

        // height 측정
        int answerHeight = tvA.getLineCount() * tvA.getLineHeight() + DisplayUtils.dpToPx(v.getContext(), 30);

        // Opening shows the panel before growing the row so the answer appears as space opens up.
        if (!mIsViewExpanded) {
            // 펼치기
            rlAnswer.setVisibility(View.VISIBLE);
            rlAnswer.setEnabled(true);
            mIsViewExpanded = true;
            valueAnimator = ValueAnimator.ofInt(originalHeight, originalHeight + answerHeight);
        }else {
            mIsViewExpanded = false;

            valueAnimator = ValueAnimator.ofInt(originalHeight + answerHeight, originalHeight);
            // Closing fades the panel over the same 200ms as the height animation, and only when
            // the fade ends makes it INVISIBLE and disabled.
            final Animation a = new AlphaAnimation(1.00f, 0.00f);
            a.setDuration(200);
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rlAnswer.setVisibility(View.INVISIBLE);
                    rlAnswer.setEnabled(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rlAnswer.startAnimation(a);
        }

        valueAnimator.setDuration(200);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                // Each frame writes a fixed height into the row's own layout parameters and
                // requests layout; the row keeps that fixed height afterwards until collapse sets
                // it back to WRAP_CONTENT.
                v.getLayoutParams().height = value.intValue();
                v.requestLayout();
            }
        });
        valueAnimator.start();

    }

    /**
     * Shows a recycled row collapsed, at the height of the question it now holds.
     */
    public void collapse() {
        // Clearing originalHeight makes the next tap record the collapsed height of the question
        // now bound, not the previous one's.
        originalHeight = 0;
        mIsViewExpanded = false;
        rlAnswer.setVisibility(View.GONE);
        rlAnswer.setEnabled(false);
        itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
