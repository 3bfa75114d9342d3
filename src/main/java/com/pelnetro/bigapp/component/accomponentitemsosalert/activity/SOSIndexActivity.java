/*
 * Runs the SOS home screen: a long press or the video entry raises an alert, a short tap on the
 * SOS button plays a decoy voice clip, and other entries open the fake call, voice setting,
 * contact and help screens. Raising an alert launches a video activity for a result, swaps the
 * button image and sets isSosStauts, so later taps on either entry open the relieve dialog
 * instead. The alert id returned by that activity is kept in mId, and the relieve dialog uses it
 * to call the server before the button is reset. The clip URL comes from a default-voice request
 * at start-up and is replaced when the setting screen returns a choice.
 */
package com.pelnetro.bigapp.component.accomponentitemsosalert.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsosalert.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemsosalert.R;
import com.pelnetro.bigapp.component.accomponentitemsosalert.dto.PretendVoiceDTO;
import com.pelnetro.bigapp.component.accomponentitemsosalert.utils.MediaPlayerUtils;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class SOSIndexActivity extends CommonActivity {

    private ImageView mSosIV;

    /**
     * Alert id from the video activity's result; when it is empty, relieving the alert only resets
     * the screen locally, otherwise a server call must succeed first.
     */
    private String mId;

    /**
     * Preference key whose stored value, true by default, decides whether the video entry shows
     * the confirm dialog before recording.
     */
    private static final String SOS_CACHE_DIALOG = "SOS_CACHE_DIALOG";

    private TextView mPretendVoiceSettingTV;
    private PretendVoiceDTO choosePretendVoiceDTO;
    /**
     * Decoy clip URL; it stays empty until the default-voice request or the setting screen
     * supplies one, and a short SOS tap plays nothing while it is empty.
     */
    private String mFileUrl = "";
    private MediaPlayerUtils mediaPlayerUtils;
    private boolean isPlay;

    private static final int SETTING_REQUEST_CODE = 10022;
    /**
     * Both ways of raising an alert, the long press and the video entry, use this code, so either
     * result lands in the same onActivityResult branch and fills mId.
     */
    private static final int SOS_RELIEVE_REQUEST_CODE = 10032;

    /**
     * True from the moment an alert is raised until the relieve dialog resets it; it switches both
     * the SOS button and the video entry to show the relieve dialog.
     */
    private boolean isSosStauts;

    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, SOSIndexActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos_index);

        // The loading view is hidden in each of the three request callbacks, so no outcome of
        // initData leaves it showing.
        showLoadingView();
        initView();
        bindView();
        initData();
    }

    private void initData() {
        AppHttpUtils.postJson(
                mCommonContext,
                CommonConfig.getUrl(InnochinaServiceConfig.DEFAULT_VOICE),
                new BaseParams(),
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object data, JsonObject jsonObject) {
                        super.onSuccess(data, jsonObject);
                        hideLoadingView();
                        // A null body leaves mFileUrl empty, which turns a short SOS tap into a
                        // no-op.
                        if (data == null) {
                            return;
                        }
                        PretendVoiceDTO pretendVoiceDTO = GsonUtil.jsonToBean(data.toString(), PretendVoiceDTO.class);
                        mFileUrl = pretendVoiceDTO.getFileUrl();
                    }

                    @Override
                    public boolean onFail(JsonObject message) {
                        hideLoadingView();
                        return super.onFail(message);
                    }

                    @Override
                    public boolean onSysFail(JsonObject message) {
                        hideLoadingView();
                        return super.onSysFail(message);
                    }
                });
    }

    private void initView() {
        mSosIV = findViewById(R.id.circle_iv);
        mPretendVoiceSettingTV = findViewById(R.id.pretend_voice_setting_tv);

        mediaPlayerUtils = MediaPlayerUtils.getInstance(mCommonActivity);
    }

    /**
     * Passing true gives the dark "set" label, false gives the red "not set" label.
     */
    private void setPretendVoiceSettingTV(boolean isHave) {
        if (isHave) {
            mPretendVoiceSettingTV.setTextColor(mCommonActivity.getResources().getColor(R.color.textDark));
            mPretendVoiceSettingTV.setText("设置");
        } else {
            mPretendVoiceSettingTV.setTextColor(mCommonActivity.getResources().getColor(R.color.red));
            mPretendVoiceSettingTV.setText("未设置");
        }

    }

    private void bindView() {
        TextView textView = findViewById(R.id.right_menu);
        textView.setText("功能说明");
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is passed together with a URL template whose %1$s placeholder is left for
                // the article screen to fill.
                ArticleDetailActivity.startAction(
                        mCommonActivity,
                        "790d9edce45343ac92b62b3bc4139fd8",
                        CommonConfig.getServiceUrl() + "/tongplatform/business/content/v1/article-recomm/%1$s"
                );
            }
        });

        //紧急录像
        findViewById(R.id.recording_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults to true, so the confirm dialog keeps appearing until the user ticks its
                // flag in showConfirmDialog.
                boolean isCache = (boolean) SharedPreferencesUtil.get(mCommonContext, SOS_CACHE_DIALOG, true);
                if (isSosStauts) {
                    showRelieveDialog();
                } else {
                    //显示不再提示的弹窗
                    if (isCache) {
                        showConfirmDialog();
                    } else {
                        //打开录像的activity
                        openRecordVideoAction();
                    }
                }
            }
        });

        //假装来电
        findViewById(R.id.call_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PretendCallActivity.startAction(mCommonActivity);
            }
        });

        //设置假装语音
        findViewById(R.id.pretend_voice_setting_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PretendVoiceSettingActivity.startAction(mCommonActivity, choosePretendVoiceDTO, SETTING_REQUEST_CODE);
            }
        });

        //紧急联系人设置
        findViewById(R.id.emergency_contact_setting_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmergencyContactActivity.startAction(mCommonActivity);
            }
        });

        //紧急求救
        mSosIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSosStauts) {
                    showRelieveDialog();
                } else {
                    if (!TextUtils.isEmpty(mFileUrl)) {
                        // Playback is posted to mHandler rather than run inline; onDestroy clears
                        // that handler's queue, so a pending play cannot start after the screen is
                        // gone.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mediaPlayerUtils.onPlay(mFileUrl);
                            }
                        });
                    }
                }

            }
        });
        //紧急求救
        mSosIV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isSosStauts) {
                    showRelieveDialog();
                } else {
                    // The button image and flag change at launch, not when the result returns, so
                    // the alert counts as raised even if the video activity comes back without an
                    // id.
                    PoliceVideoActivity.startAction(mCommonActivity, SOS_RELIEVE_REQUEST_CODE);
                    mSosIV.setImageResource(R.drawable.sos_shape_circle_text);
                    isSosStauts = true;
                }
                return true;
            }
        });


    }

    private Handler mHandler = new Handler();

    private void showRelieveDialog() {
        new CustomDialog.Builder(mCommonContext)
                .setTitle("提示")
                .setMessage("确定解除求救吗?")
                .setPositiveButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // If the video activity never returned RESULT_OK, mId is still
                                // null and the button resets without any request.
                                if (TextUtils.isEmpty(mId)) {
                                    mSosIV.setImageResource(R.drawable.sos_shape_circle_sos);
                                    isSosStauts = false;
                                } else {
                                    // Double quotes are stripped before the id is appended to the
                                    // relieve path; for example, a stored value of "42" with its
                                    // quotes becomes 42.
                                    mId = mId.replaceAll("\"", "");
                                    // The button and flag reset only inside onSuccess, so if the
                                    // request fails the alert stays raised and mId is kept for
                                    // another try.
                                    AppHttpUtils.getJson(mCommonContext, CommonConfig.getUrl(InnochinaServiceConfig.SOS_RELIEVE + mId), new AppHttpResultHandler<Object>() {
                                        @Override
                                        public void onSuccess(Object data, JsonObject jsonObject) {
                                            mSosIV.setImageResource(R.drawable.sos_shape_circle_sos);
                                            isSosStauts = false;
                                            mId = null;
                                        }
                                    }, "");
                                }
                            }
                        })
                .setNegativeButton(
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                .create()
                .show();
    }


    /**
     * 弹窗提示框。
     */
    private void showConfirmDialog() {

        // 确认提示框。
        CustomDialog dialog = new CustomDialog.Builder(mCommonContext)
                .setLayoutId(R.layout.pop_dialog_sos)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openRecordVideoAction();
                    }
                }).create();
        // The flag's selected state is the inverse of the stored value: the first tap selects it
        // and saves false, so later video taps skip this dialog; a second tap deselects it and
        // saves true again.
        dialog.findViewById(R.id.show_flag_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                SharedPreferencesUtil.save(mCommonContext, SOS_CACHE_DIALOG, !v.isSelected());
            }
        });
        // Back dismisses the dialog but an outside touch does not, so a stray touch neither starts
        // recording nor closes the prompt.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Marks the alert as raised at launch, the same way the long-press path does.
     */
    private void openRecordVideoAction() {
        RecordVideoActivity.startAction(mCommonActivity, SOS_RELIEVE_REQUEST_CODE);
        mSosIV.setImageResource(R.drawable.sos_shape_circle_text);
        isSosStauts = true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SETTING_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    try {
                        // The chosen voice is kept so the setting screen reopens with it; if
                        // reading the result throws, the clip URL and label are left as they were.
                        choosePretendVoiceDTO = (PretendVoiceDTO) data.getSerializableExtra("KEY_DATA");
                        mFileUrl = choosePretendVoiceDTO.getFileUrl();
                        setPretendVoiceSettingTV(true);
                    } catch (Exception e) {
                        //强制转换不成功
                    }
                }
                break;
            case SOS_RELIEVE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Stores the alert id for showRelieveDialog; it is cleared again only after
                    // the relieve request succeeds.
                    mId = data.getStringExtra("KEY_DATA");
                }
                break;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses any clip that is playing when the screen leaves the foreground.
        mediaPlayerUtils.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mediaPlayerUtils.stopPlaying();
    }
}
