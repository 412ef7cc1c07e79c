/*
 * Adds a clear button to an edit field: a tinted icon sits on the right while the field has focus
 * and holds text, and lifting a finger over it empties the text and any error. The view registers
 * itself in init() as its own touch, focus and text listener. Listeners that callers set are only
 * stored, and they run after the view's own handling. The drawable's visibility flag is the state
 * the touch hit test reads, and setClearIconVisible() keeps it in step with the right compound
 * drawable.
 */
package com.zalravo.globalinnischool.common.ui.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.zalravo.globalinnischool.R;

public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnTouchListener, View.OnFocusChangeListener {
    /**
     * Caller's focus listener. The view itself holds the framework slot, so this one is called
     * from onFocusChange after the icon has been updated.
     */
    private View.OnFocusChangeListener onFocusChangeListener;
    private View.OnTouchListener onTouchListener;
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Stores the listener instead of registering it, because registering would replace the view's
     * own listener set in init().
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    private void init() {
        Drawable tmpDrawable = ContextCompat.getDrawable(getContext(), R.drawable.clear_text);
        clearDrawable = DrawableCompat.wrap(tmpDrawable);
        // The icon takes the hint text colours, so it follows the hint's colour states.
        DrawableCompat.setTintList(clearDrawable, getHintTextColors());

        // setCompoundDrawables draws with the drawable's current bounds, so they must be set here
        // or the icon would have zero size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // Calls super because this class's own override would only store the listener.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (onFocusChangeListener != null) {
            onFocusChangeListener.onFocusChange(view, hasFocus);
        }
    }

    public boolean onTouch(View view, MotionEvent event) {
        int x = (int) event.getX();
        // Hit test on the right strip only. Example: width 600, right padding 20, icon width 48
        // gives x > 532.
        if (clearDrawable.isVisible() && x > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                setText(null);
            }
            // Every event in the icon strip is consumed, including DOWN and MOVE, so the caller's
            // touch listener never sees them.
            return true;
        }
        if (onTouchListener != null) {
            return onTouchListener.onTouch(view, event);
        } else
            return false;
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only updates while focused, because onFocusChange hides the icon on blur.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    private void setClearIconVisible(boolean visible) {
        clearDrawable.setVisible(visible, false);
        setCompoundDrawables(null, null, visible ? clearDrawable : null, null);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
