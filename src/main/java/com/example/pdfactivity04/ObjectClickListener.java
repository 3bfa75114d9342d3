/*
 * Reacts to taps on page objects. A click or a long click clears the prior selection, stores the
 * tapped keys in fontNames, sets the selection and edit drawing styles, and marks each key
 * selected; a tap outside any object undoes all of this. fontNames is the shared selection that
 * DeleteImageClickListener later filters.
 */
package com.example.pdfactivity04;

import android.view.View;

import com.neusoft.android.pdf.view.IPagesView;

final class ObjectClickListener implements IPagesView.OnClickObjectListener {
	final PDFActivity04 activity;

	ObjectClickListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(String[] keys) {
		this.activity.pagesView.cleanAllSelectInfo();
		this.activity.fontNames = keys;
		// A click and a long click differ only in the style numbers passed and in the state set
		// for each key: 3 here, 1 for a long click.
		this.activity.pagesView.setSelStateInfo(-16711936, 2);
		this.activity.pagesView.setEditStateInfo(-16776961, 2, 6);
		// Only a non-null array whose first key is not empty counts as a hit. In that case the
		// rating controls appear and dragging stops; otherwise only the cleared selection and the
		// new styles remain.
		if ((keys != null) && (!"".equals(keys[0]))) {
			this.activity.ratingPanel.setVisibility(View.VISIBLE);
			this.activity.btnRating.setVisibility(View.VISIBLE);
			this.activity.pagesView.setDragPDF(false);
			// Each key is read through fontNames, which was just set to keys, so both expressions
			// index the same array.
			for (int i = 0; i < keys.length; i++) {
				this.activity.pagesView.setSelState(this.activity.fontNames[i], 3);
			}
		}
	}

	@Override
	public final void onLongClick(String[] keys) {
		this.activity.pagesView.cleanAllSelectInfo();
		this.activity.fontNames = keys;
		this.activity.pagesView.setSelStateInfo(-3355444, 4);
		this.activity.pagesView.setEditStateInfo(-16711681, 4, 8);
		if ((keys != null) && (!"".equals(keys[0]))) {
			this.activity.ratingPanel.setVisibility(View.VISIBLE);
			this.activity.btnRating.setVisibility(View.VISIBLE);
			this.activity.pagesView.setDragPDF(false);
			for (int i = 0; i < keys.length; i++) {
				this.activity.pagesView.setSelState(this.activity.fontNames[i], 1);
			}
		}
	}

	@Override
	public final void onOutClick() {
		activity.ratingPanel.setVisibility(View.GONE);
		this.activity.btnRating.setVisibility(View.GONE);
		this.activity.pagesView.setDragPDF(true);
		// Every stored key is reset to state 0 before fontNames is cleared. When nothing is
		// stored, only the panels, dragging and selection info are reset.
		if (this.activity.fontNames != null) {
			for (int i = 0; i < this.activity.fontNames.length; i++) {
				this.activity.pagesView.setSelState(this.activity.fontNames[i], 0);
			}
			this.activity.fontNames = null;
		}
		this.activity.pagesView.cleanAllSelectInfo();
	}
}
