/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework), which no registry serves: a plain dialog that lists the options
 * of one level at a time (a tap moves on to the next level), with cancel, title and confirm on top and an optional
 * footer view below; confirm hands the picked items on. Only the members the app calls, written from its callers.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class WheelPicker {
    protected final Activity activity;
    /** The index picked at each level. */
    protected final List<Integer> picked = new ArrayList<>();
    /** The level shown first; the levels before it take their first item. */
    protected int firstLevel = 0;
    private int level;
    private Dialog dialog;
    private ListView listView;
    private TextView titleView, cancelView, submitView;
    private CharSequence titleText = "";
    private int textColor = Color.DKGRAY, textFocusColor = Color.BLACK, lineColor = Color.LTGRAY;
    private int textSize = 16, cancelTextColor = Color.DKGRAY, submitTextColor = Color.BLUE;
    private int cancelTextSize = 16, submitTextSize = 16;
    private boolean lineVisible = true;

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    /** The options of a level after the picks of the levels before it; null or empty where there is none. */
    protected abstract List<String> getItems(int level);

    /** The name given as picked at a level, or null for its first item. */
    protected String getSelectedName(int level) {
        return null;
    }

    /** Hands the picks on. */
    public abstract void onSubmit();

    @Nullable
    protected View makeFooterView() {
        return null;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    public void setTextColor(int textFocusColor, int textColor) {
        this.textFocusColor = textFocusColor;
        this.textColor = textColor;
    }

    public void setTextColor(int textColor) {
        setTextColor(textColor, textColor);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextFocusSize(int textSize) {
        this.textSize = textSize;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    /** Rows shown around the picked one on a wheel; a list shows them all. */
    public void setOffset(int offset) {
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setCancelTextSize(int size) {
        cancelTextSize = size;
    }

    public void setSubmitTextSize(int size) {
        submitTextSize = size;
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(activity);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            LinearLayout top = new LinearLayout(activity);
            cancelView = button("取消");
            titleView = new TextView(activity);
            titleView.setGravity(android.view.Gravity.CENTER);
            submitView = button("确定");
            top.addView(cancelView);
            top.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            top.addView(submitView);
            root.addView(top);
            listView = new ListView(activity);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            View footer = makeFooterView();
            if (footer != null) {
                root.addView(footer);
            }
            dialog.setContentView(root);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(listView.getCheckedItemPosition());
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setPicked(position);
                    if (hasNextLevel()) {
                        showLevel(level + 1);
                    }
                }
            });
        }
        titleView.setText(titleText);
        cancelView.setTextColor(cancelTextColor);
        cancelView.setTextSize(cancelTextSize);
        submitView.setTextColor(submitTextColor);
        submitView.setTextSize(submitTextSize);
        listView.setDivider(lineVisible ? new ColorDrawable(lineColor) : null);
        listView.setDividerHeight(lineVisible ? 1 : 0);
        picked.clear();
        for (int i = 0; i < firstLevel; i++) {
            picked.add(0);
        }
        showLevel(firstLevel);
        dialog.show();
    }

    private void setPicked(int position) {
        while (picked.size() > level) {
            picked.remove(picked.size() - 1);
        }
        picked.add(Math.max(position, 0));
    }

    private boolean hasNextLevel() {
        List<String> next = getItems(level + 1);
        return next != null && !next.isEmpty();
    }

    private TextView button(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    private void showLevel(int level) {
        this.level = level;
        final List<String> items = getItems(level);
        final ColorStateList colors = new ColorStateList(new int[][]{{android.R.attr.state_activated}, {}},
                new int[]{textFocusColor, textColor});
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_activated_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(colors);
                view.setTextSize(textSize);
                return view;
            }
        });
        int checked = items.indexOf(getSelectedName(level));
        listView.setItemChecked(Math.max(checked, 0), true);
    }

    /** Takes the item at the shown level: the next level opens, or after the last one the picks are handed on. */
    private void pick(int position) {
        setPicked(position);
        if (hasNextLevel()) {
            showLevel(level + 1);
        } else {
            dismiss();
            onSubmit();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
