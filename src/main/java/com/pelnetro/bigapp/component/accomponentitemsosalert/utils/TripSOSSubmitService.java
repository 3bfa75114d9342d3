/*
 * A started service that uploads an SOS recording and then reports it to the server.
 * onStartCommand reads a TripSosAddParams from the KEY_DATA extra and treats its fileId as a local
 * file path. After the upload, each returned server file id replaces that field. The params are
 * then posted as JSON to an endpoint chosen by media type and by whether an id is already set.
 */
package com.pelnetro.bigapp.component.accomponentitemsosalert.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsosalert.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemsosalert.params.TripSosAddParams;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.upload.FileResultDTO;
import com.pelnetro.common.http.upload.FileUploadUtils;
import com.pelnetro.common.http.upload.UploadResultHandler;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class TripSOSSubmitService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so clients must start this service rather than bind to it.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, which is skipped
        // here.
        if (intent == null) {
            return START_STICKY;
        }
        TripSosAddParams tripSosAddParams = (TripSosAddParams) intent.getSerializableExtra("KEY_DATA");
        if (tripSosAddParams != null) {
            uploadFiles(tripSosAddParams, new File(tripSosAddParams.getFileId()));
        }

        return START_STICKY;
    }

    //上传文件
    private void uploadFiles(final TripSosAddParams tripSosAddParams, File uploadFile) {
        FileUploadUtils.uploadFiles(this, Arrays.asList(uploadFile),
                new UploadResultHandler<Object>() {

                    @Override
                    public boolean onSuccess(Object data, List<FileResultDTO> list) {
                        if (list != null && list.size() > 0) {
                            for (FileResultDTO resultDTO : list) {
                                // One post is sent per returned file, each reusing the same params
                                // object with its fileId overwritten.
                                uploadFilesSuccess(tripSosAddParams, resultDTO.getFileId());
                            }
                        }
                        return false;
                    }
                });
    }
    //上传文件成功
    private void uploadFilesSuccess(TripSosAddParams tripSosAddParams, String fileId) {
        Context context = getApplicationContext();
        tripSosAddParams.setFileId(fileId);
        String url = CommonConfig.getUrl(InnochinaServiceConfig.SOS_TRIP_UPDATE);
        // A video without an id goes to SOS_TRIP, a video with an id to SOS_TRIP_UPDATE, and
        // anything else to SOS_TRIP_VOICE. The default assigned above is replaced in every branch.
        if (tripSosAddParams.isVideo()) {
            // 上传视频
            if (TextUtils.isEmpty(tripSosAddParams.getId())){//首次上传
                url = CommonConfig.getUrl(InnochinaServiceConfig.SOS_TRIP);//求助
            }else {//上传成功之后
                url = CommonConfig.getUrl(InnochinaServiceConfig.SOS_TRIP_UPDATE);//刷新视频数据
            }
        } else {//上传语音
            url = CommonConfig.getUrl(InnochinaServiceConfig.SOS_TRIP_VOICE);//刷新语音数据
        }
        Log.e("fileId", tripSosAddParams.getFileId());
        AppHttpUtils.postJson(context, url, tripSosAddParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject response) {
                super.onSuccess(o, response);

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
