/*
 * Keeps the sign-image screen in step with the pager. On each page change it greys the old
 * indicator, greens the new one, updates currentPage and re-ticks the default checkbox when the
 * shown image is the global default. The scroll callbacks are unused.
 */
package com.renlatix.signsdk;

import android.support.v4.view.ViewPager;

import com.renlatix.fjcacertsdk.CommonUtils;
import com.renlatix.fjcacertsdk.utils.LogUtils;

final class SignPageChangeListener implements ViewPager.OnPageChangeListener {

    final SignViewActivity activity;

    SignPageChangeListener(SignViewActivity activity) {
        this.activity = activity;
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageSelected(int position) {
        LogUtils.e("rf", String.valueOf(position));
        // The old page is greyed only if its index is still inside the indicator array, which
        // protects the case where the image list has shrunk below currentPage.
        if (activity.currentPage <= -1 + activity.pageIndicators.length)
            activity.pageIndicators[activity.currentPage].setBackgroundResource(CommonUtils.getDrawableId(activity,"renlatix_page_grey","drawable"));
        // currentPage is updated before the checkbox check, so the check and the other listeners
        // use the new page.
        activity.currentPage = position;
        activity.pageIndicators[position].setBackgroundResource(CommonUtils.getDrawableId(activity,"renlatix_page_green","drawable"));
        // Compares absolute paths, matching how DefaultSignCheckListener stores the default.
        if (Global.DefaultSignPicPath.equals(activity.signImageFiles[activity.currentPage].getAbsolutePath()))
            activity.defaultCheckBox.setChecked(true);
        else
            activity.defaultCheckBox.setChecked(false);

    }
}
