/*
 * Sets the pages view's touch mode to 3, then closes the shared authDialog.
 */
package com.example.pdfactivity04;

import android.view.View;

final class EraserClickListener implements View.OnClickListener
{
    final PDFActivity04 activity;
	
	EraserClickListener(PDFActivity04 activitymain)
	{ activity = activitymain; }

	public final void onClick(View view)
	{
	    activity.pagesView.setTouchMode(3);                 
	    activity.authDialog.dismiss();
	}

}
