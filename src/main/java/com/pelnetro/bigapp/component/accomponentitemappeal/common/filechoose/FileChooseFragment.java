/*
 * Shows a list of chosen files in a RecyclerView and uploads each one through FileUploadUtils,
 * reporting progress to an OnFileUploadListener. Files arrive from arguments, from the picker
 * activity's result or from the public addFileResult methods. Each path goes into the adapter's
 * list, and files that exist are passed to uploadFile. uploadFile raises uploadingThreadCount once
 * per file, and each success, failure or delayed "already uploaded" path lowers it again. The
 * adapter holds the list and per-file upload status, and the choose button is hidden once the list
 * reaches maxFileCount.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.common.filechoose;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.common.http.upload.FileResultDTO;
import com.pelnetro.common.http.upload.FileUploadUtils;
import com.pelnetro.common.http.upload.UploadResultHandler;
import com.pelnetro.common.utils.LogUtils;
import com.pelnetro.common.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 通用文件上传组件
 */

public class FileChooseFragment extends Fragment {
    /**
     * 已有文件路径列表的参数键
     */
    public static final String KEY_OLD_PHOTO_LIST = "KEY_OLD_PHOTO_LIST";
    /**
     * Request codes that tell the two branches of onActivityResult apart; REQUEST_CODE_PICK_FILE
     * is the one started by the choose button.
     */
    public static final int FILE_SELECT_CODE = 10021;
    public static final int REQUEST_CODE_PICK_FILE = 10022;

    /**
     * Root of the inflated layout; the private findViewById reads from it, so it must be set
     * before bindViews runs.
     */
    private View view;
    private RecyclerView recyclerView;
    private Activity mActivity;
    private FileResultAdapter mFileResultAdapter;
    /**
     * 占位布局
     */
    private View chooseFileRootView;
    private View chooseFileView;

    /**
     * 选择文件的最大数目
     */
    private int maxFileCount = 5;
    /**
     * 图片的绝对路径list
     */
    private List<File> mFiles;
    /**
     * May be null; every callback site checks for null before calling it.
     */
    private OnFileUploadListener onFileUploadListener;

    /**
     * Number of files counted as still in flight: raised in uploadFile by the array length and
     * lowered once per file on success, failure or the delayed path.
     */
    private int uploadingThreadCount = 0;
    /**
     * Shared monitor for the counter updates in onUploadSuccess and onUploadFail.
     */
    private String lock = "LOCK_THREAD";
    /**
     * When false, uploadFile returns at once, so files are listed but never sent.
     */
    private boolean uploadEnable = true;

    /**
     * Passed to the picker as "maxEnclosureSize"; it stays 0 unless setMaxEnclosureSize is called.
     */
    private int maxEnclosureSize;

    /**
     * The bundle holds no KEY_OLD_PHOTO_LIST entry, so bindViews gets null for it and
     * addFileResult returns early.
     */
    public static final FileChooseFragment newInstance() {
        FileChooseFragment fragment = new FileChooseFragment();
        Bundle bundle = new Bundle(1);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 刷新图片
     */
    private static final int MSG_REFRESH_PHOTO = 0;
    /**
     * Runs on the main thread, so worker-thread upload callbacks post MSG_REFRESH_PHOTO here
     * rather than touching the adapter directly.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REFRESH_PHOTO){
                // 先插入再移除占位项，随后整体刷新列表
                List<File> data = mFileResultAdapter.getData();
                // With a standard list, adding at index 0 and then removing index 0 leaves the
                // same elements in the same order; the visible effect is the full refresh that
                // follows.
                data.add(0,new File(""));
                data.remove(0);
                mFileResultAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued refresh messages and the 500 ms delayed success runnables, so none of them
        // runs after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_file_upload, container, false);
        bindViews();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here because onCreate precedes onCreateView, and bindFileResultAdapter and the
        // permission request both need the activity.
        mActivity = getActivity();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == REQUEST_CODE_PICK_FILE) { // 返回文件路径
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns an ArrayList of File under "ResultPickFILE"; they are turned
                // back into path strings because addFileResult takes strings. A RESULT_OK result
                // must carry a non-null intent.
                ArrayList<File> docPaths = (ArrayList<File>) data
                        .getSerializableExtra("ResultPickFILE");
                ArrayList<String> list = new ArrayList<>();
                for (File f : docPaths){
                    list.add(f.getPath());
                }
                addFileResult(list);
            }
        }else if (requestCode == FILE_SELECT_CODE) { // 返回文件路径
            if (resultCode == Activity.RESULT_OK) {
                final Uri fileUri = data.getData();
                ArrayList<String> list = new ArrayList<>();
                // Only the Uri's path part is kept, and it is treated as a file path from here on.
                list.add(fileUri.getPath());
                addFileResult(list);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private View findViewById(int id) {
        return view.findViewById(id);
    }

    private void bindViews() {

        Bundle bundle = getArguments();
        recyclerView = (RecyclerView) findViewById(R.id.file_upload_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter must exist before addFileResult below, which reads mFileResultAdapter.
        bindFileResultAdapter();
        recyclerView.setAdapter(mFileResultAdapter);

        // Found before the old list is added, because addFileResult toggles this view's
        // visibility.
        chooseFileRootView = findViewById(R.id.choose_file_button_ll);
        chooseFileView = findViewById(R.id.choose_file_button);
        if (null != bundle) {
            List<String> fileList = bundle.getStringArrayList(KEY_OLD_PHOTO_LIST);
            addFileResult(fileList);
        }

        // 申请存储权限后打开文件选择页
        chooseFileView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                PermissionUtils.requestPermission(mActivity, PermissionUtils.WRITE_EXTERNAL_STORAGE, new PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void onSuccess(int requestCode, @NonNull String[] permissions) {
                        Intent intent = new Intent(mActivity, NormalFilePickActivity.class);
                        intent.putExtra("maxEnclosureSize", maxEnclosureSize);
                        // Asks only for the remaining slots, for example maxFileCount 5 with 2
                        // files listed gives MAX_NUMBER 3.
                        intent.putExtra("MAX_NUMBER", (maxFileCount - mFileResultAdapter.getData().size()));
                        startActivityForResult(intent, REQUEST_CODE_PICK_FILE);
                    }

                    @Override
                    public void onCancel(int requestCode, @NonNull String[] permissions) {

                    }
                });
            }
        });
    }

    public void setOnFileUploadListener(final OnFileUploadListener onFileUploadListener) {
        this.onFileUploadListener = onFileUploadListener;
    }

    public OnFileUploadListener getOnFileUploadListener() {
        return onFileUploadListener;
    }


    /**
     * 添加文件列表
     *
     * @param imList 文件path列表
     */
    public void addFileResult(final List<String> imList) {
        // Null or empty input changes nothing: no refresh and no upload start.
        if (null == imList || imList.size() == 0) {
            return;
        }
        // This check uses the size before the new files are added; initFileResult below repeats it
        // with the new size.
        if (mFileResultAdapter.getData().size() >= maxFileCount) {
            chooseFileRootView.setVisibility(View.GONE);
        } else {
            chooseFileRootView.setVisibility(View.VISIBLE);
        }

        final List<File> data = mFileResultAdapter.getData();
        List<File> allFile = new ArrayList<>();
        List<File> validFile = new ArrayList<>();
        for(String item : imList){
            File file = new File(item);
            allFile.add(file);
            // 校验文件是否存在
            if(file.exists()){
                validFile.add(file);
            }
        }
        // Every path is listed, even missing ones, but only existing files are uploaded, so for
        // ["a.pdf" present, "b.pdf" missing] both rows show and only a.pdf goes to uploadFile.
        data.addAll(allFile);

        initFileResult(data);

        File[] files = validFile.toArray(new File[0]);
        uploadFile(files);
    }

    /**
     * 添加文件列表
     *
     * @param localPaths          本地已上传过的文件列表
     * @param uploadedFileUrlList 已经上传成功的文件列表
     */
    public void addFileResult(final List<String> localPaths, final List<String> uploadedFileUrlList) {
        if (null == localPaths || localPaths.size() == 0) {
            return;
        }

        // The already-known URLs are recorded first. The paths are then added and handed to
        // uploadFile.
        // 填充uplaod file集合
        List<File> uploadFiles = new ArrayList<>();
        for (String path : localPaths) {
            uploadFiles.add(new File(path));
        }
        // Must run before the single-list addFileResult, which reaches uploadFile, where each
        // file's status decides whether it is sent again.
        mFileResultAdapter.setUploadFileUrls(uploadFiles, uploadedFileUrlList);

        addFileResult(localPaths);
    }

    private void bindFileResultAdapter() {
        // mFiles is null the first time, until initFileResult copies the adapter's list into it.
        mFileResultAdapter = new FileResultAdapter(mActivity, mFiles) {

            @Override
            public void onCloseClick(final View v, final int position) {
                final List<File> data = mFileResultAdapter.getData();
                data.remove(position);
                // Going through initFileResult brings the choose button back once the count drops
                // below maxFileCount.
                initFileResult(data);

                if (null != onFileUploadListener) {
                    onFileUploadListener.closeComplete(data);
                }
            }

            @Override
            public void onReUpload(final View v, final int position) {
                final List<File> data = mFileResultAdapter.getData();

                // Sends just this row; uploadFile skips it unless its status is -1 or STATUS_FAIL.
                uploadFile(new File[]{data.get(position)});
                mHandler.sendEmptyMessage(MSG_REFRESH_PHOTO);
            }

            @Override
            public void onItemClick(final View view, final int position) {

            }
        };

        // The adapter receives these values only here, so setMaxFileCount after the view is
        // created changes the fragment's checks but not the adapter's.
        mFileResultAdapter.setMaxCount(maxFileCount);
        mFileResultAdapter.setShowCover(true);
        mFileResultAdapter.setUploadEnable(uploadEnable);
    }

    private void initFileResult(final List<File> imList) {
        mFileResultAdapter.setData(imList);
        mFileResultAdapter.notifyDataSetChanged();
        // Keeps mFiles pointing at the adapter's list, which onAllComplete hands to the listener.
        mFiles = mFileResultAdapter.getData();
        if (mFileResultAdapter.getData().size() >= maxFileCount) {
            chooseFileRootView.setVisibility(View.GONE);
        } else {
            chooseFileRootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重新上传没有成功上传的照片
     */
    public void reUpload() {
        // The adapter decides which files count as not uploaded; uploadFile still filters them by
        // status.
        List<File> notUploadedList = mFileResultAdapter.getNotUploadedList();
        File[] notUploadedFileArray = notUploadedList.toArray(new File[0]);
        uploadFile(notUploadedFileArray);
    }

    private void uploadFile(final File[] files) {
        if(!uploadEnable){
            return;
        }
        if (files == null || files.length == 0) {
            return;
        }
        // Counted before the loop, so isUploading is already true while the first uploads start;
        // for 3 files the counter rises by 3 and each file later lowers it by 1.
        uploadingThreadCount += files.length;

        if(onFileUploadListener != null){
            onFileUploadListener.onStart(files);
        }

        for (final File file : files) {

            // 状态为 -1 或 2 时需要上传，其余视为已上传
            if (mFileResultAdapter.getUploadStatusReal(file.getPath()) == -1
                    || mFileResultAdapter.getUploadStatusReal(file.getPath()) == FileResultAdapter.STATUS_FAIL) {
                // 设置正在上传
                mFileResultAdapter.setUploadStatus(file.getPath(), FileResultAdapter.STATUS_UPLOADING);
                // Each file is sent in its own request, so a failure marks only that file;
                // callbacks still pass the whole files array to the listener.
                final File[] uploadFiles = new File[]{file};
                FileUploadUtils.uploadFiles(mActivity, Arrays.asList(uploadFiles), new UploadResultHandler<Object>() {
                    @Override
                    public boolean onSuccess(Object o, List<FileResultDTO> fileResultDTOS) {
                        // An empty result list is handled as a failure: counter lowered, URL
                        // cleared and a refresh posted.
                        if (null == fileResultDTOS || fileResultDTOS.size() <= 0) {
                            onUploadFail(files);
                            mFileResultAdapter.setUploadFileUrl(file.getPath(), "");
                            mHandler.sendEmptyMessage(MSG_REFRESH_PHOTO);
                            return true;
                        }
                        List<String> fileUrls = new ArrayList<>();
                        for (FileResultDTO fileResultDTO : fileResultDTOS) {
                            fileUrls.add(fileResultDTO.getFileId());
                        }
                        // 填充uplaod file集合
                        mFileResultAdapter.setUploadFileUrls(Arrays.asList(uploadFiles), fileUrls);

                        onUploadSuccess(files);
                        return true;
                    }

                    @Override
                    public boolean onFail(Object o, String upFileId, String failMessage) {
                        onUploadFail(files);

                        LogUtils.e("test","onFail 下载线程: "+uploadingThreadCount);
                        // Clearing the URL with an empty string leaves the row in a state the
                        // adapter can show as failed for re-upload.
                        mFileResultAdapter.setUploadFileUrl(file.getPath(), "");
                        mHandler.sendEmptyMessage(MSG_REFRESH_PHOTO);
                        return super.onFail(o, upFileId, failMessage);
                    }

                    @Override
                    public boolean onSysFail(Object o, String upFileId, String failMessage) {
                        onUploadFail(files);

                        mFileResultAdapter.setUploadFileUrl(file.getPath(), "");
                        mHandler.sendEmptyMessage(MSG_REFRESH_PHOTO);
                        return super.onSysFail(o, upFileId, failMessage);
                    }
                });
            } else {
                // A file that is already uploaded or uploading is not sent again, but after 500 ms
                // it still lowers the counter that was raised for it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onUploadSuccess(files);
                    }
                },500);
            }
        }

    }

    private void onUploadSuccess(final File[] files) {
        synchronized (lock) {
            // 在主线程中更新计数并回调
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadingThreadCount--;
                    LogUtils.e("test","onUploadSuccess 下载线程: "+uploadingThreadCount);
                    // onAllComplete needs both no counted work left and the adapter reporting
                    // every file uploaded; otherwise the listener gets onComplete with this batch.
                    if (uploadingThreadCount <= 0 && mFileResultAdapter.isAllUpload()) {
                        if(onFileUploadListener != null){
                            onFileUploadListener.onAllComplete(mFiles);
                        }
                    } else {
                        if(onFileUploadListener != null){
                            onFileUploadListener.onComplete(files);
                        }
                    }

                    mHandler.sendEmptyMessage(MSG_REFRESH_PHOTO);
                }
            });
        }
    }

    private void onUploadFail(File[] files){
        synchronized (lock) {
            // Unlike onUploadSuccess, the decrement and onError run on the calling thread while
            // the lock is held.
            uploadingThreadCount--;

            if(onFileUploadListener != null){
                onFileUploadListener.onError(files);
            }
        }
    }

    public interface OnFileUploadListener {

        /**
         * 开始上传
         */
        void onStart(File[] files);

        /**
         * 图片上传完毕，但不是所有，还在继续上传中
         */
        void onComplete(File[] file);

        /**
         * 所有图片均上传完毕
         */
        void onAllComplete(List<File> files);

        /**
         * 上传失败
         */
        void onError(File[] file);

        /**
         * 关闭一项图片
         */
        void closeComplete(List<File> files);
    }

    /**
     * 是否正在上传中，为true时不允许提交
     */
    public boolean isUploading() {
        return uploadingThreadCount > 0;
    }

    public boolean isAllUploadSuccess() {
        // True only when the adapter reports all files uploaded and no counted upload remains, so
        // an empty counter with a failed file still gives false.
        return mFileResultAdapter.isAllUpload() && uploadingThreadCount <= 0;
    }

    public int getFileSize() {
        return mFileResultAdapter.getData().size();
    }

    public FileResultAdapter getFileResultAdapter() {
        return this.mFileResultAdapter;
    }

    public void setMaxFileCount(int maxFileCount) {
        // Read by addFileResult, initFileResult and the picker's MAX_NUMBER calculation.
        this.maxFileCount = maxFileCount;
    }

    public void setMaxEnclosureSize(int maxSize) {
        maxEnclosureSize = maxSize;
    }

    public void setUploadEnable(boolean uploadEnable) {
        // Stored first so that an adapter created later by bindFileResultAdapter picks up the
        // value; an existing adapter is updated directly.
        this.uploadEnable = uploadEnable;
        if(mFileResultAdapter!=null){
            mFileResultAdapter.setUploadEnable(uploadEnable);
        }
    }
}
