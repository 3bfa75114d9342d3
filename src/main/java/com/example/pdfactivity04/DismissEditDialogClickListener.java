/*
 * On click, closes passwordDialog without applying edits; it is the dialog EditImageClickListener
 * dismisses after calling editImage.
 */
package com.example.pdfactivity04;

import android.view.View;

final class DismissEditDialogClickListener implements View.OnClickListener {
	final PDFActivity04 activity;

	DismissEditDialogClickListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.passwordDialog.dismiss();
	}
}
