package com.zalravo.globalinnischool.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Unit conversion and screen size, from the context's display metrics.
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Density-independent pixels to pixels, rounded to the nearest pixel. Example: 10 dp at density
     * 2.625 gives 26.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /**
     * Scale-independent pixels to pixels, following the user's font size setting.
     */
    public static float spToPx(float sp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }

    /**
     * Screen width and height in pixels, as x and y.
     */
    public static Point getDisplayPixelSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Screen width in pixels.
     */
    public static int getDisplayWidthPixelSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
