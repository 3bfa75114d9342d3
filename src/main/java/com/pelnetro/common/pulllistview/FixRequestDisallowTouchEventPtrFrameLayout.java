package com.pelnetro.common.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A pull-to-refresh layout that leaves the touches alone while a child asks its parents not to intercept them (a
 * sideways pager or list inside), so that the child scrolls rather than the page being pulled.
 */
public class FixRequestDisallowTouchEventPtrFrameLayout extends PtrFrameLayout {
    private boolean disallowInterceptTouchEvent;

    public FixRequestDisallowTouchEventPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        disallowInterceptTouchEvent = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // a new gesture: the children ask again
            disallowInterceptTouchEvent = false;
        }
        return disallowInterceptTouchEvent ? dispatchTouchEventSupper(e) : super.dispatchTouchEvent(e);
    }
}
