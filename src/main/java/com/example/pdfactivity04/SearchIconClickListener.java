/*
 * Shrinks the scale of the annotation data under the key in passwordInput, reading its current
 * mScaleX and mScaleY and passing reduced values to setPathInfoScale.
 */
package com.example.pdfactivity04;

import android.view.View;

import com.neusoft.android.pdf.data.PathInfo;

final class SearchIconClickListener implements View.OnClickListener
{
    final PDFActivity04 activity;
	
	SearchIconClickListener(PDFActivity04 activitymain)
	{ activity = activitymain; }

	public final void onClick(View view)
	{
        float mScaleX = 1.0f;
        float mScaleY = 1.0f;
        
        String key = activity.passwordInput.getText().toString();
        PathInfo pInfo = activity.pagesView.getPathInfoFromKey(key);
        if (pInfo != null) {
            float mScaleXtmp = pInfo.mScaleX;
            float mScaleYtmp = pInfo.mScaleY;
            
            // The step is 0.2 at or above 1 and 0.1 below it: 1.0 becomes 0.8, while 0.5 becomes
            // 0.4.
            mScaleXtmp = (float) (mScaleXtmp >= 1 ? mScaleXtmp - 0.2 : mScaleXtmp - 0.1);
            mScaleYtmp = (float) (mScaleYtmp >= 1 ? mScaleYtmp - 0.2 : mScaleYtmp - 0.1);
            
            activity.pagesView.setPathInfoScale(key, mScaleXtmp, mScaleYtmp, 1);
        } else {
            // With no PathInfo for the key, a toast is shown and the scale is set to half of 1.0,
            // so 0.5 on both axes.
            PDFActivity04.showToast(activity, "该key的签批数据被锁定，无法取得该数据的倍数");
            activity.pagesView.setPathInfoScale(key, mScaleX / 2, mScaleY / 2, 1);
        }
	}

}
