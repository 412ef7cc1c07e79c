/*
 * An image view that clips its drawing to a rectangle with rounded top corners and square bottom
 * corners before the normal image draw.
 */
package com.zalravo.globalinnischool.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RadiusImageView extends AppCompatImageView {

    public static float radius = 18.0f;

    public RadiusImageView(Context context) {
        super(context);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path clipPath = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        // round only the top-left and top-right corners
        float[] radii = {0, 0, 0, 0, 0, 0, 0, 0};
        // Radii come as x and y pairs in the order top-left, top-right, bottom-right, bottom-left,
        // so indices 0 to 3 give a 30 px radius to the two top corners only.
        radii[0] = 30f;
        radii[1] = 30f;
        radii[2] = 30f;
        radii[3] = 30f;
        clipPath.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
        // The clip is set before super.onDraw so image pixels outside the path are not drawn. The
        // path is rebuilt on every draw from the current width and height.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
