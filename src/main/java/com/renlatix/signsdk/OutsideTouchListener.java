/*
 * Touch listener that dismisses widthPopup when a touch lands outside the listened view's own
 * bounds and the popup is showing. It always returns false, so the event is not consumed.
 */
package com.renlatix.signsdk;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener implements android.view.View.OnTouchListener {

    OutsideTouchListener(SignActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        Rect rect = new Rect(0, 0, v.getWidth(), v.getHeight());
        // Rect.contains excludes the right and bottom edges, so on a 200 px wide view x = 200
        // counts as outside.
        if (!rect.contains((int)event.getX(), (int)event.getY()))
            if (activity.widthPopup != null && activity.widthPopup.isShowing())
                activity.widthPopup.dismiss();
        return false;
    }

    final SignActivity activity;
}
