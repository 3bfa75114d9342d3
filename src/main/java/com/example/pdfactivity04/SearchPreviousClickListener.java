/*
 * Searches backward on the page view for the keyword field's text, case-sensitive when the
 * checkbox is ticked. It shows a toast when searchPrevious returns false.
 */
package com.example.pdfactivity04;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

final class SearchPreviousClickListener implements View.OnClickListener {
	private final CheckBox caseCheckBox;
	final PDFActivity04 activity;
	private final EditText keywordInput;

	SearchPreviousClickListener(PDFActivity04 activity, EditText inKeyword,
			CheckBox caseSensCheckbox) {
		this.activity = activity;
		this.keywordInput = inKeyword;
		this.caseCheckBox = caseSensCheckbox;
	}

	@Override
	public final void onClick(View view) {
		// The text and the checkbox are read at each click, so changes made between clicks apply
		// to the next search.
		String keyword = this.keywordInput.getText().toString();
		boolean isCaseSens = this.caseCheckBox.isChecked();
		if (!this.activity.pagesView.searchPrevious(keyword, isCaseSens)) {
			PDFActivity04.showToast(this.activity, "没有搜索到关键字");
		}
	}
}
