/*
 * Page view listener that calls the activity's refreshPageSigns each time the shown page number
 * changes.
 */
package com.renlatix.signsdk;

import com.neusoft.android.pdf.view.IPagesView;

final class PageChangeListener implements IPagesView.OnPageChangeListener {
    final SignFileActivity activity;

    PageChangeListener(SignFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageNumChanged() {
        activity.refreshPageSigns();
    }
}
