/*
 * Walks from the child up to the ancestor, pre-concatenating at each level the parent's negative
 * scroll, the view's left/top offset and its own transform into one Matrix, then maps the
 * rectangle through it and rounds back to ints.
 */
package com.velbevex.ahmad.widget;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Maps a descendant's rectangle into an ancestor's coordinates, taking each view's scroll and
 * transformation (translation, scale, rotation) into account.
 */
class ViewGroupUtilsHoneycomb {
    /**
     * Scratch objects kept per thread, so repeated calls allocate nothing and threads never share
     * one.
     */
    private static final ThreadLocal<Matrix> sMatrix = new ThreadLocal<>();
    private static final ThreadLocal<RectF> sRectF = new ThreadLocal<>();

    private ViewGroupUtilsHoneycomb() {
    }

    /**
     * rect is given in child's coordinates and is changed in place to group's coordinates.
     */
    static void offsetDescendantRect(ViewGroup group, View child, Rect rect) {
        Matrix m = sMatrix.get();
        if (m == null) {
            m = new Matrix();
            sMatrix.set(m);
        } else {
            // A reused matrix is reset, or the previous call's transform would compound into this
            // one.
            m.reset();
        }

        offsetDescendantMatrix(group, child, m);

        RectF rectF = sRectF.get();
        if (rectF == null) {
            rectF = new RectF();
            sRectF.set(rectF);
        }
        rectF.set(rect);
        m.mapRect(rectF);
        // Adding 0.5 before the cast rounds positive edges to the nearest pixel: 10.5 becomes 11,
        // 10.4 becomes 10.
        rect.set((int) (rectF.left + 0.5f), (int) (rectF.top + 0.5f),
                (int) (rectF.right + 0.5f), (int) (rectF.bottom + 0.5f));
    }

    private static void offsetDescendantMatrix(ViewParent target, View view, Matrix m) {
        final ViewParent parent = view.getParent();
        // Stops at target or at the first parent that is not a View.
        if (parent instanceof View && parent != target) {
            final View vp = (View) parent;
            offsetDescendantMatrix(target, vp, m);
            m.preTranslate(-vp.getScrollX(), -vp.getScrollY());
        }

        m.preTranslate(view.getLeft(), view.getTop());

        if (!view.getMatrix().isIdentity()) {
            m.preConcat(view.getMatrix());
        }
    }
}
