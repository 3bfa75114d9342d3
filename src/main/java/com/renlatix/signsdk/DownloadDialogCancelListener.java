/*
 * Cancel button of the download dialog: stops the transfer, and only when a listener is set
 * notifies it and deletes the temporary file; the dialog is dismissed in every case.
 */
package com.renlatix.signsdk;

import android.view.View;

final class DownloadDialogCancelListener implements android.view.View.OnClickListener
{
    final DownloadDialog dialog;
    DownloadDialogCancelListener(DownloadDialog _dialog){ this.dialog = _dialog;  }
    public final void onClick(View v) {
    	dialog.stopDownload();
    	if(dialog.downloadListener != null)
    	{
    		dialog.downloadListener.OnCancel();
        	dialog.deleteTmpFile();
    	}
    	dialog.dismiss();
    }
}
