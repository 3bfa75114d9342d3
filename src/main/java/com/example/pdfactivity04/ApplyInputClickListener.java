package com.example.pdfactivity04;

import android.view.View;
import android.widget.EditText;

final class ApplyInputClickListener implements View.OnClickListener
{
	private final EditText endText;
    final PDFActivity04 activity;
	private final EditText startText;
	
	ApplyInputClickListener(PDFActivity04 activitymain, EditText start, EditText end)
	{
		activity = activitymain;
		startText = start;
		endText = end;
	}
	
	public final void onClick(View view)
	{
        // Parsed as hex without 0x, e.g. "FF0000" → 16711680. Bad text, or values above 7FFFFFFF,
        // throw NumberFormatException.
        int i = Integer.parseInt(startText.getText().toString(), 16); 
        int j = Integer.parseInt(endText.getText().toString(), 16);
        activity.pagesView.setSearchResultColor(i, j);
        activity.authDialog.dismiss();
	}

}
