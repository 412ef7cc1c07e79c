/*
 * Shows the current month's attendance calendar and lets the user record attendance from a button.
 * onCreate binds the views, initCalendar pins the calendar to the current year and month, and
 * initHttpService builds the presenter and sends that month's first attendance request. The
 * presenter's answer arrives in onBindAttendanceDay, which fills attendedDays and only then
 * requests bonus days, so onBindBonusDay runs against a filled attendedDays. Each visual state is
 * a DayViewDecorator inner class that picks days by day-of-month and paints a 50dp bitmap as that
 * day's selection drawable.
 */
package com.zalravo.globalinnischool.attendance.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.attendance.activity.contract.AttendContract;
import com.zalravo.globalinnischool.attendance.activity.model.AttendanceResponse;
import com.zalravo.globalinnischool.attendance.activity.model.BonusDayResponse;
import com.zalravo.globalinnischool.attendance.activity.model.Day;
import com.zalravo.globalinnischool.attendance.activity.presenter.AttendPreseneter;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.ToolbarActivity;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.util.DisplayUtils;
import com.zalravo.globalinnischool.util.Utils;
import com.google.android.material.button.MaterialButton;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;

import org.threeten.bp.DayOfWeek;

public class AttendanceCarlendarActivity extends ToolbarActivity implements AttendContract.View {

    private static final String TAG = AttendanceCarlendarActivity.class.getSimpleName();
    public static final int replyEditActivity = 1;

    ImageButton btn_back;
    TextView tv_title;
    MaterialCalendarView calendarView;
    /**
     * Set once in initCalendar and sent with every presenter request, so they must be set before
     * initHttpService runs.
     */
    int year;
    int month;
    int lastDay;
    TextView  tvAttendPointTitle;
    TextView  tvToday;
    TextView  tvCheckedDates;
    TextView  tvAttendPoint;
    MaterialButton btnAttendance;
    /**
     * Days of the month the user has attended, filled in onBindAttendanceDay and read by
     * AttendanceDecorator and onBindBonusDay. Nothing in this class clears it, so a repeated
     * attendance response adds its days again.
     */
    ArrayList<Integer> attendedDays = new ArrayList<>();
    ArrayList<Integer> pointAttendDays = new ArrayList<>();
    /**
     * Every bonus Day received, including ones whose point is null; getBonusDay skips those.
     */
    ArrayList<Day> bonusDays = new ArrayList<>();
    int pointDayIndex = 0;


    /**
     * Presenter created in initHttpService; it stays null until then.
     */
    private AttendContract.UserActions userActions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calendarView  = (MaterialCalendarView) findViewById(R.id.calendarView);
        tvAttendPointTitle  = (TextView) findViewById(R.id.tv_attend_point_title);
        tvToday  = (TextView) findViewById(R.id.tv_today);
        tvCheckedDates  = (TextView) findViewById(R.id.tv_checked_dates);
        tvAttendPoint  = (TextView) findViewById(R.id.tv_attend_point);
        btnAttendance = (MaterialButton) findViewById(R.id.btn_attendance);

        // Calls the presenter's no-argument request. userActions is assigned later in onCreate,
        // but no click can arrive before onCreate returns.
        findViewById(R.id.btn_attendance).setOnClickListener(v -> {
            userActions.requestAttendance();
        });


        tvAttendPointTitle.setText(getString(R.string.attendance) + " " + getString(R.string.points));
        tvToday.setText(Utils.getCurrentDate("yyyy.MM.dd"));
        // initCalendar must run first because it sets year and month, which initHttpService sends
        // in its first request.
        initCalendar();
        initHttpService();
    }
    private void initCalendar(){
        year = Utils.getCurrentYear();
        month = Utils.getCurrentMonth();
        lastDay = Utils.getLastDayofMonth();


        // Minimum and maximum dates both fall in the current month, so only that month is shown.
        // That is why the decorators can match days by day-of-month alone.
        calendarView.state()
                .edit()
                .setFirstDayOfWeek(DayOfWeek.MONDAY)
                .setMinimumDate(CalendarDay.from(year, month, 1))
                .setMaximumDate(CalendarDay.from(year, month, lastDay))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();
        // The month header is hidden; tvToday shows the date instead.
        calendarView.setTopbarVisible(false);
        // Added before any server data arrives. Past days are greyed, and today gets a plain
        // circle with no point text.
        calendarView.addDecorator(new OldDayDecorator( this ));
        calendarView.addDecorator(new TodayDecorator( this, ""));

        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                CalendarDay day = CalendarDay.today();
            }
        });

    }



    private void initHttpService() {
        // The presenter takes the application's Retrofit instance and HttpService, with this
        // activity as both context and view.
        HttpService service = ((MyApplication) getApplication()).getHttpService();
        this.userActions = new AttendPreseneter(this, ((MyApplication) getApplication()).getRetrofit(), this, service);
        userActions.requestAttendance(year, month);
    }

    /**
     * Linear scan for the first bonus Day whose day equals the argument and whose point is
     * non-null. Returns null when none matches, including a day present only with a null point.
     */
    public Day getBonusDay(Integer day){

        for(int i = 0; i < bonusDays.size(); i++)
        {
            if(bonusDays.get(i).getDay().equals(day)) {
                if(bonusDays.get(i).getPoint() != null)
                    return bonusDays.get(i);
            }
        }
        return null;
    }

    @Override
    public void onBindBonusDay(BonusDayResponse data) {
        // Every Day is kept in bonusDays, but only ones with a point get decorators. For day 5
        // with point 3 the label is "+3P".
        for(Day day : data.getData()) {
            bonusDays.add(day);
            if(day.getPoint() == null)
                continue;
            String point = String.format("+%dP", day.getPoint());
            calendarView.addDecorator(new PointDecorator(this, day.getDay(), point));
            // When today has a bonus, TodayDecorator is added again with the label, so the today
            // circle also shows its point text.
            Integer date = CalendarDay.today().getDay();
            if(day.getDay().equals(date))
                calendarView.addDecorator(new TodayDecorator( this, point));
        }

        // Relies on attendedDays already being filled by onBindAttendanceDay. Attended days that
        // carry a bonus get the combined stamp-and-point drawable on top of the plain attendance
        // decoration.
        for(Integer attendDay : attendedDays){
            Day aDay = getBonusDay(attendDay);
            if(aDay == null)
                continue;
            String point = String.format("+%dP", aDay.getPoint());
            calendarView.addDecorator(new PointAttendDecorator(this, attendDay, point));
        }


    }

    @Override
    public void onBindAttendanceDay(AttendanceResponse data){
        // getDays and getPoint are turned into text with toString, so both must be non-null.
        AttendanceResponse.Data points = data.getData();
        String days = points.getDays().toString();
        String point = points.getPoint().toString();

        // The response flag drives the button: true leaves it enabled as the attendance button,
        // false shows it as completed.
        setAttendButtonState(points.isAttendance());

        tvCheckedDates.setText(days);
        tvAttendPoint.setText(point);


        // Each attendance's day is cast to int and boxed into attendedDays.
        for(int i = 0; i < points.getAttendances().length; i++)
        {
            attendedDays.add((int) points.getAttendances()[i].getDay());
        }

        // shouldDecorate reads attendedDays, so the decorator is added only after the list is
        // filled.
        calendarView.addDecorator(new AttendanceDecorator( this ));

        // Bonus days are requested only at this point, which keeps onBindBonusDay after
        // attendedDays is populated.
        userActions.requestBonusDay(year, month);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void setActionBarCustomView() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View customView = layoutInflater.inflate(R.layout.actionbar_side_action_left_title, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(customView, layoutParams);

        btn_back = findViewById(R.id.btn_left_action);
        btn_back.setBackgroundResource(R.drawable.close_icon);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.gm_attendance_calendar).toUpperCase());
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_attendance);
    }

    @Override
    protected void setContentFragmentBody() {

    }

    @Override
    protected void setUpToolbar() {
        super.setUpToolbar();
    }

    @Override
    protected void initializeActionBar() {
        super.initializeActionBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCompletedAttendance() {

        setAttendButtonState(false);
        showConfirmDialog(getString(R.string.complete));
        userActions.requestAttendance(year, month);

    }

    /**
     * false gives a grey, disabled button labelled with the complete string in upper case. true
     * gives a green, enabled button labelled with the attendance string.
     */
    private void setAttendButtonState(boolean isButtonActivate) {
        if (!isButtonActivate) {
            btnAttendance.setText(getString(R.string.complete).toUpperCase());
            btnAttendance.setTextColor(Color.parseColor("#bcbfc0"));
            btnAttendance.setBackgroundTintList(getResources().getColorStateList(R.color.material_color_eceff1));
            btnAttendance.setEnabled(false);
        } else {
            btnAttendance.setText(getString(R.string.attendance).toUpperCase());
            btnAttendance.setTextColor(Color.WHITE);
            btnAttendance.setBackgroundTintList(getResources().getColorStateList(R.color.material_color_81a58b));
            btnAttendance.setEnabled(true);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMessage(String message) {

    }


    @Override
    public void showErrorDialog(CommonResponse errorResponse) {

    }

    /**
     * Matches only today's date and draws the circle from drawToday with white day text. point is
     * empty for the instance added in initCalendar and holds a "+NP" label when onBindBonusDay
     * finds today's bonus.
     */
    public class TodayDecorator implements DayViewDecorator {
        String point = "";

        public TodayDecorator(Activity activity, String point) {
            this.point = point;
            this.activity = activity;
        }

        Activity activity;

        @Override
        public boolean shouldDecorate(@NonNull CalendarDay day) {
            if (day.equals(CalendarDay.today()))
                return true;
            return false;
        }

        @Override
        public void decorate(@NonNull DayViewFacade view) {
            view.setSelectionDrawable(drawToday(activity, point));
            view.addSpan(new ForegroundColorSpan(Color.WHITE));
        }
    }

    /**
     * Paints a 50dp white square with a filled circle of 15dp radius centred at 25dp. When point
     * is non-empty, it adds the point text in the bottom band via drawCenterText.
     */
    public Drawable drawToday(Context context, String point) {
        int width = DisplayUtils.dpToPx(this, 50);
        int height = DisplayUtils.dpToPx(this, 50);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        RectF r = new RectF();
        paint.setARGB(255, 255, 255, 255);

        float left = 0;
        float top = 0;
        float right = width;
        float bottom = height;
        r.set(left, top, right, bottom);
        canvas.drawRect(r, paint);


        int cx = DisplayUtils.dpToPx(this, 25);
        int cy = DisplayUtils.dpToPx(this, 25);
        int cw = DisplayUtils.dpToPx(this, 30);
        int ch = DisplayUtils.dpToPx(this, 30);

        paint.setColor(Color.parseColor("#81a38b"));
        canvas.drawCircle(cx, cy, DisplayUtils.dpToPx(this, 15), paint);
        canvas.drawCircle(cx, cy, DisplayUtils.dpToPx(this, 15), paint);

        if(!point.isEmpty()) {
            // Text size must be set before drawCenterText, which measures the text with this
            // paint.
            paint.setTextSize(DisplayUtils.dpToPx(context, 10));
            drawCenterText(canvas, paint, point);
        }

        return new BitmapDrawable(bitmap);
    }
    /**
     * Centres text horizontally across the 50dp tile and vertically within the band from 40dp to
     * 50dp, then shifts it 2dp left.
     */
    private void drawCenterText(Canvas canvas, Paint paint, String text){

        Rect rect = new Rect(0,DisplayUtils.dpToPx(this, 40),DisplayUtils.dpToPx(this, 50), DisplayUtils.dpToPx(this, 50));
        paint.setColor(Color.BLACK);

        paint.setColor(Color.parseColor("#e79870"));
        Typeface typeface = ResourcesCompat.getFont(this, R.font.roboto_medium);
        paint.setTypeface(typeface);
        RectF r = new RectF(rect);

        // r.right and r.bottom are reused to hold the text width and height, not edges.
        r.right = paint.measureText(text, 0, text.length());
        r.bottom = paint.descent() - paint.ascent();
        // Example at 1px per dp with text 20px wide: left = (50 - 20) / 2 = 15, then 13 after the
        // padding.
        r.left += (rect.width() - r.right) / 2.0f;
        r.top += (rect.height() - r.bottom) / 2.0f;
        int padding = DisplayUtils.dpToPx(this, 2);
        r.left -= padding;
        // ascent is negative, so subtracting it moves from the box top down to the text baseline.
        canvas.drawText(text, r.left, r.top-paint.ascent(), paint);
    }

    /**
     * Marks every day in attendedDays with the attend_complete image and hides the day number with
     * a transparent span.
     */
    public class AttendanceDecorator implements DayViewDecorator {
        public AttendanceDecorator(Activity activity) {
        }

        @Override
        public boolean shouldDecorate(@NonNull CalendarDay day) {
            // getDay is boxed, so contains compares it by value against the stored Integers.
            if(attendedDays.contains(day.getDay()))
                return true;
            return false;
        }

        @Override
        public void decorate(@NonNull DayViewFacade view) {

            view.setSelectionDrawable( drawAttendance() );
            view.addSpan(new ForegroundColorSpan(Color.TRANSPARENT));
        }
        public Drawable drawAttendance() {
            int width = DisplayUtils.dpToPx(AttendanceCarlendarActivity.this, 50);
            int height = DisplayUtils.dpToPx(AttendanceCarlendarActivity.this, 50);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            RectF r = new RectF();
            paint.setARGB(255, 255, 255, 255);

            float left = 0;
            float top = 0;
            float right = width;
            float bottom = height;
            r.set(left, top, right, bottom);
            canvas.drawRect(r, paint);

            left = DisplayUtils.dpToPx(AttendanceCarlendarActivity.this, 10);
            top = DisplayUtils.dpToPx(AttendanceCarlendarActivity.this, 10);
            right = DisplayUtils.dpToPx(AttendanceCarlendarActivity.this, 30);
            bottom = DisplayUtils.dpToPx(AttendanceCarlendarActivity.this, 30);
            r = new RectF(left, top, right, bottom);


            Drawable drawable = getResources().getDrawable(R.drawable.attend_complete);
            // setBounds takes edges, so adding left to right gives 10dp to 40dp on each axis. The
            // result is a 30dp image centred in the 50dp tile.
            drawable.setBounds((int) left, (int) top, (int) (right+left), (int)(bottom+top));
            drawable.draw(canvas);

            return new BitmapDrawable(bitmap);
        }

    }

    /**
     * Paints the bonus label for one day-of-month in the tile's bottom band over a white
     * background. The day number's colour is left unchanged.
     */
    public class PointDecorator implements DayViewDecorator {
        int current = 0;
        Activity context;
        String point;
        public PointDecorator( Activity context, int current, String point) {
            this.context = context;
            this.current = current;
            this.point = point;
        }

        @Override
        public boolean shouldDecorate(@NonNull CalendarDay day) {
            // Compares day-of-month only; current comes from the Day's day in onBindBonusDay.
            return (day.getDay() == current);
        }

        @Override
        public void decorate(@NonNull DayViewFacade view) {

            view.setSelectionDrawable( drawPoint() );

        }

        public Drawable drawPoint() {
            int width = DisplayUtils.dpToPx(context, 50);
            int height = DisplayUtils.dpToPx(context, 50);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            RectF r = new RectF();
            paint.setARGB(255, 255, 255, 255);

            float left = 0;
            float top = 0;
            float right = width;
            float bottom = height;
            r.set(left, top, right, bottom);
            canvas.drawRect(r, paint);

            paint.setTextSize(DisplayUtils.dpToPx(context, 10));
            drawCenterText(canvas, paint, point);


            return new BitmapDrawable(bitmap);
        }

    }

    /**
     * Greys the number of each day whose day-of-month is below today's. It compares day-of-month
     * only, which fits the single-month range set in initCalendar.
     */
    public class OldDayDecorator implements DayViewDecorator {
        public OldDayDecorator(Activity activity) {
        }

        @Override
        public boolean shouldDecorate(@NonNull CalendarDay day) {
            return CalendarDay.today().getDay() > day.getDay();
        }

        @Override
        public void decorate(@NonNull DayViewFacade view) {

            view.addSpan(new ForegroundColorSpan(Color.parseColor("#b1b1b1")));
        }
    }
    /**
     * Used for attended days that carry a bonus. Draws the point_attend_complete image the way
     * AttendanceDecorator draws its image, adds the point label, and hides the day number.
     */
    public class PointAttendDecorator implements DayViewDecorator {
        Integer current = 0;
        Activity context;
        String point;

        public PointAttendDecorator( Activity context, Integer current, String point) {
            this.context = context;
            this.current = current;
            this.point = point;
        }

        @Override
        public boolean shouldDecorate(@NonNull CalendarDay day) {
            // current is an Integer, and comparing it with the int from getDay unboxes it, so the
            // test is by value.
            return (day.getDay() == current);
        }

        @Override
        public void decorate(@NonNull DayViewFacade view) {

            view.addSpan(new ForegroundColorSpan(Color.TRANSPARENT));
            view.setSelectionDrawable( drawPointAttendance() );

        }

        public Drawable drawPointAttendance() {
            int width = DisplayUtils.dpToPx(context, 50);
            int height = DisplayUtils.dpToPx(context, 50);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            RectF r = new RectF();
            paint.setARGB(255, 255, 255, 255);

            float left = 0;
            float top = 0;
            float right = width;
            float bottom = height;
            r.set(left, top, right, bottom);
            canvas.drawRect(r, paint);

            left = DisplayUtils.dpToPx(context, 10);
            top = DisplayUtils.dpToPx(context, 10);
            right = DisplayUtils.dpToPx(context, 30);
            bottom = DisplayUtils.dpToPx(context, 30);
            r = new RectF(left, top, right, bottom);


            Drawable drawable = getResources().getDrawable(R.drawable.point_attend_complete);
            drawable.setBounds( (int)left, (int) top, (int) (right+left), (int) (bottom+top));
            drawable.draw(canvas);

            // Drawn after the image, so the label sits in the 40dp–50dp band just below it.
            paint.setTextSize(DisplayUtils.dpToPx(context, 10));
            drawCenterText(canvas, paint, point);


            return new BitmapDrawable(bitmap);
        }

    }

}
