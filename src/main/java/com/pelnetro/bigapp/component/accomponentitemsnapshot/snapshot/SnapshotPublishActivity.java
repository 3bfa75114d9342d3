/*
 * Lets the user compose a snapshot post (text, photos, an optional topic and an optional location)
 * and hands it to SnapshotSubmitService. onCreate reads the entry extras: a new post, a preset
 * topic, a draft, or an existing post given as a detail object or as an id. initData then renders
 * or fetches the detail, loads the topic list and loads the configuration rules, which set photo
 * limits, the visibility switches and location limits, and start a location lookup. Publishing
 * runs canSubmit, then relocation, which may ask to re-locate, then submit. The overridden
 * hideLoadingView and showErrorView keep the loading view up until all pending loads finish.
 */
package com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemappeal.activity.SelectLocationListActivity;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.config.SnapshotConfig;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dao.DraftBean;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.ConfigurationRulesDTO;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dto.SnapShotDetailDTO;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dto.SnapShotTopicListDTO;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dto.SnapShotTopicMultiListDTO;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.params.AppSnapShotParams;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.utils.LinkagePicker;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.utils.SnapshotBeanUtils;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.utils.SnapshotTopicListBottomSheetDialog;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooser;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooserActivity;
import com.pelnetro.bigapp.framework.frameworkphotoselector.photo.PhotoFragment;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.HttpLoadingDialog;
import com.pelnetro.common.map.location.LocationHelper;
import com.pelnetro.common.map.poi.PoiItemDTO;
import com.pelnetro.common.map.poi.PoiSearchResultDTO;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UUIDGeneratorNew;
import com.pelnetro.common.view.TextAreaLinearLayout;
import com.pelnetro.common.detail.FileListDTO;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SnapshotPublishActivity extends CommonActivity {

    /**
     * Boolean extra written by every startAction overload: true for new posts and preset topics,
     * false for the draft, id and edit entry points.
     */
    public static final String KEY_OPEN_PHOTO = "KEY_OPEN_PHOTO";

    /**
     * Extra carrying a serialized SnapShotDetailDTO for editing. onCreate reads it, and initData
     * renders it without a network fetch.
     */
    private static final String KEY_SNAP_DATA = "KEY_SNAP_DATA";

    /**
     * Extra carrying a DraftBean. When it is present, the draft's JSON content replaces
     * snapShotParams and a detail object is rebuilt from it.
     */
    private static final String KEY_SNAP_DRAFT_DATA = "KEY_SNAP_DRAFT_DATA";
    public static final String KEY_TOPIC_ID = "KEY_TOPIC_ID";

    /**
     * 回调request code
     */
    public static final int REQUEST_CODE = 1000;
    /**
     * Request code given to SelectLocationListActivity and matched in onActivityResult to read the
     * chosen POI.
     */
    public static final int REQUEST_LOCATION_CODE = 1001;


    /**
     * 图片最大数量
     */
    private static int MAX_COUNT = 9;
    /**
     * Both counts are static and are overwritten by the configuration rules, so a later instance
     * in the same process starts with the last configured values. A MIN_COUNT of 0 turns off the
     * minimum photo check in canSubmit.
     */
    private static int MIN_COUNT = 0;

    /**
     * Message id used by renderData to post photo rendering to mHandler 100 ms later.
     */
    private static final int MSG_RENDER_PHOTO = 1000;
    private ProgressDialog progressDialog = null;
    /**
     * While true, the upload listener shows a progress dialog during uploads and calls
     * submitWithPhoto once every upload has succeeded. onError resets it to false.
     */
    private boolean publishAfterUpload;

    public PhotoFragment photoGridFragment;

    Button buttonGrounding;
    TextAreaLinearLayout textRefundRemark;
    String[] limitCityName;
    /**
     * Filled only when the rules enable area restriction, by splitting the comma-separated area
     * string. isInArea matches these entries as substrings.
     */
    View isPublicView;

    /**
     * 数据缓存 用于返回时判断内容是否修改
     */
    private String cacheContent;

    Switch mSwitch;

    /**
     * 当前随手拍详情
     */
    private SnapShotDetailDTO mSnapShotDetailDTO;

    /**
     * 图片资源整理
     */
    private List<FileListDTO> mPicList;
    /**
     * id
     */
    private String mId;

    /**
     * 指定主题
     */
    private SnapShotTopicListDTO mSnapShotTopicListDTO;
    /**
     * 主题id
     */
    private String mTopicId;

    /**
     * 主题名字
     */
    private String mTopicName;

    /**
     * 最外层activity title
     */
    private String mName;

    /**
     * Set when onCreate opens the photo chooser by itself. If that chooser then returns no data,
     * the activity finishes instead of showing an empty form.
     */
    private boolean autoOpenPhoto = false;

    /**
     * Dirty flag read by goBack. It is set when a photo upload starts or when the text differs
     * from cacheContent, and nothing in this class clears it again.
     */
    private boolean editFalg = false;

    /**
     * Coordinates copied from the detail in renderData. Submission and distance checks read the
     * copies kept in snapShotParams instead.
     */
    private String mLatitude;
    private String mLongitude;
    TextView locationTV;
    TextView topicTV;

    private SnapshotTopicListBottomSheetDialog commonBottomSheetDialog;

    private List<SnapShotTopicListDTO> snapShotTopicListDTOS;

    /**
     * 1 means public and 0 means not public. The public switch writes it, or the configured open
     * type forces it. isAnonymous follows the same pattern with the anonymous switch.
     */
    private int isPublic = 1;
    private int isAnonymous = 0;

    /**
     * Radius passed both to the POI search and to SelectLocationListActivity. When the rules
     * enable location, the configured location value replaces it.
     */
    private String range = "5000";

    private String operationTime = "1";     // 操作时间默认一分钟
    private String positionDeviation = "500";   // 位置偏差默认值
    /**
     * Start of the operation timer. onCreate sets it, and it is reset when the user accepts
     * re-location. relocation compares the elapsed time with operationTime minutes.
     */
    private long initTime;  // 初始化时间

    private LinearLayout switch_linner;
    private LinearLayout location_ll;
    private LinearLayout theme_ll;

    LinkagePicker linkagePicker;
    private String curFirstTopic;
    private String curSecondTopic;
    private String curThirdTopic;

    /**
     * Three-level topic tree read by the picker helpers. Each node's next level is in
     * getChildenList.
     */
    private List<SnapShotTopicMultiListDTO> snapShotTopicMultiListDTOS;

    private Switch anonymousSwith;
    private LinearLayout anonymous_ll;
    /**
     * 入口配置
     */
    private ConfigurationRulesDTO configurationRulesDTO;
    /**
     * Shared accumulator for the post. renderData and onLocationSelected write its location
     * fields, a draft can replace it entirely, and submit fills the rest and serializes it to the
     * service.
     */
    private AppSnapShotParams snapShotParams = new AppSnapShotParams();
    private Dialog mProcessLoadingDialog;
    /**
     * Starts at 2 and becomes 1 only when the rules enable area restriction. Every area check
     * tests for exactly 1.
     */
    private int enableArea = 2;
    private String area;
    private DraftBean mDraftBean;

    /**
     * Entry point for a fresh post with no preset topic or data.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, SnapshotPublishActivity.class);
        intent.putExtra(SnapshotPublishActivity.KEY_OPEN_PHOTO, true);
        context.startActivity(intent);
    }

    /**
     * The preset topic travels under "KEY_DATA". onCreate reads it into mSnapShotTopicListDTO, and
     * initData then uses it as the selected topic.
     */
    public static void startAction(Activity activity, SnapShotTopicListDTO snapShotTopicListDTO) {
        Intent intent = new Intent(activity, SnapshotPublishActivity.class);
        intent.putExtra("KEY_DATA", snapShotTopicListDTO);
        intent.putExtra(SnapshotPublishActivity.KEY_OPEN_PHOTO, true);
        activity.startActivity(intent);
    }

    /**
     * Opens a saved draft. onCreate rebuilds both the params and the detail from it.
     */
    public static void startAction(Activity activity, DraftBean draftBean) {
        Intent intent = new Intent(activity, SnapshotPublishActivity.class);
        intent.putExtra(KEY_SNAP_DRAFT_DATA, draftBean);
        intent.putExtra(SnapshotPublishActivity.KEY_OPEN_PHOTO, false);
        activity.startActivity(intent);
    }

    /**
     * Edits an existing post whose detail the caller already holds. It is started for a result, so
     * the caller gets control back after finish.
     */
    public static void startAction(Activity activity, String id, SnapShotDetailDTO snapShotDetailDTO,int requestCode) {
        Intent intent = new Intent(activity, SnapshotPublishActivity.class);
        intent.putExtra(KEY_SNAP_DATA, snapShotDetailDTO);
        intent.putExtra("id", id);
        intent.putExtra(KEY_OPEN_PHOTO, false);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens an existing post by id only. initData then fetches the detail from the server, and the
     * loading view stays up until it arrives.
     */
    public static void startAction(Activity activity, String id) {
        Intent intent = new Intent(activity, SnapshotPublishActivity.class);
        intent.putExtra("id", id);
        intent.putExtra(SnapshotPublishActivity.KEY_OPEN_PHOTO, false);
        activity.startActivity(intent);
    }

    /**
     * Must run before initView and before any rules arrive, because later code writes to these
     * views without null checks. The theme and location rows are shown according to the
     * SnapshotConfig flags.
     */
    public void bindView() {
        buttonGrounding = (Button) findViewById(R.id.sumbit_button);
        textRefundRemark = (TextAreaLinearLayout) findViewById(R.id.text_refund_remark);
        textRefundRemark.setWordSize(500);
        locationTV = (TextView) findViewById(R.id.location_tv);
        topicTV = (TextView) findViewById(R.id.theme_tv);
        mSwitch = (Switch) findViewById(R.id.isPublic_switch);
        isPublicView = (View) findViewById(R.id.isPublic);
        switch_linner = (LinearLayout) findViewById(R.id.switch_linner);
        location_ll = (LinearLayout) findViewById(R.id.location_ll);
        theme_ll = (LinearLayout) findViewById(R.id.theme_ll);

        // 判断是否需要显示主题
        if (needTopic()) {
            theme_ll.setVisibility(View.VISIBLE);
        } else {
            theme_ll.setVisibility(View.GONE);
        }
        // 判断是否需要显示位置
        if (needPosition()) {
            location_ll.setVisibility(View.VISIBLE);
        } else {
            location_ll.setVisibility(View.GONE);
        }


        anonymousSwith = (Switch) findViewById(R.id.anonymous_switch);
        anonymous_ll = (LinearLayout) findViewById(R.id.anonymous_ll);
        
        // Each row gets its own instance of the inner onClick class, which dispatches on the view
        // id.
        location_ll.setOnClickListener(new onClick());
        theme_ll.setOnClickListener(new onClick());
        // The switch writes isAnonymous directly. When the rules force anonymity, the row stays
        // hidden and the rule's value stands.
        anonymousSwith.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    isAnonymous = 1;
                }else {
                    isAnonymous = 0;
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_luts_bory);
        // Views are bound first so that later steps can use them: initData and the configuration
        // callback write to them.
        bindView();
        Intent intent = this.getIntent();
        mName = intent.getStringExtra("key_activity_title");
        mId = intent.getStringExtra("id");
        mSnapShotTopicListDTO = (SnapShotTopicListDTO) intent.getSerializableExtra("KEY_DATA");
        mSnapShotDetailDTO = (SnapShotDetailDTO) intent.getSerializableExtra(KEY_SNAP_DATA);

        // The edit entry point may pass only the detail object, so the id is taken from the detail
        // when the "id" extra is empty.
        if (StringUtil.isEmpty(mId) && mSnapShotDetailDTO != null) {
            mId = mSnapShotDetailDTO.getId();
        }

        mDraftBean = (DraftBean) intent.getSerializableExtra(KEY_SNAP_DRAFT_DATA);

        // A draft overrides any detail from the intent. setLocalId keeps the draft's local id, so
        // submit reuses it instead of generating a new UUID.
        if (mDraftBean != null) {
            snapShotParams = GsonUtil.jsonToBean(mDraftBean.getContent(), AppSnapShotParams.class);
            mSnapShotDetailDTO = SnapshotBeanUtils.getSnapshotDetailDTO(mDraftBean);
            snapShotParams.setLocalId(mDraftBean.getId());
        }

        setCenterTitle(R.string.activity_snapshot_publish);
        // hideLoadingView is overridden, so this loading view stays until the rules, topics (when
        // needed) and any fetched detail have all loaded.
        showLoadingView();
        initView();
        initData();

        // The timer starts after setup. A user who keeps the page open longer than operationTime
        // minutes is asked to re-locate on submit.
        initTime = System.currentTimeMillis();
        // mPicList is set only by renderData. It is filled here only when the detail came with the
        // intent or draft; with an id-only entry the fetch has not returned yet, so the chooser
        // still opens.
        if ("0".equals(SnapshotConfig.method) &&
                (mPicList == null || mPicList.size() == 0)) {
            autoOpenPhoto = true;
            photoGridFragment.onAddButtonClick(mCommonActivity);
        }
    }


    /**
     * Loads the entry rules and applies them to the photo grid, the switches, the timing and
     * deviation values, and the area limits. On success it finally starts the location lookup.
     */
    public void getConfingurationRules() {
        SnapshotConfig.getConfigurationRulesDTO(this, new AppHttpResultHandler<ConfigurationRulesDTO>() {
            @Override
            public void onSuccess(ConfigurationRulesDTO result, JsonObject response) {
                super.onSuccess(result, response);

                // Stored before hideLoadingView is called, because that override returns early
                // while the rules are null.
                configurationRulesDTO = result;

                hideLoadingView();

                if (!StringUtil.isEmpty(configurationRulesDTO.getWatermark())) {
                    textRefundRemark.getEditText().setHint(configurationRulesDTO.getWatermark());
                }

                // The static limits change for this and later instances. The fragment receives the
                // new maximum right away.
                MAX_COUNT = configurationRulesDTO.getMaxPhotoNum();
                MIN_COUNT = configurationRulesDTO.getMinPhotoNum();

                photoGridFragment.setMaxPhotoCount(MAX_COUNT);

                // The photo type arrives as a JSON array. With exactly one entry, "1" calls
                // setOpenPhotoSelector(false) and "2" calls setShowCamera(false). The quotes are
                // stripped because toString keeps them on a JSON string, so "\"1\"" becomes "1".
                // With zero or several entries, neither call is made.
                JsonArray photoType = GsonUtil.getJsonArray(configurationRulesDTO.getPhotoType());

                if (photoType.size() == 1) {

                    if (photoType.get(0).toString().replace("\"", "").equals("1")) {
                        photoGridFragment.setOpenPhotoSelector(false);
                    } else if (photoType.get(0).toString().replace("\"", "").equals("2")) {
                        photoGridFragment.setShowCamera(false);
                    }
                }

                // Only open type 1 reveals the container and the public row, so the user can
                // choose. Type 2 forces public, and any other non-null value forces not public; in
                // those cases the row stays in its layout state.
                if (configurationRulesDTO.getOpenType() != null) {
                    // 入口模式：1：公开非公开都开启；2：公开；3：非公开
                    if (configurationRulesDTO.getOpenType() == 1) {
                        switch_linner.setVisibility(View.VISIBLE);
                        isPublicView.setVisibility(View.VISIBLE);
                    } else if (configurationRulesDTO.getOpenType() == 2) {
                        isPublic = 1;
                    } else {
                        isPublic = 0;
                    }
                }

                // 操作时间
                if (!TextUtils.isEmpty(configurationRulesDTO.getOperationTime())) {
                    // An empty value keeps the default of "1" minute.
                    operationTime = configurationRulesDTO.getOperationTime();
                }

                // 位置偏差
                if (!TextUtils.isEmpty(configurationRulesDTO.getPositionDeviation())) {
                    // An empty value keeps the default "500". relocation multiplies it by 1000
                    // before comparing it with a distance in meters.
                    positionDeviation = configurationRulesDTO.getPositionDeviation();
                }

                // anonymousType
                if (configurationRulesDTO.getAnonymousType() != null) {
                    // 匿名配置：1：匿名非匿名都开启；2：匿名；3：非匿名
                    if (configurationRulesDTO.getAnonymousType() == 1) {
                        // As with the open type, only 1 reveals the anonymous row. Type 2 forces
                        // anonymous, and any other non-null value forces not anonymous.
                        switch_linner.setVisibility(View.VISIBLE);
                        anonymous_ll.setVisibility(View.VISIBLE);
                    } else if (configurationRulesDTO.getAnonymousType() == 2) {
                        isAnonymous = 1;
                    } else {
                        isAnonymous = 0;
                    }
                }

                TextView textView = (TextView) findViewById(R.id.text_inadmissable_content);
                if (!StringUtil.isEmpty(configurationRulesDTO.getInadmissibleContent())) {
                    textView.setText(configurationRulesDTO.getInadmissibleContent());
                } else {
                    // The text is cleared explicitly so that a refresh does not leave a previous
                    // rule's text behind.
                    textView.setText("");
                }

                // 判断是否可以选择位置
                if (needPosition()) {

                    if (configurationRulesDTO.getEnableLocation() == 1) {
                        // When location is enabled, the configured location string replaces the
                        // default search radius "5000".
                        range = configurationRulesDTO.getLocation();
                    }

                    // 判断是否限制上报区域
                    if (configurationRulesDTO.getEnableArea() == 1) {
                        // Example: an area of "A,B" gives limitCityName {"A","B"}, and area keeps
                        // "A,B" for the warning messages.
                        enableArea = configurationRulesDTO.getEnableArea();
                        limitCityName = configurationRulesDTO.getArea().split(",");
                        area = configurationRulesDTO.getArea();
                    }

                    // The location lookup starts only after the rules arrive, because it depends
                    // on range, enableArea and limitCityName.
                    requestCurPoi();
                }

            }

            @Override
            public boolean onFail(JsonObject response) {
                // While the rules have never loaded, the base class is called directly to hide the
                // loading view and show the error page. Once they have loaded, the overridden
                // showErrorView decides what to show.
                if (configurationRulesDTO == null) {
                    SnapshotPublishActivity.super.hideLoadingView();
                    SnapshotPublishActivity.super.showErrorView();
                } else {
                    showErrorView();
                }
                return super.onFail(response);
            }

            @Override
            public boolean onSysFail(JsonObject response) {
                // Same handling as onFail, applied to system-level failures.
                if (configurationRulesDTO == null) {
                    SnapshotPublishActivity.super.hideLoadingView();
                    SnapshotPublishActivity.super.showErrorView();
                } else {
                    showErrorView();
                }
                return super.onSysFail(response);
            }
        });
    }

    /**
     * Asks for storage permission, then opens the multi-photo chooser. Each photo is capped at 10
     * * 1024 * 1024 = 10485760 bytes, and the count at the current MAX_COUNT. The result comes
     * back under PhotoFragment.REQUEST_CHOOSE.
     */
    private void openPhotoChooser() {
        PermissionUtils.requestPermission(mCommonActivity, PermissionUtils.WRITE_EXTERNAL_STORAGE,
                new PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void onSuccess(int requestCode, @NonNull String[] perms) {
                        // Have permission, do the thing!
                        PhotoChooser.create(mCommonActivity)
                                .setMode(PhotoChooser.Mode.MULTIPLE_PHOTO)
                                .setTargetClass(PhotoChooserActivity.class)//自定义拍照页面
                                .setMaxSingleSize(10 * 1024 * 1024L) //设置单选图片最大size
                                .setMaxSelectCount(MAX_COUNT)// 设置多选图片时数量
                                .show(PhotoFragment.REQUEST_CHOOSE); //自定义request标识
                    }

                    @Override
                    public void onCancel(int requestCode, @NonNull String[] perms) {
                    }
                });

    }

    /**
     * 初始化view
     */
    private void initView() {
        // The listener is registered before setChecked(true), so that call sets isPublic to 1
        // through the listener.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    isPublic = 1;
                } else {
                    isPublic = 0;
                }
            }
        });


        //设置默认值
        mSwitch.setChecked(true);

        // The grid starts empty. renderData adds existing photos later through mHandler.
        photoGridFragment = PhotoFragment.newInstance(new ArrayList<String>(), true, false, true);
        photoGridFragment.setUploadEnable(false);
        photoGridFragment.setParentId(R.id.scroll_view);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.add(R.id.framelayout_photo_grid, photoGridFragment);
        // commitAllowingStateLoss does not throw if the state was already saved. The transaction
        // runs asynchronously, so the fragment is attached after this method returns.
        transaction.commitAllowingStateLoss();
        // Uses the static value as it is at this moment, either the default 9 or a previous
        // configuration. getConfingurationRules later sets the maximum again.
        final int maxCount = MAX_COUNT;
        photoGridFragment.setMaxPhotoCount(maxCount);
        photoGridFragment.setOnPhotoUploadListener(new PhotoFragment.OnPhotoUploadListener() {
            @Override
            public void onStart(File[] files) {
                // Any upload counts as an edit, so pressing back after adding a photo shows the
                // discard dialog.
                editFalg = true;
                if (publishAfterUpload) {
                    if (progressDialog == null) {
                        progressDialog = createProgressDialog(mCommonActivity, " 图片上传中...");
                    }
                    progressDialog.show();
                }
            }

            @Override
            public void onComplete(File[] files) {
                // Runs for each finished batch. The dialog is closed here only when no publish is
                // pending; otherwise onAllComplete handles it.
                if (!publishAfterUpload && progressDialog != null) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onAllComplete(List<File> files) {
                // When a publish is waiting on uploads and all of them succeeded, submitWithPhoto
                // runs again from the start, including validation and the time check. A partial
                // failure shows a toast and cancels the publish dialog.
                if (publishAfterUpload) {
                    if (photoGridFragment.isAllUploadSuccess()) {
                        submitWithPhoto();
                    } else {
                        ToastUtils.show(mCommonActivity, R.string.pic_upload_fail);
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                }
            }

            @Override
            public void onError(File[] files) {
                // An error cancels the pending publish, so later uploads do not submit the post
                // automatically.
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                publishAfterUpload = false;
            }

            @Override
            public void closeComplete(List<File> files) {

            }
        });
        buttonGrounding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is re-enabled as soon as submitWithPhoto returns. Any asynchronous
                // work it started, such as the re-location dialogs, is still pending at that
                // point.
                v.setEnabled(false);
                submitWithPhoto();
                v.setEnabled(true);
            }
        });

    }

    /**
     * 初始化
     */
    private void initData() {
        // The entry cases are checked in priority order: a preset topic only sets the topic, a
        // detail object is rendered directly, and an id alone triggers a fetch. Topics and rules
        // are requested in every case.
        if (mSnapShotTopicListDTO != null) {
            mTopicId = mSnapShotTopicListDTO.getId();
            mTopicName = mSnapShotTopicListDTO.getName();
        } else if (mSnapShotDetailDTO != null) {
            renderData();
        } else if (!TextUtils.isEmpty(mId)) {
            IDParams idParams = new IDParams();
            idParams.setId(mId);
            AppHttpUtils.getJson(mCommonActivity,
                    CommonConfig.getUrl("/tongplatform/business/snapshot/v3/snapshot/" + mId),
                    new AppHttpResultHandler<Object>() {
                        @Override
                        public void onSuccess(Object result, JsonObject response) {
                            // The result is re-serialized and parsed into the detail DTO.
                            // hideLoadingView then succeeds only if the rules and topics have also
                            // arrived.
                            mSnapShotDetailDTO = GsonUtil.jsonToBean(result.toString(), SnapShotDetailDTO.class);
                            renderData();
                            hideLoadingView();
                        }

                        @Override
                        public boolean onFail(JsonObject response) {
                            // Before any detail has loaded, the base class shows the error page
                            // directly. Otherwise the overridden showErrorView decides.
                            if (mSnapShotDetailDTO == null) {
                                SnapshotPublishActivity.super.hideLoadingView();
                                SnapshotPublishActivity.super.showErrorView();
                            } else {
                                showErrorView();
                            }
                            return super.onFail(response);
                        }

                        @Override
                        public boolean onSysFail(JsonObject response) {
                            if (mSnapShotDetailDTO == null) {
                                SnapshotPublishActivity.super.hideLoadingView();
                                SnapshotPublishActivity.super.showErrorView();
                            } else {
                                showErrorView();
                            }
                            return super.onSysFail(response);
                        }
                    });

        }

        initTopic();
        getConfingurationRules();
    }


    private void initTopic() {
        // Without topics, the list stays null, and isTopicLoaded still counts topics as loaded
        // because needTopic is false.
        if (!needTopic()){
            return;
        }

        final String url = CommonConfig.getUrl("/tongplatform/business/snapshot/v1/snapshot-topic/list-top-level-topic");
        AppHttpResultHandler<Object> objectAppHttpResultHandler = new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject response) {
                // The raw response is cached under its URL. The next visit can then show topics
                // immediately from the cache.
                PageCache.get(mCommonContext).saveString(url, result.toString());
                snapShotTopicListDTOS = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<SnapShotTopicListDTO>>() {
                }.getType());
                // A response that fails to parse becomes an empty list, which still marks topics
                // as loaded for the loading and error logic.
                if (snapShotTopicListDTOS == null) {
                    snapShotTopicListDTOS = new ArrayList<>();
                }
                hideLoadingView();
                // With no topic chosen yet, the first topic becomes the default. A preset topic
                // keeps its own id and name. When editing, renderData has already set mTopicId and
                // there is no preset, so the post's own topic is kept.
                if (snapShotTopicListDTOS != null && snapShotTopicListDTOS.size() > 0) {
                    if (TextUtils.isEmpty(mTopicId)) {
                        setTopicTextViewValue(snapShotTopicListDTOS.get(0).getId(), snapShotTopicListDTOS.get(0).getName());
                    } else if (mSnapShotTopicListDTO != null) {
                        setTopicTextViewValue(mSnapShotTopicListDTO.getId(), mSnapShotTopicListDTO.getName());
                    }
                } else if (mSnapShotTopicListDTO != null) {
                    setTopicTextViewValue(mSnapShotTopicListDTO.getId(), mSnapShotTopicListDTO.getName());
                }
            }

            @Override
            public boolean onSysFail(JsonObject response) {
                if (snapShotTopicListDTOS == null) {
                    SnapshotPublishActivity.super.hideLoadingView();
                    SnapshotPublishActivity.super.showErrorView();
                } else {
                    showErrorView();
                }
                return super.onSysFail(response);
            }

            @Override
            public boolean onFail(JsonObject response) {
                if (snapShotTopicListDTOS == null) {
                    SnapshotPublishActivity.super.hideLoadingView();
                    SnapshotPublishActivity.super.showErrorView();
                } else {
                    showErrorView();
                }
                return super.onFail(response);
            }
        };
        String cacheJson = PageCache.get(getApplicationContext()).
                getString(url);
        // The cached JSON goes through the same handler first, with a null response and any
        // exception swallowed, so the UI shows cached topics right away. The network request then
        // runs and overwrites them.
        if (cacheJson != null) {
            try {
                objectAppHttpResultHandler.onSuccess(cacheJson, null);
            } catch (Exception e) {

            }
        }
        AppHttpUtils.getJson(mCommonContext, url, objectAppHttpResultHandler);
    }

    /**
     * 渲染随手拍详情
     */
    private void renderData() {
        // The detail's topic, text, photos and location are copied into the view and into
        // snapShotParams, so that submit sends them unchanged unless the user edits them.
        mTopicId = mSnapShotDetailDTO.getTopicId();
        mTopicName = mSnapShotDetailDTO.getTopicName();
        setTopicTextViewValue(mTopicId, mTopicName);
        // cacheContent is the baseline that goBack compares the current text against.
        cacheContent = mSnapShotDetailDTO.getDetails();
        textRefundRemark.getEditText().setText(cacheContent);
        // Moves the cursor to the end of the restored text.
        Selection.setSelection(textRefundRemark.getEditText().getText(), textRefundRemark.getEditText().getText().length());

        mPicList = mSnapShotDetailDTO.getFileList();
        // The photos are added to the grid 100 ms later through mHandler. Fragment transactions
        // run asynchronously, so the fragment committed in initView may not be attached yet when
        // this runs.
        mHandler.sendEmptyMessageDelayed(MSG_RENDER_PHOTO, 100L);

        locationTV.setText(mSnapShotDetailDTO.getPoiName());
        mLatitude = mSnapShotDetailDTO.getLatitude();
        snapShotParams.setLatitude(mLatitude);
        mLongitude = mSnapShotDetailDTO.getLongitude();
        snapShotParams.setLongitude(mLongitude);
        snapShotParams.setProvinceName(mSnapShotDetailDTO.getProvinceName());
        snapShotParams.setCityName(mSnapShotDetailDTO.getCityName());
        snapShotParams.setDistrictName(mSnapShotDetailDTO.getDistrictName());
        // A post that already has a POI keeps it: the location row is disabled, and the click
        // handler also refuses to open the picker.
        if (!StringUtils.isEmpty(mSnapShotDetailDTO.getPoiName())) {
            location_ll.setEnabled(false);
        }


    }

    private void submitWithPhoto() {

        // A statistics event is sent through the router with an empty callback. It fires before
        // validation, so it counts every press, including ones rejected by canSubmit.
        ACRouter.getACRouter().getmClient().invoke(
                getApplicationContext(),
                new ACUri("ACComponentItemStatistics://method/setEvent?eventId=SNAPSHOT_CLICK_PUBLISH&extraParamsJsonStr="),
                new RouterCallback() {
                    @Override
                    public void callback(Result result) {
                    }
                });


        if (!canSubmit()) {
            return;
        }

        relocation();
    }

    /**
     * Posts without location go straight to submit. With location, the elapsed time is compared
     * with operationTime in milliseconds. Example: "1" gives 1 * 60 * 1000 = 60000 ms, so after
     * 90000 ms showTimeOut asks whether to re-locate.
     */
    private void relocation() {

        if (!needPosition()) {
            submit();
            return;
        }
        long remainTime = System.currentTimeMillis() - initTime;
        if (remainTime > (Integer.valueOf(operationTime) * 60 * 1000)) {
            showTimeOut();
        } else {
            submit();
        }

    }

    /**
     * Cancel submits with the stored location. Confirm resets the timer, shows a loading dialog
     * and requests a fresh fix with a 60-second expiry before checking how far the user has moved.
     */
    private void showTimeOut() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mCommonActivity);
        builder.setTitle("发布页面停留时间过久，是否重新定位");
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submit();
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProcessLoading();
                initTime = System.currentTimeMillis();
                LocationHelper locationHelper = new LocationHelper(SnapshotPublishActivity.this, new LocationHelper.OnLocationListener() {
                    @Override
                    public void onSuccess(LocationDTO locationDTO) {
                        hideProcessLoading();
                        // Without stored coordinates there is nothing to compare, so any fresh fix
                        // leads to the change-location prompt.
                        if (StringUtil.isEmpty(snapShotParams.getLatitude()) || StringUtil.isEmpty(snapShotParams.getLongitude())) {
                            showLocationExpireTips(locationDTO);
                            return;
                        }
                        // 校验位置偏离，超过允许偏差则提示变更位置
                        float distance = AMapUtils.calculateLineDistance(new LatLng(locationDTO.getLatitude(),
                                locationDTO.getLongitude()), new LatLng(Double.valueOf(snapShotParams.getLatitude()),
                                Double.valueOf(snapShotParams.getLongitude())));
                        // calculateLineDistance returns meters, and the configured deviation is
                        // multiplied by 1000. With the default "500", the threshold is 500000 m,
                        // and only a larger move triggers the prompt.
                        if (distance > (Double.valueOf(positionDeviation) * 1000)) {
                            showLocationExpireTips(locationDTO);
                            return;
                        }
                        submit();

                    }

                    @Override
                    public void onError() {
                        // A failed location request still submits, using the stored location.
                        submit();
                    }

                    @Override
                    public void onStart() {

                    }
                });
                locationHelper.setExpireTime(60 * 1000L);
                locationHelper.requestLocation();
            }
        });

        builder.create().show();
    }

    /**
     * Cancel submits with the old location. Confirm only looks up POIs at the new coordinates and
     * adopts the first one; it does not submit, so the user has to publish again.
     */
    private void showLocationExpireTips(final LocationDTO locationDTO) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mCommonActivity);
        builder.setTitle("位置已经发生偏离，是否变更为新的位置");
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submit();
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                queryPois(locationDTO.getLatitude(), locationDTO.getLongitude());
            }
        });

        builder.create().show();
    }

    /**
     * Searches for POIs through the router using the current map SDK's id as the URI scheme. The
     * query is, for example,
     * "<sdkId>://method/poiSearch?key=&latitude=30.1&longitude=120.2&range=5000&pageNum=0&pageSize=10".
     * If no SDK id is set, the method returns and the location stays unchanged.
     */
    private void queryPois(double latitude, double longitude) {
        StringBuilder path = new StringBuilder();
        String sdkId = StaticApplication.getCurMapSdkId();
        if (StringUtil.isEmpty(sdkId)) {
            return;
        }
        path.append(sdkId).append("://method/poiSearch?")
                .append("key=").append("")
                .append("&latitude=").append(latitude)
                .append("&longitude=").append(longitude)
                .append("&range=").append(range)
                .append("&pageNum=").append(0)
                .append("&pageSize=").append(10);

        ACRouter.getACRouter().getmClient().invoke(this,
                new ACUri(path.toString()), new RouterCallback<PoiSearchResultDTO>() {
                    @Override
                    public void callback(Result<PoiSearchResultDTO> result) {
                        // hideLoadingView goes through the override, so it only hides the view
                        // once every load condition holds.
                        hideLoadingView();
                        if (result.getData() != null) {
                            List<PoiItemDTO> pois = result.getData().getPois();
                            // The first POI becomes the location. An empty or missing result
                            // leaves the current location as it is.
                            if (pois != null && pois.size() > 0) {
                                onLocationSelected(pois.get(0));
                            }
                        }
                    }
                });
    }

    /**
     * The checks run in order: non-empty text, then the minimum photo count, then the area when
     * area restriction is on. Example: with MIN_COUNT 2 and one photo, the toast reads that at
     * least 2 are needed and false is returned. If none of the address, province, city and
     * district names contains a configured area, the post is blocked.
     */
    public boolean canSubmit() {
        if (StringUtils.isEmpty(textRefundRemark.getEditTextContent())) {
            ToastUtils.show(this, "请填写随手拍内容");
            return false;
        }
        List<FileListDTO> list = photoGridFragment.getPhotoResultAdapter().getAllFileListDTO();
        if (MIN_COUNT > 0) {
            if (list == null || list.size() == 0 || MIN_COUNT > list.size()) {
                Toast.makeText(this, "最少需要选择" + MIN_COUNT + "张图片", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        if (needPosition() && enableArea == 1 && !isInArea(snapShotParams.getAddress(), snapShotParams.getProvinceName(),
                snapShotParams.getCityName(), snapShotParams.getDistrictName())) {
            ToastUtils.show(this, String.format(getString(R.string.snapshot_out_location_tips), area));
            return false;
        }
        return true;
    }

    public void submit() {
        // Closes the loading dialog left open by the re-location path. Calling it when no dialog
        // exists has no effect.
        hideProcessLoading();
        snapShotParams.setId(mId);
        snapShotParams.setDetails(textRefundRemark.getEditTextContent());
        snapShotParams.setTopicId(mTopicId);
        snapShotParams.setTopicName(mTopicName);
        snapShotParams.setIsPublic(isPublic);
        snapShotParams.setAnonymous(isAnonymous);
        // Stores every file entry currently in the grid. The service handles uploading and
        // publishing the post.
        snapShotParams.setLocalPicList(photoGridFragment.getPhotoResultAdapter().getAllFileListDTO());

        // Drafts keep their local id. A new post gets a fresh UUID, so the service handles it as a
        // separate post.
        if (StringUtil.isEmpty(snapShotParams.getLocalId())) {
            snapShotParams.setLocalId(UUIDGeneratorNew.getUUID());
        }
        Log.e("submitService", " start localId" + snapShotParams.getLocalId());

        // The params go to the service as a JSON string. The activity does not wait: it opens the
        // user's snapshot list and finishes.
        Intent intent = new Intent(this, SnapshotSubmitService.class);
        intent.putExtra("KEY_DATA", GsonUtil.getJsonStr(snapShotParams));
        startService(intent);

        MySnapshotListActivity.startAction(mCommonActivity);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PhotoFragment.REQUEST_CHOOSE:
                if (photoGridFragment != null) {
                    // If the chooser opened automatically at creation and the user leaves it
                    // without choosing, the activity finishes. Once the first result arrives,
                    // autoOpenPhoto is cleared, so later empty returns keep the form open.
                    if (data == null) {
                        if (autoOpenPhoto) {
                            finish();
                        }
                    } else {
                        photoGridFragment.onActivityResult(requestCode, resultCode, data);
                    }
                    autoOpenPhoto = false;
                }
                break;
            case REQUEST_LOCATION_CODE:
                if (resultCode == RESULT_OK) {
                    // An empty extra or a POI without a title clears every location field in
                    // snapShotParams.
                    String dto = data.getStringExtra("KEY_DATA");
                    if (StringUtil.isEmpty(dto)) {
                        onLocationSelected(null);
                    } else {
                        PoiItemDTO poiItemDTO = GsonUtil.jsonToBean(dto, PoiItemDTO.class);
                        if (StringUtil.isEmpty(poiItemDTO.getTitle())) {
                            onLocationSelected(null);
                        } else {
                            onLocationSelected(poiItemDTO);
                            // A POI outside the allowed area is still adopted, and only a notice
                            // is shown. canSubmit then blocks publishing until the location is
                            // valid.
                            if (enableArea == 1 && !isInArea(poiItemDTO)) {
                                showNotInNpDialog();
                            }

                        }
                    }
                }
                break;
            case PhotoFragment.REQUEST_CAMERA:
                // Camera results are forwarded only when they succeed, unlike the chooser path
                // above.
                if (resultCode == RESULT_OK) {
                    photoGridFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }

        // The super call runs for every request code after the cases above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * null clears all eight location fields, so no stale coordinates or area names survive.
     * Coordinates become strings through concatenation; for example, 30.25 becomes "30.25".
     */
    private void onLocationSelected(PoiItemDTO dto) {

        if (dto == null) {
            snapShotParams.setAddress(null);
            snapShotParams.setPoiName(null);
            snapShotParams.setLatitude(null);
            snapShotParams.setLongitude(null);
            snapShotParams.setCityName(null);
            snapShotParams.setProvinceName(null);
            snapShotParams.setDistrictName(null);
            snapShotParams.setAreaCode(null);
        } else {
            snapShotParams.setAddress(dto.getSnippet());
            snapShotParams.setPoiName(dto.getTitle());
            snapShotParams.setLatitude(dto.getLatitude() + "");
            snapShotParams.setLongitude(dto.getLongitude() + "");
            snapShotParams.setCityName(dto.getCityName());
            snapShotParams.setProvinceName(dto.getProvinceName());
            snapShotParams.setDistrictName(dto.getAdName());
            snapShotParams.setAreaCode(dto.getAdCode());
        }

        // The label shows the POI name, or nothing when the location was cleared.
        locationTV.setText(snapShotParams.getPoiName());

    }

    /**
     * Builds the cascading lists once and caches the picker in linkagePicker. A first-level item
     * adds to linkSecond only when it has children. A second-level item adds a third-level list
     * only when it has children, and linkThird gets an entry only when at least one such list was
     * built.
     */
    private void initTopicDialog() {
        if (linkagePicker == null) {
            // 级联一级
            final ArrayList<String> firstData = new ArrayList<String>();
            // 级联二级
            final ArrayList<ArrayList<String>> linkSecond = new ArrayList<ArrayList<String>>();
            // 级联三级
            final ArrayList<ArrayList<ArrayList<String>>> linkThird = new ArrayList<ArrayList<ArrayList<String>>>();
            for (SnapShotTopicMultiListDTO first : snapShotTopicMultiListDTOS) {
                firstData.add(first.getName());
                ArrayList<String> secondArray = new ArrayList<>();
                ArrayList<ArrayList<String>> secondListItem = new ArrayList<>();
                if (first.getChildenList() != null && first.getChildenList().size() != 0) {
                    for (SnapShotTopicMultiListDTO second : first.getChildenList()) {
                        secondArray.add(second.getName());
                        if (second.getChildenList() != null && second.getChildenList().size() > 0){
                            ArrayList<String> thirdListItem = new ArrayList<>();
                            for (SnapShotTopicMultiListDTO third : second.getChildenList()){
                                thirdListItem.add(third.getName());
                            }
                            secondListItem.add(thirdListItem);
                        }
                    }
                    linkSecond.add(secondArray);
                    if(secondListItem != null && secondListItem.size() > 0) {
                        linkThird.add(secondListItem);
                    }
                }
            }

            // 初始化二级关联三级
            linkagePicker = new LinkagePicker(this, firstData, linkSecond, linkThird);
            linkagePicker.setTextSize(SystemUtils.dip2px(this, 4f));
            linkagePicker.setTextFocusSize(SystemUtils.dip2px(this, 6f));
            linkagePicker.setLineVisible(false);
            linkagePicker.setOffset(1);
            linkagePicker.setLineColor(getResources().getColor(R.color.brandColor_light));
            linkagePicker.setCancelTextColor(getResources().getColor(R.color.brandColor));
            linkagePicker.setSubmitTextColor(getResources().getColor(R.color.brandColor));
            linkagePicker.setTextColor(getResources().getColor(R.color.brandColor));
            linkagePicker.setSubmitTextSize(SystemUtils.dip2px(this, 5f));
            linkagePicker.setCancelTextSize(SystemUtils.dip2px(this, 5f));
            linkagePicker.setOnLinkageListener(new LinkagePicker.OnLinkageListener() {
                @Override
                public void onPicked(String firstValue, String secondValue, String thirdVale) {
                    // The chosen names are stored, and the node is resolved by name through the
                    // three-argument lookup. A resolved node sets the topic id and a joined name
                    // such as "A/B/C".
                    curFirstTopic = firstValue;
                    curSecondTopic = secondValue;
                    curThirdTopic = thirdVale;
                    SnapShotTopicMultiListDTO snapShotTopicMultiListDTO = getCurSnapshotListDto(firstValue, secondValue, thirdVale);
                    if (snapShotTopicMultiListDTO != null) {
                        setTopicTextViewValue(snapShotTopicMultiListDTO.getId(), getTopicName(firstValue,secondValue, thirdVale));
                    }

                }
            });
        }
    }

    /**
     * Gives every first-level and second-level node without children a child list containing the
     * node itself. Example: a childless top-level "X" becomes X → X, and the inner X then already
     * has children, so the path reads X/X through the same object.
     */
    private void initTopicList() {
        if (snapShotTopicMultiListDTOS == null || snapShotTopicMultiListDTOS.size() == 0){
            return;
        }

        for (SnapShotTopicMultiListDTO first : snapShotTopicMultiListDTOS){

            if (first.getChildenList() == null){

                first.setChildenList(new ArrayList<SnapShotTopicMultiListDTO>());
                first.getChildenList().add(first);

            }

            for (SnapShotTopicMultiListDTO second : first.getChildenList()){
                if (second.getChildenList() == null){

                    second.setChildenList(new ArrayList<SnapShotTopicMultiListDTO>());
                    second.getChildenList().add(second);
                }
            }
        }
    }

    /**
     * 获得当前选择的话题
     */
    private SnapShotTopicMultiListDTO getCurSnapshotListDto(String firstValue, String secondValue, String thirdVale){
        for (SnapShotTopicMultiListDTO first : snapShotTopicMultiListDTOS){
            if (!first.getName().equals(firstValue)){
                continue;
            }
            if (StringUtil.isEmpty(secondValue) || first.getChildenList() == null){
                return first;
            }
            for (SnapShotTopicMultiListDTO second : first.getChildenList()){
                if (!second.getName().equals(secondValue)){
                    continue;
                }

                if (StringUtil.isEmpty(thirdVale) || second.getChildenList() == null){
                    return second;
                }

                for (SnapShotTopicMultiListDTO third : second.getChildenList()){
                    if (!third.getName().equals(thirdVale)){
                        continue;
                    }
                    return third;
                }
            }
        }
        return null;

    }

    /**
     * Finds a third-level node whose id equals value and stores its three names, then returns the
     * joined name. A node with null children ends the loop at its level. With no match, the name
     * is built from the names left over from earlier picks. With no tree, mTopicName is returned.
     */
    private String getCurSnapshotListDto(String value){
        if (snapShotTopicMultiListDTOS == null || snapShotTopicMultiListDTOS.size() == 0){
            return  mTopicName;
        }

        for (SnapShotTopicMultiListDTO first : snapShotTopicMultiListDTOS){
            if (first.getChildenList() == null){
                break;
            }
            for (SnapShotTopicMultiListDTO second : first.getChildenList()){
                if (second.getChildenList() == null){
                    break;
                }
                for (SnapShotTopicMultiListDTO third : second.getChildenList()){
                    if (value.equals(third.getId())){
                        curThirdTopic = third.getName();
                        curFirstTopic = first.getName();
                        curSecondTopic = second.getName();
                        break;
                    }
                }
            }
        }
        return  getTopicName(curFirstTopic, curSecondTopic,curThirdTopic);
    }


    /**
     * Walks the first entry of each level down to the deepest node and records the names passed.
     * When the walk stops early, deeper cur*Topic fields keep their earlier values.
     */
    private SnapShotTopicMultiListDTO getFirstSnapshotListDto(){
        if (snapShotTopicMultiListDTOS == null || snapShotTopicMultiListDTOS.size()<= 0){
            return  null;
        }

        SnapShotTopicMultiListDTO firstSnapshotListDto = snapShotTopicMultiListDTOS.get(0);
        curFirstTopic = firstSnapshotListDto.getName();
        if (firstSnapshotListDto.getChildenList() == null || firstSnapshotListDto.getChildenList().size()<=0){
            return  firstSnapshotListDto;
        }

        SnapShotTopicMultiListDTO secondSnapshotListDto = firstSnapshotListDto.getChildenList().get(0);
        curSecondTopic = secondSnapshotListDto.getName();
        if (secondSnapshotListDto.getChildenList() == null || secondSnapshotListDto.getChildenList().size()<=0){
            return  secondSnapshotListDto;
        }

        SnapShotTopicMultiListDTO thirdTopic = secondSnapshotListDto.getChildenList().get(0);
        curThirdTopic = thirdTopic.getName();


        return  thirdTopic;
    }

    /**
     * 拼接主题名称，各级以 / 分隔
     */
    private String getTopicName(String firstValue, String secondValue, String thirdVale){
        StringBuilder stringBuilder = new StringBuilder();

        // Stops at the first empty level. Example: ("A", "", "C") gives "A", and ("A", "B", null)
        // gives "A/B".
        if (StringUtil.isEmpty(firstValue)){
            return stringBuilder.toString();
        }

        stringBuilder.append(firstValue);

        if (StringUtil.isEmpty(secondValue)){
            return stringBuilder.toString();
        }

        stringBuilder.append("/");
        stringBuilder.append(secondValue);

        if (StringUtil.isEmpty(thirdVale)){
            return stringBuilder.toString();
        }

        stringBuilder.append("/");
        stringBuilder.append(thirdVale);
        return stringBuilder.toString();
    }

    /**
     * 展示选中主题数据
     *
     * @param id
     * @param name
     */
    private void setTopicTextViewValue(String id, String name) {
        // The label, id and name are updated together, so submit always sends the topic that is
        // shown.
        topicTV.setText(name);
        mTopicId = id;
        mTopicName = name;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    //返回由封装到这里，因为有手机的返回键
    @Override
    public void goBack() {
        // An edited post counts as changed when its text differs from the original, ignoring case.
        // Example: cacheContent "Hello" with text "hello" does not count as a change.
        if (!StringUtil.isEmpty(cacheContent) && !cacheContent.equalsIgnoreCase(textRefundRemark.getEditTextContent())) {
            editFalg = true;
        }

        // A new post counts as changed as soon as it has any text that differs from the empty
        // baseline.
        if (!editFalg && !StringUtil.isEmpty(textRefundRemark.getEditTextContent()) &&
                !textRefundRemark.getEditTextContent().equalsIgnoreCase(cacheContent)) {
            editFalg = true;
        }

        if (editFalg) {
            showSaveDialog();
        } else {
            super.goBack();
        }
    }

    /**
     * 编辑的内容保存与否弹窗
     */
    private void showSaveDialog() {
        // "Continue back" finishes without saving, and the other button leaves the user on the
        // form.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("返回后编辑的内容将不会保留");
        builder.setNegativeButton("继续返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SnapshotPublishActivity.this.finish();
            }
        });
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }


    /**
     * 加载对应的位置
     */
    private void requestCurPoi() {
        requestLocation();
    }

    private void requestLocation() {

        // Existing posts, which have both a detail and an id, keep their stored location. Only new
        // posts, and drafts without an id, are located on open.
        if (!(mSnapShotDetailDTO != null && !StringUtils.isEmpty(mId))) {

            LocationHelper locationHelper = new LocationHelper(this, new LocationHelper.OnLocationListener() {
                @Override
                public void onSuccess(LocationDTO locationDTO) {

                    // Being outside the area only shows a notice. The POI lookup below still runs
                    // and adopts the nearest POI.
                    if (enableArea == 1 && !isInArea(locationDTO)) {
                        showNotInNpDialog();
                    }

                    queryPois(locationDTO.getLatitude(), locationDTO.getLongitude());

                }

                @Override
                public void onError() {

                }

                @Override
                public void onStart() {
                }
            });
            locationHelper.requestLocation();
        }

    }

    private void showNotInNpDialog() {

        LayoutInflater inflater = (LayoutInflater) mCommonActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dialog can only be closed with its single button: touching outside and the back key
        // are both disabled.
        final CustomDialog mandatoryDialog = new CustomDialog(mCommonActivity, R.style.curDialog);
        View customView = inflater.inflate(R.layout.pop_dialog, null);
        mandatoryDialog.addContentView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView mTitle = (TextView) customView.findViewById(R.id.pop_dialog_title);
        // The configured area string is inserted into the message wrapped in a font tag.
        mTitle.setText(String.format(getString(R.string.snapshot_out_location_tips_lbs), Html.fromHtml("<font color='#4d7fef'>" + area + "</font>")));

        Button mCancel = (Button) customView.findViewById(R.id.pop_dialog_cancle);
        mCancel.setVisibility(View.GONE);
        View mCenterView = (View) customView.findViewById(R.id.pop_dialog_content_ll);
        mCenterView.setVisibility(View.GONE);
        Button mSubmit = (Button) customView.findViewById(R.id.pop_dialog_ok);
        mSubmit.setText("知道了");
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mandatoryDialog.cancel();
            }
        });
        mandatoryDialog.setCanceledOnTouchOutside(false);
        mandatoryDialog.setCancelable(false);
        mandatoryDialog.show();
    }

    /**
     * A null location counts as outside the area.
     */
    private boolean isInArea(LocationDTO locationDTO) {
        if (locationDTO == null) {
            return false;
        }

        return isInArea(locationDTO.getAddress(), locationDTO.getProvince(),
                locationDTO.getCity(), locationDTO.getDistrict());

    }

    /**
     * Checks the address, province, city and district in that order and returns true as soon as
     * one of them contains a configured name. Example: limits {"East District"} and district "East
     * District" give true, even when the city does not match.
     */
    private boolean isInArea(String address, String province, String city, String district) {
        boolean result = false;
        result = isInArea(address);
        if (result) {
            return result;
        }

        result = isInArea(province);
        if (result) {
            return result;
        }

        result = isInArea(city);
        if (result) {
            return result;
        }

        result = isInArea(district);
        return result;
    }

    /**
     * Matching is by substring. Empty text, or area limits that were never configured, give false.
     */
    private boolean isInArea(String text) {
        if (StringUtil.isEmpty(text)) {
            return false;
        }

        if (limitCityName == null) {
            return false;
        }

        for (int i = 0; i < limitCityName.length; i++) {
            if (text.contains(limitCityName[i])) {
                return true;
            }
        }

        return false;
    }

    private boolean isInArea(PoiItemDTO poiItemDTO) {
        if (poiItemDTO == null) {
            return false;
        }

        // The POI's snippet, province, city and district are checked.
        return isInArea(poiItemDTO.getSnippet(), poiItemDTO.getProvinceName(),
                poiItemDTO.getCityName(), poiItemDTO.getAdName());
    }


    /**
     * The loading dialog is created on demand. hideProcessLoading drops it, so each show after a
     * hide builds a new one.
     */
    private void showProcessLoading() {

        if (mProcessLoadingDialog == null) {
            mProcessLoadingDialog = new HttpLoadingDialog(this, "") {
            };
        }
        mProcessLoadingDialog.show();
    }


    private void hideProcessLoading() {
        if (mProcessLoadingDialog != null) {
            mProcessLoadingDialog.dismiss();
            mProcessLoadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The soft keyboard is hidden before the window is torn down.
        SystemUtils.hideSoftInput(this, 0);
        super.onDestroy();
    }

    @Override
    public void showErrorView() {
        if (configurationRulesDTO == null && !isTopicLoaded()) {
            super.hideLoadingView();
            super.showErrorView();
        } else if ((configurationRulesDTO != null && isTopicLoaded())) {
            super.hideLoadingView();
        }
    }

    @Override
    public void hideLoadingView() {
        // Waits for every pending load. With an id-only entry, nothing is hidden until the detail
        // arrives; after that, the rules and the topics (when needed) must both be present.
        // Example: if the rules arrive first, the later topic or detail callback is the one that
        // hides the view.
        if (TextUtils.isEmpty(mId) || mSnapShotDetailDTO != null) {
            if (configurationRulesDTO == null) {
                return;
            }
            if (!isTopicLoaded()) {
                return;
            }
        } else {
            return;
        }
        super.hideLoadingView();
    }

    @Override
    public void refresh() {
        // Shows the loading view and runs initData again, which requests the topics and rules
        // again and, for an id-only entry, the detail.
        super.refresh();
        showLoadingView();
        initData();
    }

    /**
     * Handles clicks on the location and theme rows, dispatching on the view id.
     */
    public class onClick implements View.OnClickListener {


        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.location_ll) {
                // The location picker opens only when no stored POI exists. It receives the
                // current POI name, the request code and the search radius.
                if (mSnapShotDetailDTO == null || StringUtil.isEmpty(mSnapShotDetailDTO.getPoiName())) {
                    SelectLocationListActivity.startAction(SnapshotPublishActivity.this, snapShotParams.getPoiName(), REQUEST_LOCATION_CODE, range);
                }
            } else if (view.getId() == R.id.theme_ll) {
                if (snapShotTopicListDTOS != null) {
                    List<String> list = new ArrayList<>();
                    for (SnapShotTopicListDTO data : snapShotTopicListDTOS) {
                        list.add(data.getName());
                    }

                    // The bottom sheet is built once, from the names available at the first click.
                    // Its callback is replaced on every click and indexes into the current topic
                    // list by position.
                    if (commonBottomSheetDialog == null) {
                        commonBottomSheetDialog = new SnapshotTopicListBottomSheetDialog(mCommonContext, list);
                    }

                    commonBottomSheetDialog.setCallBack(new SnapshotTopicListBottomSheetDialog.CallBack() {
                        @Override
                        public void callBack(int option) {
                            setTopicTextViewValue(snapShotTopicListDTOS.get(option).getId(), snapShotTopicListDTOS.get(option).getName());
                        }
                    });

                    commonBottomSheetDialog.show();
                }
            }
        }
    }

    /**
     * 展示文件
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_RENDER_PHOTO: {
                    // Builds two parallel lists from mPicList and skips entries without a path. A
                    // missing file id becomes "" so the two lists stay aligned. Example: [{p1,
                    // i1}, {p2, no id}, {no path}] gives ["p1", "p2"] and ["i1", ""].
                    if (mPicList != null && mPicList.size() > 0) {
                        if (photoGridFragment != null) {
                            List<String> picUrlList = new ArrayList<>();
                            List<String> localPicUrlList = new ArrayList<>();
                            for (FileListDTO file : mPicList) {
                                if (!TextUtils.isEmpty(file.getFilePath())) {
                                    picUrlList.add(file.getFilePath());
                                    if (!TextUtils.isEmpty(file.getFileId())) {
                                        localPicUrlList.add(file.getFileId());
                                    } else {
                                        localPicUrlList.add("");
                                    }

                                }
                            }

                            photoGridFragment.addPhotoResult(picUrlList, localPicUrlList);

                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    private boolean needPosition() {
        // "1" in the shared config turns on the location row, location lookup and area checks.
        return SnapshotConfig.position.equals("1");
    }


    private boolean needTopic() {
        // "1" turns on the theme row and the topic list request.
        return SnapshotConfig.subject.equals("1");
    }

    private boolean isTopicLoaded(){
        // Topics count as loaded when they are not needed, or when the list exists, even if it is
        // empty.
        return (snapShotTopicListDTOS != null && needTopic()) || !needTopic();
    }
}
