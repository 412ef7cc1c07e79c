// Stand-in for TedPermission 2.x's permission activity: a transparent activity that asks the
// system for the permissions in its Intent and hands the answer to the waiting PermissionListener.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TedPermissionActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_DENIED_MESSAGE = "denied_message";
    static final String EXTRA_LISTENER_ID = "listener_id";
    private static final int REQUEST_CODE = 10;

    private static final Map<Integer, PermissionListener> listeners = new HashMap<>();
    private static int nextId;

    static synchronized int register(PermissionListener listener) {
        listeners.put(++nextId, listener);
        return nextId;
    }

    private static synchronized PermissionListener take(int id) {
        return listeners.remove(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this,
                    getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> denied = new ArrayList<>();
        if (permissions.length == 0) {
            // The request was interrupted: nothing was granted.
            permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            grantResults = new int[0];
        }
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        PermissionListener listener = take(getIntent().getIntExtra(EXTRA_LISTENER_ID, 0));
        finish();
        if (denied.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        CharSequence message = getIntent().getCharSequenceExtra(EXTRA_DENIED_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
        if (listener != null) {
            listener.onPermissionDenied(denied);
        }
    }
}
