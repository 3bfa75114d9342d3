/*
 * A progress dialog that downloads one URL to a local file on a background thread.
 * showDownloadDialog builds the dialog, shows it and then starts a DownloadThread that is given
 * the dialog. downFile rewrites the first two query parameters in gb2312, streams the response to
 * the target path, and posts a message with what=3 to the DownloadHandler after every chunk.
 * stopDownload sets userCancelled, and downFile checks that flag before it connects and after each
 * read. downFile reports through its return value: an empty string on success, "USER_CANCEL" on
 * cancel, and a prefixed error text on any exception.
 */
package com.renlatix.signsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ProgressBar;

import com.renlatix.fjcacertsdk.utils.LogUtils;

import org.apache.http.client.ClientProtocolException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class DownloadDialog extends Dialog {

    private Context context;
    ProgressBar progressBar;
    private Button cancelButton;
    /**
     * Set by stopDownload and polled by downFile, so a cancel takes effect at the next chunk
     * boundary rather than immediately.
     */
    boolean userCancelled = false;
    DownloadListner downloadListener = null;
    String title = "";
    String downloadUrl;

    protected DownloadDialog(Context context, String title, String downloadUrl, DownloadListner downloadListener) {
        super(context);
        this.context = context;
        // The layout and the view ids below are looked up by resource name and type through
        // Utils.getDrawableId, so these names must exist in the app's resources or findViewById
        // returns null.
        setContentView(Utils.getDrawableId(context, "renlatix_download_dialog", "layout"));
        setCanceledOnTouchOutside(false);
        progressBar = (ProgressBar) findViewById(Utils.getDrawableId(context, "progressBar1", "id"));
        progressBar.setMax(100);
        cancelButton = (Button) findViewById(Utils.getDrawableId(context, "bt_cancel", "id"));
        cancelButton.setOnClickListener(new DownloadDialogCancelListener(this));

        this.downloadUrl = downloadUrl;
        this.downloadListener = downloadListener;
        this.title = title;
        this.setTitle(title);
    }

    //显示下载界面
    public static void showDownloadDialog(Context context, String title, String downloadUrl, DownloadListner downListener) {
        // The dialog is shown before the download thread starts, so progress messages always find
        // the dialog on screen.
        DownloadDialog downloadDialog = new DownloadDialog(context, title, downloadUrl, downListener);
        downloadDialog.show();
        downloadDialog.startDownThread();
    }

    //下载
    public String downFile(String downURL, String targetPath) throws ClientProtocolException, IOException {
        try {
            if (userCancelled) {
                return "USER_CANCEL";
            }
            // 对查询参数按gb2312重新编码
            String[] urls = downURL.split("[?]");
            String[] urls1 = urls[1].split("&");
            String[] urls2 = urls1[0].split("=");
            String[] urls3 = urls1[1].split("=");

            String url2 = URLEncoder.encode(urls2[1], "gb2312");
            String url3 = URLEncoder.encode(urls3[1], "gb2312");
            downURL = urls[0].toString() + "?" + urls2[0].toString() + "=" + url2 + "&" + urls3[0].toString() + "=" + url3;

            URL url1 = new URL(downURL);
            HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.connect();
            // Creates missing parent folders; a target path with no parent makes getParentFile
            // return null and ends in the catch below.
            new File(targetPath).getParentFile().mkdirs();
            FileOutputStream fos = null;
            InputStream is = null;
            try {
            fos = new FileOutputStream(targetPath);
            is = conn.getInputStream();
            byte[] b = new byte[1024];
            long readTotal = 0;
            int len = 0;
            while ((len = is.read(b)) != -1) {
                if (userCancelled) {
                    return "USER_CANCEL";
                }
                readTotal += len;
                fos.write(b, 0, len);
                Message msg = new Message();
                msg.what = 3;
                // getContentLength is -1 when the server sends no length, so the handler receives
                // the total in arg1 and the bytes read so far in arg2, narrowed to int.
                msg.arg1 = conn.getContentLength();
                msg.arg2 = (int) readTotal;
                handler.sendMessage(msg);
            }
            fos.flush();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                conn.disconnect();
                if (fos != null) {
                    fos.close();
                }
            }
            return "";
        } catch (Exception e) {
            LogUtils.e("DownloadDialog", String.valueOf(e.getMessage()));
            return "异常:" + String.valueOf(e.getMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the Back key, so the dialog closes only through the cancel button listener.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    public void startDownThread() {
        DownloadThread downloadThread = new DownloadThread(this);
        downloadThread.start();
    }

    public String strSplit(String url) {
        return (url != null) ? url.split("\\?fileID=")[0].toString() : "";
    }

    Handler handler = new DownloadHandler(this);

    //停止下载
    public void stopDownload() {
        userCancelled = true;
    }

    //删除下载的临时文件
    public void deleteTmpFile() {
        // Deletes a fixed file under external storage and ignores the result, so a missing file is
        // not an error.
        new File(Environment.getExternalStorageDirectory().toString() + "/renlatix/111.xml").delete();
    }

    /**
     * 下载结果回调：全部下载完成时给出文件列表，出错时给出错误列表，用户取消时通知取消
     */
    public interface DownloadListner {
        void OnOK(List<String> files);

        void OnError(List<String> errors);

        void OnCancel();
    }
}
