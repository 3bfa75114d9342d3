/*
 * Opens the helper's PDF on a background thread and then, on the UI thread, turns the result into
 * an error code (0 on success). On success it builds a PagesManager, hands it to the PagesView and
 * records whether the file is signed; on failure it closes the file. Either way the code goes to
 * the listener, which also hears onPreLoadPDF before loading starts.
 */
package com.neusoft.android.pdf.utils;

import android.os.AsyncTask;

import com.neusoft.android.pdf.view.PagesView;

class LoadPDFTask extends AsyncTask<Void, Integer, Integer> {
	private PagesView.PageInfo mPageInfo;
	final PDFHelper mHelper;

	protected Integer doInBackground(Void... params) {
		// getPDF frees any earlier document and reads mHelper.mRealFilePath, so that path must be
		// set before execute; the result is then read from mHelper.mPdf, not from the returned
		// value.
		mHelper.getPDF(); // 载入pdf
		return null;
	}

	protected void onPostExecute(Integer result) {
		int errorMsg = 0;
		// 构建PDFManager
		if (mHelper.mPdf != null) {
			// 2: 加密文件
			if (2 == mHelper.mPdf.getPasswordFlag()) {
				errorMsg = PDFHelper.ERROR_MSG_ENCRY_FILE;
			} else if (mHelper.mPdf.getPageCount() > 0) {
				errorMsg = 0;
			} else {
				errorMsg = PDFHelper.ERROR_MSG_INVALID_CONTANT;
			}
		} else {
			errorMsg = PDFHelper.ERROR_MSG_INVALID_CONTANT;
		}
		if (errorMsg == 0) {
			// The page info from the constructor is passed on: null on a first open, or the
			// position given by a rendering retry.
			mHelper.mPdfManager = new PagesManager(mHelper.mActivity,
					mHelper.mPdf, false, false, true);
			mHelper.mPagesView.setPagesProvider(mHelper.mPdfManager, mPageInfo);
			// 验证pdf尺寸（超出时不报错）
			int[] maxSize = mHelper.mPagesView.getMaxSize();
			if (maxSize == null || maxSize.length < 2) {
				errorMsg = 0;
			} else if (maxSize[0] >= maxSize[1]) {
				if (maxSize[0] > PDFHelper.MAX_PDF_HIGHT
						|| maxSize[1] > PDFHelper.MAX_PDF_WIDTH) {
					errorMsg = 0;
				}
			} else {
				if (maxSize[1] > PDFHelper.MAX_PDF_WIDTH
						|| maxSize[0] > PDFHelper.MAX_PDF_HIGHT) {
					errorMsg = 0;
				}
			}
		}
		if (errorMsg == 0) {
			String signed = mHelper.mPdfManager
					.getInfoValue("MalataOfficeSigned");
			// Calling equals on the literal means a missing info value (null) leaves the file
			// unsigned.
			mHelper.mIsSignedFile = "Signed"
					.equals(signed);
			mHelper.mPagesView.setReadOnly(false);
			mHelper.mPagesView.setPageDisplay(true);
		} else {
			// Clearing the path again leaves the helper with no open file.
			mHelper.closeCurrentPDF();
			mHelper.mRealFilePath = null;
		}

		if (null != mHelper.mPDFHelperListener) {
			mHelper.mPDFHelperListener.onPostLoadPDF(errorMsg);
		}
	}

	protected void onPreExecute() {
		if (null != mHelper.mPDFHelperListener) {
			mHelper.mPDFHelperListener.onPreLoadPDF();
		}
	}

	public LoadPDFTask(PDFHelper helper, PagesView.PageInfo pageInfo) {
		super();
		mPageInfo = pageInfo;
		mHelper = helper;
	}
}
