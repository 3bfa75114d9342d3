/*
 * Plays a recorded police warning at full volume over an animation while filming the scene, and
 * reports the trip as an SOS. onCreate asks for camera, microphone and storage access. Once these
 * are granted, initView starts the audio; after a second round of permission checks and a 100 ms
 * delay, startRecord films into the surface that the SurfaceHolder callbacks store in
 * mSurfaceHolder. In parallel, a location lookup feeds tripSos, and the server's reply to it
 * becomes mId. Leaving through finish stops any recording, hands path and mId to
 * RecordVideoActivity.startSosFileService, and returns mId to the caller.
 */
package com.pelnetro.bigapp.component.accomponentitemsosalert.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentitemsosalert.ContactDataManager;
import com.pelnetro.bigapp.component.accomponentitemsosalert.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemsosalert.R;
import com.pelnetro.bigapp.component.accomponentitemsosalert.dto.EmergencyContact;
import com.pelnetro.bigapp.component.accomponentitemsosalert.params.TripSosAddParams;
import com.pelnetro.bigapp.component.accomponentitemsosalert.utils.MediaPlayerUtils;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.map.location.LocationHelper;
import com.pelnetro.common.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 模拟交警喊话
 */
public class PoliceVideoActivity extends CommonActivity implements SurfaceHolder.Callback {

    /**
     * Used only to delay the first startRecord call by 100 ms.
     */
    private Handler handler = new Handler();
    private ImageView policeVideoGV;
    private View mBackView;

    /**
     * 声明音频操作类
     */
    private MediaPlayerUtils mediaPlayerUtils;
    private SurfaceView mSurfaceview;
    /**
     * Set by surfaceCreated and surfaceChanged and cleared by surfaceDestroyed; startRecord reads
     * its surface as the preview target, so it has to be set before recording can start.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * 用来录制视频的核心类
     */
    private MediaRecorder mRecorder;

    /**
     * Opens the screen for a result; finish returns RESULT_OK with the trip id under "KEY_DATA",
     * which is null if the SOS request has not answered yet.
     */
    public static void startAction(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PoliceVideoActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    //录制开始标志
    private boolean mStartedFlg = false;
    /**
     * Absolute path of the current .mp4 output, also passed to the file service in finish; it
     * stays null until startRecord runs.
     */
    private String path;
    /**
     * Trip id that the SOS endpoint returns as a string.
     */
    private String mId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is why the title and
        // fullscreen settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_police_video);

        //请求打开相机权限权限，未打开不进行录制
        String[] permissions = new String[]{PermissionUtils.READ_CAMERA, PermissionUtils.RECORD_AUDIO, PermissionUtils.READ_EXTERNAL_STORAGE, PermissionUtils.WRITE_EXTERNAL_STORAGE};
        // initView and bindView run only after all four permissions are granted, so the views,
        // player and recorder stay unset until then.
        PermissionUtils.requestMultiPermission(mCommonActivity, permissions, new PermissionUtils.OnPermissionResultListener() {
            @Override
            public void onSuccess(int requestCode, @NonNull String[] permissions) {
                initView();
                bindView();
            }

            @Override
            public void onCancel(int requestCode, @NonNull String[] permissions) {

            }
        });

        // The lookup runs whether or not the permissions were granted, and both outcomes send the
        // SOS: with a location on success, without one on error.
        LocationHelper locationHelper = new LocationHelper(mCommonActivity, new LocationHelper.OnLocationListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(LocationDTO addressDTO) {
                tripSos(addressDTO);
            }

            @Override
            public void onError() {
                tripSos(null);
            }
        });
        locationHelper.requestLocation();
    }

    /**
     * 调用接口发送位置信息
     *
     * @param addressDTO
     */
    private void tripSos(LocationDTO addressDTO) {
        // With a null location, the address, latitude and longitude stay unset and only the phones
        // can be sent.
        TripSosAddParams params = new TripSosAddParams();
        if (addressDTO != null) {
            // The parts are concatenated with no separators, in the order province, city, country,
            // address.
            params.setAddress(addressDTO.getProvince() + addressDTO.getCity() + addressDTO.getCountry() + addressDTO.getAddress());
            params.setLatitudeStr(addressDTO.getLatitude() + "");
            params.setLongitudeStr(addressDTO.getLongitude() + "");
        }

        List<EmergencyContact> list = ContactDataManager.getAllContacts(mCommonContext);
        // Phones are set only when at least one emergency contact exists; a null or empty list
        // leaves them unset.
        if (list != null && list.size() > 0) {
            List<String> phoneList = new ArrayList<>();
            for (EmergencyContact emergencyContact : list) {
                phoneList.add(emergencyContact.getTel());
            }
            params.setPhones(phoneList);
        }
        AppHttpUtils.postJson(mCommonActivity, CommonConfig.getUrl(InnochinaServiceConfig.SOS_TRIP), params, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive data, JsonObject result) {
                super.onSuccess(data, result);
                // The response payload is a JSON primitive, read as a string trip id.
                mId = data.getAsString();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mediaPlayerUtils = MediaPlayerUtils.getInstance(mCommonActivity);
        // Playback starts at maximum volume once permissions are granted; the back control and the
        // back key later call stopPlaying and setCurrentVolume.
        mediaPlayerUtils.onPlay(R.raw.police_speak);
        mediaPlayerUtils.setMaxVolume();
        policeVideoGV = (ImageView) findViewById(R.id.police_video_gv);
        mBackView = findViewById(R.id.police_video_back_ll);
        Glide.with(this).load(R.drawable.police_video).into(policeVideoGV);
        mSurfaceview = (SurfaceView) this.findViewById(R.id.surfaceview);
        SurfaceHolder holder = this.mSurfaceview.getHolder();
        // Registering this activity as the callback is what fills mSurfaceHolder once the surface
        // exists.
        holder.addCallback(this);
        // 数据缓冲类型
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        //请求权限
        PermissionUtils.requestPermission(mCommonActivity, PermissionUtils.READ_CAMERA, new PermissionUtils.OnPermissionResultListener() {
            @Override
            public void onSuccess(int requestCode, @NonNull String[] permissions) {
                // This nests inside the grant from onCreate: camera access is confirmed first,
                // then all four permissions are checked again, and only then is startRecord
                // scheduled 100 ms later.
                String[] recordPermissions = new String[]{PermissionUtils.READ_CAMERA, PermissionUtils.RECORD_AUDIO, PermissionUtils.READ_EXTERNAL_STORAGE, PermissionUtils.WRITE_EXTERNAL_STORAGE};
                PermissionUtils.requestMultiPermission(mCommonActivity, recordPermissions, new PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void onSuccess(int requestCode, @NonNull String[] permissions) {
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                startRecord();
                            }

                        }, 100);
                    }

                    @Override
                    public void onCancel(int requestCode, @NonNull String[] permissions) {

                    }
                });
            }

            @Override
            public void onCancel(int requestCode, @NonNull String[] permissions) {
            }
        });

    }

    /**
     * 绑定事件
     */
    private void bindView() {
        //点击提示页面开始告诫
        policeVideoGV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the animation reveals the back control, which stops playback.
                mBackView.setVisibility(View.VISIBLE);
            }
        });
        //点击返回按钮停止播放
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayerUtils != null) {
                    mediaPlayerUtils.stopPlaying();
                    mediaPlayerUtils.setCurrentVolume();
                }
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayerUtils != null) {
            mediaPlayerUtils.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        if (mediaPlayerUtils != null) {
            mediaPlayerUtils.stopPlaying();
            mediaPlayerUtils.setCurrentVolume();
        }
        super.onBackPressed();
    }

    /**
     * Camera handed to the recorder; it is released on stop and in surfaceDestroyed.
     */
    private Camera camera;

    /**
     * 开始录制，已在录制时停止录制
     */
    private void startRecord() {
        // Toggles on mStartedFlg: a call while idle starts recording and sets the flag, and a call
        // while recording stops and releases everything.
        if (!mStartedFlg) {
            // 创建MediaRecorder对象
            if (mRecorder == null) {
                mRecorder = new MediaRecorder();
            }

            try {
                // Opens camera id 0, rotates its preview for portrait and unlocks it, because the
                // recorder can only take a camera that the app has unlocked before setCamera.
                camera = Camera.open(0);
                if (camera != null) {
                    camera.setDisplayOrientation(90);
                    camera.unlock();
                    mRecorder.setCamera(camera);
                }

                // getSDPath returns null when external storage is not mounted; path then stays
                // null and recording never starts.
                path = getSDPath();
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path + "/recordVideo");
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // The output becomes <storage root>/recordVideo/<current millis>.mp4; mkdir
                    // above creates only that one folder.
                    path = file + "/" + System.currentTimeMillis() + ".mp4";
                }

            /* ①setAudioSource/setVideoSource */
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                // Both sources must be set before the output format, which in turn must precede
                // the encoders, output file, prepare and start; MediaRecorder throws
                // IllegalStateException if this order is broken.
                mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);// 视频源
            /* ②设置输出格式及音频编码 */
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);// 输出格式
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);


                mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                mRecorder.setVideoSize(640, 480);

                mRecorder.setVideoFrameRate(30);
                // 3 * 1024 * 1024 = 3,145,728 bits per second for H.264 at 640x480 and 30 fps.
                mRecorder.setVideoEncodingBitRate(3 * 1024 * 1024);
                // Marks the file to be rotated by 90 degrees on playback, matching the rotation
                // set on the camera preview.
                mRecorder.setOrientationHint(90);
                mRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
                // Without a path, the recorder is configured but never prepared or started, so
                // mStartedFlg stays false.
                if (!TextUtils.isEmpty(path)) {
                    // 设置输出文件的路径
                    mRecorder.setOutputFile(path);
                    mRecorder.prepare();// 准备录制
                    mRecorder.start();   // 开始录制
                    mStartedFlg = true;
                }

            } catch (Exception e) {
                // Any failure above, including a null mSurfaceHolder when the surface does not
                // exist yet, is only printed and leaves mStartedFlg false.
                e.printStackTrace();
            }
        } else {
            if (mStartedFlg) {
                try {
                    // stop finalizes the file; after release, mRecorder is nulled so the next
                    // start builds a new recorder.
                    mRecorder.stop();
                    mRecorder.reset();
                    mRecorder.release();
                    mRecorder = null;
                    if (camera != null) {
                        camera.release();
                        camera = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Cleared even when stopping throws, so the next call attempts a fresh start.
            mStartedFlg = false;
        }
    }

    /**
     * 获取最好的画质
     *
     */
    private Camera.Size getBestPreviewSize(int width, int height, Camera.Parameters parameters) {
        // Returns the supported preview size with the largest area that fits within width x
        // height, or null if none fits; e.g. with bounds 1280x720 and sizes 1920x1080, 1280x720
        // and 640x480, the first is skipped and 1280x720 (921,600 pixels) beats 640x480 (307,200).
        Camera.Size result = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width <= width && size.height <= height) {
                if (result == null) {
                    result = size;
                } else {
                    int resultArea = result.width * result.height;
                    int newArea = size.width * size.height;
                    // Only a strictly larger area replaces the current pick, so on a tie the
                    // earlier size is kept.
                    if (newArea > resultArea) {
                        result = size;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Tearing down the surface also frees the recorder and the camera and nulls both, so a
        // later start builds them anew.
        mSurfaceview = null;
        mSurfaceHolder = null;
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void finish() {
        // Stopping first finalizes the MP4 before its path is handed on.
        if (mStartedFlg) {
            startRecord();
        }
        // path is null if startRecord never ran or storage was unavailable, and mId is null if the
        // SOS reply has not arrived.
        RecordVideoActivity.startSosFileService(mCommonActivity, path, mId);
        Intent data = new Intent();
        data.putExtra("KEY_DATA", mId);
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }


    /**
     * 获得sd卡路径
     *
     * @return
     */
    public String getSDPath() {
        String sdDir = "";
        // 判断sd卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // Only the MEDIA_MOUNTED state counts; any other storage state yields null.
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory().toString();//获取根目录
            return sdDir;
        }
        return null;
    }


}
