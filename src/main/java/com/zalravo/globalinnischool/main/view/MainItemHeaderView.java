/*
 * A section title row with a "more" link whose tap is handed to a caller-supplied IClickListener.
 */
package com.zalravo.globalinnischool.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravo.globalinnischool.R;

public class MainItemHeaderView extends LinearLayout {

    TextView tvTitle, tvMore;

    Context context;

    public MainItemHeaderView(Context context) {
        super(context);
        this.context = context;
    }

    public MainItemHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The constructors inflate nothing, so the row is empty until this is called; each call
     * inflates main_item_header again and points tvTitle and tvMore at the new copy.
     */
    public void initView(String title, final IClickListener listener){
        View view = inflate(getContext(), R.layout.main_item_header, this);

        tvTitle = (TextView)view.findViewById(R.id.tv_title);
        tvMore = (TextView)view.findViewById(R.id.tv_more);

        tvTitle.setText(title);
        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is final so the anonymous handler can capture it; it is only
                // dereferenced when "more" is tapped.
                listener.onClick();
            }
        });
    }

    public interface IClickListener{
        void onClick();
    }
}
