package com.pelnetro.bigapp.component.accomponentitemappeal.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.EditText;

/** Small looks of widgets. */
public class WidgetUtils {

    /** Colours the input's cursor with the colour resource. */
    public static void setCursorDrawableColor(EditText editText, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable cursor = editText.getTextCursorDrawable();
            if (cursor != null) {
                cursor.mutate().setColorFilter(editText.getResources().getColor(colorRes), PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
