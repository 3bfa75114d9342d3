package com.pelnetro.licence.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.licence.R;

/**
 * The licence screens' title bar: a back button (it closes the screen unless a listener is set), the title and a
 * right-hand text button.
 */
public class TitleBar extends RelativeLayout {
    private final TextView titleText;
    private final TextView rightText;
    private OnBackClickListener backListener;

    public interface OnBackClickListener {
        void backOnClick();
    }

    public interface OnRightBtnClickListener {
        void rightBtnOnClick();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.licence_title_bar, this);
        titleText = findViewById(R.id.licence_title);
        rightText = findViewById(R.id.licence_title_right);
        findViewById(R.id.licence_title_back).setOnClickListener(v -> {
            if (backListener != null) {
                backListener.backOnClick();
            } else {
                Activity activity = activity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public String getTitle() {
        return titleText.getText().toString();
    }

    public TitleBar setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
        return this;
    }

    public void setRightBtnOnClickListen(OnRightBtnClickListener listener) {
        rightText.setOnClickListener(v -> listener.rightBtnOnClick());
    }

    /** A right button that can't be clicked is greyed. */
    public void setRightBtnClickable(boolean clickable) {
        rightText.setEnabled(clickable);
        rightText.setTextColor(clickable ? Color.WHITE : Color.LTGRAY);
    }

    public void setBackOnClickListen(OnBackClickListener listener) {
        backListener = listener;
    }
}
