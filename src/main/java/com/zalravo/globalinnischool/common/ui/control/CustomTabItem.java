/*
 * Tab label view that inflates custom_tab_view into itself and lets callers change its text, its
 * text colour and a "new" marker image. initView() runs in both constructors before anything else,
 * because every setter uses the views it looks up.
 */
package com.zalravo.globalinnischool.common.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravo.globalinnischool.R;

public class CustomTabItem extends RelativeLayout {
    Context context;
    TextView tvText;
    ImageView ivNew;

    /**
     * Only this constructor sets the text; the XML constructor leaves the layout's default.
     */
    public CustomTabItem(Context context, String text) {
        super(context);
        this.context = context;
        initView();
        tvText.setText(text);
    }

    public CustomTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    public void setText(String str)
    {
        tvText.setText(str);
    }

    private void initView() {
        View v = inflate(getContext(), R.layout.custom_tab_view, this);
        tvText = (TextView)v.findViewById(R.id.tv_text);
        ivNew =  (ImageView)v.findViewById(R.id.iv_new);
    }
    public void setTextColor(int color)
    {
        tvText.setTextColor(color);
    }
    public void showNewDot()
    {
        ivNew.setVisibility(View.VISIBLE);
    }
    public void hideNewDot()
    {
        // GONE rather than INVISIBLE, so the hidden marker takes no layout space.
        ivNew.setVisibility(View.GONE);
    }
}
