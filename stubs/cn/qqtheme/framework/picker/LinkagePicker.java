/*
 * Stand-in for AndroidPicker's LinkagePicker (not served): two or three linked levels, each listed after the pick of
 * the level before; confirm hands on the names picked (the third is "" where there is no third level).
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class LinkagePicker extends WheelPicker {
    public interface OnLinkageListener {
        void onPicked(String first, String second, String third);
    }

    protected ArrayList<String> firstList;
    protected ArrayList<ArrayList<String>> secondList;
    protected ArrayList<ArrayList<ArrayList<String>>> thirdList;
    private final String[] selected = new String[3];
    private OnLinkageListener onLinkageListener;

    public LinkagePicker(Activity activity, ArrayList<String> firstList, ArrayList<ArrayList<String>> secondList) {
        this(activity, firstList, secondList, null);
    }

    public LinkagePicker(Activity activity, ArrayList<String> firstList, ArrayList<ArrayList<String>> secondList,
                         ArrayList<ArrayList<ArrayList<String>>> thirdList) {
        super(activity);
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
    }

    public void setSelectedItem(String first, String second) {
        setSelectedItem(first, second, null);
    }

    public void setSelectedItem(String first, String second, String third) {
        selected[0] = first;
        selected[1] = second;
        selected[2] = third;
    }

    public void setOnLinkageListener(OnLinkageListener onLinkageListener) {
        this.onLinkageListener = onLinkageListener;
    }

    @Override
    protected String getSelectedName(int level) {
        return selected[level];
    }

    @Override
    protected List<String> getItems(int level) {
        if (level == 0) {
            return firstList;
        }
        if (level == 1) {
            return item(secondList, picked.get(0));
        }
        if (level == 2 && thirdList != null) {
            List<ArrayList<String>> thirds = item(thirdList, picked.get(0));
            return thirds == null ? null : item(thirds, picked.get(1));
        }
        return null;
    }

    private static <T> T item(List<T> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    @Override
    public void onSubmit() {
        if (onLinkageListener != null) {
            onLinkageListener.onPicked(getItems(0).get(picked.get(0)), getItems(1).get(picked.get(1)),
                    picked.size() > 2 ? getItems(2).get(picked.get(2)) : "");
        }
    }
}
