package com.example.pdfactivity04;

import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener
{
    final PDFActivity04 activity;
	
	CancelDialogClickListener(PDFActivity04 activitymain)
	{ activity = activitymain; }

	public final void onClick(View view)
	{ activity.authDialog.dismiss(); }

}
