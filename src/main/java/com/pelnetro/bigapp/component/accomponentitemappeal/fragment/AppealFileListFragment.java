/*
 * Shows an appeal's attached files as a tappable list and opens them. PDFs go to a viewer reached
 * through an ACRouter URI; any other format is downloaded once the write-storage permission is
 * granted, then handed to CallOtherOpenFile. renderContent builds the rows, and each non-PDF tap
 * calls downLoadFile, which shows a progress dialog, checks the target path and starts a Netroid
 * download. The download listener posts messages to updateHandler, which updates or closes that
 * dialog. The dialog, its view and the target file live in fields that each downLoadFile call
 * overwrites and the handler reads, so messages are applied to whichever download was started
 * last.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.bigapp.component.accomponentitemappeal.common.filechoose.CallOtherOpenFile;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.detail.FileListDTO;
import com.pelnetro.common.http.Netroid;
import com.pelnetro.common.utils.FileUtil;
import com.pelnetro.common.utils.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AppealFileListFragment extends CommonFragment{
    private View view;
    LinearLayout linearLayout;
    LinearLayout rootViewLL;
    private static String KEY_LIST = "KEY_LIST";

    public static AppealFileListFragment newInstance() {
        return new AppealFileListFragment();
    }

    @Nullable
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_appeal_detail_file, container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * Looks up the row container and the section wrapper; the wrapper starts hidden so the section
     * takes no space until renderContent receives at least one file.
     */
    private void initView(View view) {
        linearLayout = (LinearLayout) view.findViewById(R.id.appeal_file_list_ll);
        rootViewLL = (LinearLayout) view.findViewById(R.id.item_appeal_detail_file_ll);
        rootViewLL.setVisibility(View.GONE);
    }

    private void initData() {

    }

    /**
     * A null or empty list returns early and leaves the section as it was, which is hidden if
     * nothing was rendered before. Otherwise the section is shown and old rows are removed, so
     * repeated calls don't stack duplicates, and one row per DTO is inflated with its file name.
     */
    public void renderContent(List<FileListDTO> fileListDTOList){
        if(fileListDTOList == null || fileListDTOList.size() == 0){
            return;
        }
        rootViewLL.setVisibility(View.VISIBLE);
        linearLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        int size = fileListDTOList.size();
        for (int i = 0; i < size; i++) {
            // dto is final so each row's click listener captures that row's own entry.
            final FileListDTO dto = fileListDTOList.get(i);
            View itemView = layoutInflater.inflate(R.layout.item_appeal_detail_file,linearLayout,false);
            TextView fileNameTV = (TextView) itemView.findViewById(R.id.item_doc_upload_title);
            fileNameTV.setText(dto.getFileName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The format check ignores case, so "PDF" and "pdf" both take the router path;
                    // every other format, including a null one, takes the download path.
                    if("pdf".equalsIgnoreCase(dto.getFormat())){
                        String preview = "ACComponentItemMaterial://activity/startPDFActivity?";
                        String KEY_DATA = "KEY_DATA=";
                        String KEY_TITLE = "&key_activity_title=";

                        // Path and name are appended URL-encoded, so an "&" in either stays in its
                        // value. For example, path "a/b.pdf" and name "x" give
                        // "...startPDFActivity?KEY_DATA=a%2Fb.pdf&key_activity_title=x".
                        preview  = preview +KEY_DATA+Uri.encode(dto.getFilePath())+KEY_TITLE+Uri.encode(dto.getFileName());
                        ACRouter.getACRouter().getmClient().invoke(mActivity,new ACUri(preview), new RouterCallback<Boolean>() {
                            @Override
                            public void callback(Result<Boolean> result) {
                                boolean state = result.getData();
                            }
                        });
                    }else {
                        // The download starts only from onSuccess, after the permission is
                        // granted; onCancel does nothing, so a refusal shows no dialog and writes
                        // no file.
                        PermissionUtils.requestPermission(mActivity, PermissionUtils.WRITE_EXTERNAL_STORAGE, new PermissionUtils.OnPermissionResultListener() {
                            @Override
                            public void onSuccess(int requestCode, @NonNull String[] permissions) {
                                downLoadFile(dto.getFilePath(),dto.getFileName());
                            }

                            @Override
                            public void onCancel(int requestCode, @NonNull String[] permissions) {

                            }
                        });
                    }
                }
            });
            linearLayout.addView(itemView);
        }
    }

    private CustomDialog mandatoryDialog;//强制下载dialog
    /**
     * Highest whole percent reported so far for the current download; progress is sent only when a
     * new value exceeds it, and it is reset to 0 at the start and after success.
     */
    private int curProgress;//当前下载进度
    private int curIndex;
    /**
     * Target of the latest download, read by the handler to open the finished file.
     */
    private File saveFile;//保存文件
    private View dialogView;//下载dialog
    /**
     * Message codes shared between the download listener and updateHandler.
     */
    private static final int DOWNLOAD_COMPLETE = 0;//下载完成
    private static final int DOWNLOAD_FAIL = 1;//下载失败
    private static final int DOWNLOADING = 2;//下载中

    /**
     * The progress dialog is shown before any path check, so a failure found below still has a
     * dialog to report into. The save folder is the app's package name under external storage, and
     * the download starts only when FileUtil.isFolderExists reports that folder.
     */
    private void downLoadFile(final String url, final String fileName) {
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mandatoryDialog = new CustomDialog(mActivity, R.style.curDialog);
        curProgress = 0;


        dialogView = mInflater.inflate(R.layout.pop_dialog_update_progress,null);
        mandatoryDialog.addContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView mTitleTv = (TextView) dialogView.findViewById(R.id.pop_dialog_title);
        mTitleTv.setText("正在下载附件");

        Button mOkBtn = (Button)dialogView. findViewById(R.id.pop_dialog_ok);
        mOkBtn.setText("取消");
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mandatoryDialog.dismiss();
            }
        });
        mandatoryDialog.show();

        // 保存文件
        String savePath = Environment.getExternalStorageDirectory() + "/"
                + mContext.getPackageName();
                /* 判断路径是否为空 */
        if (TextUtils.isEmpty(savePath)) {
            return;
        }
        Netroid mDownLoadNetRoid = Netroid.getNetroid(mContext);
        if (FileUtil.isFolderExists(savePath)) {
            String folderPath = savePath;
            // fileName comes from the DTO, so it is joined to the folder and then checked: a name
            // such as "../x.doc" resolves outside the folder and is reported as DOWNLOAD_FAIL
            // instead of being written.
            savePath = savePath + "/" + fileName;
            saveFile = new File(savePath);
            if (!isInsideFolder(new File(folderPath), saveFile)) {
                updateHandler.sendEmptyMessage(DOWNLOAD_FAIL);
                return;
            }
            // An existing file of the same name is deleted first so the download writes a fresh
            // copy.
            if (saveFile.exists()) {
                saveFile.delete();
            }
            mDownLoadNetRoid.addFileDownload(savePath, url,
                    new Listener<Void>() {
                        @Override
                        public void onFinish() {}
                        @Override
                        public void onSuccess(Void response) {
                            // Listener callbacks post to updateHandler rather than touching views,
                            // so the dialog is changed on the handler's thread.
                            Message msg = updateHandler.obtainMessage();
                            msg.what = DOWNLOAD_COMPLETE;
                            updateHandler.sendMessage(msg);

                            curProgress = 0;
                        }

                        @Override
                        public void onError(NetroidError netroidError) {
                            Message msg = updateHandler.obtainMessage();
                            msg.what = DOWNLOAD_FAIL;
                            updateHandler.sendMessage(msg);
                        }

                        @Override
                        public void onProgressChange(long fileSize, long downloadedSize) {
                            Message msg = updateHandler.obtainMessage();
                            //这里计算当前的进度值

                            int curVersionProgress = (int) ((float)downloadedSize/fileSize * 100);

                            if(curVersionProgress > curProgress){
                                curProgress = curVersionProgress;
                                msg = new Message();
                                msg.what = DOWNLOADING;
                                msg.obj = curProgress;

                                updateHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onCancel() {}
                    }
            );
        }
    }
    /**
     * Compares canonical paths, which resolve "..", "." and symbolic links, and appends a
     * separator to the folder so that a sibling such as "/data/app2/x" does not pass for
     * "/data/app". Any IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, normally
     * the main thread, so these view updates run there. It reads dialogView, mandatoryDialog and
     * saveFile, so downLoadFile must set them before any message arrives.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Completion opens the file and then dismisses the dialog; failure leaves the dialog
            // up with the app name followed by an error text; progress writes the percent to both
            // the label and the bar.
            switch (msg.what) {
                // 下载完成
                case DOWNLOAD_COMPLETE:
                    //用系统方法打开文件
                    CallOtherOpenFile.openFile(mContext,saveFile);
                    mandatoryDialog.dismiss();

                    break;
                case DOWNLOAD_FAIL:
                    TextView downLoadTv = (TextView) dialogView.findViewById(R.id.pop_dialog_download_text);
                    downLoadTv.setText(mContext.getResources().getString(R.string.app_name)
                            + mContext.getResources().getString(R.string.update_version_download_error));

                    break;
                case DOWNLOADING:
                    TextView process = (TextView) dialogView.findViewById(R.id.pop_dialog_process_text);
                    // msg.obj was boxed from an int in onProgressChange, so the cast to Integer
                    // holds for DOWNLOADING messages.
                    int progressNum = (Integer)msg.obj;
                    process.setText(progressNum + "%");

                    ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.update_apk_propressBar);
                    progressBar.setProgress(progressNum);

                    break;
                default:
                    break;
            }
        }

    };
}
