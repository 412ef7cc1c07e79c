// Stand-in for material-calendarview 2.x's MaterialCalendarView: a month grid built in code, with
// a state (first day of week, minimum and maximum date, display mode), decorators and a listener
// told when the user taps a day.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.WeekFields;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MaterialCalendarView extends LinearLayout {

    private static final int DAY_HEIGHT_DP = 50;

    private final TextView topbar;
    private final LinearLayout weekdays;
    private final LinearLayout grid;
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final Map<CalendarDay, TextView> dayViews = new LinkedHashMap<>();
    private State state = new State(WeekFields.of(Locale.getDefault()).getFirstDayOfWeek(),
            null, null, CalendarMode.MONTHS);
    private CalendarDay selectedDay;
    private OnDateSelectedListener listener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        topbar = new TextView(context);
        topbar.setGravity(Gravity.CENTER);
        topbar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = dp(8);
        topbar.setPadding(padding, padding, padding, padding);
        weekdays = new LinearLayout(context);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(topbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(weekdays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        buildMonth();
    }

    public State state() {
        return state;
    }

    public void setTopbarVisible(boolean visible) {
        topbar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        decorateDays();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /** The month shown: today's, moved into the minimum-maximum range. */
    private LocalDate shownMonth() {
        LocalDate day = LocalDate.now();
        if (state.minimumDate != null && day.isBefore(state.minimumDate.getDate())) {
            day = state.minimumDate.getDate();
        }
        if (state.maximumDate != null && day.isAfter(state.maximumDate.getDate())) {
            day = state.maximumDate.getDate();
        }
        return day.withDayOfMonth(1);
    }

    private boolean inRange(CalendarDay day) {
        return (state.minimumDate == null || !day.isBefore(state.minimumDate))
                && (state.maximumDate == null || !day.isAfter(state.maximumDate));
    }

    private void buildMonth() {
        LocalDate first = shownMonth();
        topbar.setText(first.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())));

        weekdays.removeAllViews();
        for (int i = 0; i < 7; i++) {
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setText(state.firstDayOfWeek.plus(i).getDisplayName(TextStyle.SHORT, Locale.getDefault()));
            weekdays.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }

        grid.removeAllViews();
        dayViews.clear();
        int offset = (first.getDayOfWeek().getValue() - state.firstDayOfWeek.getValue() + 7) % 7;
        int length = first.lengthOfMonth();
        int cells = (offset + length + 6) / 7 * 7;
        LinearLayout row = null;
        for (int cell = 0; cell < cells; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(DAY_HEIGHT_DP)));
            }
            int dayOfMonth = cell - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > length) {
                row.addView(new View(getContext()), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                continue;
            }
            final CalendarDay day = CalendarDay.from(first.withDayOfMonth(dayOfMonth));
            TextView dayView = new TextView(getContext());
            dayView.setGravity(Gravity.CENTER);
            dayView.setTag(day);
            if (inRange(day)) {
                dayView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClicked(day);
                    }
                });
            } else {
                dayView.setEnabled(false);
            }
            row.addView(dayView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            dayViews.put(day, dayView);
        }
        decorateDays();
    }

    private void onDayClicked(CalendarDay day) {
        boolean selected = !day.equals(selectedDay);
        selectedDay = selected ? day : null;
        decorateDays();
        if (listener != null) {
            listener.onDateSelected(this, day, selected);
        }
    }

    /** Gives each day its plain look, then lets every decorator that wants it change that look. */
    private void decorateDays() {
        for (Map.Entry<CalendarDay, TextView> entry : dayViews.entrySet()) {
            CalendarDay day = entry.getKey();
            TextView dayView = entry.getValue();
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) {
                    decorator.decorate(facade);
                }
            }

            SpannableString text = new SpannableString(String.valueOf(day.getDay()));
            for (Object span : facade.getSpans()) {
                text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            dayView.setText(text);
            dayView.setTextColor(dayView.isEnabled() ? Color.BLACK : Color.LTGRAY);

            Drawable background = facade.getSelectionDrawable();
            if (background == null && day.equals(selectedDay)) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(Color.LTGRAY);
                background = circle;
            }
            dayView.setBackground(background);
            dayView.setSelected(day.equals(selectedDay));
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** The calendar's settings; change them with edit() ... commit(). */
    public class State {
        final DayOfWeek firstDayOfWeek;
        final CalendarDay minimumDate;
        final CalendarDay maximumDate;
        final CalendarMode mode;

        State(DayOfWeek firstDayOfWeek, CalendarDay minimumDate, CalendarDay maximumDate, CalendarMode mode) {
            this.firstDayOfWeek = firstDayOfWeek;
            this.minimumDate = minimumDate;
            this.maximumDate = maximumDate;
            this.mode = mode;
        }

        public StateBuilder edit() {
            return new StateBuilder(this);
        }
    }

    public class StateBuilder {
        private DayOfWeek firstDayOfWeek;
        private CalendarDay minimumDate;
        private CalendarDay maximumDate;
        private CalendarMode mode;

        StateBuilder(State from) {
            firstDayOfWeek = from.firstDayOfWeek;
            minimumDate = from.minimumDate;
            maximumDate = from.maximumDate;
            mode = from.mode;
        }

        public StateBuilder setFirstDayOfWeek(DayOfWeek day) {
            firstDayOfWeek = day;
            return this;
        }

        public StateBuilder setMinimumDate(CalendarDay day) {
            minimumDate = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            maximumDate = day;
            return this;
        }

        public StateBuilder setCalendarDisplayMode(CalendarMode mode) {
            this.mode = mode;
            return this;
        }

        public void commit() {
            state = new State(firstDayOfWeek, minimumDate, maximumDate, mode);
            if (selectedDay != null && !inRange(selectedDay)) {
                selectedDay = null;
            }
            buildMonth();
        }
    }
}
