/*
 * Holds a full-size SurfaceView child and tracks whether its surface exists, so a Camera passed to
 * start is bound to it at once or later in surfaceCreated. stop only stops the preview and drops
 * the reference; releasing the camera is left to the caller.
 */
package com.zalravo.globalinnischool.libs.video.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Shows a camera's preview on a SurfaceView beneath the views laid out inside it (the
 * GraphicOverlay). The preview starts at once; its picture appears as soon as the surface exists.
 */
public class CameraSourcePreview extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = CameraSourcePreview.class.getSimpleName();

    private final SurfaceView mSurfaceView;
    private boolean mSurfaceAvailable;
    private Camera mCamera;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start(Camera camera) {
        mCamera = camera;
        if (mSurfaceAvailable) {
            showOnSurface();
        }
        // Preview starts even before the surface exists; surfaceCreated binds the display when it
        // appears.
        mCamera.startPreview();
    }

    public void stop() {
        if (mCamera != null) {
            mCamera.stopPreview();
            // Dropping the reference keeps a surface recreated after stop from binding to a
            // stopped camera.
            mCamera = null;
        }
    }

    private void showOnSurface() {
        try {
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
        } catch (IOException e) {
            Log.e(TAG, "error : " + e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceAvailable = true;
        if (mCamera != null) {
            showOnSurface();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not unbound here; the next surfaceCreated rebinds it to the new surface.
        mSurfaceAvailable = false;
    }
}
