package com.pelnetro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text that shows an icon: the icons of the app are characters (the strings "icon_*"), drawn in the text's font.
 */
public class FontIconText extends TextView {

    public FontIconText(Context context) {
        super(context);
    }

    public FontIconText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontIconText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
