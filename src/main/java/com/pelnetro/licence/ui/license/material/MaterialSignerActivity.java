/*
 * Hosts a web-based material signing page in a WebView and connects it to native certificate and
 * signing SDK callbacks. Callers start it with a base URL and a title. initView appends query
 * parameters chosen by the "type" extra and loads the page. The page calls back through two
 * JsObject bridges named "receive" and "tosign". Signing data from the page goes to the presenter,
 * and results return through handleSignResult, callSaveH5KtSig and notifyKtSuccess, which push
 * JavaScript into the page. Certificate callbacks are forwarded to the SessionManager singleton,
 * which is bound to this activity in onCreate.
 */
package com.pelnetro.licence.ui.license.material;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import session.SessionManager;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlatix.itf.ApplyCertCallBack;
import com.renlatix.itf.DataSignCallBack;
import com.renlatix.itf.GetMessageCallBack;
import com.renlatix.itf.OperCallBack;
import com.pelnetro.licence.DzzzApplication;
import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseActivity;
import com.pelnetro.licence.entity.EventEntity;
import com.pelnetro.licence.entity.KtUser;
import com.pelnetro.licence.entity.SetEventBus;
import com.pelnetro.licence.entity.User;
import com.pelnetro.licence.ui.web.JsObject;
import com.pelnetro.licence.util.LogUtil;
import com.pelnetro.licence.util.ToastUtil;
import com.pelnetro.licence.view.TitleBar;

import crypto.CryptoUtil;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@SetEventBus
public class MaterialSignerActivity extends BaseActivity<MaterialSignerPresenter>
        implements ApplyUserCertCallBack, InitializeCallBack, ApplyCertCallBack, DataSignCallBack, GetMessageCallBack, OperCallBack, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.mWeb)
    WebView mHyWebView;

    /**
     * Bridge exposed to the page as window.receive; the certificate callbacks call its saveH5 once
     * a certificate is confirmed or applied.
     */
    private JsObject jsReceiver;
    /**
     * Bridge exposed as window.tosign, built with signWithJsData so signing data posted by the
     * page reaches the presenter; it also drives title bar visibility.
     */
    private JsObject jsSigner;

    /**
     * Base signing URL from the intent. initView extends it with query parameters and reloadPage
     * reuses the extended value, so an empty string means nothing was loaded.
     */
    private String docSignUrl = "";
    private String pageTitle = "";

    /**
     * Requested together on API 23 and later; onPermissionsDenied compares the denied list against
     * this array's length.
     */
    private String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final int PERMISSION_REQUEST_CODE = 10086;
    /**
     * Captured once at construction and read by notifyKtSuccess to choose how JavaScript is run.
     */
    final int sdkVersion = Build.VERSION.SDK_INT;
    @BindView(R.id.tbTitle)
    TitleBar mTitleBar;
    /**
     * Counts certificate application failures so only the first one shows a toast; nothing in this
     * class resets it.
     */
    int signErrorCount = 0;

    /**
     * Plain launch with no "type" extra, so initView adds no query parameters beyond the
     * componentType suffix.
     */
    public static void startSigner(Context context, String docSignUrl, String title) {
        Intent intent = new Intent(context, MaterialSignerActivity.class);
        intent.putExtra("docSignUrl", docSignUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * With type "0", initView adds a random biz_id and the user's tosignId. Type "1" adds nothing
     * unless the extra material fields from startSignerWithMaterial are also present.
     */
    public static void startSignerWithType(Context context, String docSignUrl, String title, String materialType) {
        Intent intent = new Intent(context, MaterialSignerActivity.class);
        intent.putExtra("docSignUrl", docSignUrl);
        intent.putExtra("title", title);
        intent.putExtra("type", materialType);
        context.startActivity(intent);
    }

    /**
     * The string materialType travels under "type", while the int interfaceType is stored under
     * the key "materialType". Example: type "1" with interfaceType 2 yields
     * "...&interfaceType=1...&materialType=2&catalogId=...".
     */
    public static void startSignerWithMaterial(Context context, String docSignUrl, String title, String materialType, String signModel, String materialId, int interfaceType, String catalogId) {
        Intent intent = new Intent(context, MaterialSignerActivity.class);
        intent.putExtra("docSignUrl", docSignUrl);
        intent.putExtra("title", title);
        intent.putExtra("type", materialType);
        intent.putExtra("signModel", signModel);
        intent.putExtra("materialId", materialId);
        intent.putExtra("materialType", interfaceType);
        intent.putExtra("catalogId", catalogId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the SessionManager singleton to this activity; the certificate callbacks below
        // forward to it, and sendUserInfoToKt calls its applyCert.
        SessionManager.getInstance().init(this);
        WebSettings webSettings = mHyWebView.getSettings();
        // JavaScript must be on for the JsObject bridges to work. Wide viewport together with
        // overview mode fits the page to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        // LOAD_NO_CACHE makes every load and reload fetch from the network instead of reusing
        // cached pages.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkImage(false);
        // setMixedContentMode only exists from API 21 (LOLLIPOP), hence the version guard.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Two separate JsObject instances are registered under different JavaScript names, which
        // the page reaches as window.receive and window.tosign.
        this.jsReceiver = new JsObject(mHyWebView, this);
        mHyWebView.addJavascriptInterface(this.jsReceiver, "receive");

        this.jsSigner = new JsObject(mHyWebView, this, this::signWithJsData);
        mHyWebView.setWebChromeClient(new MaterialWebChromeClient());
        mHyWebView.addJavascriptInterface(this.jsSigner, "tosign");
        // JavaScript interface methods are invoked on a WebView background thread, so the head
        // operator posts each visibility change to the UI thread.
        jsSigner.setHeadOperator(new JsObject.IHeadOperator() {
            @Override
            public void showHead() {
                runOnUiThread(this::showTitleBar);
            }

            private void showTitleBar() {
                mTitleBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void closeHead() {
                runOnUiThread(this::hideTitleBar);
            }

            private void hideTitleBar() {
                mTitleBar.setVisibility(View.GONE);
            }
        });
        mTitleBar.setRightText("刷新")
                .setRightBtnOnClickListen(this::refreshWebView);
        // Asks for camera and storage at launch; the outcome arrives through
        // onRequestPermissionsResult.
        requestPermissions();
    }

    /**
     * Receives signing data from the page via the tosign bridge and hands it to the presenter
     * unchanged.
     */
    private void signWithJsData(String jsData) {
        presenter.sign(jsData);
    }

    /**
     * Reloads the WebView's current page, whereas reloadPage loads docSignUrl again.
     */
    private void refreshWebView() {
        mHyWebView.reload();
        ToastUtil.show("刷新中");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeView(EventEntity<Object> eventEntity) {
        if (eventEntity.code.equals("close_view")) {
            finish();
        }
    }

    private void requestPermissions() {
        // Below API 23 permissions are granted at install time, so only newer versions are asked,
        // and only when either permission is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_file), PERMISSION_REQUEST_CODE, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog is considered only when some, but not all, requested permissions
        // were denied. With two requested, one denial gives 1 != 2 and continues, while denying
        // both gives 2 == 2 and shows nothing.
        if (perms.size() != permissions.length) {
            showPermissionSettingsDialog(perms);
        }
    }

    private void showPermissionSettingsDialog(@NonNull List<String> perms) {
        // Shows the dialog only when at least one denial is permanent ("don't ask again") and the
        // full set is still not granted, since only the system settings screen can change it then.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms) && !EasyPermissions.hasPermissions(this, permissions)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("必须权限")
                    .setRationale("没有存储空间、摄像头权限，此应用程序可能无法正常工作。打开应用设置界面以修改应用权限")
                    .build().show();
        }
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            // URL building and loading happen only when a base URL was passed; an empty or null
            // docSignUrl skips loading, but the title is still applied.
            docSignUrl = intent.getStringExtra("docSignUrl");
            if (!TextUtils.isEmpty(docSignUrl)) {
                String materialType = intent.getStringExtra("type");
                // Type "0" uses a fresh UUID as biz_id on each launch and the user's tosignId as
                // signer_code. "?" is appended, so the base URL is expected to carry no query
                // string.
                if ("0".equals(materialType)) {
                    docSignUrl = docSignUrl + "?biz_id=" + UUID.randomUUID()
                            + "&signer_code=" + presenter.getUser().tosignId
                            + "&finish_callback_type=native&ui=pelnetro&hw_setdef=1";
                } else if ("1".equals(materialType)) {
                    User user = presenter.getUser();
                    // Type "1" appends parameters only for a user with both userId and token, and
                    // only when signModel or materialId is present; otherwise the base URL is
                    // loaded as is.
                    if (user != null && !TextUtils.isEmpty(user.userId) && !TextUtils.isEmpty(user.token)) {
                        String signModel = getIntent().getStringExtra("signModel");
                        String materialId = getIntent().getStringExtra("materialId");
                        if (!TextUtils.isEmpty(signModel) || !TextUtils.isEmpty(materialId)) {
                            // interfaceType defaults to 1 when the intent lacks "materialType". A
                            // missing catalogId is written as the text "null" by string
                            // concatenation.
                            int interfaceType = getIntent().getIntExtra("materialType", 1);
                            String interfaceTypeStr = "&materialType=" + interfaceType;
                            String catalogId = getIntent().getStringExtra("catalogId");
                            String catalogIdStr = "&catalogId=" + catalogId;
                            docSignUrl = docSignUrl + "?userId=" + user.userId
                                    + "&token=" + user.token
                                    + "&signModel=" + signModel
                                    + "&finish_callback_type=android"
                                    + "&materialId=" + materialId
                                    + "&interfaceType=1"
                                    + "&packageName=" + DzzzApplication.getInstance().getContext().getPackageName()
                                    + "&componentType=sdk"
                                    + "&coordinate=1"
                                    + "&pageFrom=0"
                                    + interfaceTypeStr
                                    + catalogIdStr;

                        }
                    }
                }
                // the session token is masked before logging
                LogUtil.verbose("webview url = " + docSignUrl.replaceAll("token=[^&]*", "token=***") + "&componentType=sdk" + "&finish_callback_type=android");
                // Loads the built URL with a componentType suffix; loadUrl appends its own suffix
                // as well.
                loadUrl(docSignUrl + "&componentType=sdk");
            }
            // The intent title is shown first; MaterialWebChromeClient replaces it once the page
            // reports its own title.
            pageTitle = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(pageTitle)) {
                setPageTitle(pageTitle);
            }
        }

        mTitleBar.setRightText("刷新");
        mTitleBar.setRightBtnOnClickListen(this::reloadPage);
    }

    /**
     * Rebuilds from the stored docSignUrl, so a reload keeps the biz_id generated in initView
     * instead of creating a new one.
     */
    private void reloadPage() {
        if (!TextUtils.isEmpty(docSignUrl)) {
            loadUrl(docSignUrl + "&componentType=sdk");
        }
    }

    /**
     * 依赖注入
     */
    @Override
    protected void injectComponent() {
        getActivityComponent().inject(this);
    }

    // layout对应的id
    @Override
    protected int getLayoutId() {
        return R.layout.web_activity;
    }

    /**
     * Appends &componentType=sdk to any non-null url before loading; a null url is ignored.
     */
    public void loadUrl(String url) {

        if (url != null) {
            mHyWebView.loadUrl(url + "&componentType=sdk");
        }
    }

    /**
     * No-op implementations required by the implemented callback interfaces.
     */
    @Override
    public void updatePwdCallBack(String errCode, String errMsg) {
    }

    @Override
    public void deleteCertCallBack(String resultCode, String resultDesc) {
    }

    private class MaterialWebChromeClient extends WebChromeClient {

        /**
         * Sets the title from the current history item first, then from the reported title if
         * non-empty. setPageTitle ignores empty values, so a blank title never clears the bar.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtil.debug("2标题：" + title);
            updateTitleFromHistory();
            if (!TextUtils.isEmpty(title)) {
                setPageTitle(title);
            }
        }
    }

    /**
     * copyBackForwardList returns a snapshot, so the current item reflects the page at the moment
     * of the call.
     */
    private void updateTitleFromHistory() {
        WebBackForwardList webBackForwardList = mHyWebView.copyBackForwardList();
        WebHistoryItem webHistoryItem = webBackForwardList.getCurrentItem();
        if (webHistoryItem != null) {
            setPageTitle(webHistoryItem.getTitle());
        }
    }

    public void setPageTitle(String title) {
        if (!TextUtils.isEmpty(title)) mTitleBar.setTitle(title);
    }

    /**
     * Every argument is inserted verbatim into a javascript: URL, so callers must pass ready
     * JavaScript expressions such as quoted strings or function names, not raw text.
     */
    public void callSaveH5KtSig(String savaUrl, String lngFinishCallbackJs, String successCallbackJs, String oriCallbackJs, String errorCallbackJs, String errorMsg, String jsonH5, String option) {
        mHyWebView.loadUrl("javascript:saveH5KtSig(" + savaUrl + "," + (lngFinishCallbackJs) + "," + successCallbackJs
                + "," + oriCallbackJs + "," + errorCallbackJs + "," + errorMsg + "," + jsonH5 + "," + option + ")");
    }

    /**
     * Always dismisses the loading indicator first. On the success code "0000" the details go to
     * presenter.saveSignResult, with filePath only logged. Any other code shows resultMsg in a
     * long toast.
     */
    public void handleSignResult(String resultCode, String resultMsg, String materialId, String sealId, String signType, String catalogId, String fileId, String filePath, String fileFormat, String callbackJs, String version) {
        closeLoading();
        if ("0000".equals(resultCode)) {
            LogUtil.debug(materialId + "," + sealId + "," + signType + "," + catalogId + "," + fileId + "," + filePath + "," + fileFormat + "," + callbackJs + "," + version);
            if (this.presenter != null)
                presenter.saveSignResult(materialId, sealId, signType, catalogId, fileId, resultMsg, fileFormat, callbackJs, version);
            else LogUtil.debug("presenter 为空");
        } else {
            ToastUtil.showLong("签章失败：" + resultMsg);
        }
    }

    public void notifyKtSuccess(String jsonStr) {
        LogUtil.debug("ktSuccess:" + jsonStr);
        // Before API 18 the call runs through a javascript: URL. From KitKat on,
        // evaluateJavascript is used and its result goes to a handler that does nothing. jsonStr
        // is placed inside double quotes as given.
        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mHyWebView.loadUrl("javascript:ktSuccess(\"" + jsonStr + "\")");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mHyWebView.evaluateJavascript("javascript:ktSuccess(\"" + jsonStr + "\")", new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    onEvaluateResult((String) value);
                }

                public void onEvaluateResult(String result) {

                }
            });
        }
    }

    /**
     * 申请证书接口
     */
    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
        LogUtil.info("申请证书接口 回调:" + applyCertResultVo.getResultCode() + "," + applyCertResultVo.getApplicationNo());
        SessionManager.getInstance().onApplyUserCert(applyCertResultVo);
    }

    /**
     * 初始化回调
     */
    @Override
    public void initializeCallBack(ResultVo resultVo) {
        LogUtil.info("initializeCallBack 初始化回调接口:" + resultVo.getResultCode() + "," + resultVo.getResultDesc());
        SessionManager.getInstance().onInitialize(resultVo);
    }

    /**
     * 发送短信接口
     */
    @Override
    public void sendMessageCallBack(String resultCode, String resultDesc) {
        LogUtil.info("发送短信接口:");
    }

    /**
     * 申请证书结果回调
     */
    @Override
    public void applyCertCallBack(String resultCode, String resultDesc) {
        LogUtil.debug("applyCertCallBack:" + resultCode + "," + resultDesc);
        showLoading();
        // On "0000" the receiver bridge saves the page data. A failure is reported to the user
        // only the first time, tracked by signErrorCount.
        if (resultCode.equals("0000")) {
            this.jsReceiver.saveH5();
            ToastUtil.showLong("证书申请成功");

        } else {
            if (signErrorCount == 0) {
                signErrorCount++;
                ToastUtil.showLong("证书申请失败：" + resultCode + ",msg:" + resultDesc);
            }
        }
    }

    @Override
    public void getCertMessageCallBack(String resultCode, String resultDesc) {
        LogUtil.debug("getCertMessageCallBack:" + resultCode + "," + resultDesc);
        // A "0000" result lets the page save directly; any other result falls back to
        // presenter.applyCert.
        if (resultCode.equals("0000")) {
            this.jsReceiver.saveH5();
        } else {
            presenter.applyCert();
        }
    }

    /**
     * 数据签名结果回调
     */
    @Override
    public void dataSignCallBack(String resultCode, String resultDesc) {
        LogUtil.info("数据签名结果回调:");
    }

    /**
     * Decrypts the stored security password, passing the first and second 16-character slices of
     * userId as the key arguments. It then builds a KtUser from the profile fields plus sign, cert
     * and reqDate, serializes it with Gson, and passes the JSON and the password to
     * SessionManager.applyCert.
     */
    public void sendUserInfoToKt(String sign, String cert, String reqDate) {
        String securityPasswd = "123456";
        User user = DzzzApplication.getInstance().getUserManager().getUser();
        if (user != null) {
            try {
                securityPasswd = CryptoUtil.decrypt(user.securityPasswd, user.userId.substring(0, 16), user.userId.substring(16, 32));
            } catch (Exception e) {
                e.printStackTrace();
                securityPasswd = "";
            }
        }
        KtUser ktUser = new KtUser(
                user.userName,
                user.userIdCard,
                user.phone,
                reqDate,
                sign,
                cert);
        String securtePwdJson = DzzzApplication.getInstance().getGson().toJson(ktUser);
        SessionManager.getInstance().applyCert(securtePwdJson, securityPasswd);
    }

}
