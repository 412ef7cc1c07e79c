/*
 * Adapts pixel sizes laid out for a 1080 x 1920 screen to the current display. getXScale and
 * getYScale compute the width and height ratios on first use and cache them in static fields,
 * where -1 means not yet computed. The getAdjust methods multiply by one ratio, or by the smaller
 * or larger of the two. The viewResizing overloads take an image view's drawable or another view's
 * background and set the layout size to its intrinsic size times the smaller ratio;
 * viewMaxResizing and getWidth use the larger one.
 */
package com.zalravo.globalinnischool.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 화면해상도가 다른 기기에 대응하기 위한 스케일링 유틸
 */
public class ScaleUtils {
    /**
     * Lazily created single instance with no fields of its own, since the ratios are static.
     */
    private static ScaleUtils utils;
    private static final float BASE_WIDTH = 1080f;
    private static final float BASE_HEIGHT = 1920f;

    /**
     * Shared by every caller. Once computed, a ratio is kept for the life of the process, so a
     * later change of screen size is not picked up unless the value is set below zero again.
     */
    public static float xScale = -1f;
    public static float yScale = -1f;

    public static ScaleUtils getInstance() {
        if (utils == null) {
            utils = new ScaleUtils();
        }

        return utils;
    }

    /**
     * x, y scale value
     */
    public float getXScale(Context context) {
        if (xScale < 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);

            // Float division keeps the fraction: a 720-pixel-wide screen gives 720 / 1080 ≈ 0.667.
            xScale = (float) metrics.widthPixels / BASE_WIDTH;
            Dlog.d("metrics.widthPixels : " + metrics.widthPixels + ", BASE_WIDTH : " + BASE_WIDTH + ", xScale : " + xScale);
        }

        return xScale;
    }

    public float getYScale(Context context) {
        if (yScale < 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);

            // A 2400-pixel-tall screen gives 2400 / 1920 = 1.25.
            yScale = (float) metrics.heightPixels / BASE_HEIGHT;
            Dlog.d("metrics.heightPixels : " + metrics.heightPixels + ", BASE_WIDTH : " + BASE_HEIGHT + ", yScale : " + yScale);
        }

        return yScale;
    }

    /**
     * 명시적 계산 리턴
     */
    public int getAdjustXValue(Context context, int value) {
        // The int cast truncates: scale 0.667 times 100 is 66.7, returned as 66.
        return (int) (getXScale(context) * value);
    }

    public int getAdjustYValue(Context context, int value) {
        return (int) (getYScale(context) * value);
    }

    public int getAdjustMinValue(Context context, int currentValue) {
        // The smaller ratio keeps both axes inside the screen. With x 1.0 and y 1.25, 100 becomes
        // 100 here and 125 in getAdjustMaxValue.
        return (int) (Math.min(getXScale(context), getYScale(context)) * currentValue);
    }

    public int getAdjustMaxValue(Context context, int currentValue) {
        return (int) (Math.max(getXScale(context), getYScale(context)) * currentValue);
    }

    /**
     * The float versions skip truncation, so 100f with ratio 0.667 stays 66.7.
     */
    public float getAdjustMinValue(Context context, float currentValue) {
        return Math.min(getXScale(context), getYScale(context)) * currentValue;
    }

    public float getAdjustMaxValue(Context context, float currentValue) {
        return Math.max(getXScale(context), getYScale(context)) * currentValue;
    }

    /**
     * Layout Params 조정
     */
    public void viewResizing(Context context, ImageView v) {
        // These typed overloads choose the source at compile time. Image views use their image,
        // while containers and text views use their background.
        viewResizing(context, v.getDrawable(), v);
    }

    public void viewResizing(Context context, ImageButton v) {
        viewResizing(context, v.getDrawable(), v);
    }

    public void viewResizing(Context context, ViewGroup v) {
        viewResizing(context, v.getBackground(), v);
    }

    public void viewResizing(Context context, TextView v) {
        viewResizing(context, v.getBackground(), v);
    }

    public void viewResizing(Context context, View v) {
        Drawable drawable = null;
        // Chooses at run time for a plain View reference, by the same rule as the typed overloads.
        if (v instanceof ImageView) {
            drawable = ((ImageView) v).getDrawable();
        } else if (v instanceof ImageButton) {
            drawable = ((ImageButton) v).getDrawable();
        } else {
            drawable = v.getBackground();
        }

        viewResizing(context, drawable, v);
    }

    /**
     * Sets the view's size to the drawable's intrinsic size, scaled. The view must already have
     * layout params. A null drawable leaves the view unchanged, and so does a drawable without an
     * intrinsic size (-1, as a plain color) on that axis.
     */
    public void viewResizing(Context context, Drawable drawable, View v) {
        if (drawable == null) {
            return;
        }
        // The layout params object is changed in place; no setLayoutParams call follows.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (drawable.getIntrinsicWidth() >= 0) {
            lp.width = getAdjustMinValue(context, drawable.getIntrinsicWidth());
        }
        if (drawable.getIntrinsicHeight() >= 0) {
            lp.height = getAdjustMinValue(context, drawable.getIntrinsicHeight());
        }
    }

    public void viewMaxResizing(Context context, View v) {
        Drawable drawable = null;
        if (v instanceof ImageView) {
            drawable = ((ImageView) v).getDrawable();
        } else if (v instanceof ImageButton) {
            drawable = ((ImageButton) v).getDrawable();
        } else {
            drawable = v.getBackground();
        }
        if (drawable == null) {
            return;
        }
        // Same checks as the drawable overload of viewResizing, but with the larger ratio: with x
        // 1.0 and y 1.25, a 100 by 100 image becomes 125 by 125.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (drawable.getIntrinsicWidth() >= 0) {
            lp.width = getAdjustMaxValue(context, drawable.getIntrinsicWidth());
        }
        if (drawable.getIntrinsicHeight() >= 0) {
            lp.height = getAdjustMaxValue(context, drawable.getIntrinsicHeight());
        }
    }

    public int getWidth(Context context, View v) {
        Drawable drawable = null;
        if (v instanceof ImageView) {
            drawable = ((ImageView) v).getDrawable();
        } else if (v instanceof ImageButton) {
            drawable = ((ImageButton) v).getDrawable();
        } else {
            drawable = v.getBackground();
        }
        // A view with no image has no image width.
        if (drawable == null) {
            return 0;
        }
        // Unlike the resizing methods, an intrinsic width of -1 is not filtered here. A color
        // background therefore yields -1 times the larger ratio, truncated, so -1.25 becomes -1.
        return getAdjustMaxValue(context, drawable.getIntrinsicWidth());
    }
}
