// Stand-in for material-calendarview 2.x's DayViewDecorator: chooses days and changes their look.
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
