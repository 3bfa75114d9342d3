/*
 * Reads the page, position, size, name and tag fields from the add-image dialog and decodes the
 * bitmap at the path in pathText. It places that bitmap on the page view through putImage, then
 * closes pathDialog. The typed screen values are divided by the current zoom level before the
 * call, so the view receives unzoomed page units.
 */
package com.example.pdfactivity04;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;

final class AddImageClickListener implements View.OnClickListener {
	private final EditText heightInput;
	final PDFActivity04 activity;
	private final EditText nameInput;
	private final EditText pageInput;
	private final EditText tagInput;
	private final EditText widthInput;
	private final EditText xInput;
	private final EditText yInput;

	AddImageClickListener(PDFActivity04 activity, EditText pgInput,
			EditText xInput, EditText yInput, EditText widthInput,
			EditText heightInput, EditText nameInput, EditText tagInput) {
		this.activity = activity;
		this.pageInput = pgInput;
		this.xInput = xInput;
		this.yInput = yInput;
		this.widthInput = widthInput;
		this.heightInput = heightInput;
		this.nameInput = nameInput;
		this.tagInput = tagInput;
	}

	@Override
	public final void onClick(View view) {

		// An empty page field means the page now shown. A typed number counts from 1, so entering
		// 3 targets page index 2, and non-numeric text makes parseInt throw.
		int edPgNum = 0;
		if ("".equals(this.pageInput.getText().toString())) {
			edPgNum = this.activity.pagesView.getCurrentPageNum();
		} else {
			edPgNum = Integer.parseInt(this.pageInput.getText().toString()) - 1;
		}

		// Empty coordinate and size fields default to 0, which stays 0 after the zoom division.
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

		Bitmap bitmap = BitmapFactory.decodeFile(this.activity.pathText
				.getText().toString());

		// The path is stored in currentFilePath and is also passed to putImage as the image's key.
		this.activity.currentFilePath = this.activity.pathText.getText().toString();

		// At zoom 2.0 a typed x of 100 becomes 50. The int cast truncates, so 101 also gives 50.
		edX = (int) (edX / this.activity.pagesView
				.getCurrentZoomLevel());
		edY = (int) (edY / this.activity.pagesView
				.getCurrentZoomLevel());
		edWidth = (int) (edWidth / this.activity.pagesView
				.getCurrentZoomLevel());
		edHeight = (int) (edHeight / this.activity.pagesView
				.getCurrentZoomLevel());

		// The path serves as both the key and the bitmap source. isPdfOpened is the flag
		// WCheckListener keeps.
		this.activity.pagesView.putImage(
				this.activity.pathText.getText().toString(), bitmap, edPgNum,
				edX, edY, edWidth, edHeight, this.activity.isPdfOpened,
				this.nameInput.getText().toString(), this.tagInput.getText()
						.toString(), this.activity.isDividerShown);

		this.activity.pathDialog.dismiss();
	}
}
