/*
 * Builds and shows a confirmation dialog from the dialog_public layout. A Builder collects the
 * title, title size, up to two buttons, height and back-button behaviour. show() then creates the
 * BaseDialog, sizes its window and displays it. The dialog is kept in a static field shared by all
 * builders: create() sets it, and viewScaling() and dismiss() read it, so viewScaling() only works
 * after create(). Button clicks only call the given listener, and closing the dialog is left to
 * that listener.
 */
package com.zalravo.globalinnischool.common.ui.dialog;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.util.DisplayUtils;
import com.zalravo.globalinnischool.util.ScaleUtils;

public class PublicDialog {

    public interface OnDialogPositiveListener {
        public abstract void onClickPositive(BaseDialog dialog);
    }

    public interface OnDialogNegativeListener {
        public abstract void onClickNegative(BaseDialog dialog);
    }

    /**
     * Shared by every Builder, and each create() replaces it. dismiss() uses whichever dialog it
     * holds at that moment.
     */
    private static BaseDialog mDialog;

    public void dismiss() {
        mDialog.dismiss();
    }

    public static class Builder {
        Context context;
        TextView btn_positive;
        TextView btn_negative;
        OnDialogPositiveListener pListener;
        OnDialogNegativeListener nListener;

        /**
         * Zero means unset. A button needs a nonzero text id and a listener to be shown, and a
         * zero heightPx falls back to a default height.
         */
        int pTextId = 0;
        int nTextId = 0;
        int heightPx = 0;
        boolean isBackButtonFinish = true;
        /**
         * Zero keeps the layout's text size. Any other value goes to setTextSize, which reads it
         * as scaled pixels.
         */
        int titleSize = 0;

        public Builder(Context context) {
            this.context = context;
        }

        String title;
        TextView tv_title;

        public Builder setPositiveButton(int textId, OnDialogPositiveListener positiveListener) {
            this.pTextId = textId;
            this.pListener = positiveListener;
            return this;
        }

        public Builder setNegativeButton(int textId, OnDialogNegativeListener negativeListener) {
            this.nTextId = textId;
            this.nListener = negativeListener;
            return this;
        }

        public Builder setTitle(String text) {
            this.title = text;
            return this;
        }

        public Builder setTitle(int strinId) {
            this.title = context.getString(strinId);
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder disableBackButton() {
            isBackButtonFinish = false;
            return this;
        }

        public Builder setHeight(int heightPx) {
            this.heightPx = heightPx;
            return this;
        }

        private BaseDialog create() {
            mDialog = new BaseDialog(context, R.layout.dialog_public, true);
            // Final local copy, so each click listener passes this dialog even after a later
            // create() replaces the static field.
            final BaseDialog dialog = mDialog;
            btn_positive = (TextView) mDialog.findViewById(R.id.btn_positive);
            btn_negative = (TextView) mDialog.findViewById(R.id.btn_negative);
            tv_title = (TextView) mDialog.findViewById(R.id.tv_title);
            if (title != null) {
                tv_title.setText(title);
                // The size is applied only when a title has been set.
                if (titleSize != 0) {
                    tv_title.setTextSize(titleSize);
                }
            }

            // Needs both a text id and a listener. If either is missing, the button is set to
            // GONE, so a dialog with neither set has no buttons.
            if (pTextId != 0 && pListener != null) {
                btn_positive.setText(pTextId);
                btn_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pListener != null) {
                            pListener.onClickPositive(dialog);
                        }
                    }
                });
            } else {
                btn_positive.setVisibility(View.GONE);
            }

            if (nTextId != 0 && nListener != null) {
                btn_negative.setText(context.getString(nTextId));
                btn_negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (nListener != null) {
                            nListener.onClickNegative(dialog);
                        }
                    }
                });
            } else {
                btn_negative.setVisibility(View.GONE);
            }
            // The three-argument BaseDialog constructor already makes the dialog non-cancelable.
            // Back still closes it through BaseDialog.onBackPressed unless disableBackButton() was
            // called.
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }

        protected void viewScaling() {
            Point size = DisplayUtils.getDisplayPixelSize(context);
            int height, width;
            // The height is 473, or heightPx when it is set, passed through ScaleUtils'
            // getAdjustYValue.
            height = heightPx == 0 ? ScaleUtils.getInstance().getAdjustYValue(context, 473) : ScaleUtils.getInstance().getAdjustYValue(context, heightPx);

            // The width is the display width less twice the adjusted value of 150, which leaves
            // equal margins on both sides of the centred window.
            width = size.x - (ScaleUtils.getInstance().getAdjustXValue(context, 150) * 2);
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            mDialog.getWindow().setLayout(width, height);
            mDialog.getWindow().setAttributes(lp);
        }

        public BaseDialog show() {
            // This local shadows the static field but holds the same dialog. viewScaling() reads
            // that dialog from the field.
            BaseDialog mDialog = create();
            if (isBackButtonFinish == false) {
                mDialog.setBackpress_finish(false);
            }
            // Sizing runs before show() and after create() has set the static field it reads.
            viewScaling();
            mDialog.show();
            return mDialog;
        }
    }

}
