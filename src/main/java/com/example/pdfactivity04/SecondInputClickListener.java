package com.example.pdfactivity04;

import android.view.View;

final class SecondInputClickListener implements View.OnClickListener
{
    final PDFActivity04 activity;
	
	SecondInputClickListener(PDFActivity04 activitymain)
	{ activity = activitymain; }
	
	public final void onClick(View view)
	{
	    // Reads the same field as FirstInputClickListener but passes the text to loadPathInfo.
	    String password = activity.passwordInput.getText().toString();  
	    PDFActivity04.loadPathInfo(activity, password);
	}

}
