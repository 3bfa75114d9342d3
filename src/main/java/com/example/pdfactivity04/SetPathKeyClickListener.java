/*
 * Passes the text currently in passwordInput to setPathSelKey on the pages view each time the
 * button is clicked.
 */
package com.example.pdfactivity04;

import android.view.View;

final class SetPathKeyClickListener implements View.OnClickListener
{
    final PDFActivity04 activity;
	
	SetPathKeyClickListener(PDFActivity04 activitymain)
	{ activity = activitymain; }

	public final void onClick(View view)
	{
        String key = activity.passwordInput.getText().toString();
        activity.pagesView.setPathSelKey(key);
	}

}
