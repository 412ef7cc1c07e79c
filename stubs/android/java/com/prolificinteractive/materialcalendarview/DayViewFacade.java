// Stand-in for material-calendarview 2.x's DayViewFacade: what decorators may change on one day
// (its background drawable and the spans on its number).
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class DayViewFacade {

    private Drawable selectionDrawable;
    private final List<Object> spans = new ArrayList<>();

    DayViewFacade() {
    }

    /** The day's background; a later decorator's drawable replaces an earlier one. */
    public void setSelectionDrawable(Drawable drawable) {
        selectionDrawable = drawable;
    }

    /** A span over the day's number; spans add up, the latest applied last. */
    public void addSpan(Object span) {
        spans.add(span);
    }

    Drawable getSelectionDrawable() {
        return selectionDrawable;
    }

    List<Object> getSpans() {
        return spans;
    }
}
