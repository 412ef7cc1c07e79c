package com.zalravo.globalinnischool.main;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zalravo.globalinnischool.R;

/**
 * Forced update popup: the installed app is older than the latest version, so the user can only
 * leave the app or go to the store to update. It can't be cancelled.
 */
public class VersionPopup extends Dialog {
    private IListenerDialogTouch mListener;

    public VersionPopup(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setListener(IListenerDialogTouch listener) {
        mListener = listener;
    }

    /**
     * Must be called before show(), because the layout is inflated here and the views are looked
     * up from it.
     */
    public void setData() {
        setContentView(R.layout.dialog_version_popup);
        setCancelable(false);
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mListener.onAppExit();
            }
        });
        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onUpdate();
            }
        });
    }

    public interface IListenerDialogTouch {
        void onAppExit();
        void onUpdate();
    }
}
