package com.pelnetro.common.view.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog that picks a date by year, month and day (mode 0), by year and month (mode 1) or by year alone (mode 5),
 * between two years of a range.
 */
public class DatePicker {
    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;
    public static final int YEAR = 5;

    /** What the dialog hands on; one of the three listeners below, after the mode. */
    public interface OnDatePickListener {
    }

    public interface OnYearPickListener extends OnDatePickListener {
        void onDatePicked(String year);
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private final int mode;
    private int startYear;
    private int endYear;
    private int selectedYear;
    private int selectedMonth = 1;
    private int selectedDay = 1;
    private String title;
    private OnDatePickListener listener;
    private AlertDialog dialog;
    private boolean hasUpToNow;

    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        selectedYear = Calendar.getInstance().get(Calendar.YEAR);
        startYear = selectedYear - 50;
        endYear = selectedYear + 50;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
    }

    public void setRangeStart(int year, int month) {
        startYear = year;
    }

    public void setRangeEnd(int year, int month) {
        endYear = year;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setSelectedItem(int year, int month) {
        setSelectedItem(year, month, 1);
    }

    /** With true the dialog also offers "永久" (no end), handed on as the year with empty month and day. */
    public void setHasUpToNow(boolean hasUpToNow) {
        this.hasUpToNow = hasUpToNow;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        final NumberPicker year = wheel(wheels, Math.min(startYear, endYear), Math.max(startYear, endYear),
                selectedYear);
        final NumberPicker month = mode == YEAR ? null : wheel(wheels, 1, 12, selectedMonth);
        final NumberPicker day = mode == YEAR_MONTH_DAY ? wheel(wheels, 1, 31, selectedDay) : null;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (hasUpToNow && listener instanceof OnYearMonthDayPickListener) {
            builder.setNeutralButton("永久", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    ((OnYearMonthDayPickListener) listener).onDatePicked("永久", "", "");
                }
            });
        }
        View footer = makeFooterView();
        LinearLayout content = wheels;
        if (footer != null) {
            content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.addView(wheels);
            content.addView(footer);
        }
        dialog = builder.setTitle(title).setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        picked(year.getValue(), month == null ? 1 : month.getValue(), day == null ? 1 : day.getValue());
                    }
                }).create();
        dialog.show();
    }

    /** A view shown below the wheels, or null for none. */
    protected View makeFooterView() {
        return null;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected Activity getActivity() {
        return activity;
    }

    private NumberPicker wheel(LinearLayout wheels, int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(Math.max(min, Math.min(max, value)));
        wheels.addView(wheel);
        return wheel;
    }

    private void picked(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        day = Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        String y = String.valueOf(year);
        String m = String.format(Locale.CHINA, "%02d", month);
        String d = String.format(Locale.CHINA, "%02d", day);
        if (listener instanceof OnYearPickListener) {
            ((OnYearPickListener) listener).onDatePicked(y);
        } else if (listener instanceof OnYearMonthPickListener) {
            ((OnYearMonthPickListener) listener).onDatePicked(y, m);
        } else if (listener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) listener).onDatePicked(y, m, d);
        }
    }
}
