package com.example.pdfactivity04;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.neusoft.android.pdf.utils.SignUtil;
import com.neusoft.android.pdf.view.PagesView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the handwriting and the inserted images into the open PDF, marks it as signed and opens it again.
 */
final class SaveListener implements View.OnClickListener {
	final PDFActivity04 activity;

	SaveListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		String path = this.activity.pdfHelper.getCurrentFilePath();
		if (TextUtils.isEmpty(path)) {
			return;
		}
		File saved = new File(this.activity.getCacheDir(), "saved.pdf");
		PdfReader reader = null;
		FileOutputStream out = null;
		try {
			reader = new PdfReader(path);
			out = new FileOutputStream(saved);
			PdfStamper stamper = new PdfStamper(reader, out);
			((PagesView) this.activity.pagesView).saveSigns(stamper);
			SignUtil.setPdfInfo(stamper, "MalataOfficeSigned", "Signed");
			stamper.close();
			reader.close();
			this.activity.pdfHelper.closeCurrentPDF();
			SignUtil.replaceFile(path, saved.getPath());
			this.activity.pdfHelper.openPdfFile(path);
			PDFActivity04.showToast(this.activity, "已保存");
		} catch (DocumentException | IOException e) {
			Log.e("PDFActivity04", "Save failed", e);
			PDFActivity04.showToast(this.activity, "保存失败");
		} finally {
			if (reader != null) {
				reader.close();
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
