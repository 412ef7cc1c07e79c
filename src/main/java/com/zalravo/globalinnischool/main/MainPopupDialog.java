/*
 * Dialog that shows one image loaded from a URL with Glide, plus a close button and a "do not
 * show" checkbox. setData must run before show, because it inflates the layout and wires the
 * views. setListener must be called before the image can be tapped, because tapping it calls the
 * listener and then dismisses the dialog.
 */
package com.zalravo.globalinnischool.main;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.ui.view.RadiusImageView;

public class MainPopupDialog extends Dialog{
    private TextView mBtnClose;
    private boolean mIsChecked = false;
    private CheckBox mCheckBox;
    private RadiusImageView imgImage;
    private String imgscr;
    private String target;
    private String Idx;
    private IListenerDialogTouch mListener;

    public MainPopupDialog() {
        super(null);
    }

    public MainPopupDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setListener(IListenerDialogTouch listener){
        mListener = listener;
    }

    public void setData(String imgscr,String target, String Idx) {
        setContentView(R.layout.dialog_main_popup);
        mCheckBox = findViewById(R.id.check_dontshow);
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the current checked state on every click, so unchecking the box writes
                // false again.
                Preference.INSTANCE.setDoNotShowLoginPopup(getContext(), mCheckBox.isChecked());
            }
        });

        mBtnClose = findViewById(R.id.txt_close);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        imgImage = findViewById(R.id.img_image);
        // Loads the imgscr argument. The target and Idx arguments are not used by this method.
        Glide.with(getContext()).load(imgscr).into(imgImage);

        imgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onTouch();
                dismiss();
            }
        });
    }

    /**
     * Implemented by the caller to handle a tap on the popup image. The dialog dismisses itself
     * after the call.
     */
    public interface IListenerDialogTouch{
        void onTouch();
    }
}
