/*
 * Holds an event row's views, each looked up once by id when the holder is created, so binding
 * code can reuse them as the recycler view recycles rows.
 */
package com.zalravo.globalinnischool.main.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.google.android.material.card.MaterialCardView;

public class MainEventHolder extends RecyclerView.ViewHolder {
    public TextView tvBody;
    public MaterialCardView cardView;
    public RelativeLayout view;

    public MainEventHolder(@NonNull View itemView) {
        super(itemView);
        // Each lookup gives null if the inflated layout lacks that id.
        tvBody = itemView.findViewById(R.id.tv_body);
        cardView = itemView.findViewById(R.id.card_view);
        view = itemView.findViewById(R.id.view);
    }
}
