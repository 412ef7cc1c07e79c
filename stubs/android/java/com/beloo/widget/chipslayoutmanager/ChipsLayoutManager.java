// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager): a RecyclerView layout
// manager that lays children left to right and wraps to a new row when a row is full. Rows are
// aligned by the horizontal part of the child gravity; the list scrolls vertically.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 1;

    private final int childGravity;
    private int scrollOffset;
    private int contentHeight;

    private ChipsLayoutManager(int childGravity) {
        this.childGravity = childGravity;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidthMode() == View.MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : getWidth() - getPaddingRight();
        int top = getPaddingTop();
        List<View> row = new ArrayList<>();
        int x = left;
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = childWidth(child);
            if (x + width > right && !row.isEmpty()) {
                layoutRow(row, right - x, top);
                top += rowHeight;
                row.clear();
                x = left;
                rowHeight = 0;
            }
            row.add(child);
            x += width;
            rowHeight = Math.max(rowHeight, childHeight(child));
        }
        if (!row.isEmpty()) {
            layoutRow(row, right == Integer.MAX_VALUE ? 0 : right - x, top);
            top += rowHeight;
        }
        contentHeight = top + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));
        offsetChildrenVertical(-scrollOffset);
    }

    /** Places one row at top, moved right by the free space as the child gravity asks. */
    private void layoutRow(List<View> row, int freeSpace, int top) {
        int gravity = Gravity.getAbsoluteGravity(childGravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        int x = getPaddingLeft();
        if (gravity == Gravity.RIGHT) {
            x += freeSpace;
        } else if (gravity == Gravity.CENTER_HORIZONTAL) {
            x += freeSpace / 2;
        }
        for (View child : row) {
            int width = childWidth(child);
            layoutDecoratedWithMargins(child, x, top, x + width, top + childHeight(child));
            x += width;
        }
    }

    private int childWidth(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int childHeight(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = Math.max(-scrollOffset, Math.min(dy, maxScroll() - scrollOffset));
        scrollOffset += scrolled;
        offsetChildrenVertical(-scrolled);
        return scrolled;
    }

    public static class Builder {
        private int childGravity = Gravity.LEFT;

        Builder() {
        }

        /** Only HORIZONTAL (rows that wrap) is laid out. */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setChildGravity(int gravity) {
            childGravity = gravity;
            return this;
        }

        public ChipsLayoutManager build() {
            return new ChipsLayoutManager(childGravity);
        }
    }
}
