// Stand-in for material-calendarview 2.x's CalendarMode: the display mode (a month grid only).
package com.prolificinteractive.materialcalendarview;

public enum CalendarMode {
    MONTHS
}
