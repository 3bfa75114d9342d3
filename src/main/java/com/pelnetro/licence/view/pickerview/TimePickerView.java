package com.pelnetro.licence.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker dialog: a wheel for the year, the month and the day, each with its label, within a range; its
 * confirm button hands the picked date to the listener.
 */
public class TimePickerView extends Dialog {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final Calendar start;
    private final Calendar end;

    private TimePickerView(TimePickerBuilder builder) {
        super(builder.context);
        setCancelable(builder.cancelable);
        start = builder.start;
        end = builder.end;
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(builder.context);
        wheels.setGravity(Gravity.CENTER);
        year = wheel(wheels, builder.labels[0]);
        month = wheel(wheels, builder.labels[1]);
        day = wheel(wheels, builder.labels[2]);
        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(end.get(Calendar.YEAR));
        month.setMinValue(1);
        month.setMaxValue(12);
        year.setValue(start.get(Calendar.YEAR));
        month.setValue(start.get(Calendar.MONTH) + 1);
        NumberPicker.OnValueChangeListener days = (picker, oldValue, newValue) -> fitDays();
        year.setOnValueChangedListener(days);
        month.setOnValueChangedListener(days);
        fitDays();
        day.setValue(start.get(Calendar.DAY_OF_MONTH));
        root.addView(wheels);
        Button confirm = new Button(builder.context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            builder.listener.onTimeSelect(picked().getTime(), v);
            dismiss();
        });
        root.addView(confirm);
        setContentView(root);
    }

    private static NumberPicker wheel(LinearLayout wheels, String label) {
        NumberPicker picker = new NumberPicker(wheels.getContext());
        wheels.addView(picker);
        TextView text = new TextView(wheels.getContext());
        text.setText(label);
        wheels.addView(text);
        return picker;
    }

    /** Limits the day wheel to the picked month's days. */
    private void fitDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(year.getValue(), this.month.getValue() - 1, 1);
        day.setMinValue(1);
        day.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** The picked date, kept within the range. */
    private Calendar picked() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(year.getValue(), month.getValue() - 1, day.getValue());
        if (picked.before(start)) {
            return start;
        }
        return picked.after(end) ? end : picked;
    }

    public static class TimePickerBuilder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean cancelable = true;
        private String[] labels = {"", "", "", "", "", ""};
        private Calendar start;
        private Calendar end;

        public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
            start = Calendar.getInstance();
            start.add(Calendar.YEAR, -100);
            end = Calendar.getInstance();
            end.add(Calendar.YEAR, 100);
        }

        /** Only the year, month and day are picked. */
        public TimePickerBuilder setType(Type type) {
            return this;
        }

        public TimePickerBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** The labels of the year, month, day, hour, minute and second wheels. */
        public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public TimePickerBuilder setRangeDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
