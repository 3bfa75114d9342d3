/*
 * Records a microphone clip, asks for a title, then queues the file for upload and returns it to
 * the caller. Each tap on the recording view first checks microphone and storage permissions, then
 * either starts or stops recording, with isRecordFlag deciding which branch runs. A chronometer
 * shows the elapsed time and stops the recording after three minutes. After a tap that stops
 * recording, the title dialog opens; confirming starts TripSOSSubmitService with the file path and
 * title and finishes with a PretendVoiceDTO as the result. stopRecording nulls mRecorder and
 * mChronometerTime, and initView looks the chronometer up again.
 */
package com.pelnetro.bigapp.component.accomponentitemsosalert.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemsosalert.R;
import com.pelnetro.bigapp.component.accomponentitemsosalert.dto.PretendVoiceDTO;
import com.pelnetro.bigapp.component.accomponentitemsosalert.params.TripSosAddParams;
import com.pelnetro.bigapp.component.accomponentitemsosalert.utils.TripSOSSubmitService;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * 伪装语音
 */
public class PretendVoiceActivity extends CommonActivity {

    /**
     * Looked up again by initView whenever stopRecording has nulled it.
     */
    private Chronometer mChronometerTime;
    private MediaRecorder mRecorder = null;
    private String mFileName = null;
    /**
     * Full output path; it is also sent as the file id for upload and returned as the file URL in
     * the result.
     */
    private String mFilePath = null;
    private EditText titleET;
    private boolean isRecordFlag = false;//是否录制中
    private long mStartingTimeMillis = 0;
    private TextView mRecordingTV;

    /**
     * Returns RESULT_OK with a PretendVoiceDTO under "KEY_DATA" once a title is confirmed.
     */
    public static void startAction(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PretendVoiceActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pretend_voice);
        setCenterTitle("伪装语音");
        initView();
        bindView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mRecordingTV = (TextView) findViewById(R.id.recording_tv);
        // initView also runs after a failed stop and when the dialog is cancelled, resetting this
        // label and looking the chronometer up again.
        mRecordingTV.setText("点击开始录音");
        mChronometerTime = (Chronometer) findViewById(R.id.chronometer);

        mChronometerTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer cArg) {
                long time = SystemClock.elapsedRealtime() - cArg.getBase();
                // 3 * 60 * 1000 = 180,000 ms; the tick listener fires about once a second, so
                // recording stops at the first tick past three minutes. isRecordFlag stays set, so
                // the next tap takes the stop branch and opens the title dialog.
                if (time > 3 * 60 * 1000) {    //录制超过3分钟停止录制
                    stopRecording();
                }
            }
        });

    }

    /**
     * 绑定事件
     */
    private void bindView() {
        findViewById(R.id.recording_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissions = new String[]{PermissionUtils.RECORD_AUDIO, PermissionUtils.READ_EXTERNAL_STORAGE, PermissionUtils.WRITE_EXTERNAL_STORAGE};
                PermissionUtils.requestMultiPermission(mCommonActivity, permissions, new PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void onSuccess(int requestCode, @NonNull String[] permissions) {
                        // MediaRecorder.stop throws a RuntimeException when too little has been
                        // recorded; stopRecording still releases the recorder in its finally
                        // block, and this catch shows the too-short message instead of the dialog.
                        if (isRecordFlag) {
                            try {
                                stopRecording();
                                showInputTitleDialog();

                                mRecordingTV.setText("结束录音");
                            } catch (RuntimeException e) {
                                ToastUtils.show(mCommonActivity, "录音时间过短");
                                initView();
                            }
                        } else {
                            // Starting counts as successful only if mRecorder is non-null
                            // afterwards, which is what the flag update below checks.
                            startRecording();
                        }
                        // A recorder that failed to start is released, so the flag stays off.
                        isRecordFlag = !isRecordFlag && mRecorder != null;
                    }

                    @Override
                    public void onCancel(int requestCode, @NonNull String[] permissions) {

                    }
                });
            }
        });
    }

    public void startRecording() {
        // Picks a fresh output path on every start, so earlier clips are not overwritten.
        setFileNameAndPath();
        if (mChronometerTime == null) {
            initView();
        }
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // AAC audio in an MPEG-4 container: one channel, 44,100 Hz, 192,000 bits per second; the
        // output format must be set before the output file and the encoder.
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(mFilePath);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setAudioChannels(1);
        mRecorder.setAudioSamplingRate(44100);
        mRecorder.setAudioEncodingBitRate(192000);
        // Only IOException is caught; on that path the recorder is released and mRecorder is left
        // null.
        try {
            mRecorder.prepare();
            mRecorder.start();
            mRecordingTV.setText("正在录音");
            mChronometerTime.setBase(SystemClock.elapsedRealtime()); //记录开始录制的时间
            mChronometerTime.start(); //开始计时
        } catch (IOException e) {
            // The failure is reported and the recorder released; the label and chronometer keep their previous state.
            BugReporter.getInstance().postException(e);
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Builds <storage root>/SoundRecorder/伪装语音_<current millis>.mp3, retrying with a new timestamp
     * while a regular file already exists at that path; mkdir creates only the SoundRecorder
     * folder.
     */
    public void setFileNameAndPath() {
        File f;
        do {
            // 创建录音存放目录
            File sampleDir = new File(Environment.getExternalStorageDirectory() + "/SoundRecorder");
            if (!sampleDir.exists()) {
                sampleDir.mkdir();
            }
            mFileName = "伪装语音_" + System.currentTimeMillis() + ".mp3";
            mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            mFilePath += "/SoundRecorder/" + mFileName;
            f = new File(mFilePath);
        }
        while (f.exists() && !f.isDirectory());
    }

    /**
     * Does nothing when the chronometer and recorder are both already null, so the tick listener,
     * the tap handler and onDestroy can each call it in any order.
     */
    public void stopRecording() {
        //停止计时
        if (mChronometerTime != null) {
            // The chronometer is dropped after stopping; startRecording looks it up again through
            // initView.
            mChronometerTime.stop();
            mChronometerTime = null;
        }
        if (mRecorder != null) {
            // reset and release run in finally even when stop throws, and the exception still
            // reaches the caller.
            try {
                mRecorder.stop();
            } finally {
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;
            }
        }


    }

    /**
     * 输入标题信息框
     */
    private void showInputTitleDialog() {

        // Cancel resets the view through initView; confirm delegates to confirmPretendVoice, which
        // dismisses the dialog itself only after a title is entered.
        CustomDialog dialog = new CustomDialog.Builder(mCommonContext)
            .setLayoutId(R.layout.pop_pretend_voice_setting)             //设置dialog布局
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    initView();
                }
            })
            .setDismiss(false)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    confirmPretendVoice(dialog);
                }
            })
            .create();
        // Taken from the dialog's own layout, so it is replaced each time the dialog is built.
        titleET = (EditText) dialog.findViewById(R.id.et_title);
        dialog.setCancelable(true);
        // The back key can cancel the dialog; a touch outside it cannot.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 确定保存伪装语音
     *
     * @param dialog
     */
    private void confirmPretendVoice(DialogInterface dialog) {
        String title = titleET.getText().toString();
        // An empty title keeps the dialog open and shows a prompt.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(mCommonActivity, "请输入录音标题");
            return;
        }
        dialog.dismiss();

        //上传录音文件
        TripSosAddParams params = new TripSosAddParams();
        // Marks the upload as audio and carries the local path in the file id field.
        params.setVideo(false);
        params.setFileId(mFilePath);
        params.setName(title);
        Intent intent = new Intent(this, TripSOSSubmitService.class);
        intent.putExtra("KEY_DATA", params);
        startService(intent);

        // The caller gets the same path and title back, flagged as not deleted.
        PretendVoiceDTO pretendVoiceDTO = new PretendVoiceDTO();
        pretendVoiceDTO.setFileUrl(mFilePath);
        pretendVoiceDTO.setName(title);
        pretendVoiceDTO.setDelete(false);
        Intent data = new Intent();
        data.putExtra("KEY_DATA", pretendVoiceDTO);
        setResult(RESULT_OK, data);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a recorder that is still running when the screen is destroyed.
        stopRecording();
    }


    /**
     * 计时
     *
     * @param sec 秒
     * @return 小时:分钟:秒 时间
     */
    public static String FormatMiss(int sec) {
        // Formats seconds as zero-padded HH:MM:SS; e.g. 3725 gives hr 1, mi (3725 - 3600) / 60 = 2
        // and sc 125 % 60 = 5, so "01:02:05". Hours above 99 print in full, so 360000 gives
        // "100:00:00".
        String hour = "", minute = "", second = "";
        //小时数
        int hr = sec / 3600;
        if (hr > 9) {
            hour = hr + "";
        } else {
            hour = "0" + hr;
        }
        //分钟数
        int mi = (sec - 3600 * hr) / 60;
        if (mi > 9) {
            minute = mi + "";
        } else {
            minute = "0" + mi;
        }
        //秒钟
        int sc = (sec - 3600 * hr) % 60;
        if (sc > 9) {
            second = sc + "";
        } else {
            second = "0" + sc;
        }
        return hour + ":" + minute + ":" + second;
    }


}
