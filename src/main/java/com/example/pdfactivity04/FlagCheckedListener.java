/*
 * Copies the check box state into isDividerShown on every change, so the flag always matches the
 * box.
 */
package com.example.pdfactivity04;

import android.widget.CompoundButton;

final class FlagCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final PDFActivity04 activity;
	
	FlagCheckedListener(PDFActivity04 activitymain)
	{ activity = activitymain; }

	public final void onCheckedChanged(CompoundButton button, boolean flag)
	{ activity.isDividerShown = flag ? true : false; }

}
