package com.example.pdfactivity04;

import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener
{
    final PDFActivity04 activity;
	
	CloseDialogClickListener(PDFActivity04 activitymain)
	{ activity = activitymain; }

	public final void onClick(View view)
	{ activity.authDialog.dismiss(); }

}
