/*
 * On click, sets touch mode 2 and resets the edit state info. It then hides modeGroup, the rating
 * button and panel, and the radio group given to the constructor.
 */
package com.example.pdfactivity04;

import android.view.View;
import android.widget.RadioGroup;

final class PanModeClickListener implements View.OnClickListener {
	final PDFActivity04 activity;
	private final RadioGroup group;

	PanModeClickListener(PDFActivity04 activity, RadioGroup group) {
		this.activity = activity;
		this.group = group;
	}

	@Override
	public final void onClick(View view) {
		this.activity.pagesView
				.setTouchMode(2);
		this.activity.resetEditStateInfo();
		this.activity.modeGroup.setVisibility(View.GONE);
		this.activity.btnRating.setVisibility(View.GONE);
		this.activity.ratingPanel.setVisibility(View.GONE);
		this.group.setVisibility(View.GONE);
	}
}
