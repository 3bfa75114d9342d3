/*
 * Stand-in for AndroidPicker's OptionPicker (not served): a list of options; confirm hands on the checked one.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionPicker extends WheelPicker {
    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final List<String> items;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] items) {
        this(activity, new ArrayList<>(Arrays.asList(items)));
    }

    public OptionPicker(Activity activity, List<String> items) {
        super(activity);
        this.items = items;
    }

    public void setOnOptionPickListener(OnOptionPickListener onOptionPickListener) {
        this.onOptionPickListener = onOptionPickListener;
    }

    @Override
    protected List<String> getItems(int level) {
        return level == 0 ? items : null;
    }

    @Override
    public void onSubmit() {
        if (onOptionPickListener != null) {
            int index = picked.get(0);
            onOptionPickListener.onOptionPicked(index, items.get(index));
        }
    }
}
