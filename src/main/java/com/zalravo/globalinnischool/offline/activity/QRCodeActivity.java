/*
 * Scans a QR code with the camera and returns its text to the caller. onCreate wires the close
 * button and title, gives the layout's preview and overlay views to the inherited capture code,
 * and asks for camera permission, creating the camera source once it is granted. onResume restarts
 * the source when camera permission is held, and onActivityResult restarts it in every case. Each
 * detected barcode schedules a short delayed callback that puts its displayValue under "code",
 * sets the BaseActivity.Ok result and finishes.
 */
package com.zalravo.globalinnischool.offline.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.BaseActivity;
import com.zalravo.globalinnischool.libs.video.barcode.BarcodeCaptureActivity;
import com.zalravo.globalinnischool.libs.video.barcode.BarcodeGraphicTracker;
import com.zalravo.globalinnischool.libs.video.camera.CameraSourcePreview;
import com.zalravo.globalinnischool.libs.video.camera.GraphicOverlay;
import com.google.android.gms.vision.barcode.Barcode;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.List;

public class QRCodeActivity extends BarcodeCaptureActivity
        implements BarcodeGraphicTracker.BarcodeUpdateListener {
    public static final int qrCodeActivity = 1383;
    ImageButton btn_back;
    TextView tv_title;
    private int checkSelfPermission = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qrcode);
        btn_back = (ImageButton)findViewById(R.id.btn_close);
        btn_back.setBackgroundResource(R.drawable.close_icon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.qrcode_scan));

        // Assigned in onCreate, before onResume can first call createCameraSource and
        // startCameraSource.
        mPreview = (CameraSourcePreview) findViewById(R.id.preview);
        mGraphicOverlay = (GraphicOverlay) findViewById(R.id.graphicOverlay);

        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                createCameraSource(true, false);
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Toast.makeText(QRCodeActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.CAMERA)
                .check();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, including the one right after onCreate, so the source is
        // rebuilt and started whenever camera access is already granted. Otherwise the camera is
        // not started here.
        checkSelfPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
            createCameraSource(true, false);
            startCameraSource();
        }
    }

    /**
     * Bound to the main looper, so the result runnable runs on the UI thread whatever thread
     * reports the detection.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    Barcode barcode;

    // Returns the scanned value to the caller
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent();
            intent.putExtra("code", barcode.displayValue);
            setResult(BaseActivity.Ok, intent);
            finish();
        }
    };
    @Override
    public void onBarcodeDetected(Barcode barcode) {
        this.barcode = barcode;
        // The runnable reads the barcode field when it fires, not when it is posted. A detection
        // that arrives within the 10 ms delay therefore replaces the value that is returned.
        sHandler.postDelayed(mRunnable, 10);
    }

    @Override
    public void onStoped() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Recreates and restarts the camera for any request and result code, with no permission
        // check.
        createCameraSource(true, false);
        startCameraSource();
    }
}
