/*
 * Collects photos of an identity card's front and back, uploads each to the file service, and
 * sends both returned file ids to a recognition endpoint. It then fills an editable form with the
 * name, card number and validity dates that come back. Photo capture runs in separate activities;
 * their results set a local path and clear that side's file id. uploadAndRecogninaze then uploads
 * whichever side still lacks an id, one at a time, and re-enters itself after each upload until
 * both ids exist and recognition runs. Submitting validates the form, asks for confirmation and
 * posts everything; in edit mode the form is first filled from the saved record.
 */
package com.pelnetro.bigapp.component.accomponentitemauthpersonal.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.R;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.api.AppUserAuthParams;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.api.PersonalAuthApi;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.dto.IdCardDTO;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.dto.IdcardBackDTO;
import com.pelnetro.innochina.entity.dto.user.auth.UserAuthDetailDTO;
import com.pelnetro.bigapp.component.componentitemauthpersonalbase.activity.FaceCertBackGuideActivity;
import com.pelnetro.bigapp.component.componentitemauthpersonalbase.activity.FaceCertEditPhotoActivity;
import com.pelnetro.bigapp.component.componentitemauthpersonalbase.activity.FaceCertFrontGuideActivity;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.CommonAppHttpApi;
import com.pelnetro.common.http.upload.FileResultDTO;
import com.pelnetro.common.http.upload.FileUploadUtils;
import com.pelnetro.common.http.upload.UploadResultHandler;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.IdCardUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.view.picker.DatePicker;
import com.pelnetro.innochina.entity.params.user.auth.UserAuthenticationParams;

import java.io.File;
import java.util.List;

/**
 * Relies on CommonActivity for mCommonContext, mCommonActivity, the result-listener map and the
 * toolbar title. Views are bound once in bindViews, before any listener or callback can fire.
 */
public class FaceCertificationUploadPhotoActivity extends CommonActivity {

    /**
     * Only this request code is handled in onActivityResult; a RESULT_OK reply is passed on to
     * this activity's caller and closes the screen.
     */
    public final static int REQUEST_CODE = 1111;

    EditText textRealName;
    EditText textCardId;
    ImageView imageFront;
    ImageView imageFrontCover;
    ImageView imageBack;
    ImageView imageBackCover;
    View layoutcertificationResult;
    TextView textErrorTips;
    View layoutErrorTips;
    TextView textStartDate;
    TextView textEndDate;
    TextView textErrorTipsBack;

    /**
     * Local path of the latest captured or edited front photo. onUploadSuccess compares against it
     * to decide which side an upload belongs to.
     */
    private String mFrontPhotoPath;
    private String mBackPhotoPath;

    /**
     * File id from the upload service or the saved record. An empty id with a non-empty path means
     * the side still has to be uploaded; taking a new photo clears it.
     */
    private String mFrontPhotoId;
    private String mBackPhotoId;

    /**
     * Created lazily by showProcessLoading and nulled on dismissal, so consecutive chain steps
     * share one dialog.
     */
    private Dialog mProcessLoadingDialog;
    /**
     * Set in onDestroy; checked before continuing an upload chain and before showing the retry
     * dialog.
     */
    private boolean mDestroyed;
    /**
     * Parsed dates, used only to preselect each picker when it is first built.
     */
    private DateUtil startdate;
    private DateUtil validDate;
    /**
     * Values sent on submit: the getNowtime value of a recognised, loaded or picked date, or -1
     * when the picker returns 永久.
     */
    private long startDate;
    private long endDate;
    /**
     * Built on first use and reused, so their ranges and preselection are fixed at that moment.
     */
    DatePicker startDatePicker;
    DatePicker endDatePicker;

    /**
     * With isEdit true, initData loads the saved authentication record into the form; otherwise
     * the form starts empty.
     */
    public static void startAction(Context mContext, boolean isEdit) {
        Intent intent = new Intent(mContext, FaceCertificationUploadPhotoActivity.class);
        intent.putExtra("isEdit", isEdit);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Constants.RES_ID, R.layout.layout_toolbar_normal);
        // bindViews must run first because setEditView, reached from the fetch callback, writes
        // into the bound views.
        bindViews();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if(intent == null){
            return;
        }
        // A missing extra counts as false, so only an explicit edit launch fetches the record.
        if(intent.getBooleanExtra("isEdit",false)){
            AppHttpResultHandler handler = new AppHttpResultHandler(){
                @Override
                public void onSuccess(Object o, JsonObject data) {
                    super.onSuccess(o, data);
                    // A null or empty body, or JSON that maps to no DTO, leaves the form
                    // untouched.
                    if(o == null || StringUtil.isEmpty(o.toString())){
                        return;
                    }
                    UserAuthDetailDTO userAuthDetailDTO = GsonUtil.jsonToBean(o.toString(),UserAuthDetailDTO.class);
                    if(userAuthDetailDTO == null){
                        return;
                    }
                    setEditView(userAuthDetailDTO);
                }

                @Override
                public boolean onFail(JsonObject data) {
                    return super.onFail(data);
                }
            };
            PersonalAuthApi.getUserAuthDetail(mCommonContext, handler);
        }
    }

    /**
     * Shows the result form and fills it from the saved record. Both file ids come from the
     * server, so neither side needs uploading until a photo is retaken. Dates are parsed as
     * yyyy-MM-dd and converted with getNowtime, the same conversion recognition results get.
     */
    private void setEditView(UserAuthDetailDTO userAuthDetailDTO) {
        layoutcertificationResult.setVisibility(View.VISIBLE);
        textRealName.setText(userAuthDetailDTO.getRealName());
        textCardId.setText(userAuthDetailDTO.getCardId());

        //其他信息
        String endTimeStr = userAuthDetailDTO.getCardValidStr();
        validDate = new DateUtil(endTimeStr,"yyyy-MM-dd");
        endDate = validDate.getNowtime();
        textEndDate.setText(endTimeStr);

        String startDateStr = userAuthDetailDTO.getCardStartStr();
        startdate = new DateUtil(startDateStr,"yyyy-MM-dd");
        startDate = startdate.getNowtime();
        textStartDate.setText(startDateStr);

        mFrontPhotoId = userAuthDetailDTO.getCardFrontPic();
        displayImage(imageFront, userAuthDetailDTO.getCardFrontPicUrl(), R.drawable.img_identity_card_sample_front);
        imageFrontCover.setImageResource(R.drawable.img_mask_identity_edit_front);

        mBackPhotoId = userAuthDetailDTO.getCardBackPic();
        displayImage(imageBack, userAuthDetailDTO.getCardBackPicUrl(), R.drawable.img_identity_card_sample_back);
        imageBackCover.setImageResource(R.drawable.img_mask_identity_edit_back);
    }

    private void bindViews() {
        textRealName = (EditText) findViewById(R.id.text_real_name);
        textCardId = (EditText) findViewById(R.id.text_card_id);
        imageFront = (ImageView) findViewById(R.id.image_front);
        imageBack = (ImageView) findViewById(R.id.image_back);
        imageFrontCover = (ImageView) findViewById(R.id.image_front_cover);
        imageBackCover = (ImageView) findViewById(R.id.image_back_cover);
        layoutcertificationResult = findViewById(R.id.layout_certification_result);

        textErrorTips = (TextView) findViewById(R.id.text_error_tips);
        textErrorTipsBack = (TextView) findViewById(R.id.text_error_tips_back);
        layoutErrorTips = findViewById(R.id.layout_error_tips);

        textStartDate = (TextView) findViewById(R.id.text_start_date);
        textEndDate = (TextView) findViewById(R.id.text_end_date);

        setCenterTitle("身份验证");

        // With neither an id nor a path, the guide activity opens with the sample image resource
        // and a caption. Otherwise the edit activity opens and receives the local path when one
        // exists; a side with only an id, as in edit mode, gets no path.
        findViewById(R.id.layout_take_photo_front).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if(StringUtils.isEmpty(mFrontPhotoId) && StringUtils.isEmpty(mFrontPhotoPath)){
                    intent = new Intent(mCommonActivity, FaceCertFrontGuideActivity.class);
                    intent.putExtra("id",R.drawable.img_identity_card_sample_front);
                    intent.putExtra("KEY_DATA","拍摄证件正面");
                }else {
                    intent = new Intent(mCommonActivity, FaceCertEditPhotoActivity.class);
                    if(!StringUtils.isEmpty(mFrontPhotoPath)){
                        intent.putExtra("KEY_DATA",mFrontPhotoPath);
                    }
                }

                // Request code 11 marks the front photo. The listener is registered just before
                // the activity starts and removes itself on its first result, so each tap installs
                // one fresh listener.
                addOnResultListener(11, new OnResultListener() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        resultListenerHashMap.remove(11);
                        if (resultCode == RESULT_OK) {
                            // A new photo invalidates the earlier upload: replacing the path and
                            // clearing the id makes toUploadFront true.
                            mFrontPhotoPath = data.getStringExtra("KEY_DATA");
                            mFrontPhotoId = null;
                            // post queues the upload on the view's message queue, so it starts
                            // after this listener has displayed the new image and mask.
                            imageFront.post(new Runnable() {
                                @Override
                                public void run() {
                                    uploadAndRecogninaze();
                                }
                            });
                            displayImage(imageFront, mFrontPhotoPath, R.drawable.img_identity_card_sample_front);
                            imageFrontCover.setImageResource(R.drawable.img_mask_identity_edit_front);

                        }
                    }
                });
                startActivityForResult(intent, 11);
            }
        });

        findViewById(R.id.layout_take_photo_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if(StringUtils.isEmpty(mBackPhotoId) && StringUtils.isEmpty(mBackPhotoPath)){
                    intent = new Intent(mCommonActivity, FaceCertBackGuideActivity.class);
                    intent.putExtra("id",R.drawable.img_identity_card_sample_back);
                    intent.putExtra("KEY_DATA","拍摄证件反面");
                }else {
                    intent = new Intent(mCommonActivity, FaceCertEditPhotoActivity.class);
                    if(!StringUtils.isEmpty(mBackPhotoPath)){
                        intent.putExtra("KEY_DATA",mBackPhotoPath);
                    }
                }

                addOnResultListener(12, new OnResultListener() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        resultListenerHashMap.remove(12);
                        if (resultCode == RESULT_OK) {
                            mBackPhotoPath = data.getStringExtra("KEY_DATA");
                            mBackPhotoId = null;
                            imageBack.post(new Runnable() {
                                @Override
                                public void run() {
                                    uploadAndRecogninaze();
                                }
                            });
                            displayImage(imageBack, mBackPhotoPath, R.drawable.img_identity_card_sample_back);
                            imageBackCover.setImageResource(R.drawable.img_mask_identity_edit_back);
                        }
                    }
                });
                startActivityForResult(intent, 12);
            }
        });

        findViewById(R.id.layout_start_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDatePicker();
            }
        });

        findViewById(R.id.layout_end_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEndDatePicker();
            }
        });

        // Until recognition succeeds, the button submits with a null DTO; showCertificationResult
        // later replaces this listener with one that passes the recognised DTO.
        layoutcertificationResult.findViewById(R.id.button_subimt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubmitResult(null);
            }
        });

        layoutcertificationResult.findViewById(R.id.service_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleDetailActivity.startAction(mCommonActivity,
                        CommonConfig.getUrl("/tongplatform/common/article/v1/articles/authentication-agreement"));
            }
        });

        // The agreement link text is built by formatting the app name into the user_auth_protocol
        // string.
        TextView tips = (TextView) findViewById(R.id.service_protocol);
        String websiteName = StaticApplication.getAppName();
        tips.setText(String.format(getString(R.string.user_auth_protocol), websiteName));
    }

    private void displayImage(ImageView imageView, String filePath, int resId) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            String url;
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                url = Uri.decode(uri.toString());
            } else {
                url = filePath.replaceAll(":/", "://");
            }
            if (url.startsWith("file")) {
                UniversalImageLoaderUtils.displayImage(url, imageView, resId);
            } else {
                UniversalImageLoaderUtils.displayImage(UniversalImageLoaderUtils.getFormatUrl(filePath, 240), imageView, resId);
            }
        }
    }

    /**
     * Advances the upload-then-recognise chain one step per call. Trace with two new photos: both
     * ids are empty, so the front uploads. onUploadSuccess stores its id and calls back in, and
     * the back-only branch uploads the back. The next call finds both ids and calls recogninaze
     * while the first step's loading dialog is still shown. If nothing can be uploaded, for
     * example only one photo has been taken, the dialog is just hidden.
     */
    private void uploadAndRecogninaze() {
        // Posted runnables and upload callbacks can arrive after onDestroy; the chain stops here
        // then.
        if (mDestroyed) {
            return;
        }
        if (!StringUtil.isEmpty(mBackPhotoId) && !StringUtil.isEmpty(mFrontPhotoId)) {
            // 正反面id为都不为空，直接走识别接口
            recogninaze();
        } else if (toUploadFront() && toUploadBack()) {
            showProcessLoading();
            // 两张照片都需要上传，则分别上传，完成后识别
            uploadPhoto(mFrontPhotoPath);
        } else if (toUploadFront() && !StringUtil.isEmpty(mBackPhotoId)) {
            // 只需上传正面，反面为id，上传成功后走识别接口
            showProcessLoading();
            uploadPhoto(mFrontPhotoPath);
        } else if (toUploadBack() && !StringUtil.isEmpty(mFrontPhotoId)) {
            // 只需上传反面，正面为id，上传成功后走识别接口
            showProcessLoading();
            uploadPhoto(mBackPhotoPath);
        } else {
            // 其他情况，返回
            hideProcessLoading();
        }
    }

    // 是否需要上传正面
    private boolean toUploadFront() {
        // True when this side has a captured photo but no file id yet.
        return StringUtil.isEmpty(mFrontPhotoId) && !StringUtil.isEmpty(mFrontPhotoPath);
    }

    // 是否需要上传反面
    private boolean toUploadBack() {
        return StringUtil.isEmpty(mBackPhotoId) && !StringUtil.isEmpty(mBackPhotoPath);
    }

    /**
     * Uploads one file. On success, the first returned id is matched back to its side by path; on
     * either failure kind, the dialog is hidden and a toast shown. Each result is moved to the UI
     * thread with runOnUiThread before views or the dialog are touched.
     */
    private void uploadPhoto(final String filePath) {
        File[] files = new File[1];
        files[0] = new File(filePath);
        if (files == null || files.length == 0) {
            return;
        }
        for (final File file : files) {
            FileUploadUtils.uploadPic(mCommonContext, file, new UploadResultHandler<Object>() {

                @Override
                public boolean onSuccess(Object o, final List<FileResultDTO> fileIdList) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first returned entry is read, matching the single file
                            // sent.
                            onUploadSuccess(filePath, fileIdList.get(0).getFileId());
                        }
                    });
                    return true;
                }

                @Override
                public boolean onFail(Object data, String code, String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onUploadFail(files);
                        }
                    });
                    return true;
                }

                @Override
                public boolean onSysFail(Object data, String code, String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onUploadFail(files);
                        }
                    });
                    return false;
                }
            });
        }
    }

    /**
     * 显示加载对话框
     */
    private void showProcessLoading() {
        // Reusing the existing dialog keeps consecutive chain steps from stacking new dialogs.
        if (mProcessLoadingDialog == null) {
            mProcessLoadingDialog = new CommonAppHttpApi().showProgressDialog(this, "正在进行证件识别");
        }
        mProcessLoadingDialog.show();
    }

    private void hideProcessLoading() {
        if (mProcessLoadingDialog != null) {
            mProcessLoadingDialog.dismiss();
            mProcessLoadingDialog = null;
        }
    }

    /**
     * A path equal to the current front path sets the front id; any other path is taken as the
     * back. The chain is then re-entered to upload the next side or start recognition.
     */
    private void onUploadSuccess(String uploadFilePath, String picId) {
        if (uploadFilePath.equals(mFrontPhotoPath)) {
            mFrontPhotoId = picId;
        } else {
            mBackPhotoId = picId;
        }
        uploadAndRecogninaze();
    }

    private void onUploadFail(File[] files) {
        hideProcessLoading();
        ToastUtils.show(FaceCertificationUploadPhotoActivity.this, R.string.uploading_fail);
    }

    /**
     * Posts both file ids for recognition. Success fills the form. A business failure hides the
     * form and shows a per-side tip. A system failure offers a retry, which calls this method
     * again with the same ids.
     */
    private void recogninaze() {
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/idcard-identificate");
        UserAuthenticationParams userAuthenticationParams = new UserAuthenticationParams();
        userAuthenticationParams.setCardFrontPic(mFrontPhotoId);
        userAuthenticationParams.setCardBackPic(mBackPhotoId);
        AppHttpUtils.postJson(this, url, userAuthenticationParams, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object result, JsonObject data) {
                super.onSuccess(result, data);
                hideProcessLoading();
                hideErrorTips();
                IdCardDTO idCardDTO = GsonUtil.jsonToBean(result.toString(), IdCardDTO.class);
                showCertificationResult(idCardDTO);
            }

            @Override
            public boolean onFail(JsonObject data) {
                hideProcessLoading();
                hideCertificationResult();
                // The failure body's code and message fields decide which tip shows and what it
                // says.
                showErrorTips(data.get("code").getAsString(), data.get("message").getAsString());
                return super.onFail(data);
            }

            @Override
            public boolean onSysFail(JsonObject data) {
                hideProcessLoading();
                // After destruction no retry dialog is shown; the loading dialog was already
                // hidden above.
                if (mDestroyed) {
                    return true;
                }
                hideCertificationResult();
                CustomDialog customDialog = new CustomDialog.Builder(mCommonContext)
                        .setTitle("身份证识别失败，是否重试？")
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                hideProcessLoading();
                                hideCertificationResult();
                            }
                        })
                        .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                recogninaze();
                            }
                        })
                        .create();
                customDialog.show();
                return true;
            }
        }, 50000);
    }

    /**
     * A null DTO hides the form. Otherwise, name and number come from the front part, and the
     * start and validity dates from the back part. Each date is parsed as yyyy-MM-dd into the
     * submit value and the picker preselection, which matters only while that picker is not yet
     * built. The submit listener is replaced so later submits carry this DTO.
     */
    private void showCertificationResult(IdCardDTO idCardDTO) {
        if (idCardDTO == null) {
            hideCertificationResult();
            return;
        }
        layoutcertificationResult.setVisibility(View.VISIBLE);
        textRealName.setText(idCardDTO.getForntDTO().getName());
        textCardId.setText(idCardDTO.getForntDTO().getIdCard());
        IdcardBackDTO idcardBackDTO = idCardDTO.getBackDTO();
        String endTime = idcardBackDTO.getCardValidYmdStr();
        validDate = new DateUtil(endTime,"yyyy-MM-dd");
        endDate = validDate.getNowtime();
        textEndDate.setText(endTime);

        String startDateStr = idcardBackDTO.getCardStartYmdStr();
        startdate = new DateUtil(startDateStr,"yyyy-MM-dd");
        startDate = startdate.getNowtime();
        textStartDate.setText(startDateStr);

        layoutcertificationResult.findViewById(R.id.button_subimt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubmitResult(idCardDTO);
            }
        });
    }

    private void hideCertificationResult() {
        layoutcertificationResult.setVisibility(View.GONE);
    }

    /**
     * Validates in order and stops at the first failure with a toast: card number present,
     * isCorrect returning 0, name, start and end labels, then both file ids. Because the date
     * checks test the labels, 永久 passes. Only the confirmation dialog's positive button submits.
     */
    private void showSubmitResult(final IdCardDTO idCardDTO) {
        if (TextUtils.isEmpty(textCardId.getText())) {
            ToastUtils.show(mCommonActivity, R.string.validate_card_id_empty);
            return;
        }
        String cardId = textCardId.getText().toString();
        IdCardUtil idCardUtil = new IdCardUtil(cardId);
        if (idCardUtil.isCorrect() != 0) {
            ToastUtils.show(mCommonActivity, R.string.validate_card_id);
            return;
        }
        if (TextUtils.isEmpty(textRealName.getText())) {
            ToastUtils.show(mCommonActivity, R.string.validate_real_name);
            return;
        }
        if (TextUtils.isEmpty(textStartDate.getText())) {
            ToastUtils.show(mCommonActivity, R.string.validate_start_date);
            return;
        }
        if (TextUtils.isEmpty(textEndDate.getText())) {
            ToastUtils.show(mCommonActivity, R.string.validate_end_date);
            return;
        }
        // An empty id here means that side was never uploaded, or a retake cleared it and its
        // upload has not yet succeeded.
        if(TextUtils.isEmpty(mFrontPhotoId)){
            ToastUtils.show(mCommonActivity, "身份证正面上传失败，请重新拍摄");
            return;
        }
        if(TextUtils.isEmpty(mBackPhotoId)){
            ToastUtils.show(mCommonActivity, "身份证反面上传失败，请重新拍摄");
            return;
        }
        new CustomDialog.Builder(this)
                .setTitle("身份验证").setMessage("请使用本人身份证，审核通过后无法变更身份证信息。")
                .setPositiveButton("确认提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        submitResult(idCardDTO);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Number and name are read from the edit fields, so user corrections to recognised text are
     * what get saved; dates come from startDate and endDate and may be -1.
     */
    private void submitResult(IdCardDTO idCardDTO) {
        AppUserAuthParams appUserAuthParams = new AppUserAuthParams();
        appUserAuthParams.setCardId(textCardId.getText().toString());
        appUserAuthParams.setCardFrontPic(mFrontPhotoId);
        appUserAuthParams.setCardBackPic(mBackPhotoId);
        appUserAuthParams.setCardStartYmd(startDate);
        appUserAuthParams.setCardValidYmd(endDate);
        appUserAuthParams.setRealName(textRealName.getText().toString());
        AppHttpResultHandler appHttpResultHandler = new AppHttpResultHandler<Object>(){
            @Override
            public void onSuccess(Object o, JsonObject data) {
                super.onSuccess(o, data);
                PersonalAuthApi.openPersonalAuthSuccess(mCommonActivity);
                // On success the success screen opens, setRemainCallBack(true) is set and this
                // screen closes; failures use the base handler's behaviour.
                setRemainCallBack(true);
                finish();
            }
        };
        PersonalAuthApi.save(mCommonActivity,appUserAuthParams,appHttpResultHandler);
    }

    private void hideErrorTips() {
        layoutErrorTips.setVisibility(View.GONE);
    }

    /**
     * Clears both tips, then fills only the one for a known code: 101028 goes to the front tip and
     * 101029 to the back tip. Any other code leaves the tip area visible but empty.
     */
    private void showErrorTips(String errorCode, String errorTitle) {
        layoutErrorTips.setVisibility(View.VISIBLE);
        textErrorTips.setText("");
        textErrorTipsBack.setText("");
        if ("101028".equals(errorCode)) {
            textErrorTips.setVisibility(View.VISIBLE);
            textErrorTips.setText(errorTitle);
        } else if ("101029".equals(errorCode)) {
            textErrorTipsBack.setVisibility(View.VISIBLE);
            textErrorTipsBack.setText(errorTitle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is called in every case, after finish() for this one.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Start dates run from 1900-01-01 to yesterday, computed when the picker is first built. With
     * no earlier start date, the picker opens at 2017-01-01.
     */
    private void showStartDatePicker() {
        if (startDatePicker == null) {
            startDatePicker = new DatePicker(this, 0);
            startDatePicker.setRangeStart(1900, 1, 1);// 起始日期
            DateUtil d = new DateUtil();
            d.adjustDay(-1);
            startDatePicker.setRangeEnd(Integer.valueOf(d.getYear()),
                    Integer.valueOf(d.getMonth()), Integer.valueOf(d.getDay())); // 结束日期
            startDatePicker.setHasUpToNow(false);
            if(startdate != null){
                startDatePicker.setSelectedItem(Integer.valueOf(startdate.getYear()),
                        Integer.valueOf(startdate.getMonth()), Integer.valueOf(startdate.getDay()));
            }else {
                startDatePicker.setSelectedItem(2017, 1, 1);// 设置当前选中日期
            }
            startDatePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    onSelectedDate(year, month, day,true);
                }
            });
        }
        startDatePicker.show();
    }

    /**
     * End dates run from today to the same day twenty years on, so a picker built in year Y ends
     * in year Y+20. setHasUpToNow(true) is set here and not on the start picker. With no earlier
     * end date, the picker opens at 2027-01-01.
     */
    private void showEndDatePicker() {
        if (endDatePicker == null) {
            endDatePicker = new DatePicker(this, 0);
            DateUtil d = new DateUtil();
            endDatePicker.setRangeStart(Integer.valueOf(d.getYear()),
                    Integer.valueOf(d.getMonth()), Integer.valueOf(d.getDay()));// 起始日期
            d.adjustYear(20);
            endDatePicker.setRangeEnd(Integer.valueOf(d.getYear()),
                    Integer.valueOf(d.getMonth()), Integer.valueOf(d.getDay())); // 结束日期
            endDatePicker.setHasUpToNow(true);
            if(validDate != null){
                endDatePicker.setSelectedItem(Integer.valueOf(validDate.getYear()),
                        Integer.valueOf(validDate.getMonth()), Integer.valueOf(validDate.getDay()));
            }else {
                endDatePicker.setSelectedItem(2027, 1, 1);// 设置当前选中日期
            }
            endDatePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    onSelectedDate(year, month, day,false);
                }
            });
        }
        endDatePicker.show();
    }

    /**
     * A year value of 永久 stores -1 in the chosen field and shows that label. Otherwise the strings
     * are parsed as integers, the month is shifted down by one for setTime (month 3 is passed as
     * 2) and the time is set to midnight. The label is then re-rendered from the stored time as
     * yyyy-MM-dd.
     */
    private void onSelectedDate(String year, String month, String day, boolean isStart) {
        if(year.equals("永久")){
            if(isStart){
                startDate = -1;
                textStartDate.setText("永久");
            }else {
                endDate = -1;
                textEndDate.setText("永久");
            }
            return;
        }
        DateUtil dateUtil = new DateUtil();
        dateUtil.setTime(Integer.valueOf(year), Integer.valueOf(month) - 1, Integer.valueOf(day), 0, 0, 0);
        if(isStart){
            startDate = dateUtil.getNowtime();
            textStartDate.setText(dateUtil.getNowTime("yyyy-MM-dd"));
        }
        else{
            endDate = dateUtil.getNowtime();
            textEndDate.setText(dateUtil.getNowTime("yyyy-MM-dd"));
        }
    }

    @Override
    protected void onDestroy() {
        // Set before hiding the dialog so any callback that runs afterwards sees the activity as
        // destroyed.
        mDestroyed = true;
        hideProcessLoading();
        super.onDestroy();
    }
}
