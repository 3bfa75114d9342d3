/*
 * Calls showFileList before showing fileDialog, so the list is prepared before the dialog appears.
 */
package com.example.pdfactivity04;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener
{
    final PDFActivity04 activity;
	
	ShowDialogClickListener(PDFActivity04 activitymain)
	{ activity = activitymain; }

	public final void onClick(View view)
	{
	    activity.showFileList();
        activity.fileDialog.show();
	}

}
