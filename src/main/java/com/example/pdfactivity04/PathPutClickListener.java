/*
 * Looks up the PathInfo stored under the key typed in passwordInput and saves it through putPath
 * under the name typed in pathInput, with -1 as the third argument.
 */
package com.example.pdfactivity04;

import android.view.View;

import com.neusoft.android.pdf.data.PathInfo;

final class PathPutClickListener implements View.OnClickListener
{
    final PDFActivity04 activity;
	
	PathPutClickListener(PDFActivity04 activitymain)
	{ activity = activitymain; }

	public final void onClick(View view)
	{
        String key = activity.passwordInput.getText().toString();
        PathInfo pInfo = activity.pagesView.getPathInfoFromKey(key);
        
        String name = activity.pathInput.getText().toString();
        activity.pagesView.putPath(name, pInfo, -1);
	}

}
