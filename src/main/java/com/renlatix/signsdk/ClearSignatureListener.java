/*
 * Handles the clear button while a stamp is being placed. It removes the current stamp from the
 * page view, as a drawn path when its key starts with "PATHOBJ" or as an image otherwise, then
 * empties the key. It restores page turning and dragging, swaps the sign bar for the top bar, and
 * resets fixed-position display when that mode is on.
 */
package com.renlatix.signsdk;

import android.view.View;

	final class ClearSignatureListener implements View.OnClickListener {
		final SignFileActivity activity;

		ClearSignatureListener(SignFileActivity activity) {
			this.activity = activity;
		}

		public final void onClick(View v) {
			activity.isFinishDoubleClick = false;
			activity.moveHintText.setText( "双击指定签名位置，将调用默认签名");
			if (activity.stampData.curKeyString.indexOf("PATHOBJ") == 0)
				activity.pagesView.deletePath(activity.stampData.curKeyString);
			else
				activity.pagesView.deleteImage(activity.stampData.curKeyString);
			activity.stampData.curKeyString = "";
			activity.pagesView.setTouchMode(1);
			activity.pagesView.setTouchTurnPageEnable(true);
			activity.pagesView.setDragPDF(true);
			activity.signLayout.setVisibility(View.GONE);
			activity.topLayout.setVisibility(View.VISIBLE);

			if (activity.isFixedShow){
				activity.isLoginPending = false;
				activity.clearFixedShow();
			}
		}
	}
