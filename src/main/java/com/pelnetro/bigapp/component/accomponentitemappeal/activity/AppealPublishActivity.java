/*
 * Collects an appeal's title, summary, photos, attached files, location and public/private choice,
 * then posts them as one JSON request. onCreate builds the views and the two upload fragments
 * before initData starts a location lookup and a server configuration fetch. The fetched rules set
 * the photo and file limits, the public mode and the POI search range. Submitting runs canSubmit,
 * then waits for pending uploads through the publishAfterUpload and publishAfterFileUpload flags,
 * whose listener callbacks re-enter submitWithPhoto until submit posts snapShotParams. Leaving
 * with edited content asks for confirmation first.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemappeal.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.bigapp.component.accomponentitemappeal.common.filechoose.FileChooseFragment;
import com.pelnetro.bigapp.component.accomponentitemappeal.config.AppealConfig;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.ConfigurationRulesDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.fragment.AppealPhotoFragment;
import com.pelnetro.bigapp.component.accomponentitemappeal.params.AppealParams;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooser;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooserActivity;
import com.pelnetro.bigapp.framework.frameworkphotoselector.photo.PhotoFragment;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.map.location.LocationHelper;
import com.pelnetro.common.map.poi.PoiItemDTO;
import com.pelnetro.common.map.poi.PoiSearchResultDTO;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.TextAreaLinearLayout;
import com.pelnetro.common.detail.FileListDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppealPublishActivity extends CommonActivity {

    /**
     * Intent extra key for the topic id that startAction writes and onCreate reads into mTopicId.
     */
    private static final String KEY_TOPIC_ID = "KEY_TOPIC_ID";
    /**
     * Intent extra key that startAction always sets to true.
     */
    private static final String KEY_OPEN_PHOTO = "KEY_OPEN_PHOTO";
    /*是否已编辑内容*/
    private boolean editFalg;
    /**
     * Toggle view whose selected state mirrors isPublic; each click flips both together.
     */
    View mSwitch;

    private String mTopicId;
    /**
     * Starts public; the switch, or configuration openType 2 (public) or any value other than 1 or
     * 2 (private), changes it, and submit sends it as the open flag.
     */
    private boolean isPublic = true;
    Button buttonGrounding;
    TextView locationTV;

    /**
     * Holds only the POI title, while snapShotParams keeps the district-prefixed display name.
     */
    private String mPoiName;
    /**
     * Set when a submit is requested while photos are still pending; the photo listener's
     * onAllComplete then calls submitWithPhoto again, and onError clears it so a later completion
     * does not auto-submit.
     */
    private boolean publishAfterUpload;
    /**
     * File-side counterpart of publishAfterUpload; it also decides whether the upload progress
     * dialog is shown or closed.
     */
    private boolean publishAfterFileUpload;
    private FileChooseFragment fileChooseFragment;

    //文件上传进度
    private ProgressDialog fileProgressDialog = null;
    /**
     * Static, so a value loaded from configuration stays in place for later instances of this
     * screen; 9 applies only until the rules arrive.
     */
    private static int MAX_COUNT = 9;
    /**
     * Zero turns off the minimum-photo check in canSubmit; configuration may raise it.
     */
    private static int MIN_COUNT = 0;
    /**
     * Request body filled in two stages: location fields in onLocationSelected, then text, upload
     * ids, topic, open flag and type in submit.
     */
    protected AppealParams snapShotParams = new AppealParams();

    /**
     * Stays null until the configuration request succeeds; hideLoadingView uses that null as its
     * "not ready" signal.
     */
    private ConfigurationRulesDTO configurationRulesDTO;
    TextAreaLinearLayout textRefundRemark;
    public AppealPhotoFragment photoGridFragment;
    EditText mAppealTitleET;
    private Switch anonymousSwith;
    private String area;
    private String cacheContent;
    /**
     * True until the first photo or camera result is forwarded to the photo fragment.
     */
    private boolean isInit = true;
    /**
     * Request code for the location picker; its result arrives in onActivityResult under the
     * "KEY_DATA" extra.
     */
    public final static int REQUEST_LOCATION_CODE = 1001;
    public final static int REQUEST_CHOOSE_FILE_CODE = 1002;

    private LocationHelper locationHelper;

    /**
     * Opens this screen for a topic; the caller's activity is the launching context.
     */
    public static void startAction(Activity activity, String topicId) {
        Intent intent = new Intent(activity, AppealPublishActivity.class);
        intent.putExtra(KEY_TOPIC_ID, topicId);
        intent.putExtra(KEY_OPEN_PHOTO, true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData because the asynchronous callbacks started there write
        // into the fragments and views created by initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_publish);
        setCenterTitle("诉求件");
        Intent intent = getIntent();
        mTopicId = intent.getStringExtra(KEY_TOPIC_ID);
        initView();
        initData();
    }

    /**
     * Finds the views, wires the click handlers and adds the photo and file fragments with their
     * upload listeners.
     */
    private void initView() {
        buttonGrounding = findViewById(R.id.sumbit_button);
        textRefundRemark = findViewById(R.id.text_refund_remark);
        mAppealTitleET = findViewById(R.id.appeal_title_et);
        mSwitch = findViewById(R.id.isPublic_switch);
        locationTV = findViewById(R.id.location_tv);
        isPublicView = findViewById(R.id.isPublic);

        // Retry from the error view reruns initData, so both the location lookup and the
        // configuration fetch start again.
        setOnErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        mSwitch.setSelected(isPublic);
        mSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPublic = !isPublic;
                mSwitch.setSelected(isPublic);
            }
        });
        // Caps the summary text area at 1000 characters.
        textRefundRemark.setWordSize(1000);
        // Photo grid starts with an empty list; its limit set below is replaced once configuration
        // loads.
        photoGridFragment = AppealPhotoFragment.newInstance(mCommonActivity, new ArrayList<String>());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.framelayout_photo_grid, photoGridFragment);
        photoGridFragment.setMaxPhotoCount(MAX_COUNT);
        // Photo upload callbacks: onStart marks the form as edited, and onAllComplete resumes a
        // pending submit.
        photoGridFragment.setOnPhotoUploadListener(new PhotoFragment.OnPhotoUploadListener() {

            @Override
            public void onStart(File[] files) {
                editFalg = true;
                if (publishAfterUpload) {
                    //正在上传图片

                }
            }

            @Override
            public void onComplete(File[] files) {
                if (publishAfterUpload) {//正在上传图片

                }
            }

            @Override
            public void closeComplete(List<File> files) {

            }

            @Override
            public void onAllComplete(List<File> files) {
                // Acts only if a submit is waiting; submitWithPhoto then re-validates the form and
                // re-checks the file fragment before anything is posted.
                if (publishAfterUpload) {
                    if (photoGridFragment.isAllUploadSuccess()) {
                        //提交
                        submitWithPhoto();

                    } else {
                        ToastUtils.show(mCommonActivity, R.string.pic_upload_fail);
                    }
                }
            }

            @Override
            public void onError(File[] files) {//上传图片失败
                // Clears the waiting flag so the user has to press submit again after a failed
                // photo upload.
                publishAfterUpload = false;
            }
        });
        fileChooseFragment = FileChooseFragment.newInstance();
        transaction.add(R.id.framelayout_file_update, fileChooseFragment);
        // A single commit adds both fragments.
        transaction.commitAllowingStateLoss();
        // File upload callbacks drive a progress dialog that is shown only while a submit is
        // waiting on files.
        fileChooseFragment.setOnFileUploadListener(new FileChooseFragment.OnFileUploadListener() {
            @Override
            public void onStart(File[] files) {
                editFalg = true;
                if (publishAfterFileUpload) {
                    //弹出进度条
                    if (fileProgressDialog == null) {
                        fileProgressDialog = createProgressDialog(mCommonActivity, " 文件上传中...");
                    }
                    fileProgressDialog.show();
                }
            }

            @Override
            public void onComplete(File[] files) {
                // Without a waiting submit, each finished file closes any dialog that is still
                // open.
                if (!publishAfterFileUpload) {
                    if (fileProgressDialog != null) {
                        fileProgressDialog.cancel();
                    }
                }
            }


            @Override
            public void onAllComplete(List<File> files) {
                // With a waiting submit, the photo grid's upload state decides: all done closes
                // the dialog and resumes submitWithPhoto, otherwise a picture-upload failure toast
                // is shown and the dialog is closed.
                if (publishAfterFileUpload) {
                    if (photoGridFragment.isAllUploadSuccess()) {
                        if (fileProgressDialog != null) {
                            fileProgressDialog.cancel();
                        }
                        //提交
                        submitWithPhoto();

                    } else {
                        //取消进度条
                        ToastUtils.show(mCommonActivity, R.string.pic_upload_fail);
                        if (fileProgressDialog != null) {
                            fileProgressDialog.cancel();
                        }
                    }
                } else {
                    if (fileProgressDialog != null) {
                        fileProgressDialog.cancel();
                    }
                }
            }

            @Override
            public void closeComplete(List<File> files) {

            }

            @Override
            public void onError(File[] files) {//上传文件失败
                //取消进度条
                if (fileProgressDialog != null) {
                    fileProgressDialog.cancel();
                }
                // Dropping the flag stops a later completion from auto-submitting.
                publishAfterFileUpload = false;
            }
        });
        // Submit button; submitWithPhoto either posts right away or starts or waits for the
        // uploads first.
        buttonGrounding.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View v) {
                //提交，图片和文件未上传完成时先上传
                submitWithPhoto();
            }
        });
        findViewById(R.id.location_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocation();
            }
        });

        // Help icon beside the public switch opens an explanation dialog.
        View isPublicTip = findViewById(R.id.isPublic_tip);
        isPublicTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicTip();
            }
        });

    }


    /**
     * The two requests run independently and may finish in either order; hideLoadingView only
     * hides once the configuration has arrived.
     */
    private void initData() {
        //查询当前位置
        requestCurPoi();
        // 后台配置获取
        getConfingurationRules();
    }

    /**
     * 后台配置获取
     */
    public void getConfingurationRules(){

        // Applies the server rules to the form; on failure it shows the error view, whose retry
        // calls initData again.
        AppealConfig.getConfigurationRulesDTO(this, new AppHttpResultHandler<ConfigurationRulesDTO>() {

            @Override
            public void onSuccess(ConfigurationRulesDTO data, JsonObject datas) {
                super.onSuccess(data, datas);
                configurationRulesDTO = data;
                if(!StringUtil.isEmpty(configurationRulesDTO.getWatermark())){
                    // Uses the configured watermark as the summary hint only when it is non-empty.
                    textRefundRemark.getEditText().setHint(configurationRulesDTO.getWatermark());

                }

                // Overwrites the static limits, so canSubmit and the photo grid both use the
                // configured values from here on.
                MAX_COUNT = configurationRulesDTO.getMaxPhotoNum();
                MIN_COUNT = configurationRulesDTO.getMinPhotoNum();
                photoGridFragment.setMaxPhotoCount(MAX_COUNT);
                // 图片配置
                JsonArray jsonArray = GsonUtil.getJsonArray(
                        configurationRulesDTO.getPhotoType());
                // Restricts the photo source only when the type array has exactly one entry;
                // quotes are stripped, so both 1 and "1" match. Example: ["2"] gives the text
                // "\"2\"", which becomes "2" and hides the camera; ["1","2"] leaves both sources
                // on.
                if(jsonArray.size() == 1){
                    if(jsonArray.get(0).toString().replace("\"","").equals("1")){
                        // 仅支持相机
                        photoGridFragment.setOpenPhotoSelector(false);
                    }else if(jsonArray.get(0).toString().replace("\"","").equals("2")){
                        // 仅支持相册

                        photoGridFragment.setShowCamera(false);
                    }
                }
                // 文件配置
                maxEnclosureNum = configurationRulesDTO.getMaxEnclosureNum();
                // Passes the file count and size limits to the file fragment.
                fileChooseFragment.setMaxFileCount(maxEnclosureNum);
                fileChooseFragment.setMaxEnclosureSize(configurationRulesDTO.getMaxEnclosureSize());
                minEnclosureNum = configurationRulesDTO.getMinEnclosureNum();


                // Type 1 shows the public choice row; type 2 forces public and any other value
                // forces private, with the row left as the layout defines it.
                if (configurationRulesDTO.getOpenType() == 1) {
                    // 可选择按钮
                    isPublicView.setVisibility(View.VISIBLE);
                } else if (configurationRulesDTO.getOpenType() == 2) {
                    // 全公开
                    isPublic = true;
                } else {
                    // 保密
                    isPublic = false;
                }

                // Empty configured values keep the field defaults declared further down.
                if(!TextUtils.isEmpty(configurationRulesDTO.getOperationTime())){
                    operationTime = configurationRulesDTO.getOperationTime();
                }
                if(!TextUtils.isEmpty(configurationRulesDTO.getPositionDeviation())){
                    positionDeviation = configurationRulesDTO.getPositionDeviation();
                }
                // The POI search radius is replaced only when location is enabled; otherwise the
                // default "5000" is used for both the search and the location picker.
                if(configurationRulesDTO.getEnableLocation() == 1){
                    // 开启定位
                    range = configurationRulesDTO.getLocation();
                }

                // 业务关联
                configurationRulesDTO.getEnableArea();

                // 隐藏等待页面
                hideLoadingView();
            }

            @Override
            public boolean onFail(JsonObject data) {
                // Shows the error view before the default failure handling runs.
                showErrorView();
                return super.onFail(data);
            }

            @Override
            public boolean onSysFail(JsonObject errorData) {
                showErrorView();
                return super.onSysFail(errorData);
            }
        });
    }


    /**
     * 请求当前的位置信息
     */
    private void requestCurPoi() {
        // Delegates to requestLocation; the nearest POI is then chosen automatically.
        requestLocation();
    }

    View isPublicView;
    /**
     * Set when location fails, so the next tap on the location row retries the location lookup
     * instead of opening the picker.
     */
    private boolean showErrorDialog;
    private int maxEnclosureNum;
    private int minEnclosureNum;
    /**
     * Search radius sent as the range parameter of the POI query and passed to the location
     * picker.
     */
    private String range = "5000";
    /**
     * Default operation time, replaced by a non-empty configured value.
     */
    private String operationTime = "1";
    /**
     * Default position deviation, replaced by a non-empty configured value.
     */
    private String positionDeviation = "500";



    /**
     * 请求定位
     */
    private void requestLocation(){
        // Each call creates a new helper and keeps it in locationHelper, which openLocation reuses
        // for retries.
        locationHelper = new LocationHelper(this, new LocationHelper.OnLocationListener() {
            @Override
            public void onSuccess(LocationDTO locationDTO) {
                queryPois(locationDTO.getLatitude(),locationDTO.getLongitude());
                showErrorDialog =false;
            }

            @Override
            public void onError() {
                showErrorDialog = true;
                // Has effect only if the configuration has already loaded, because of the
                // hideLoadingView override.
                hideLoadingView();
            }

            @Override
            public void onStart() {

            }
        });
        locationHelper.requestLocation();
    }

    private void queryPois(double latitude, double longitude) {
        StringBuilder stringBuilder = new StringBuilder();
        String mapId = StaticApplication.getCurMapSdkId();
        if(StringUtil.isEmpty(mapId)){
            return;
        }
        stringBuilder.append(mapId+"://method/poiSearch?key=")
                .append("")
                .append("&latitude=")
                .append(latitude)
                .append("&longitude=")
                .append(longitude)
                .append("&range=")
                .append(range)
                .append("&pageNum=")
                .append(0)
                .append("&pageSize=")
                .append(10);
        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(stringBuilder.toString()), new RouterCallback<PoiSearchResultDTO>() {
            @Override
            public void callback(RouterCallback.Result<PoiSearchResultDTO> result) {
                // Hides loading before looking at the result, so an empty result still ends the
                // wait once configuration is present.
                hideLoadingView();
                if (result.getData() != null) {
                    PoiSearchResultDTO poiSearchResultDTO = result.getData();
                    List<PoiItemDTO> mPoiItemDTOList = poiSearchResultDTO.getPois();
                    if (mPoiItemDTOList != null && mPoiItemDTOList.size() > 0) {
                        // The first POI returned is taken as the user's location with no prompt;
                        // an empty list leaves the location unset.
                        onLocationSelected(mPoiItemDTOList.get(0));
                    }
                }
            }
        });

    }

    /**
     * A null POI clears every location field, so canSubmit then blocks submission until a place is
     * chosen.
     */
    private void onLocationSelected(PoiItemDTO poiItemDTO) {
        if (poiItemDTO == null) {

            snapShotParams.setAddress("");
            snapShotParams.setPoiName("");
            snapShotParams.setLatitude("");
            snapShotParams.setLongitude("");
            snapShotParams.setCity("");
            mPoiName = "";

        } else {

            // Joins province, city, district and snippet with no separators.
            snapShotParams.setAddress(poiItemDTO.getProvinceName() + poiItemDTO.getCityName() + poiItemDTO.getAdName() + poiItemDTO.getSnippet());

            // Display name "district • title"; its emptiness is what canSubmit checks.
            snapShotParams.setPoiName(poiItemDTO.getAdName() + " • " + poiItemDTO.getTitle());
            mPoiName = poiItemDTO.getTitle();
            snapShotParams.setLatitude(""+poiItemDTO.getLatitude());
            snapShotParams.setLongitude(""+poiItemDTO.getLongitude());
            snapShotParams.setCity(poiItemDTO.getCityName());
        }

        locationTV.setText(snapShotParams.getPoiName());
    }

    /**
     * 打开照片选择界面
     */
    private void openPhotoChooser() {

        // Asks for storage permission first; only when it is granted does it open a multi-select
        // chooser limited to MAX_COUNT photos of up to 10 MB each, with the camera hidden. A
        // denial does nothing.
        PermissionUtils.requestPermission(mCommonActivity, PermissionUtils.WRITE_EXTERNAL_STORAGE,
                new PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void onSuccess(int requestCode, @NonNull String[] permissionsAllowed) {
                        PhotoChooser.create(mCommonActivity)
                                .setMode(PhotoChooser.Mode.MULTIPLE_PHOTO)
                                .setTargetClass(PhotoChooserActivity.class)
                                .setMaxSingleSize(10 * 1024 * 1024L)
                                .setMaxSelectCount(MAX_COUNT)
                                .showCamera(false)
                                .show(PhotoFragment.REQUEST_CHOOSE);
                    }

                    @Override
                    public void onCancel(int requestCode, @NonNull String[] permissionsDenied) {
                    }
                });


    }

    /**
     * 图片提交判断，图片正在上传，等待上传完成，图片没有在上传，则开始上传图片
     */
    private void submitWithPhoto() {
        // Validation always comes first; a failed check returns after its toast.
        boolean uploadPublic = canSubmit();
        if (!uploadPublic) {
            return;
        }
        // Only when both fragments report every upload done is the request posted now.
        if (photoGridFragment.isAllUploadSuccess() && fileChooseFragment.isAllUploadSuccess()) {
            submit();
        } else if (photoGridFragment.isUploading() && fileChooseFragment.isUploading()) {
            publishAfterUpload = true;
            publishAfterFileUpload = true;
            if (photoGridFragment.getOnPhotoUploadListener() != null) {
                photoGridFragment.getOnPhotoUploadListener().onStart(null);
            }
            if (fileChooseFragment.getOnFileUploadListener() != null) {
                fileChooseFragment.getOnFileUploadListener().onStart(null);
            }
        } else {
            publishAfterUpload = true;
            publishAfterFileUpload = true;
            photoGridFragment.reUpload();
            fileChooseFragment.reUpload();
        }
    }

    /**
     * 事件是否能提交限制
     *
     * @return
     */
    public boolean canSubmit() {
        // Checks run in order, and the first failure shows its toast and returns false: title
        // after trimming, summary, photo count, location.
        if (TextUtils.isEmpty(mAppealTitleET.getText().toString().trim())) {
            ToastUtils.show(this, "请填写事件标题");
            return false;

        } else if (StringUtils.isEmpty(textRefundRemark.getEditTextContent())) {
            ToastUtils.show(this, "请填写事件摘要");
            return false;

        }

        //验证提交的照片数量
        List<FileListDTO> fileResultAllItems = photoGridFragment.getPhotoResultAdapter().getAllFileListDTO();
        // Example: with MIN_COUNT 2 and one photo, 2 > 1 fails; with MIN_COUNT 0 photos are never
        // required.
        if (MIN_COUNT > 0) {
            if (fileResultAllItems == null || fileResultAllItems.size() == 0 || MIN_COUNT > fileResultAllItems.size()) {
                Toast.makeText(mCommonContext, "最少需要选择" + MIN_COUNT + "张图片", Toast.LENGTH_LONG).show();
                return false;
            }
        }

        if (TextUtils.isEmpty(snapShotParams.getPoiName())) {
            ToastUtils.show(this, "请选择您所在的位置");
            return false;
        }

        return true;
    }

    /**
     * 提交诉求件
     */
    public void submit() {
        // Drops a call made within 1000 ms of the last one recorded in the shared click-time cache
        // from getInstance, so auto-submits fired by both upload listeners post only once.
        long now = SystemClock.uptimeMillis();
        long lastClickTime = ServiceUtils.CacheTime.getInstance().getClickTime();
        if (now - lastClickTime <= 1000) {
            return;
        }
        ServiceUtils.CacheTime.getInstance().setClickTime(SystemClock.uptimeMillis());

        snapShotParams.setDetails(textRefundRemark.getEditTextContent());
        snapShotParams.setName(mAppealTitleET.getText().toString());
        // Photo and file ids are stored as JSON strings built from the adapters' uploaded-file
        // lists.
        snapShotParams.setPicIds(GsonUtil.getJsonStr(photoGridFragment.getPhotoResultAdapter().getUploadFileListDTO()));
        snapShotParams.setFileIds(GsonUtil.getJsonStr(fileChooseFragment.getFileResultAdapter().getUploadFileListDTO()));
        snapShotParams.setTopicId(mTopicId);
        snapShotParams.setOpen(isPublic);
        // Type 2 matches the value passed to the success screen below.
        snapShotParams.setType(2);

        snapShotParams.setTopicId(mTopicId);

        String url = InnochinaServiceConfig.SAVE;
        // On success, opens the success screen, posts a category refresh event and closes this
        // screen; failures are left to the default handler.
        AppHttpUtils.postJson(mCommonActivity, url, snapShotParams,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object data, JsonObject datas) {
                        super.onSuccess(data, datas);
                        PublishSucessActivity.startAction(mCommonActivity, 2);
                        // 通知更新
                        EventBus.getDefault().post(new AppealCategoryActivity.AppealCategoryEvent());
                        finish();
                    }
                },
                "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Routes each result to its owner, then always calls super for every request code.
        switch (requestCode) {
            case PhotoFragment.REQUEST_CHOOSE: {
                // The first chooser result is forwarded only when it carries data; once isInit is
                // false, later results are forwarded even with null data.
                if (photoGridFragment != null && (data != null || !isInit)) {
                    isInit = false;
                    photoGridFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            }
            case PhotoFragment.REQUEST_CAMERA: {
                // Camera results use the result code instead of data for the same first-time gate.
                if (photoGridFragment != null && (resultCode == RESULT_OK || !isInit)) {
                    isInit = false;
                    photoGridFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            }
            //文件选择
            case FileChooseFragment.FILE_SELECT_CODE:
            case FileChooseFragment.REQUEST_CODE_PICK_FILE: {
                // File results reach the file fragment only when the pick succeeded.
                if (resultCode == RESULT_OK) {
                    fileChooseFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            }

            case REQUEST_LOCATION_CODE:
                if (resultCode == RESULT_OK) {
                    // An empty "KEY_DATA" or a POI whose title is empty clears the location; any
                    // other POI replaces it.
                    String dataStr = data.getStringExtra("KEY_DATA");
                    if (StringUtil.isEmpty(dataStr)) {
                        onLocationSelected(null);
                    } else {
                        PoiItemDTO poiItemDTO = GsonUtil.jsonToBean(dataStr, PoiItemDTO.class);
                        if (StringUtil.isEmpty(poiItemDTO.getTitle())) {
                            onLocationSelected(null);
                        } else {
                            onLocationSelected(poiItemDTO);
                        }

                    }
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);

    }
    /**
     * Ignored while configuration is missing, so location callbacks cannot end the loading state
     * early; the configuration success handler makes the call that counts.
     */
    @Override
    public void hideLoadingView() {
        if(configurationRulesDTO == null){
            return;
        }
        super.hideLoadingView();
    }

    /**
     * After a location failure, the first tap only retries location and resets the flag; later
     * taps open the picker with the current name and range.
     */
    public void openLocation() {
        if (showErrorDialog) {
            showErrorDialog = false;
            locationHelper.requestLocation();
        } else {
            SelectLocationListActivity.startAction(this, snapShotParams.getPoiName(), REQUEST_LOCATION_CODE, range);
        }
    }

    /**
     * Explains the public option in a dialog whose confirm button only closes it.
     */
    public void publicTip() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mCommonContext);
        builder.setTitle("是否公开指：您是否愿意将您的诉求件向市民公开，最终公开结果由中心人员审核，审核通过您愿意公开的诉求件将出现在i厦门首页的“政企直通车”专栏。");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // Routes the hardware back key through the same discard check as the title-bar back
        // action.
        goBack();
    }

    @Override
    public void goBack() {
        // A non-empty summary counts as an edit; uploads starting also set editFalg, but a title
        // alone does not.
        if (!TextUtils.isEmpty(textRefundRemark.getEditTextContent())) {
            editFalg = true;
        }
        if (editFalg) {
            showSaveDialog();
            // The refresh event is posted as soon as the dialog opens, whatever the user then
            // chooses.
            EventBus.getDefault().post(new AppealCategoryActivity.AppealCategoryEvent());
        } else {
            super.goBack();
        }
    }

    /**
     * 信息修改是否保存
     */
    private void showSaveDialog() {
        // "Continue back" finishes the screen without saving anything; cancel leaves the form as
        // it is.
        new CustomDialog.Builder(this).setTitle("返回后编辑的内容将不会保留")
                .setNegativeButton("继续返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

}
