package com.example.pdfactivity04;

import android.view.View;

final class FirstInputClickListener implements View.OnClickListener
{
    final PDFActivity04 activity;
	
	FirstInputClickListener(PDFActivity04 activitymain)
	{ activity = activitymain; }

	public final void onClick(View view)
	{
	    // Hands the current passwordInput text to savePathInfo on every click.
	    String password = activity.passwordInput.getText().toString();
	    PDFActivity04.savePathInfo(activity, password);
	}

}
