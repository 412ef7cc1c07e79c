/*
 * Reads the page images, completion flags and current index from the starting intent into a
 * SlideMapAdapter shown as a three-column grid. The adapter's click callback sets the result and
 * finishes; the close button finishes without a result.
 */
package com.zalravo.globalinnischool.learn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.BaseActivity;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.learn.adapter.SlideMapAdapter;

/**
 * The map of a slide lesson: every page as a thumbnail, the current one marked. A tap on a completed
 * page answers Ok with its index under KEY_SELECT_ID; close answers nothing.
 */
public class SlideMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_map);

        Intent intent = getIntent();
        SlideMapAdapter adapter = new SlideMapAdapter(this);
        // getStringArrayExtra and getBooleanArrayExtra return null for a missing extra, and that
        // null is passed on to the adapter.
        adapter.setImages(intent.getStringArrayExtra("images"), intent.getBooleanArrayExtra("page_completed"));
        // Without a current_idx extra, index 0 is marked current.
        adapter.setCurrentIdx(intent.getIntExtra("current_idx", 0));
        adapter.setOnClickAdapter(new AdapterListener.IOnClickAdapter() {
            @Override
            public void onAdapterItemClicked(Integer position) {
                // position is unboxed, so the caller reads a plain int under KEY_SELECT_ID.
                setResult(Ok, new Intent().putExtra(AppEnumType.KEY_SELECT_ID, position.intValue()));
                finish();
            }
        });

        RecyclerView rvSlideMap = findViewById(R.id.rv_slide_map);
        rvSlideMap.setLayoutManager(new GridLayoutManager(this, 3));
        rvSlideMap.setAdapter(adapter);

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no setResult, the caller gets RESULT_CANCELED and no data.
                finish();
            }
        });
    }
}
