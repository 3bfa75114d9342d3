/*
 * Only when external storage is mounted, stores its root path in pdfDirectory, puts that path in
 * imagePathDialog's title, prepares the dialog and shows it. Otherwise it only logs an error.
 */
package com.example.pdfactivity04;

import android.os.Environment;
import android.util.Log;
import android.view.View;

final class SdCardDirClickListener implements View.OnClickListener {
	final PDFActivity04 activity;

	SdCardDirClickListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			this.activity.pdfDirectory = Environment
					.getExternalStorageDirectory().getAbsolutePath();
			this.activity.imagePathDialog.setTitle("图片路径："
					+ this.activity.pdfDirectory);
			this.activity.showImagePathDialog();
			this.activity.imagePathDialog.show();
		} else {
			Log.e("SDcard:", "sd卡不存在");
		}
	}
}
