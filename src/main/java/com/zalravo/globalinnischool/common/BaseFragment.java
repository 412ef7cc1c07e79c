/*
 * Provides a base fragment that mirrors BaseActivity. onCreate loads the SharedPreferences with an
 * editor and one progress dialog from the fragment's context. The helper methods show or hide that
 * dialog, show a toast, and show a one-button confirm dialog. Unlike the activity version, the
 * progress helpers do not catch exceptions, and the toast helper falls back to the activity if the
 * first attempt throws.
 */
package com.zalravo.globalinnischool.common;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.ui.dialog.CircleProgressDialog;
import com.zalravo.globalinnischool.common.ui.dialog.PublicDialog;
import com.zalravo.globalinnischool.util.Utils;

public class BaseFragment extends Fragment {
    protected SharedPreferences mPrefs;
    protected SharedPreferences.Editor mEditor;

    private CircleProgressDialog mCircleProgressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext is read in onCreate, when the fragment is already attached. Both the
        // preferences and the dialog are tied to that context.
        mPrefs = Utils.getInstance()
                .getSharedPreference(getContext());
        mEditor = mPrefs.edit();
        mCircleProgressDialog = new CircleProgressDialog(getContext());
    }

    protected void showCircleProgressDialog() {
        // There is no try here, so an exception from show reaches the caller.
        if (mCircleProgressDialog != null) {
            mCircleProgressDialog.show();
        }
    }

    protected void hideCircleProgressDialog() {
        if (mCircleProgressDialog != null) {
            mCircleProgressDialog.dismiss();
        }
    }
    protected void showMessage(String str) {
        // If the toast fails with the fragment's context, it is retried once with the host
        // activity when one exists. A second failure is only printed.
        try {
            Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    /**
     * The dialog is built from getContext(). The caller supplies the listener, which must dismiss
     * the dialog itself.
     */
    protected void showConfirmDialog(String msg, PublicDialog.OnDialogPositiveListener positiveListener) {
        new PublicDialog.Builder(getContext())
                .setPositiveButton(R.string.confirm, positiveListener)
                .setTitle(msg)
                .show();
    }
}
