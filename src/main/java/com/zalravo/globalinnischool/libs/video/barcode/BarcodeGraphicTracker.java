package com.zalravo.globalinnischool.libs.video.barcode;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalravo.globalinnischool.libs.video.camera.GraphicOverlay;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The camera's preview callback: looks for a QR code in each preview frame (NV21, the camera's
 * default format; its first width x height bytes are the luminance) with zxing, on a background
 * thread, one frame at a time (frames arriving meanwhile are dropped). A code found is marked on
 * the overlay and handed to the listener as a Barcode, on the main thread.
 */
public class BarcodeGraphicTracker implements Camera.PreviewCallback {

    /**
     * Hears the codes found, on the main thread, and the end of scanning.
     */
    public interface BarcodeUpdateListener {
        void onBarcodeDetected(Barcode barcode);

        void onStoped();
    }

    private static final Executor sDecoder = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "barcode-decoder");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final QRCodeReader mReader = new QRCodeReader();
    private final GraphicOverlay mGraphicOverlay;
    private final BarcodeUpdateListener mListener;
    private Camera mCamera;
    private Camera.Size mFrameSize;
    private volatile boolean mDecoding;
    private volatile boolean mStopped;

    public BarcodeGraphicTracker(GraphicOverlay graphicOverlay, BarcodeUpdateListener listener) {
        mGraphicOverlay = graphicOverlay;
        mListener = listener;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (data == null || mDecoding || mStopped) {
            return;
        }
        if (camera != mCamera) {
            mCamera = camera;
            mFrameSize = camera.getParameters().getPreviewSize();
        }
        final int width = mFrameSize.width;
        final int height = mFrameSize.height;
        if (data.length < width * height) {
            return;
        }
        mDecoding = true;
        sDecoder.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Result result = decode(data, width, height);
                    if (result != null) {
                        deliver(result);
                    }
                } finally {
                    mDecoding = false;
                }
            }
        });
    }

    /**
     * Ends scanning: frames still arriving or being decoded report nothing more.
     */
    public void stop() {
        mStopped = true;
        mListener.onStoped();
    }

    private Result decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            mReader.reset();
        }
    }

    private void deliver(final Result result) {
        final Barcode barcode = new Barcode();
        barcode.displayValue = result.getText();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStopped) {
                    return;
                }
                if (mGraphicOverlay != null) {
                    ResultPoint[] points = result.getResultPoints();
                    mGraphicOverlay.setBarcodePoints(points);
                }
                mListener.onBarcodeDetected(barcode);
            }
        });
    }
}
