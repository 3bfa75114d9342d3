/*
 * Applies the page, position and size typed into the edit dialog to the image currently selected
 * on the page view, then closes passwordDialog. The fields are parsed the same way as in the
 * add-image dialog, but there is no name or tag. The image is identified by the page view's
 * selected key rather than by a file path.
 */
package com.example.pdfactivity04;

import android.view.View;
import android.widget.EditText;

final class EditImageClickListener implements View.OnClickListener {
	final PDFActivity04 activity;
	private final EditText heightInput;
	private final EditText pageInput;
	private final EditText widthInput;
	private final EditText xInput;
	private final EditText yInput;

	EditImageClickListener(PDFActivity04 activity, EditText pgInput,
			EditText xInput, EditText yInput, EditText widthInput,
			EditText heightInput) {
		this.activity = activity;
		this.pageInput = pgInput;
		this.xInput = xInput;
		this.yInput = yInput;
		this.widthInput = widthInput;
		this.heightInput = heightInput;
	}

	@Override
	public final void onClick(View view) {
		int edPgNum = 0;
		// An empty page field keeps the current page; otherwise one is subtracted from the typed
		// number. Empty x, y, width and height fields become 0.
		if ("".equals(this.pageInput.getText().toString())) {
			edPgNum = this.activity.pagesView.getCurrentPageNum();
		} else {
			edPgNum = Integer.parseInt(this.pageInput.getText().toString()) - 1;
		}

		int edX = 0;
		if (!"".equals(this.xInput.getText().toString())) {
			edX = Integer.parseInt(this.xInput.getText().toString());
		}

		int edY = 0;
		if (!"".equals(this.yInput.getText().toString())) {
			edY = Integer.parseInt(this.yInput.getText().toString());
		}

		int edWidth = 0;
		if (!"".equals(this.widthInput.getText().toString())) {
			edWidth = Integer.parseInt(this.widthInput.getText().toString());
		}

		int edHeight = 0;
		if (!"".equals(this.heightInput.getText().toString())) {
			edHeight = Integer.parseInt(this.heightInput.getText().toString());
		}

		// The selected key is stored in currentFilePath, the same field DeleteImageClickListener
		// fills before deleting.
		this.activity.currentFilePath = this.activity.pagesView
				.getSelectedImageKey();

		// Dividing by the zoom level turns screen units into page units: a width of 300 at zoom
		// 1.5 becomes 200.
		edX = (int) (edX / this.activity.pagesView
				.getCurrentZoomLevel());
		edY = (int) (edY / this.activity.pagesView
				.getCurrentZoomLevel());
		edWidth = (int) (edWidth / this.activity.pagesView
				.getCurrentZoomLevel());
		edHeight = (int) (edHeight / this.activity.pagesView
				.getCurrentZoomLevel());

		// isPasswordShown, kept by AbFlagCheckListener, goes through as the final argument.
		this.activity.pagesView.editImage(this.activity.currentFilePath,
				edPgNum, edX, edY, edWidth, edHeight, this.activity.isPasswordShown);

		this.activity.passwordDialog.dismiss();
	}
}
