/*
 * A RelativeLayout that slides itself in when shown and slides back while fading out when hidden.
 * At construction it reads start and end X/Y offsets from layout attributes and turns each into an
 * Animation coordinate type and value. From these it builds an entering translate and an exiting
 * set that runs the same path in reverse. show and hide start those animations and switch
 * visibility. Setters change offsets, durations, animations or listeners, but offset and duration
 * changes only reach the animations once notifyChanged rebuilds them.
 */
package com.zalravo.globalinnischool.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.zalravo.globalinnischool.R;

public class AnimatingRelativeLayout extends RelativeLayout {

    protected static class Description {
        public int type;
        public float value;

        /**
         * Turns one attribute value into a coordinate type and a number for TranslateAnimation. A
         * missing value, and any type not handled below (a dimension, for example), ends up as
         * ABSOLUTE 0.
         */
        static Description parseValue(TypedValue value) {
            Description d = new Description();
            if (value == null) {
                d.type = Animation.ABSOLUTE;
                d.value = 0.0f;
            } else {
                // Fractions keep their unit: "50%" becomes RELATIVE_TO_SELF 0.5, while "100%p"
                // becomes RELATIVE_TO_PARENT 1.0, which is measured against the parent's size.
                if (value.type == (TypedValue.TYPE_FRACTION)) {
                    d.type = (value.data & TypedValue.COMPLEX_UNIT_MASK)
                            == TypedValue.COMPLEX_UNIT_FRACTION_PARENT ?
                            Animation.RELATIVE_TO_PARENT : Animation.RELATIVE_TO_SELF;
                    d.value = TypedValue.complexToFloat(value.data);
                    return d;
                } else if (value.type == TypedValue.TYPE_FLOAT) {
                    d.type = Animation.ABSOLUTE;
                    d.value = value.getFloat();
                    return d;
                } else if (value.type >= TypedValue.TYPE_FIRST_INT
                        && value.type <= TypedValue.TYPE_LAST_INT) {
                    d.type = Animation.ABSOLUTE;
                    d.value = value.data;
                    return d;
                }
            }

            d.type = Animation.ABSOLUTE;
            d.value = 0.0f;

            return d;
        }
    }


    /**
     * Offsets default to ABSOLUTE 0 on both axes, so with no attributes and no setters the
     * translate animations do not move the layout.
     */
    private int mFromXType = Animation.ABSOLUTE;
    private int mToXType = Animation.ABSOLUTE;
    private int mFromYType = Animation.ABSOLUTE;
    private int mToYType = Animation.ABSOLUTE;

    private float mFromXValue = 0.0f;
    private float mToXValue = 0.0f;
    private float mFromYValue = 0.0f;
    private float mToYValue = 0.0f;

    private int mInDuration = 0;
    private int mOutDuration = 0;

    private Animation.AnimationListener mInListener = null;
    private Animation.AnimationListener mOutListener = null;

    private Animation inAnimation;
    private Animation outAnimation;

    public AnimatingRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatingRelativeLayout(Context context, AttributeSet attrs, int defAttrs) {
        super(context, attrs, defAttrs);

        init(attrs, defAttrs);
        initAnimations();
    }

    private void init(AttributeSet attrs, int defAttrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MonteAnimation, defAttrs, 0);
        // indices into R.styleable.MonteAnimation: 0 fromX, 1 fromY, 4 toX, 5 toY
        Description d = Description.parseValue(a.peekValue(0));
        mFromXType = d.type;
        mFromXValue = d.value;
        d = Description.parseValue(a.peekValue(1));
        mFromYType = d.type;
        mFromYValue = d.value;
        d = Description.parseValue(a.peekValue(4));
        mToXType = d.type;
        mToXValue = d.value;
        d = Description.parseValue(a.peekValue(5));
        mToYType = d.type;
        mToYValue = d.value;
        // Durations are fixed at 200 ms here instead of being read from the attributes. Calling
        // setInDuration or setOutDuration and then notifyChanged is the only way to change them.
        mInDuration = 200;
        mOutDuration = 200;
        // Recycling comes after the last peekValue because the TypedArray must not be read once it
        // has been returned.
        a.recycle();
    }

    private void initAnimations() {
        // The entering animation moves from the from-offsets to the to-offsets. With fromY 100%p
        // and toY 0, for example, it slides up into place from one parent height below.
        inAnimation = new TranslateAnimation(mFromXType, mFromXValue, mToXType, mToXValue,
                mFromYType, mFromYValue, mToYType, mToYValue);
        inAnimation.setDuration(mInDuration);
        inAnimation.setInterpolator(new AccelerateInterpolator());

        AlphaAnimation fadeAnim;
        TranslateAnimation transAnim;
        // The exiting set plays a fade from opaque to transparent and the reversed translate at
        // the same time.
        outAnimation = new AnimationSet(true);
        fadeAnim = new AlphaAnimation(1.0f, 0.0f);
        ((AnimationSet) outAnimation).addAnimation(fadeAnim);

        // These arguments are swapped against the entering animation, so the layout travels from
        // the to-offsets back to the from-offsets.
        transAnim = new TranslateAnimation(mToXType, mToXValue, mFromXType, mFromXValue,
                mToYType, mToYValue, mFromYType, mFromYValue);
        transAnim.setInterpolator(new DecelerateInterpolator());

        ((AnimationSet) outAnimation).addAnimation(transAnim);

        // The duration is set on the set so it covers both child animations.
        outAnimation.setDuration(mOutDuration);
    }

    /**
     * Does nothing when already VISIBLE, so repeated calls don't restart the slide. show(boolean)
     * has no such guard.
     */
    public void show() {
        if(isVisible())
            return;
        show(true);
    }

    public void show(boolean withAnimation) {
        if(withAnimation)
            startAnimation(inAnimation);
        // Visibility turns VISIBLE right after the animation starts, so the layout is drawn from
        // the first frame of the slide.
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Returns early for both INVISIBLE and GONE, because isVisible only accepts VISIBLE.
        if(!isVisible())
            return;
        hide(true);
    }

    public void hide(boolean withAnimation) {
        if(withAnimation) {
            startAnimation(outAnimation);
            // With no out listener the view turns GONE at once, in the same call that starts the
            // animation. Once a listener is set, this method leaves visibility alone and hiding
            // the view is up to the listener.
            if(mOutListener == null)
                setVisibility(View.GONE);
        } else {
            setVisibility(View.GONE);
        }

    }

    public boolean isVisible() {
        return (getVisibility() == View.VISIBLE);
    }

    /**
     * These setters and the duration setters only store values. Call notifyChanged afterwards to
     * rebuild the animations from them.
     */
    public void setFromYValue(float y) {
        mFromYType = Animation.ABSOLUTE;
        mFromYValue = y;
    }

    public void setToYValue(float y) {
        mToYType = Animation.ABSOLUTE;
        mToYValue = y;
    }

    public void setInDuration(int inDuration) {
        mInDuration = inDuration;
    }

    public void setOutDuration(int outDuration) {
        mOutDuration = outDuration;
    }

    /**
     * Rebuilding replaces both animations, including any passed to setInAnimation or
     * setOutAnimation. The new ones carry no listener, so listeners have to be set again after
     * this call.
     */
    public void notifyChanged() {
        initAnimations();
    }

    /**
     * The listener setters attach to whichever animation is current, so set listeners after
     * replacing an animation here.
     */
    public void setInAnimation(Animation inAnim) {
        inAnimation = inAnim;
    }

    public void setOutAnimation(Animation outAnim) {
        outAnimation = outAnim;
    }

    public void setInAnimationListener(Animation.AnimationListener in) {
        mInListener = in;
        inAnimation.setAnimationListener(in);
    }

    /**
     * A non-null mOutListener is what makes hide(true) leave visibility to the listener.
     */
    public void setOutAnimationListener(Animation.AnimationListener out) {
        mOutListener = out;
        outAnimation.setAnimationListener(out);
    }
}
