/*
 * A view that overlays a faint, tilted text watermark built from the stored user ID and first
 * name, and redraws itself about every second. Each onDraw reads both values from Preference. It
 * draws three copies at fixed pixel anchors in translucent white, then three more shifted 180 px
 * right and 50 px up in nearly transparent black. Each copy is rotated 35 degrees
 * counterclockwise. Every draw posts a new invalidate one second later, so drawing repeats for as
 * long as the view is drawn.
 */
package com.zalravo.globalinnischool.common.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.util.DisplayUtils;

public class WaterMarkView extends View {
    Context context;
    Handler mHandler = new Handler();

    public WaterMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_medium));
        // Anchors are raw pixels, not dp. On a 1080 by 1920 px view the first pass draws at
        // (80,160), (0,1840) and (540,1900).
        int[] xPos = new int[3];
        int[] yPos = new int[3];

        xPos[0] = 80;
        yPos[0] = 160;
        xPos[1] = 0;
        yPos[1] = getHeight() - 80;
        xPos[2] = getWidth() / 2;
        yPos[2] = getHeight() - 20;

        String firstName = Preference.INSTANCE.getFirstName(context);
        String userId = Preference.INSTANCE.getUserId(context);
        String[] mText = new String[3];
        // All three strings are the same text: the "id:name" pair written twice with a space
        // between.
        mText[0] = String.format("%s:%s %s:%s", userId, firstName, userId, firstName);
        mText[1] = String.format("%s:%s %s:%s", userId, firstName, userId, firstName);
        mText[2] = String.format("%s:%s %s:%s", userId, firstName, userId, firstName);

        for (int i = 0; i < 3; i++) {
            canvas.save();
            paint.setColor(Color.RED);
            // Text size is 13 sp in portrait and 15 sp in landscape, converted to pixels for the
            // paint.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                paint.setTextSize(DisplayUtils.spToPx(13f, context));
            } else {
                paint.setTextSize(DisplayUtils.spToPx(15f, context));
            }
            Rect rect = new Rect();
            paint.getTextBounds(mText[i], 0, mText[i].length(), rect);
            paint.setStyle(Paint.Style.FILL);
            paint.setARGB(50, 255, 255, 255);
            // Each rotation pivots on the text's center, taken from its bounds relative to the
            // baseline at the anchor. save and restore keep one copy's rotation from adding to the
            // next.
            canvas.rotate(-35f, xPos[i] + rect.exactCenterX(), yPos[i] + rect.exactCenterY());

            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            // This color replaces the red and ARGB values set above, so the first pass draws in
            // translucent white.
            paint.setColor(Color.parseColor("#55ffffff"));
            canvas.drawText(mText[i], xPos[i], yPos[i], paint);
            canvas.restore();
        }

        // The second pass moves every anchor by +180 px in x and -50 px in y, giving (260,110),
        // (180,1790) and (720,1850) in the 1080 by 1920 example.
        xPos[0] += 180;
        yPos[0] -= 50;
        xPos[1] += 180;
        yPos[1] -= 50;
        xPos[2] += 180;
        yPos[2] -= 50;

        for (int i = 0; i < 3; i++) {
            canvas.save();
            paint.setColor(Color.RED);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                paint.setTextSize(DisplayUtils.spToPx(13f, context));
            } else {
                paint.setTextSize(DisplayUtils.spToPx(15f, context));
            }
            Rect rect = new Rect();
            paint.getTextBounds(mText[i], 0, mText[i].length(), rect);
            paint.setStyle(Paint.Style.FILL);
            paint.setARGB(50, 255, 255, 255);
            canvas.rotate(-35f, xPos[i] + rect.exactCenterX(), yPos[i] + rect.exactCenterY());

            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            // Here the same replacement gives a nearly transparent black for the second pass.
            paint.setColor(Color.parseColor("#08000000"));
            canvas.drawText(mText[i], xPos[i], yPos[i], paint);
            canvas.restore();
        }

        // Each draw schedules another invalidate one second later on the Handler created with the
        // view, so the watermark repaints about once a second for as long as it keeps being drawn.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        }, 1000);

    }

}
