/*
 * Receives the PDF open, load and render callbacks for the signing activity. Each failure path
 * shown writes error code "0001" and a message into the activity, then calls Utils.backActivity,
 * which returns that result and finishes the activity. A successful load does several things in
 * order: it shows the PDF view, sets a zoom ceiling from the screen and page widths, and sets
 * selection and edit colors. It then marks the stamp data as loaded, turns to the requested page,
 * calls signationIf and posts a delayed handler message.
 */
package com.renlatix.signsdk;

import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.View;

import com.neusoft.android.pdf.utils.PDFHelper.PDFHelperListener;

 final class PDFLoadListener implements PDFHelperListener {

    final SignFileActivity activity;

     PDFLoadListener(SignFileActivity parent)
    {
    	this.activity = parent;
    }

     public void onOpenPDF(int status) {
    	 // Only statuses 1 and 2 are handled here; any other value returns with no action.
    	 if( status == 1 )
    	 {
             activity.errorCode = "0001";
             activity.errorDesc = "文档不存在";
             Utils.backActivity(activity, activity.errorCode, activity.errorDesc, SignFileSDKInstance.RES);
    		 return;
    	 }
    	 else if( status == 2 )
    	 {
            activity.errorCode = "0001";
            activity.errorDesc = "文档无法打开，因为它不是有效的PDF文档或EDC文档";
            Utils.backActivity(activity, activity.errorCode, activity.errorDesc, SignFileSDKInstance.RES);
    		 return;
    	 }
     }

    public void onPreLoadPDF() {

    }

    public void onPostLoadPDF(int status)
    {
        if(status != 0)
        {
            String errorMsg = "打开显示PDF失败";

            // A non-zero code not listed in this switch keeps the generic message set above.
            switch( status )
            {
                case 2:
                    errorMsg = "非PDF文件";
                    break;
                case 3:
                    errorMsg = "打开文件过大";
                    break;
                case 1:
                    errorMsg = "空文件路径";
                    break;
                case 4:
                    errorMsg = "PDF文件已损坏";
                    break;
                case 5:
                    errorMsg = "文件页面尺寸过大，最大为1920×1440";
                    break;
                case 6:
                    errorMsg = "加密PDF文件无法打开";
                    break;
            }

            activity.errorCode = "0001";
            activity.errorDesc = errorMsg;
            Utils.backActivity(activity, activity.errorCode, activity.errorDesc, SignFileSDKInstance.RES);
        }
        else
        {
            activity.pdfView.setVisibility(View.VISIBLE);
            activity.pagesView.setTouchTurnPageEnable(true);

            int iCurrentPage = activity.pagesView.getCurrentPageNum();
            int width = activity.pagesView.getPageWidth(iCurrentPage);
            //按照屏幕宽度适应
            Point outSize = new Point();
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getSize(outSize);

            // The ceiling is twice the screen-to-page width ratio, times 1000, in integer
            // arithmetic. With a 1080 px screen, a 600-wide page gives 3600, which is kept. A
            // 400-wide page gives 5400, which is clamped to 4000. A 2000-wide page gives 1080,
            // which is raised to the floor of 1500. Values of 6000 or more pass unchanged.
            int maxZoom = outSize.x * 2 * 1000 / width;

            if(maxZoom > 4000 && maxZoom < 6000) {
				maxZoom = 4000;
				activity.pagesView.setMaxZoom(maxZoom);
			} else {
				int minMaxZoom = 1500;
				if( maxZoom >= minMaxZoom)
            		activity.pagesView.setMaxZoom(maxZoom);
				else
					activity.pagesView.setMaxZoom(minMaxZoom);
			}

            activity.pagesView.setSelStateInfo(Color.GREEN, 2);
            activity.pagesView.setEditStateInfo(Color.BLUE, 2, 6);
            activity.stampData.m_bLoad = true;
            int count = activity.pagesView.getPageCount();
            // The requested page is treated as 1-based and converted to a 0-based index, then
            // capped at the last page. For example, page 5 with 3 pages becomes 4 and then 2,
            // while page 0 or a negative page becomes 0.
            if( activity.page < 0 )
                activity.page = 0;
            else if( activity.page > 0 )
                activity.page = activity.page - 1;
            if( activity.page >= count )
                activity.page = count - 1;
            activity.pagesView.turnToPage(activity.page , true);
            activity.signationIf();
            activity.handler.sendEmptyMessageDelayed(4, 200);
        }
    }

    public void onRenderFailed()
    {
		activity.errorCode = "0001";
		activity.errorDesc = "文档渲染出现异常";
		Utils.backActivity(activity, activity.errorCode, activity.errorDesc, SignFileSDKInstance.RES);
    }
}
