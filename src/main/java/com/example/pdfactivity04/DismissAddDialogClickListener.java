/*
 * On click, closes pathDialog without adding anything; it is the same dialog AddImageClickListener
 * dismisses after inserting an image.
 */
package com.example.pdfactivity04;

import android.view.View;

final class DismissAddDialogClickListener implements View.OnClickListener {
	final PDFActivity04 activity;

	DismissAddDialogClickListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.pathDialog.dismiss();
	}
}
