/*
 * Holds the views of one rv_filter_item group row (icon, title, arrow and nested list), looked up
 * once when the row is inflated. FilterAdapter and FilterCategoryAdapter both bind their rows
 * through it.
 */
package com.zalravo.globalinnischool.filter.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;

public class FilterItemHolder extends RecyclerView.ViewHolder {
    public ImageView ivIcon;
    public TextView tvText;
    public ImageButton btnArrow;
    public RecyclerView rvSubFilter;

    public FilterItemHolder(View itemView)
    {
        super(itemView);
        this.ivIcon= (ImageView) itemView.findViewById(R.id.iv_icon);
        this.tvText = (TextView) itemView.findViewById(R.id.tv_text);
        this.btnArrow = (ImageButton) itemView.findViewById(R.id.btn_arrow);
        this.rvSubFilter = (RecyclerView) itemView.findViewById(R.id.rv_sub_filter);
    }
}
