package com.example.pdfactivity04;

import android.view.View;

import java.util.Arrays;

/**
 * Deletes the selected image and drops its key from activity.fontNames.
 */
final class DeleteImageClickListener implements View.OnClickListener {
	final PDFActivity04 activity;

	DeleteImageClickListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.currentFilePath = this.activity.pagesView
				.getSelectedImageKey();
		// With no selection, meaning a null or blank key, nothing changes.
		if ((this.activity.currentFilePath == null)
				|| ("".equals(this.activity.currentFilePath))) {
			return;
		}
		this.activity.pagesView.setSelState(
				this.activity.currentFilePath, 0);
		this.activity.pagesView
				.deleteImage(this.activity.currentFilePath);
		// The copy keeps every key but the selected one, which fontNames may hold once, more
		// often or not at all (it may even be null); three keys with it once leave two.
		String[] remainingNames = new String [this.activity.fontNames == null ? 0 : this.activity.fontNames.length] ;
		int j = 0;
		String[] fontNames = this.activity.fontNames;
		int count = remainingNames.length;
		for (int i = 0; i < count; i++) {
			String fontName = fontNames[i];
			if (!this.activity.currentFilePath.equals(fontName)) {
				remainingNames[j] = fontName;
				j++;
			}
		}
		this.activity.fontNames = Arrays.copyOf(remainingNames, j);
	}
}
