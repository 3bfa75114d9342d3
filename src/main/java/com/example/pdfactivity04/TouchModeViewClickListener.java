/*
 * On click, sets touch mode 1, hides modeGroup and the rating controls, and shows the radio group
 * given to the constructor.
 */
package com.example.pdfactivity04;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sum.slike.R;

final class TouchModeViewClickListener implements View.OnClickListener {
	final PDFActivity04 activity;
	private final RadioGroup group;

	TouchModeViewClickListener(PDFActivity04 activity, RadioGroup modeGroup) {
		this.activity = activity;
		this.group = modeGroup;
	}

	@Override
	public final void onClick(View view) {
		this.activity.pagesView
				.setTouchMode(1);

		this.activity.modeGroup.setVisibility(View.GONE);

		// Checks the button with the same id for which ModeRadioListener turns dragging on. The
		// result of findViewById is cast and used without a null check, so modeGroup must contain
		// that id.
		RadioButton btn = (RadioButton) this.activity.modeGroup
				.findViewById(R.id.abc_list_pressed_holo_dark);
		btn.setChecked(true);
		this.activity.btnRating.setVisibility(View.GONE);
		this.activity.ratingPanel.setVisibility(View.GONE);
		this.group.setVisibility(View.VISIBLE);
	}
}
