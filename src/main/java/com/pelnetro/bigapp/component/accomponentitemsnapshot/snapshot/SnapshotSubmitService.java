package com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dao.DraftBean;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dao.DraftDao;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.params.AppSnapShotParams;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.FileListDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.BaseParamsInits;
import com.pelnetro.common.http.upload.FileResultDTO;
import com.pelnetro.common.http.upload.FileUploadUtils;
import com.pelnetro.common.http.upload.UploadResultHandler;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a snapshot ("KEY_DATA": its AppSnapShotParams as JSON) in the background: it is kept as a draft while
 * publishing (status 21), its photos that are not on the server yet are uploaded, then it is sent. Sent, the draft
 * goes; failed, the draft stays with status 22, to be opened again from the user's list.
 */
public class SnapshotSubmitService extends Service {
    public static final int STATUS_PUBLISHING = 21;
    public static final int STATUS_FAILED = 22;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int running;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getStringExtra("KEY_DATA") == null) {
            return START_NOT_STICKY;
        }
        AppSnapShotParams params = GsonUtil.jsonToBean(intent.getStringExtra("KEY_DATA"), AppSnapShotParams.class);
        BaseParamsInits.getInstance(this).initParms(params);
        running++;
        keepDraft(params, STATUS_PUBLISHING);
        upload(params);
        return START_NOT_STICKY;
    }

    private void keepDraft(AppSnapShotParams params, int status) {
        DraftBean draft = new DraftBean();
        draft.setId(params.getLocalId());
        draft.setType(DraftDao.TYPE_SNAPSHOT);
        draft.setStatus(status);
        draft.setContent(GsonUtil.getJsonStr(params));
        draft.setUpdateTime(System.currentTimeMillis());
        DraftDao.newInstance(this).save(draft);
        EventBus.getDefault().post(new MySnapshotListFragment.MySnapshotEvent());
    }

    /** Uploads the photos without a server id, then sends the snapshot with all of them. */
    private void upload(final AppSnapShotParams params) {
        final List<FileListDTO> pictures = params.getLocalPicList() == null ? new ArrayList<FileListDTO>()
                : params.getLocalPicList();
        final List<File> files = new ArrayList<>();
        for (FileListDTO picture : pictures) {
            if (StringUtil.isEmpty(picture.getFileId())) {
                files.add(new File(picture.getFilePath()));
            }
        }
        if (files.isEmpty()) {
            send(params, pictures);
            return;
        }
        FileUploadUtils.uploadFiles(this, files, new UploadResultHandler<Object>() {
            @Override
            public boolean onSuccess(Object data, final List<FileResultDTO> list) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<FileListDTO> sent = new ArrayList<>();
                        int uploaded = 0;
                        for (FileListDTO picture : pictures) {
                            FileListDTO file = new FileListDTO();
                            file.setFileName(picture.getFileName());
                            if (StringUtil.isEmpty(picture.getFileId())) {
                                file.setFileId(list.get(uploaded++).getFileId());
                            } else {
                                file.setFileId(picture.getFileId());
                                file.setFilePath(picture.getFilePath());
                            }
                            sent.add(file);
                        }
                        send(params, sent);
                    }
                });
                return true;
            }

            @Override
            public boolean onFail(Object data, String code, String msg) {
                failed(params);
                return true;
            }

            @Override
            public boolean onSysFail(Object data, String code, String msg) {
                failed(params);
                return true;
            }
        });
    }

    private void send(final AppSnapShotParams params, List<FileListDTO> pictures) {
        params.setFileList(pictures);
        AppHttpUtils.postJson(this, CommonConfig.getUrl("/tongplatform/business/snapshot/v3/snapshot/save"), params,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject response) {
                        DraftDao.newInstance(SnapshotSubmitService.this).delete(params.getLocalId());
                        EventBus.getDefault().post(new MySnapshotListFragment.MySnapshotEvent());
                        done();
                    }

                    @Override
                    public boolean onFail(JsonObject response) {
                        failed(params);
                        return false;
                    }

                    @Override
                    public boolean onSysFail(JsonObject response) {
                        failed(params);
                        return false;
                    }
                });
    }

    private void failed(final AppSnapShotParams params) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                keepDraft(params, STATUS_FAILED);
                done();
            }
        });
    }

    private void done() {
        if (--running <= 0) {
            stopSelf();
        }
    }
}
