package com.example.pdfactivity04;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

/**
 * Turns the screen between portrait and landscape; the screen opens its file again at the new size.
 */
final class RotateListener implements View.OnClickListener {
	final PDFActivity04 activity;

	RotateListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		boolean portrait = this.activity.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_PORTRAIT;
		this.activity.setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
