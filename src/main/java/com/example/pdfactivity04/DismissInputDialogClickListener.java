/*
 * Only closes the shared authDialog; nothing entered in the dialog is applied.
 */
package com.example.pdfactivity04;

import android.view.View;

final class DismissInputDialogClickListener implements View.OnClickListener
{
    final PDFActivity04 activity;
	
	DismissInputDialogClickListener(PDFActivity04 activitymain)
	{ activity = activitymain; }

	public final void onClick(View view)
	{ activity.authDialog.dismiss(); }

}
