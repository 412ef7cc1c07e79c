/*
 * Maps a rectangle from a descendant view's coordinates into an ancestor ViewGroup's coordinates.
 * The static initializer picks one implementation by API level before first use, and both static
 * entry points delegate to it through IMPL.
 */
package com.velbevex.ahmad.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

class ViewGroupUtils {
    private static final ViewGroupUtilsImpl IMPL;

    private interface ViewGroupUtilsImpl {
        void offsetDescendantRect(ViewGroup viewGroup, View view, Rect rect);
    }

    private static class ViewGroupUtilsImplBase implements ViewGroupUtilsImpl {
        ViewGroupUtilsImplBase() {
        }

        public void offsetDescendantRect(ViewGroup group, View child, Rect rect) {
            group.offsetDescendantRectToMyCoords(child, rect);
            // The child's own scroll offset is added back after mapping, so the rect stays fixed
            // to the child's frame rather than moving with its scrolled content.
            rect.offset(child.getScrollX(), child.getScrollY());
        }
    }

    private static class ViewGroupUtilsImplHoneycomb implements ViewGroupUtilsImpl {
        ViewGroupUtilsImplHoneycomb() {
        }

        public void offsetDescendantRect(ViewGroup group, View child, Rect rect) {
            ViewGroupUtilsHoneycomb.offsetDescendantRect(group, child, rect);
        }
    }

    static void offsetDescendantRect(ViewGroup parent, View st, Rect r) {
        IMPL.offsetDescendantRect(parent, st, r);
    }

    static void getDescendantRect(ViewGroup parent, View st, Rect r) {
        // This starts from the child's full local bounds, so a 100x40 view begins as (0,0,100,40)
        // before being shifted into the parent's coordinates.
        r.set(0, 0, st.getWidth(), st.getHeight());
        offsetDescendantRect(parent, st, r);
    }

    static {
        // API level 11 is Honeycomb; older platforms use the base mapping.
        if (Build.VERSION.SDK_INT >= 11) {
            IMPL = new ViewGroupUtilsImplHoneycomb();
        } else {
            IMPL = new ViewGroupUtilsImplBase();
        }
    }
}
