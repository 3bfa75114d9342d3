/* Stand-in for the hybrid engine's slide-back: the screen's content goes into a layout that slides it away. */
package com.melverio.engine.ui.common.slideback;

import android.app.Activity;
import android.view.ViewGroup;

import com.melverio.engine.ui.common.slideback.callbak.OnSlideListenerAdapter;
import com.melverio.engine.ui.common.slideback.widget.SlideBackLayout;

public class SlideBackHelper {

    public static SlideBackLayout attach(Activity activity, ActivityHelper helper, SlideConfig config,
                                         OnSlideListenerAdapter listener) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        SlideBackLayout layout = new SlideBackLayout(activity, config, listener);
        while (decor.getChildCount() > 0) {
            android.view.View child = decor.getChildAt(0);
            decor.removeViewAt(0);
            layout.addView(child);
        }
        decor.addView(layout);
        return layout;
    }
}
