package com.zalravo.globalinnischool.libs.video.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

/**
 * Drawn over the camera preview: marks the points where the last code found was located (for a QR
 * code, its finder patterns). Points come in camera frame coordinates and are turned and scaled
 * to this view as the preview is (setCameraInfo).
 */
public class GraphicOverlay extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mFrameWidth;
    private int mFrameHeight;
    private int mRotation;
    private ResultPoint[] mPoints;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GREEN);
    }

    /**
     * The size of the camera frames and the clockwise rotation (0, 90, 180, 270) they are shown at.
     */
    public void setCameraInfo(int frameWidth, int frameHeight, int rotation) {
        mFrameWidth = frameWidth;
        mFrameHeight = frameHeight;
        mRotation = rotation;
        setBarcodePoints(null);
    }

    public void setBarcodePoints(ResultPoint[] points) {
        mPoints = points;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPoints == null || mFrameWidth == 0 || mFrameHeight == 0) {
            return;
        }
        boolean turned = mRotation == 90 || mRotation == 270;
        float scaleX = getWidth() / (float) (turned ? mFrameHeight : mFrameWidth);
        float scaleY = getHeight() / (float) (turned ? mFrameWidth : mFrameHeight);
        float radius = 6 * getResources().getDisplayMetrics().density;
        for (ResultPoint point : mPoints) {
            if (point == null) {
                continue;
            }
            float x = point.getX();
            float y = point.getY();
            float viewX;
            float viewY;
            switch (mRotation) {
                case 90: viewX = mFrameHeight - y; viewY = x; break;
                case 180: viewX = mFrameWidth - x; viewY = mFrameHeight - y; break;
                case 270: viewX = y; viewY = mFrameWidth - x; break;
                default: viewX = x; viewY = y; break;
            }
            canvas.drawCircle(viewX * scaleX, viewY * scaleY, radius, mPaint);
        }
    }
}
