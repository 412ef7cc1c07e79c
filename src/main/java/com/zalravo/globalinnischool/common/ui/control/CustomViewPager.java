/*
 * ViewPager that can block swipes in one direction and that logs or swallows exceptions raised
 * while it handles touches. onTouchEvent first asks IsSwipeAllowed(), which records the x of each
 * ACTION_DOWN and compares later moves against it according to direction. A blocked event returns
 * false without reaching the pager. The two paging setters choose the direction.
 */
package com.zalravo.globalinnischool.common.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CustomViewPager extends ViewPager {
    private boolean enabled;
    private SwipeDirection direction;
    private float initialXValue;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.enabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (this.IsSwipeAllowed(event)) {
                return super.onTouchEvent(event);
            }

            return false;
        } catch (Exception ex) {
            // The stack trace is written into one string so it is logged as a single entry, and
            // the event is then reported as unhandled.
            StringWriter jsonString = new StringWriter();
            ex.printStackTrace(new PrintWriter(jsonString));
            Log.e("INFO", jsonString.toString());
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Errors of these two types from the pager's own interception are swallowed, and the pager
        // does not intercept the event.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        return false;
    }

    public void setPagingEnabled() {
        direction = SwipeDirection.all;
        enabled = true;
    }

    public void setPagingDisabled() {
        // left blocks right-to-left drags, so only left-to-right swipes still reach the pager.
        direction = SwipeDirection.left;
        enabled = false;
    }

    private boolean IsSwipeAllowed(MotionEvent event) {
        // direction starts as null, which matches none of the cases below, so every event is
        // allowed until a setter runs.
        if (direction == SwipeDirection.all) return true;

        if (direction == SwipeDirection.none)//disable any swipe
            return false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initialXValue = event.getX();
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                // Example: down at x=300 and a move to x=250 give diffX=-50. With direction left,
                // that move is blocked.
                float diffX = event.getX() - initialXValue;
                if (diffX > 0 && direction == SwipeDirection.right) {
                    // swipe from left to right detected
                    return false;
                } else if (diffX < 0 && direction == SwipeDirection.left) {
                    // swipe from right to left detected
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    public enum SwipeDirection {
        all, left, right, none;
    }
}
