/*
 * Provides a base activity that prepares the state its subclasses share. onCreate stores the
 * application context and the SharedPreferences from Utils with an editor, and it builds one
 * progress dialog bound to this activity. Toasts use the stored application context. Confirm
 * dialogs are built on the activity itself. onStop hides the progress dialog, so it does not
 * outlive the visible activity.
 */
package com.zalravo.globalinnischool.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.ui.dialog.BaseDialog;
import com.zalravo.globalinnischool.common.ui.dialog.CircleProgressDialog;
import com.zalravo.globalinnischool.common.ui.dialog.PublicDialog;
import com.zalravo.globalinnischool.util.Utils;

public class BaseActivity extends AppCompatActivity {
    protected SharedPreferences mPrefs;
    protected SharedPreferences.Editor mEditor;
    protected Context mContext;

    /**
     * Shared status codes for subclasses, such as activity result codes.
     */
    public static final int Ok = 0x100;
    public static final int Cancel = 0x101;
    public static final int Error = 0x111;

    private CircleProgressDialog mCircleProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept for toasts and preferences. Dialogs are created from
        // this activity instead, because a dialog needs an activity window.
        mContext = getApplicationContext();
        mPrefs = Utils.getInstance().getSharedPreference(mContext);
        // The editor is created once and shared. Subclasses still have to apply or commit their
        // own changes.
        mEditor = mPrefs.edit();
        mCircleProgressDialog = new CircleProgressDialog(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void showCircleProgressDialog() {
        // Any exception from showing the dialog is printed and swallowed, so a failed show does
        // not crash the activity.
        try {
            if (mCircleProgressDialog != null) {
                mCircleProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void hideCircleProgressDialog() {
        try {
            if (mCircleProgressDialog != null) {
                mCircleProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected void showMessage(String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a single-button dialog titled with msg that just dismisses itself on confirm.
     */
    protected void showConfirmDialog(String msg) {
        new PublicDialog.Builder(this)
                .setPositiveButton(R.string.confirm, new PublicDialog.OnDialogPositiveListener() {
                    @Override
                    public void onClickPositive(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setTitle(msg)
                .show();
    }

    protected void showConfirmDialog(String msg, PublicDialog.OnDialogPositiveListener positiveListener) {
        new PublicDialog.Builder(this)
                .setPositiveButton(R.string.confirm, positiveListener)
                .setTitle(msg)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The progress dialog is dismissed whenever the activity stops, even if a request that
        // showed it is still running.
        hideCircleProgressDialog();
    }
}
