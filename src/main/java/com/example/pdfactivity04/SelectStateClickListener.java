/*
 * Calls setSelState with the key in passwordInput and the page number typed in searchInput; an
 * empty field does nothing, and non-numeric text makes Integer.parseInt throw
 * NumberFormatException.
 */
package com.example.pdfactivity04;

import android.view.View;

final class SelectStateClickListener implements View.OnClickListener
{
    final PDFActivity04 activity;
	
	SelectStateClickListener(PDFActivity04 activitymain)
	{ activity = activitymain; }

	public final void onClick(View view)
	{
	    if (activity.searchInput.getText() != null && !"".equals(activity.searchInput.getText().toString())) {
	        String pn = "" + activity.searchInput.getText();
	        int page = Integer.parseInt(pn);
	        
	        String key = activity.passwordInput.getText().toString();
	        activity.pagesView.setSelState(key, page);
	    }
	}

}
