/*
 * Closes authDialog and does nothing else, so the pen color and width keep their previous values.
 */
package com.example.pdfactivity04;

import android.view.View;

final class DismissPaintDialogClickListener implements View.OnClickListener
{
    final PDFActivity04 activity;
	
	DismissPaintDialogClickListener(PDFActivity04 activitymain)
	{ activity = activitymain; }

	public final void onClick(View view)
	{ activity.authDialog.dismiss(); }

}
