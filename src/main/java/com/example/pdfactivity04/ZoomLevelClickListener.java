/*
 * Shows the pages view's current zoom level in a toast on each click; it only reads the value and
 * changes nothing.
 */
package com.example.pdfactivity04;

import android.view.View;

final class ZoomLevelClickListener implements View.OnClickListener
{
    final PDFActivity04 activity;
	
	ZoomLevelClickListener(PDFActivity04 activitymain)
	{ activity = activitymain; }

	public final void onClick(View view)
	{
        float mScaleX = activity.pagesView.getCurrentZoomLevel();
        
        PDFActivity04.showToast(activity, "当前放大比例：" + mScaleX);
	}

}
