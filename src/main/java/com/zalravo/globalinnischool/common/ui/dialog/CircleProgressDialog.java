/*
 * Blocking progress dialog that shows the loading drawable as an animated GIF through Glide, at
 * 200 by 200 pixels, with its source data cached on disk. It has no title bar, a transparent
 * background and no dimming. Back and outside touches cannot cancel it, so callers must dismiss it
 * themselves.
 */
package com.zalravo.globalinnischool.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalravo.globalinnischool.R;

public class CircleProgressDialog extends Dialog {

    public CircleProgressDialog(@NonNull Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress_circle);
        // Looked up after setContentView, because the view exists only once the layout is set.
        progress = (ImageView) findViewById(R.id.progress);

        Glide.with(getContext()).load(Integer.valueOf(R.drawable.loading)).asGif().override(200, 200).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    ImageView progress;
}
