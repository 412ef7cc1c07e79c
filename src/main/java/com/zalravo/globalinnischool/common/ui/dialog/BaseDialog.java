/*
 * Base dialog with no title bar and a transparent window background, whose content comes from a
 * layout id. The constructor arguments choose dimming and whether back, an outside touch and a
 * cancel listener apply. onBackPressed adds a switch that can make back do nothing at all.
 */
package com.zalravo.globalinnischool.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialog extends Dialog {
    protected boolean backpress_finish = true;

    /**
     * Dims and is cancelable. The three-argument form instead defaults to not cancelable with no
     * listener.
     */
    public BaseDialog(Context context, int layoutId) {
        super(context);
        init(layoutId, true, true, null);
    }

    public BaseDialog(Context context, int layoutId, boolean dim) {
        super(context);
        init(layoutId, dim, false, null);
    }

    public BaseDialog(Context context, int layoutId, boolean dim, boolean cancel, OnCancelListener cancelListener) {
        super(context);
        init(layoutId, dim, cancel, cancelListener);
    }

    private void init(int layoutId, boolean dim, boolean cancel, OnCancelListener cancelListener) {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must come before setContentView, because Android rejects window features that are
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT < 14)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(layoutId);
        if (cancel == true) {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            setOnCancelListener(cancelListener);
        } else {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
        // Dimming is on by default for a Dialog window, so it only needs clearing when it is not
        // wanted.
        if (!dim)
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void setBackpress_finish(boolean cancel) {
        backpress_finish = cancel;
    }

    @Override
    public void onBackPressed() {
        if (backpress_finish == false)
            return;
        // super only cancels cancelable dialogs. The dismiss() that follows also closes
        // non-cancelable ones on back, unless backpress_finish is false.
        super.onBackPressed();
        dismiss();
    }
}
