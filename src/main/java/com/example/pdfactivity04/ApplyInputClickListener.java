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
        // Parsed as hex without 0x, e.g. "FF0000" → 16711680. Eight-digit values with alpha are
        // accepted; bad text throws NumberFormatException and leaves the dialog open.
        int currentMatchColor;
        int otherMatchColor;
        try {
            currentMatchColor = (int) Long.parseLong(startText.getText().toString(), 16);
            otherMatchColor = (int) Long.parseLong(endText.getText().toString(), 16);
        } catch (NumberFormatException e) {
            return;
        }
        activity.pagesView.setSearchResultColor(currentMatchColor, otherMatchColor);
        activity.authDialog.dismiss();
	}

}
