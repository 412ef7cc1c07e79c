package com.zalravo.globalinnischool.libs.video.barcode;

import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;

import androidx.appcompat.app.AppCompatActivity;

import com.zalravo.globalinnischool.libs.video.camera.CameraSourcePreview;
import com.zalravo.globalinnischool.libs.video.camera.GraphicOverlay;

import java.util.List;

/**
 * Base of the screens that scan a QR code with the back camera. The subclass sets its layout,
 * assigns mPreview and mGraphicOverlay, calls createCameraSource and startCameraSource once the
 * camera permission is granted, and hears the codes found as the BarcodeUpdateListener it is.
 * The camera is released when the screen pauses.
 */
public abstract class BarcodeCaptureActivity extends AppCompatActivity
        implements BarcodeGraphicTracker.BarcodeUpdateListener {
    private static final String TAG = BarcodeCaptureActivity.class.getSimpleName();

    protected CameraSourcePreview mPreview;
    protected GraphicOverlay mGraphicOverlay;

    private boolean mCameraSourceCreated;
    private boolean mAutoFocus;
    private boolean mUseFlash;
    private Camera mCamera;
    private BarcodeGraphicTracker mTracker;

    /**
     * Sets up scanning for the next startCameraSource: focus continuously if autoFocus, keep the
     * torch on if useFlash (each where the camera supports it).
     */
    protected void createCameraSource(boolean autoFocus, boolean useFlash) {
        mAutoFocus = autoFocus;
        mUseFlash = useFlash;
        mCameraSourceCreated = true;
    }

    /**
     * Opens the back camera into mPreview with its frames going to a new tracker; a camera opened
     * before is released first. Without a back camera, or if it can't be opened, nothing shows.
     */
    protected void startCameraSource() {
        if (!mCameraSourceCreated || mPreview == null) {
            return;
        }
        releaseCamera();
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0) {
            Log.e(TAG, "no back camera");
            return;
        }
        try {
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "error : " + e);
            return;
        }

        Camera.Parameters parameters = mCamera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (mAutoFocus && focusModes != null) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (mUseFlash && flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        mCamera.setParameters(parameters);

        int degrees = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        int rotation = (info.orientation - degrees + 360) % 360;
        mCamera.setDisplayOrientation(rotation);

        if (mGraphicOverlay != null) {
            Camera.Size size = parameters.getPreviewSize();
            mGraphicOverlay.setCameraInfo(size.width, size.height, rotation);
        }
        mTracker = new BarcodeGraphicTracker(mGraphicOverlay, this);
        mCamera.setPreviewCallback(mTracker);
        mPreview.start(mCamera);
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void releaseCamera() {
        if (mCamera == null) {
            return;
        }
        mPreview.stop();
        mCamera.setPreviewCallback(null);
        mCamera.release();
        mCamera = null;
        mTracker.stop();
        mTracker = null;
    }
}
