/*
 * Records an SOS video and raises an SOS alert at the same moment. onCreate asks for camera, audio
 * and storage permissions and starts recording 100 ms after they are granted. In parallel it
 * fetches the location and posts an SOS with the address and the emergency-contact phones, storing
 * the returned id in mId. startRecord uses mStartedFlg to toggle between starting and stopping,
 * and playVideo plays the file at path on the same surface. finish is overridden so that any call
 * to it, including the right-swipe in onTouchEvent, starts TripSOSSubmitService with path and mId
 * and returns mId as KEY_DATA. The SurfaceHolder callbacks keep mSurfaceHolder current and release
 * the recorder, camera and player when the surface is destroyed.
 */
package com.pelnetro.bigapp.component.accomponentitemsosalert.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentitemsosalert.ContactDataManager;
import com.pelnetro.bigapp.component.accomponentitemsosalert.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemsosalert.R;
import com.pelnetro.bigapp.component.accomponentitemsosalert.dto.EmergencyContact;
import com.pelnetro.bigapp.component.accomponentitemsosalert.params.TripSosAddParams;
import com.pelnetro.bigapp.component.accomponentitemsosalert.utils.TripSOSSubmitService;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.map.location.LocationHelper;
import com.pelnetro.common.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecordVideoActivity extends CommonActivity implements SurfaceHolder.Callback {

    /**
     * The result arrives as a String extra KEY_DATA holding mId, which is set in finish.
     */
    public static void startAction(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RecordVideoActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private Button mBtnStartStop, mBtnPlay;
    private ImageView mImageView;
    private SurfaceView mSurfaceview;
    // 声明一个MediaRecorder
    private MediaRecorder mRecorder;
    private SurfaceHolder mSurfaceHolder;
    /**
     * First holds the external-storage root, then the output file path. It stays null if storage
     * is not mounted, and is read by playVideo and finish.
     */
    private String path;
    // 用来标记是否正在录制
    private boolean mStartedFlg = false;
    // 用来标记是否正在播放 。
    private boolean mIsPlay = false;
    private MediaPlayer mediaPlayer;
    private static final String TAG = "MainActivity";
    private Handler handler = new Handler();
    private Camera camera;

    /**
     * The touch point at ACTION_DOWN is stored in x1/y1 and the one at ACTION_UP in x2/y2.
     * onTouchEvent compares them.
     */
    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;

    /**
     * Set asynchronously when the SOS post succeeds, so it is still null if finish runs before the
     * response arrives.
     */
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which is why the window is set up
        // before the layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_record_video);

        mSurfaceview = (SurfaceView) findViewById(R.id.surfaceview);
        mImageView = (ImageView) findViewById(R.id.imageview);
        mBtnStartStop = (Button) findViewById(R.id.btnStartStop);
        mBtnStartStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecord();
            }
        });
        mBtnPlay = (Button) findViewById(R.id.btnPlayVideo);
        mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });

        SurfaceHolder holder = mSurfaceview.getHolder();
        // 为SurfaceView的句柄添加一个回调函数
        holder.addCallback(this);
        // 设置Surface类型
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // startRecord is scheduled only when all four permissions are granted. On cancel nothing
        // records, but the location-driven SOS below is still sent.
        String[] permissions = new String[]{PermissionUtils.READ_CAMERA, PermissionUtils.RECORD_AUDIO, PermissionUtils.READ_EXTERNAL_STORAGE, PermissionUtils.WRITE_EXTERNAL_STORAGE};
        PermissionUtils.requestMultiPermission(mCommonActivity, permissions, new PermissionUtils.OnPermissionResultListener() {
            @Override
            public void onSuccess(int requestCode, @NonNull String[] permissions) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startRecord();
                    }
                }, 100);
            }

            @Override
            public void onCancel(int requestCode, @NonNull String[] permissions) {

            }
        });

        // Success and error both post the SOS; on error it goes out without an address or
        // coordinates.
        new LocationHelper(mCommonActivity, new LocationHelper.OnLocationListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(LocationDTO locationDTO) {
                tripSos(locationDTO);
            }

            @Override
            public void onError() {
                tripSos(null);
            }
        }).requestLocation();
    }


    /**
     * sos请求
     */
    private void tripSos(LocationDTO locationDTO) {

        // Builds the SOS body. The address is the province, city, country and address joined with
        // no separator, and the coordinates become strings through + "". Phones are set only when
        // at least one contact exists.
        TripSosAddParams tripSosAddParams = new TripSosAddParams();

        if (locationDTO != null) {
            tripSosAddParams.setAddress(locationDTO.getProvince() + locationDTO.getCity() + locationDTO.getCountry() + locationDTO.getAddress());
            tripSosAddParams.setLatitudeStr(locationDTO.getLatitude() + "");
            tripSosAddParams.setLongitudeStr(locationDTO.getLongitude() + "");
        }

        List<EmergencyContact> dataList = ContactDataManager.getAllContacts(mCommonContext);
        if (dataList != null && dataList.size() > 0) {
            List<String> phones = new ArrayList<>();
            for (EmergencyContact emergencyContact : dataList) {
                phones.add(emergencyContact.getTel());
            }
            tripSosAddParams.setPhones(phones);
        }

        AppHttpUtils.postJson(mCommonActivity, CommonConfig.getUrl(InnochinaServiceConfig.SOS_TRIP)
                , tripSosAddParams, new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject response) {
                        super.onSuccess(jsonPrimitive, response);
                        // The primitive body, read as a string, becomes the SOS id that finish
                        // hands to the service and to the caller.
                        mId = jsonPrimitive.getAsString();
                    }
                });
    }


    /**
     * Only a rightward swipe of more than 150 px finishes the screen, because the vertical tests
     * run first. Example: down at (100,500) and up at (400,520) is a vertical change of 20 and a
     * horizontal change of 300, so the screen finishes. Up at (400,300) instead hits the first
     * branch and does nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();
            if (y1 - y2 > 150) {
            } else if (y2 - y1 > 150) {
            } else if (x1 - x2 > 150) {
            } else if (x2 - x1 > 150) {
                finish();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Plays the file at path on mSurfaceHolder. mIsPlay is set so that the next startRecord stops
     * and releases this player before recording.
     */
    private void playVideo() {
        mIsPlay = true;
        mImageView.setVisibility(View.GONE);
        if (null == mediaPlayer) {
            // new 新的对象
            mediaPlayer = new MediaPlayer();
        }
        // 先把mediaPlayer 重置一下

        mediaPlayer.reset();
        // 把字符串 转换为Uri
        Uri uri = Uri.parse(path);
        // 重新设置 加载 控件， 上下文环境，uri，surfaceHolder
        mediaPlayer = MediaPlayer.create(mCommonContext, uri);
        // 设置 媒体播放的 类型 音乐
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDisplay(mSurfaceHolder);
        try {
            // 准备
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 播放
        mediaPlayer.start();
    }

    private void startRecord() {
        // Playback and recording share the surface, so a playing video is torn down and
        // mediaPlayer is nulled before the start/stop toggle runs.
        if (mIsPlay && null != mediaPlayer) {
            // 标记为不在放了
            mIsPlay = false;
            // 停止播放
            mediaPlayer.stop();
            // 重置
            mediaPlayer.reset();
            // 释放
            mediaPlayer.release();
            mediaPlayer = null;

        }
        // 判断是否正在录制
        if (!mStartedFlg) {
            mImageView.setVisibility(View.GONE);
            // 判断 录制对象是否为 null
            if (null == mRecorder) {
                // 创建对象
                mRecorder = new MediaRecorder();
            }
            // 重置
            mRecorder.reset();
            // Opens camera id 0. The preview takes the first supported size, continuous-video
            // focus, 20 preview fps and a 90-degree display rotation. unlock is required before
            // MediaRecorder.setCamera can use the camera.
            camera = Camera.open(0); //摄像头 id 0
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                params.setPreviewSize(params.getSupportedPreviewSizes().get(0).width, params.getSupportedPreviewSizes().get(0).height);
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                params.setPreviewFrameRate(20);
                camera.setParameters(params);
                camera.setDisplayOrientation(90);
                camera.unlock();
                // 设置 相机 到 录制媒体
                mRecorder.setCamera(camera);
            }
            try {
                // 获取手机sd卡的 跟目录
                path = getSDPath();
                if (!TextUtils.isEmpty(path)) {
                    // mkdir creates only the last directory level, and its result is not checked.
                    File dir = new File(path + "/recordVideo");
                    if (!dir.exists()) {
                        dir.mkdir();
                    }

                    // 用当前时间作为文件名
                    path = dir + "/" + getDate() + ".mp4";
                }
                // 设置多媒体的声音来源
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                // 设置视频的录制来源 （照相机）
                mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                // 设置 视频文件输出格式
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                // 设置 声音编码的格式
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                // 设置 视频编码的格式
                mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
                // 设置视频的分辨率
                mRecorder.setVideoSize(640, 480);
                // 设置录制的视频帧率
                mRecorder.setVideoFrameRate(30);
                //每秒3M
                mRecorder.setVideoEncodingBitRate(3 * 1024 * 1024);
                mRecorder.setOrientationHint(90);

                // 设置 视频录制 预览控件
                mRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
                // Without a storage path the recorder is configured but never started, so
                // mStartedFlg stays false and the next click tries the start branch again.
                if (!TextUtils.isEmpty(path)) {
                    // 设置视频文件输出的路径
                    mRecorder.setOutputFile(path);
                    mRecorder.prepare();
                    // 开始录制
                    mRecorder.start();
                    mStartedFlg = true;
                    mBtnStartStop.setText("Stop");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 如果正在录制，停止并释放资源
            if (mStartedFlg) {
                // Stop, reset and release end the recorder. Nulling it makes the next start create
                // a fresh MediaRecorder, and the camera is released so Camera.open can succeed
                // again.
                try {
                    // 停止
                    mRecorder.stop();
                    // 重置
                    mRecorder.reset();
                    // 释放资源
                    mRecorder.release();
                    mRecorder = null;
                    mBtnStartStop.setText("Start");
                    if (camera != null) {
                        camera.release();
                        camera = null;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Cleared after the try even if stop throws, so the next click always takes the start
            // branch.
            mStartedFlg = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The image is shown whenever nothing is recording; starting a recording hides it again.
        if (!mStartedFlg) {
            mImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 用当前时间生成文件名
     */
    public static String getDate() {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DATE);
        int minute = ca.get(Calendar.MINUTE);
        int hour = ca.get(Calendar.HOUR);
        int second = ca.get(Calendar.SECOND);
        return "" + year + (month + 1) + day + hour + minute + second;
    }

    /**
     * Returns null when external storage is not mounted; startRecord then skips creating the file.
     */
    public String getSDPath() {
        String sDir = null;
        String sDStateString = Environment.getExternalStorageState();
        // 判断sd卡是否存在
        if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
            File sDDir = Environment.getExternalStorageDirectory(); // 获取根目录
            sDir = sDDir.toString();
        }
        return sDir;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // startRecord reads this holder for the preview surface and playVideo for the display, so
        // both need the surface to exist first.
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the recorder, camera and player and nulls them. A later startRecord then builds
        // a new recorder and reopens the camera.
        mSurfaceview = null;
        mSurfaceHolder = null;
        if (null != mRecorder) {
            mRecorder.release();
            mRecorder = null;

        }
        if (null != camera) {
            camera.release();
            camera = null;
        }
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void finish() {
        // Runs on every finish, whether or not anything was recorded, so path and mId may each be
        // null here.
        startSosFileService(this, path, mId);

        Intent intent = new Intent();
        intent.putExtra("KEY_DATA", mId);
        setResult(RESULT_OK, intent);
        super.finish();
    }


    /**
     * Requests a fresh location, then delegates to the four-argument overload with it, or with
     * null on error. It is static so it can be called with just an Activity.
     */
    public static void startSosFileService(final Activity activity, final String path, final String id) {
        new LocationHelper(activity, new LocationHelper.OnLocationListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(LocationDTO locationDTO) {
                startSosFileService(activity, path, locationDTO, id);
            }

            @Override
            public void onError() {
                startSosFileService(activity, path, null, id);
            }
        }).requestLocation();
    }

    /**
     * setFileId receives the local file path. The address and coordinates are built the same way
     * as in tripSos, and the params travel to TripSOSSubmitService as KEY_DATA.
     */
    public static void startSosFileService(Activity activity, String path, LocationDTO locationDTO, String id) {
        Intent intent = new Intent(activity, TripSOSSubmitService.class);

        TripSosAddParams params = new TripSosAddParams();
        params.setFileId(path);
        params.setId(id);
        if (locationDTO != null) {
            params.setAddress(locationDTO.getProvince() + locationDTO.getCity() + locationDTO.getCountry() + locationDTO.getAddress());
            params.setLatitudeStr(locationDTO.getLatitude() + "");
            params.setLongitudeStr(locationDTO.getLongitude() + "");
        }
        intent.putExtra("KEY_DATA", params);
        activity.startService(intent);
    }

    /**
     * Returns the supported preview size with the largest area that fits within both limits, or
     * null if none fits; on a tie the earlier size is kept. Example: with limits 800x600 and sizes
     * 640x480, 800x600 and 1280x720, the last is skipped and 800x600 (480,000) beats 640x480
     * (307,200).
     */
    private Camera.Size getBestPreviewSize(int editWidth, int editHeight, Camera.Parameters myParam) {
        List<Camera.Size> previewSizes = myParam.getSupportedPreviewSizes();
        Camera.Size preSize = null;

        for (Camera.Size previewSize : previewSizes) {
            int width = previewSize.width;
            int height = previewSize.height;

            int size = width * height;

            if (width <= editWidth && height <= editHeight) {
                if (preSize == null) {
                    preSize = previewSize;
                } else {
                    int preSize_size = preSize.width * preSize.height;
                    if (size > preSize_size) {
                        preSize = previewSize;
                    }
                }
            }
        }

        return preSize;
    }
}
