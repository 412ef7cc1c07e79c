package com.zalravo.globalinnischool.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.util.DisplayUtils;

public class StepLineView extends View {
    Context context;
    Handler mHandler = new Handler();

    public StepLineView(Context context, AttributeSet attrs) {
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

        // For a height of 200 dp the line runs from y = 20 dp to y = 180 dp. At 56 dp or below
        // nothing is drawn, which also avoids an inverted line from the two 20 dp insets.
        if (getHeight() <= DisplayUtils.dpToPx(context, 56f)) return;
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.colorD5D5D5));
        // The stroke width is 5 raw pixels, not dp.
        paint.setStrokeWidth(5);
        int startX = DisplayUtils.dpToPx(context, 26f);
        int margin = DisplayUtils.dpToPx(context, 20f);
        canvas.drawLine(startX, margin, startX, getHeight() - margin, paint);
    }


}
