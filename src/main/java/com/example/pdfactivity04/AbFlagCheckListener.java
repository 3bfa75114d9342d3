/*
 * Mirrors a compound button's checked state into the activity's isPasswordShown flag.
 * EditImageClickListener later passes that flag to editImage as its final argument.
 */
package com.example.pdfactivity04;

import android.widget.CompoundButton;

final class AbFlagCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PDFActivity04 activity;

	AbFlagCheckListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
		if (isChecked) {
			this.activity.isPasswordShown = true;
			return;
		}
		this.activity.isPasswordShown = false;
	}
}
