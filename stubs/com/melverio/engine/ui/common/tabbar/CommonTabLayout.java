/* Stand-in for the hybrid engine's tab bar: a row of tabs, each its title under its icon; a tap selects it. */
package com.melverio.engine.ui.common.tabbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private int textSelectColor = 0xFF1E6FD9;
    private int textUnselectColor = 0xFF999999;
    private int current;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        tabs = tabEntities;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 8, 0, 8);
            tab.setText(tabs.get(i).getTabTitle());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setCurrentTab(0);
    }

    public void setCurrentTab(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            CustomTabEntity entity = tabs.get(i);
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == position ? textSelectColor : textUnselectColor);
            Bitmap bitmap = i == position ? entity.getTabSelectedIconBitmap() : entity.getTabUnselectedIconBitmap();
            int res = i == position ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            Drawable icon = bitmap != null ? new BitmapDrawable(getResources(), bitmap)
                    : res != 0 ? getResources().getDrawable(res) : null;
            tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
    }
}
