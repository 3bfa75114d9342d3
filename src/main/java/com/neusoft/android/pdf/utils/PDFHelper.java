/*
 * Opens a PDF file into a PagesView and reports each stage to a PDFHelperListener. openPdfFile
 * checks the path, notifies onOpenPDF, stores the path and starts LoadPDFTask. That task reads and
 * fills this class's package-private fields (mPdf, mPdfManager, mRealFilePath, mIsSignedFile). A
 * RenderExceptionListener registered in the constructor passes rendering failures to the same
 * listener or starts a new load at a given page. closeCurrentPDF and freePdf release the manager
 * and the document.
 */
package com.neusoft.android.pdf.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.neusoft.android.pdf.core.PDF;
import com.neusoft.android.pdf.view.IPagesView;
import com.neusoft.android.pdf.view.PagesView;
import com.neusoft.android.sign.painttoolbar.PaintTool;

import java.io.File;

//操作PDF
public class PDFHelper {
    private static final int BASE_FILE_SIZE = 1024 * 1024;
    /**
     * Error codes given to onOpenPDF and onPostLoadPDF; 0 means success.
     */
    public static final int ERROR_MSG_ENCRY_FILE = 6;
    public static final int ERROR_MSG_INVALID_CONTANT = 4;
    public static final int ERROR_MSG_NOT_PDF = 2;
    public static final int ERROR_MSG_NULL_PATH = 1;
    public static final int ERROR_MSG_PAGE_OUT = 5;
    public static final int ERROR_MSG_SIZE_OUT = 3;
    public static final String FILE_TYPE_PDF = ".pdf";
    public static final int MAX_PDF_HIGHT = 1920;
    public static final int MAX_PDF_WIDTH = 1440;
    private static final int PDF_BOX = 2;
    private static final String PDF_INFO_SIGNED_KEY = "MalataOfficeSigned";
    private static final String PDF_INFO_SIGNED_VALUE = "Signed";
    /**
     * Fixed temporary file removed by delFileInDatadata.
     */
    protected static final String PDF_SAVE_TEMP_PATH = "/data/data/com.malata.office/files/temp.pdf";
    private static final String TAG = "PDFHelper";
    Activity mActivity;
    PagesManager mPdfManager;
    PagesView mPagesView;
    PDF mPdf;
    PDFHelperListener mPDFHelperListener;
    String mRealFilePath;
    boolean mIsSignedFile;

    public static String RIGHTNOW_SIGN_TYPE = "";

    /** PDF操作监听 */
    public interface PDFHelperListener {
        void onOpenPDF(int pMsgID);

        void onPostLoadPDF(int pMsgID);

        void onPreLoadPDF();

        void onRenderFailed();
    }

    /**
     * Rendering exception codes reach the listener through onPostLoadPDF, so they look the same as
     * load failures.
     */
    private class RenderExceptionListener implements PagesView.OnRenderingExceptionListener {
        final PDFHelper mHelper;

        @Override
        public void onRenderingException(int what) {
            if (null != mPDFHelperListener) {
                mPDFHelperListener.onPostLoadPDF(what);
            }

        }

        @Override
        public void onRenderingRetry(PagesView.PageInfo pageInfo) {
            // An AsyncTask instance can run only once, so each retry needs a new task.
            new LoadPDFTask(mHelper, pageInfo).execute();
        }

        @Override
        public void onFinishPDF() {
            if (null != mPDFHelperListener) {
                mPDFHelperListener.onRenderFailed();
            }
        }

        public RenderExceptionListener(PDFHelper baseHelper) {
            super();
            mHelper = baseHelper;
        }
    }

    public PDFHelper(PagesView pagesView) {
        // The defaults are overwritten below. The view's context must be an Activity, or the cast
        // throws ClassCastException.
        mPagesView = null;
        mPdfManager = null;
        mPdf = null;
        mRealFilePath = "";
        mIsSignedFile = false;
        mPDFHelperListener = null;
        mActivity = null;
        mPagesView = pagesView;
        mPagesView.setOnRenderingExceptionListener(new RenderExceptionListener(this));
        mActivity = (Activity) pagesView.getContext();
    }

    final PDF getPDF() {
        // Each call frees the previous pages and PDF, then builds a new PDF from mRealFilePath,
        // so the path must be set first.
        freePdf();
        mPdf = new PDF(new File(mRealFilePath), PDF_BOX);
        return mPdf;
    }

    private Bitmap getScreenImage() {
        mPagesView.setDrawingCacheEnabled(true);// 设置画图准备状态
        mPagesView.buildDrawingCache(); // 为理图做准备
        // The drawing cache is copied into a new bitmap and stays enabled afterwards.
        Bitmap bitmap = Bitmap.createBitmap(mPagesView.getDrawingCache());
        return bitmap;
    }

    private Bitmap scaleBitmap(Bitmap bitmap) {
        float currentScale = mPagesView.getCurrentZoomLevel();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Both axes are scaled by the current zoom, e.g. a 200x100 bitmap at zoom 1.5 becomes
        // 300x150.
        matrix.postScale(currentScale, currentScale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }

    private void freePdf() {
        if (mPdfManager != null) {
            // The manager was built on mPdf by LoadPDFTask, so its pages are cleared before that
            // document is freed.
            mPdfManager.clearPages();
            mPdfManager = null;
        }
        if (mPdf != null) {
            mPdf.freePdfMemory();
            mPdf = null;
        }
    }

    /** 关闭pdf文件 */
    public void closeCurrentPDF() {
        freePdf();
        if (mPagesView != null) {
            mPagesView.clearPagesView();
            mPagesView.setPageDisplay(false);
        }
        // A null path marks that no file is open; openPdfFile tests it with TextUtils.isEmpty.
        mRealFilePath = null;
    }

    public void delFileInDatadata() {
        try {
            File tempFile = new File(PDF_SAVE_TEMP_PATH);
            // The delete result is ignored; any exception is only logged.
            if (tempFile.exists())
                tempFile.delete();
        } catch (Exception ex) {
            Log.e(TAG, "Failure for save sign.", ex);
        }
    }

    /** 获取PDF文件路径 */
    public String getCurrentFilePath() {
        return mRealFilePath;
    }

    public IPagesView getPagesView() {
        return mPagesView;
    }

    /** 是否编辑过PDF文件 */
    public boolean hasEdited() {
        return mPagesView.hasEdited();
    }

    public boolean isReadOnly() {
        return mPagesView.isReadOnly();
    }

    /** 是否已签名文件 */
    public boolean isSignFile() {
        return mIsSignedFile;
    }

    /** 解析PDF文件，并使用PagesView显示 会触发 PDFHelperListener 的回调函数 */
    public void openPdfFile(String realFilePath) {
        // The path starts as "", so the first call skips closing.
        if (!TextUtils.isEmpty(mRealFilePath))
            closeCurrentPDF();
        if (!PagesView.sIsSecondaryClearDisable)
            mPagesView.clearData();
        int errorMsg = 0;
        File realFile = null;
        if (realFilePath != null) {
            realFile = new File(realFilePath);
            if (realFile.exists()) {
                // The check ignores case, so "a.PDF" passes. An existing file with another ending
                // gives ERROR_MSG_NOT_PDF (2); a null path or missing file gives
                // ERROR_MSG_NULL_PATH (1).
                if (!realFilePath.toLowerCase().endsWith(FILE_TYPE_PDF))
                    errorMsg = ERROR_MSG_NOT_PDF;
                else {
                    errorMsg = 0;
                }
            } else
                errorMsg = ERROR_MSG_NULL_PATH;
        } else
            errorMsg = ERROR_MSG_NULL_PATH;
        // The listener gets this check result before loading begins; the load result comes later
        // through onPostLoadPDF.
        if (null != mPDFHelperListener)
            mPDFHelperListener.onOpenPDF(errorMsg);
        if (errorMsg == 0) {
            // The path is stored before execute because getPDF reads it on the background thread.
            mRealFilePath = realFilePath;
            (new LoadPDFTask(this, null)).execute(new Void[0]);
        } else {
            closeCurrentPDF();
            mRealFilePath = null;
        }
        // Runs whatever the outcome, so the paint settings are reset even when opening fails.
        mPagesView.setPaintBean(PaintTool.getPaintBean("PDF", mActivity));
    }

    public void setPDFHelperListener(PDFHelperListener suListener) {
        mPDFHelperListener = suListener;
    }

    public void setPagesViewBg() {
        mPagesView.setDrawingCacheEnabled(true);
        mPagesView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(mPagesView.getDrawingCache());
        // A snapshot of what the view shows becomes its own background, and the drawing cache is
        // then turned off.
        mPagesView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        mPagesView.setDrawingCacheEnabled(false);
    }
}
