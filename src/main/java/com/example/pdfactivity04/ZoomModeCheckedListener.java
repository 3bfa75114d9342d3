/*
 * Reacts to the zoom mode radio group. The abc_list_selector_holo_light choice sets pageIndex 0,
 * passes it to setPageState, enables btnCheckOff and the check box, and hides modeGroup. The
 * abc_menu_hardkey_panel_mtrl_mult choice sets pageIndex 1 and disables both controls, leaving
 * modeGroup visible. Any other id changes nothing.
 */
package com.example.pdfactivity04;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.sum.slike.R;

final class ZoomModeCheckedListener implements RadioGroup.OnCheckedChangeListener
{
	private final CheckBox checkBox;
	final PDFActivity04 activity;
	
	ZoomModeCheckedListener(PDFActivity04 activitymain, CheckBox box)
	{
		activity = activitymain;
		checkBox = box;
	}
	
	public final void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if (checkedId == R.id.abc_list_selector_holo_light)
		{
			activity.pageIndex = 0;
			activity.pagesView.setPageState(activity.pageIndex);
			activity.btnCheckOff.setEnabled(true);
			checkBox.setEnabled(true);
			activity.modeGroup.setVisibility(View.GONE);
			return;
		}
		if (checkedId == R.id.abc_menu_hardkey_panel_mtrl_mult)
		{
			activity.pageIndex = 1;
			activity.pagesView.setPageState(activity.pageIndex);
			activity.btnCheckOff.setEnabled(false);
			checkBox.setEnabled(false);
		}
	}

}
