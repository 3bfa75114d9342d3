/*
 * Collects photos of both sides of an identity card, uploads each, asks the server to recognize
 * them, lets the user correct the name and card number and pick a nation, then saves or updates
 * the authentication record. Tapping a photo area opens a guide or edit screen; its result stores
 * a local path, clears that side's file id and calls uploadAndRecogninaze. Each upload success
 * stores the returned file id and calls uploadAndRecogninaze again, so uploads run one at a time
 * until both ids exist and recognition starts. Recognition fills the form, and submit validates,
 * confirms and then saves or updates.
 */
package com.pelnetro.bigapp.component.accomponentitemauthpersonalhenan.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.R;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.api.AppUserAuthParams;
import com.pelnetro.bigapp.component.componentitemauthpersonalbase.activity.FaceCertBackGuideActivity;
import com.pelnetro.bigapp.component.componentitemauthpersonalbase.activity.FaceCertEditPhotoActivity;
import com.pelnetro.bigapp.component.componentitemauthpersonalbase.activity.FaceCertFrontGuideActivity;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.api.PersonalAuthApi;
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
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.IdCardUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.view.picker.DatePicker;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.dto.IdCardDTO;
import com.pelnetro.innochina.entity.dto.user.auth.UserAuthDetailDTO;
import com.pelnetro.innochina.entity.params.user.auth.UserAuthenticationParams;

import java.io.File;
import java.util.List;

public class FaceCertificationUploadPhotoActivity extends CommonActivity {

    /**
     * Local paths come from the photo screens, and the matching ids are server file ids. Whenever
     * a new path arrives its id is reset to null, which marks that side as needing upload.
     */
    private String mFrontPhotoPath;
    private String mBackPhotoPath;
    private String mFrontPhotoId;
    private String mBackPhotoId;
    ImageView imageFront;
    ImageView imageBack;
    EditText textRealName;
    EditText textCardId;
    TextView textNationId;
    ImageView imageFrontCover;
    ImageView imageBackCover;
    DatePicker startDatePicker;
    DatePicker endDatePicker;
    View layoutcertificationResult;
    TextView textErrorTips;
    TextView textErrorTipsBack;
    View layoutErrorTips;
    /**
     * Created lazily by showProcessLoading and set back to null on hide, so each loading cycle
     * gets a fresh dialog.
     */
    private Dialog mProcessLoadingDialog;
    private OptionPicker optionPicker;
    /**
     * Authentication record id from the launching intent. When it is non-empty, submitResult
     * updates that record instead of saving a new one.
     */
    private String mAuthId;
    /**
     * Checked only in onActivityResult here: a result with this code and RESULT_OK closes the
     * screen with RESULT_OK.
     */
    public static final int REQUEST_CODE = 1111;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Constants.RES_ID, R.layout.layout_toolbar_normal);

        bindViews();
        initData();
    }



    /**
     * Parses the "KEY_DATA" extra as a UserAuthDetailDTO and keeps only its auth id. A missing
     * intent, an empty extra or a null parse result leaves mAuthId null, so a later submit saves a
     * new record.
     */
    private void initData() {
        Intent intent = getIntent();
        if(intent == null) {
            return;
        }
        String detail = intent.getStringExtra("KEY_DATA");
        if(StringUtil.isEmpty(detail)) {
            return;
        }
        UserAuthDetailDTO detailDTO = GsonUtil.jsonToBean(detail, UserAuthDetailDTO.class);
        if(detailDTO == null) {
            return;
        }
        mAuthId = detailDTO.getAuthId();
    }



    /**
     * Binds views and wires clicks. The front and back photo areas follow the same pattern with
     * request codes 11 and 12, and the nation row opens the picker.
     */
    private void bindViews() {
        textRealName = (EditText) findViewById(R.id.text_real_name);
        textCardId = (EditText) findViewById(R.id.text_card_id);
        textNationId = (TextView) findViewById(R.id.text_nation_id);
        imageFront = (ImageView) findViewById(R.id.image_front);
        imageBack = (ImageView) findViewById(R.id.image_back);
        imageFrontCover = (ImageView) findViewById(R.id.image_front_cover);
        imageBackCover = (ImageView) findViewById(R.id.image_back_cover);
        layoutcertificationResult = findViewById(R.id.layout_certification_result);
        textErrorTips = (TextView) findViewById(R.id.text_error_tips);
        textErrorTipsBack = (TextView) findViewById(R.id.text_error_tips_back);
        layoutErrorTips = findViewById(R.id.layout_error_tips);

        setCenterTitle("身份验证");
        findViewById(R.id.layout_take_photo_front).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // With neither an id nor a path nothing has been taken yet, so the guide screen
                // opens with the sample image and a prompt. Otherwise the edit screen opens,
                // receiving the path when one exists.
                if(StringUtils.isEmpty(mFrontPhotoId) && StringUtils.isEmpty(mFrontPhotoPath)) {
                    intent = new Intent(mCommonActivity, FaceCertFrontGuideActivity.class);
                    intent.putExtra("id", R.drawable.img_identity_card_sample_front);
                    intent.putExtra("KEY_DATA", "拍摄身份证正面照");
                } else {
                    intent = new Intent(mCommonActivity, FaceCertEditPhotoActivity.class);
                    if(!StringUtils.isEmpty(mFrontPhotoPath)) {
                        intent.putExtra("KEY_DATA", mFrontPhotoPath);
                    }
                }
                // Registered under the same code that is passed to startActivityForResult below,
                // so the result of that screen reaches this listener.
                addOnResultListener(11, new OnResultListener() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        if(resultCode == RESULT_OK) {
                            // A new path makes the old file id stale. Nulling it makes
                            // toUploadFront true, so the next uploadAndRecogninaze uploads the new
                            // photo.
                            mFrontPhotoPath = data.getStringExtra("KEY_DATA");
                            mFrontPhotoId = null;
                            displayImage(imageFront, mFrontPhotoPath, R.drawable.img_identity_card_sample_front);
                            imageFrontCover.setImageResource(R.drawable.img_mask_identity_edit_front);
                            uploadAndRecogninaze();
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
                if(StringUtils.isEmpty(mBackPhotoId) && StringUtils.isEmpty(mBackPhotoPath)) {
                    intent = new Intent(mCommonActivity, FaceCertBackGuideActivity.class);
                    intent.putExtra("id", R.drawable.img_identity_card_sample_back);
                    intent.putExtra("KEY_DATA", "拍摄身份证反面照");
                } else {
                    intent = new Intent(mCommonActivity, FaceCertEditPhotoActivity.class);
                    if(!StringUtils.isEmpty(mBackPhotoPath)) {
                        intent.putExtra("KEY_DATA", mBackPhotoPath);
                    }
                }
                addOnResultListener(12, new OnResultListener() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        if(resultCode == RESULT_OK) {
                            // Same handling as the front side: the stale back id is dropped so the
                            // new back photo is uploaded.
                            mBackPhotoPath = data.getStringExtra("KEY_DATA");
                            mBackPhotoId = null;
                            displayImage(imageBack, mBackPhotoPath, R.drawable.img_identity_card_sample_back);
                            imageBackCover.setImageResource(R.drawable.img_mask_identity_edit_back);
                            uploadAndRecogninaze();
                        }
                    }
                });
                startActivityForResult(intent, 12);
            }
        });

        findViewById(R.id.layout_nation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNationPicker();
            }
        });

        // Until recognition succeeds, submit passes a null DTO. showCertificationResult later
        // replaces this listener with one that passes the parsed card data.
        layoutcertificationResult.findViewById(R.id.button_subimt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubmitResult(null);
            }
        });

        layoutcertificationResult.findViewById(R.id.service_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleDetailActivity.startAction(mCommonActivity, "", true, CommonConfig.getUrl("/tongplatform/common/article/v1/articles/authentication-agreement"));
            }
        });

        // Inserts the app name into the agreement link text through the format string.
        TextView textView = (TextView) findViewById(R.id.service_protocol);
        String appName = StaticApplication.getAppName();
        textView.setText(String.format(getString(R.string.user_auth_protocol), appName));
    }


    /**
     * Builds the picker once from the nation string array and reuses it afterwards. A picked item
     * is written into the nation field, and submit requires that field to be non-empty.
     */
    private void showNationPicker() {
        if(optionPicker == null) {
            String[] nation = getResources().getStringArray(R.array.nation_list);
            optionPicker = new OptionPicker(mCommonActivity, nation);
            optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int index, String item) {
                    textNationId.setText(item);
                }
            });
        }
        optionPicker.show();
    }

    private void displayImage(ImageView imageView, String uri, int resId) {
        if(!TextUtils.isEmpty(uri)) {
            File file = new File(uri);
            String newUri;
            if (file.exists()) {
                newUri = Uri.decode(Uri.fromFile(file).toString());
            } else {
                newUri = uri.replaceAll(":/", "://");
            }
            if (newUri.startsWith("file")) {
                UniversalImageLoaderUtils.displayImage(newUri, imageView, resId);
            } else {
                UniversalImageLoaderUtils.displayImage(UniversalImageLoaderUtils.getFormatUrl(uri, 240), imageView, resId);
            }
        }
    }

    /**
     * Picks the next step. With both ids present it recognizes. It uploads the front when the
     * front needs upload and the back either needs upload or already has an id. It uploads the
     * back when only the back needs upload and the front has an id. Any other case, such as only
     * the front photo taken, hides the loading dialog and waits. Example: after both photos are
     * taken, the front uploads; its success sets mFrontPhotoId and re-enters here, reaching the
     * back branch; the back's success then reaches recogninaze.
     */
    private void uploadAndRecogninaze() {
        if(!StringUtil.isEmpty(mBackPhotoId) && !StringUtil.isEmpty(mFrontPhotoId)) {
            recogninaze();
        } else if(toUploadFront() && toUploadBack()) {
            showProcessLoading();
            uploadPhoto(mFrontPhotoPath);
        } else if(toUploadFront() && !StringUtil.isEmpty(mBackPhotoId)) {
            showProcessLoading();
            uploadPhoto(mFrontPhotoPath);
        } else if(toUploadBack() && !StringUtil.isEmpty(mFrontPhotoId)) {
            showProcessLoading();
            uploadPhoto(mBackPhotoPath);
        } else {
            hideProcessLoading();
        }
    }

    /**
     * True when this side has a local path that has not been uploaded yet; the back method applies
     * the same rule.
     */
    private boolean toUploadFront() {
        return StringUtil.isEmpty(mFrontPhotoId) && !StringUtil.isEmpty(mFrontPhotoPath);
    }

    private boolean toUploadBack() {
        return  StringUtil.isEmpty(mBackPhotoId) && !StringUtil.isEmpty(mBackPhotoPath);
    }

    /**
     * Wraps the single path in a one-element array and uploads it. Every callback hops to the UI
     * thread before touching fields or views.
     */
    private void uploadPhoto(String filePath) {
        File[] files = new File[]{new File(filePath)};
        if (files == null) {
            return;
        }
        if (files.length == 0) {
            return;
        }
        for (final File f : files) {
            FileUploadUtils.uploadPic(mCommonContext, f, new UploadResultHandler<Object>() {
                @Override
                public boolean onSuccess(final Object data, final List<FileResultDTO> list) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Takes the first entry's file id from the result list. filePath tells
                            // onUploadSuccess which side the id belongs to.
                            onUploadSuccess(filePath, list.get(0).getFileId());
                        }
                    });
                    return true;
                }

                @Override
                public boolean onFail(final Object data, String code, String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onUploadFail(files);
                        }
                    });
                    return true;
                }

                @Override
                public boolean onSysFail(final Object data, String code, String msg) {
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


    private void showProcessLoading() {
        if(mProcessLoadingDialog == null) {
            mProcessLoadingDialog = new CommonAppHttpApi().showProgressDialog(this, "正在进行证件识别");
        }
        mProcessLoadingDialog.show();
    }

    private void hideProcessLoading() {
        if(mProcessLoadingDialog != null) {
            mProcessLoadingDialog.dismiss();
            mProcessLoadingDialog = null;
        }
    }

    /**
     * Matches by path string, and any path other than the current front path counts as the back.
     * It then re-enters uploadAndRecogninaze to chain the next upload or recognition.
     */
    private void onUploadSuccess(String filePath, String fileId) {
        if(filePath.equals(mFrontPhotoPath)) {
            mFrontPhotoId = fileId;
        } else {
            mBackPhotoId = fileId;
        }
        uploadAndRecogninaze();

    }

    /**
     * Hides the loading dialog and shows a toast. The id for that side stays null, so the next
     * photo result for either side attempts the upload again.
     */
    private void onUploadFail(File[] files) {
        hideProcessLoading();
        ToastUtils.show(this, R.string.uploading_fail);
    }


    /**
     * Posts both file ids to the identification endpoint, with 50000 as the final argument. On
     * success it hides loading and error tips, parses data into an IdCardDTO and shows the form.
     */
    private void recogninaze() {
        UserAuthenticationParams params = new UserAuthenticationParams();
        params.setCardFrontPic(mFrontPhotoId);
        params.setCardBackPic(mBackPhotoId);
        AppHttpUtils.postJson(this, CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/idcard-identificate"), params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject origin) {
                super.onSuccess(data, origin);
                hideProcessLoading();
                hideErrorTips();
                IdCardDTO idCardDTO = GsonUtil.jsonToBean(data.toString(), IdCardDTO.class);
                showCertificationResult(idCardDTO);
            }

            @Override
            public boolean onFail(JsonObject origin) {
                hideProcessLoading();
                hideCertificationResult();
                // On a business failure it hides the form and passes the response's "code" and
                // "message" strings to showErrorTips.
                showErrorTips(origin.get("code").getAsString(),origin.get("message").getAsString());
                return super.onFail(origin);
            }

            @Override
            public boolean onSysFail(JsonObject origin) {
                hideProcessLoading();
                hideCertificationResult();
                // On a system failure it offers a retry dialog. Retry calls recogninaze again with
                // the same two file ids; cancel keeps the form hidden.
                new CustomDialog.Builder(mCommonContext)
                        .setTitle("身份证识别失败，是否重试？")
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                hideProcessLoading();
                                hideCertificationResult();
                            }
                        })
                        .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                recogninaze();
                            }
                        })
                        .create().show();
                return true;
            }
        }, 50000);
    }

    /**
     * A null DTO hides the form. Otherwise the form is shown, name and card number are filled from
     * the front-side data, and submit is rebound to pass this DTO.
     */
    private void showCertificationResult(IdCardDTO idCardDTO) {
        if(idCardDTO == null) {
            hideCertificationResult();
            return;
        }
        layoutcertificationResult.setVisibility(View.VISIBLE);
        textRealName.setText(idCardDTO.getForntDTO().getName());
        textCardId.setText(idCardDTO.getForntDTO().getIdCard());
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
     * Checks in order: card number non-empty, IdCardUtil.isCorrect returning 0, name non-empty,
     * nation non-empty. The first failing check shows a toast and stops. Only input that passes
     * every check reaches the confirm dialog, whose confirm button calls submitResult.
     */
    private void showSubmitResult(final IdCardDTO idCardDTO) {
        if(TextUtils.isEmpty(textCardId.getText())) {
            ToastUtils.show(mCommonActivity, R.string.validate_card_id_empty);
            return;
        }
        String cardId = textCardId.getText().toString();
        IdCardUtil idCardUtil = new IdCardUtil(cardId);
        int code = idCardUtil.isCorrect();
        if(code != 0) {
            ToastUtils.show(mCommonActivity, R.string.validate_card_id);
            return;
        }

        if(TextUtils.isEmpty(textRealName.getText())) {
            ToastUtils.show(mCommonActivity, R.string.validate_real_name);
            return;
        }

        if(TextUtils.isEmpty(textNationId.getText())) {
            ToastUtils.show(mCommonActivity, "请选择民族");
            return;
        }

        new CustomDialog.Builder(this)
                .setTitle("身份验证")
                .setMessage("请使用本人身份证，审核通过后无法变更身份证信息。")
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
                })
                .create().show();


    }

    /**
     * Builds the request from the current field text and both file ids, so user edits to the name
     * or card number override recognized values. On success it opens the success page, sets the
     * callback flag, returns RESULT_OK and finishes.
     */
    private void submitResult(IdCardDTO idCardDTO) {
        AppUserAuthParams authParams = new AppUserAuthParams();
        authParams.setUserAuthenticationId(mAuthId);
        authParams.setCardId(textCardId.getText().toString());
        authParams.setCardFrontPic(mFrontPhotoId);
        authParams.setCardBackPic(mBackPhotoId);
        authParams.setRealName(textRealName.getText().toString());
        authParams.setNation(textNationId.getText().toString());

        AppHttpResultHandler<Object> handler = new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject origin) {
                super.onSuccess(data, origin);
                PersonalAuthApi.openPersonalAuthSuccess(mCommonActivity);
                setRemainCallBack(true);
                setResult(RESULT_OK);
                finish();
            }

        };
        // A non-empty mAuthId updates the existing record and an empty one saves a new record.
        // Both calls use the PersonalAuthApi in this component's own api package, not the imported
        // one.
        if(!StringUtil.isEmpty(mAuthId)) {
            com.pelnetro.bigapp.component.accomponentitemauthpersonalhenan.api.PersonalAuthApi.update(mCommonActivity, authParams, handler);
        } else {
            com.pelnetro.bigapp.component.accomponentitemauthpersonalhenan.api.PersonalAuthApi.save(mCommonActivity, authParams, handler);
        }

    }



    private void hideErrorTips() {
        layoutErrorTips.setVisibility(View.GONE);
    }

    /**
     * Shows the tip area and clears both texts. A code equal to "101028" puts the message in the
     * front tip, and "101029" puts it in the back tip. Any other code leaves both texts empty.
     */
    private void showErrorTips(String code, String errorMessage) {
        layoutErrorTips.setVisibility(View.VISIBLE);
        textErrorTips.setText("");
        textErrorTipsBack.setText("");
        if("101028".equals(code)) {
            textErrorTips.setVisibility(View.VISIBLE);
            textErrorTips.setText(errorMessage);
        } else if("101029".equals(code)) {
            textErrorTipsBack.setVisibility(View.VISIBLE);
            textErrorTipsBack.setText(errorMessage);
        }
    }

    /**
     * Closes this screen with RESULT_OK when REQUEST_CODE returns OK. Every result, including that
     * one, is still passed on to super afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
