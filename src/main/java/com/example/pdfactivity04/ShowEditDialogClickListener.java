/*
 * On click, opens passwordDialog; EditImageClickListener and DismissEditDialogClickListener each
 * close it.
 */
package com.example.pdfactivity04;

import android.view.View;

final class ShowEditDialogClickListener implements View.OnClickListener {
	final PDFActivity04 activity;

	ShowEditDialogClickListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.passwordDialog.show();
	}
}
