/*
 * Hosts a material-upload web page in a WebView and connects it to the camera, the photo album,
 * video capture and a certificate-signing session. Pages call native code through one JsObject
 * registered under two JavaScript names. Native code answers the page by loading javascript: URLs.
 * A file request from the page goes to video capture or to a permission check, a camera/album
 * dialog and an activity launch, depending on videoFlag. The chosen URI returns through
 * onActivityResult to whichever pending WebView callback field is set, and that field is then
 * cleared. kt starts a certificate application through SessionManager, which this activity joins
 * as a listener in onCreate; the callback methods pass results on to SessionManager, the page or
 * the presenter.
 */
package com.pelnetro.licence.ui.web;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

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
import com.pelnetro.licence.ui.dialog.BottomContentDialog;
import com.pelnetro.licence.util.ToastUtil;
import com.pelnetro.licence.ui.license.material.MaterialSignerPresenter;
import com.pelnetro.licence.util.LogUtil;
import com.pelnetro.licence.view.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import session.SessionManager;

import crypto.CryptoUtil;

/**
 * 材料上传
 */
@SetEventBus
public class MaterialWebActivity extends BaseActivity<MaterialWebActivityPresenter> implements ApplyUserCertCallBack, InitializeCallBack, ApplyCertCallBack, DataSignCallBack, GetMessageCallBack, OperCallBack,
        //电子证照--材料上传
        EasyPermissions.PermissionCallbacks {

    /**
     * Bound from the layout returned by getLayoutId, so it can only be used after super.onCreate
     * has run.
     */
    @BindView(R.id.mWeb)
    WebView mWeb;
    @BindView(R.id.tbTitle)
    TitleBar mTitleBar;
    /**
     * Bridge object exposed to page scripts. Its completion lambda forwards results to
     * presenter.complete.
     */
    JsObject mJsObject;
    /**
     * Pending single-URI file callback used by the openFileChooser overloads. It is answered and
     * nulled once a result or a cancel is delivered.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending array callback set through onenFileChooseImpleForAndroid. Cancel and the
     * FILECHOOSER_RESULTCODE_FOR_ANDROID_5 branch answer and clear it.
     */
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Content target handed to the camera in takePhoto. It is read back when the camera returns no
     * data.
     */
    private Uri imageUri;
    /**
     * Same photo file as imageUri. Its length tells onActivityResult whether the camera actually
     * wrote a picture.
     */
    private File fileUri;
    /**
     * Request codes that let onActivityResult tell apart photo, album, video and generic chooser
     * results.
     */
    private final static int PHOTO_REQUEST = 100;
    private final static int ALBUM_CHOOSE = 110;
    private final static int VIDEO_REQUEST = 120;
    private static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 200;
    /**
     * Request code passed to EasyPermissions when asking for camera and storage access.
     */
    private final int GET_PERMISSION_REQUEST = 10086;
    /**
     * Height in pixels of the progress bar laid over the top of the WebView.
     */
    private int progressHeight = 10;
    private ProgressBar progressbar;
    /**
     * True when the last URL handled in shouldOverrideUrlLoading contained "vedio". This sends the
     * next file request to video recording instead of photos.
     */
    private boolean videoFlag = false;

    /**
     * Both permissions must be granted before the camera/album dialog opens. onPermissionsGranted
     * compares against this array's length of 2.
     */
    private String[] mPerms = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Pending array callback from onShowFileChooser. Photo, album and video results are delivered
     * to it first.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Passes the page address and title as the "url" and "title" extras.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, MaterialWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument start, but also carries a "qrContent" extra.
     */
    public static void start(Context context, String url, String title, String qrContent) {
        Intent intent = new Intent(context, MaterialWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("qrContent", qrContent);
        context.startActivity(intent);
    }

    /**
     * Configures the WebView for script-driven pages and installs the page and chrome clients that
     * route navigation and file requests.
     */
    private void webViewSetting() {
        LogUtil.print("MaterialWebActivity---webViewSetting");
        //方式 使用软件渲染SOFTWARE 用硬件渲染HARDWARE ,默认AUTO由系统选择
        //需要留意，layer-type 有个四种：LAYER_TYPE_NONE、LAYER_TYPE_SOFTWARE、LAYER_TYPE_HARDWARE 和 LAYER_TYPE_UNDEFINED，如果目标控件所属的父控件，或者祖先控件已经被设置了非LAYER_TYPE_NONE的层级类型，那么目标控件将不能进行单独设置，刷新或者界面变化的时候，只会显示父或者祖先一致的layer type,使用setLayerType是为了把WebView和一个特定的类型的Paint实例联系起来（该Paint实例可以通过setLayerPaint(Paint)来改变），无论WebView的子视图如何设置layer type，该Paint都会起作用。
        mWeb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The second setLayoutAlgorithm call below replaces the first, so NARROW_COLUMNS is the
        // one in effect.
        WebSettings webSettings = mWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        //扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        ////排版适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //自适应web页面大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置webview是否显示webview缩放按钮，默认true，即显示缩放按钮
        webSettings.setDisplayZoomControls(false);
        // Caching is off, so every load and reload fetches the page again from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);//开启DOM
        // 设置文本编码
        webSettings.setDefaultTextEncodingName("UTF-8");

        //容许Webview获取文件数据
        webSettings.setAllowContentAccess(true);
        // File URLs get plain file access, but scripts in them cannot read other file or
        // cross-origin content.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //不阻止加载网络图片
        webSettings.setBlockNetworkImage(false);
        //混合内容采用兼容模式
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // These clients make navigation go through shouldOverrideUrlLoading and send file requests
        // to the handlers in this activity.
        mWeb.setWebViewClient(new MyWebViewClient());
        mWeb.setWebChromeClient(new MyChromeWebClient());
    }

    /**
     * Adds a horizontal progress bar as a child of the WebView at (0,0), full width.
     * onProgressChanged updates it and hides it at 100.
     */
    private void initProgress() {
        // The WebView's children are laid out absolutely, which is why AbsoluteLayout.LayoutParams
        // are used.
        progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressHeight, 0, 0);
        progressbar.setLayoutParams(lp);
        mWeb.addView(progressbar);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Views are bound inside super.onCreate, so initProgress and webViewSetting must come
        // after it.
        super.onCreate(savedInstanceState);
        initProgress();
        SessionManager.getInstance().addListener(this);
        webViewSetting();
        // The JsObject keeps references to the WebView and this activity. Page scripts can reach
        // the same object as either tosign or android.
        mJsObject = new JsObject(mWeb, this,
                result -> {
                    presenter.complete(result);
                });
        mWeb.addJavascriptInterface(mJsObject, "tosign");
        mWeb.addJavascriptInterface(mJsObject, "android");
        registerListener();
        detectFileUriExposure();
    }

    //解决Android内部文件uri不允许跨域的问题
    private void detectFileUriExposure() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * The right title button reloads the page, and the back button closes the activity.
     */
    private void registerListener() {
        mTitleBar.setRightText("刷新").setRightBtnOnClickListen(() -> {
            mWeb.reload();
            ToastUtil.show("刷新中");
        });
        mTitleBar.setBackOnClickListen(this::showDialog);
    }

    /**
     * Only finishes the activity; no dialog is shown.
     */
    private void showDialog() {
        finish();
    }

    /**
     * The suffix starts with '&', so the given url is expected to already carry a query string.
     */
    public void loadUrl(String url) {
        LogUtil.debug("loadUrl = " + url);
        mWeb.loadUrl(url + "&componentType=sdk&finish_callback_type=android");
    }

    /**
     * EventBus handler run on the main thread. Only an event whose code is "close_view" closes
     * this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeView(EventEntity<Object> event) {
        if (event.code.equals("close_view")) {
            finish();
        }
    }

    /**
     * A null or empty title keeps the current title bar text.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) mTitleBar.setTitle(title);
    }

    @Override
    protected void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_activity;
    }

    //录制视频，时长限制10秒
    private void recordVideo() {
        // Quality extra 1 requests high quality from the capture app.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        startActivityForResult(intent, VIDEO_REQUEST);
    }

    /**
     * Names the output file after the current thread's running time in milliseconds, under
     * external storage. The file and URI are kept in fields because a camera given EXTRA_OUTPUT
     * may return no data Intent.
     */
    private void takePhoto() {
        String outputFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg";
        fileUri = new File(outputFilePath);
        imageUri = Uri.fromFile(fileUri);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTO_REQUEST);
    }

    /**
     * Chooses among images only. Before KitKat it uses GET_CONTENT, and from KitKat on it uses
     * OPEN_DOCUMENT.
     */
    private void openAlbum() {
        Intent in = new Intent();
        in.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            in.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            in.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        in.setType("image/*");
        startActivityForResult(in, ALBUM_CHOOSE);
    }

    /**
     * Below Android M, permissions are granted at install time, so the dialog opens at once.
     * Otherwise a missing permission triggers a request, and the dialog is deferred to
     * onPermissionsGranted.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!EasyPermissions.hasPermissions(this, mPerms)) {
                EasyPermissions.requestPermissions(this, getString(R.string.camera_file), GET_PERMISSION_REQUEST, mPerms);
            } else {
                chooseDialog();
            }
        } else {
            chooseDialog();
        }
    }

    /**
     * Stores the WebView's array callback so cancel and the chooser-result branch can answer it,
     * then starts the permission check.
     */
    private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {
        mUploadMessageForAndroid5 = filePathCallback;
        checkPermission();
    }

    /**
     * 拍照or相册选择
     */
    private void chooseDialog() {
        // Item positions map directly: 0 is the camera, and any other position is the album.
        List<String> dataList = new ArrayList<>();
        dataList.add("相机");
        dataList.add("相册");
        BottomContentDialog dialog = new BottomContentDialog(this, dataList);
        // Touching outside does not dismiss the dialog, so it can only be left through an item or
        // the cancel button. Cancel answers the callback.
        dialog.setCancelOnTouchOutside(false);
        dialog.setItemClickListener((parent, view, position) -> {
            if (position == 0) {
                takePhoto();
            } else {
                openAlbum();
            }
        });
        dialog.setCancelClickListener(view -> cancelFilePathCallback());
        dialog.show();
    }

    /**
     * 选择图片或视频取消的回调
     */
    private void cancelFilePathCallback() {
        // Answers whichever callback is pending with null, checking the array callback first. Each
        // is nulled so it is answered only once.
        if (mUploadMessageForAndroid5 != null) {
            mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.printTagged("=url", url);
            if (!TextUtils.isEmpty(url)) {
                // A null or empty URL leaves videoFlag as it was.
                videoFlag = url.contains("vedio");
            }
            // Dial links such as "tel:123" are handed to the system instead of the WebView.
            if (url.trim().startsWith("tel")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.lastIndexOf(":") < url.lastIndexOf("/") && "808".equals(url.substring(url.lastIndexOf(":") + 1, url.lastIndexOf("/")))) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                view.loadUrl(url + "&componentType=sdk&finish_callback_type=android");
                return true;
            } else {
                return false;
            }
        }

        //证书校验失败时取消加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the bar even if onProgressChanged never reported 100.
            progressbar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

    }

    private class MyChromeWebClient extends WebChromeClient {
        /**
         * Legacy file-chooser entry points, one per old WebView signature. Each stores the
         * single-URI callback, then records video or takes a photo directly without the dialog or
         * permission check.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            LogUtil.info("openFileChoose(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
            mUploadMessage = uploadMsg;
            if (videoFlag) {
                recordVideo();
            } else {
                takePhoto();
            }
        }

        public void openFileChooser(ValueCallback uploadMsg) {
            LogUtil.debug("openFileChoose(ValueCallback<Uri> uploadMsg)");
            mUploadMessage = uploadMsg;
            if (videoFlag) {
                recordVideo();
            } else {
                takePhoto();
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            LogUtil.info("openFileChoose( ValueCallback uploadMsg, String acceptType )");
            mUploadMessage = uploadMsg;
            if (videoFlag) {
                recordVideo();
            } else {
                takePhoto();
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            LogUtil.info("onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
            mUploadCallbackAboveL = filePathCallback;
            if (videoFlag) {
                recordVideo();
            } else {
                onenFileChooseImpleForAndroid(filePathCallback);
            }
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Below 100 it is made visible again if an earlier load hid
            // it.
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);
            } else {
                if (progressbar.getVisibility() == View.GONE)
                    progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the activity instead of going back through the page history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Photo result. With no pending callback, returnNULLData is called. A returned data URI is
        // delivered as is; otherwise the file written to imageUri is delivered if it is non-empty.
        if (requestCode == PHOTO_REQUEST) {
            //拍照后的处理
            if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                returnNULLData();
                return;
            }
            // The URI is null when no Intent came back or when the capture app did not report
            // RESULT_OK.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result != null) {//调用摄像头后返回数据
                if (mUploadCallbackAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, intent);
                } else if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            } else {//调用摄像头后无返回数据
                if (mUploadCallbackAboveL != null) {
                    try {
                        // File.length is 0 for a missing file, so a cancelled shot with no file is
                        // answered with null.
                        if (fileUri.length() == 0) {
                            returnNULLData();
                            return;
                        }
                    } catch (Exception e) {
                    }

                    // The photo URI is wrapped in an Intent so onActivityResultAboveL can read it
                    // through getData and convert it.
                    Intent picIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    picIntent.setData(imageUri);
                    onActivityResultAboveL(requestCode, resultCode, picIntent);
                } else {
                    try {
                        if (fileUri.length() == 0) {
                            returnNULLData();
                            return;
                        }
                    } catch (Exception e) {
                    }
                    mUploadMessage.onReceiveValue(imageUri);
                    mUploadMessage = null;
                }
            }
        }

        //从图库中选择图片
        if (requestCode == ALBUM_CHOOSE) {
            // Album result. An empty or cancelled pick answers with null; otherwise the chosen URI
            // goes to the pending callback, the array form first.
            if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                returnNULLData();
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result == null) {
                returnNULLData();
            } else {
                if (mUploadCallbackAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, intent);
                } else if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            }
        } else
            //视频
            if (requestCode == VIDEO_REQUEST) {
                // Video result. With RESULT_OK, the callback gets the returned URI, which is null
                // if no Intent came back. Otherwise it gets an empty array or Uri.EMPTY. Each
                // callback is then cleared.
                if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                    return;
                }
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if (mUploadCallbackAboveL != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                        mUploadCallbackAboveL = null;
                    } else {
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                        mUploadCallbackAboveL = null;
                    }
                } else if (mUploadMessage != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    } else {
                        mUploadMessage.onReceiveValue(Uri.EMPTY);
                        mUploadMessage = null;
                    }
                }
            } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
                // Generic chooser result. The returned URI is used first, then imageUri as a
                // fallback. If neither exists, nothing is delivered, but the callback is still
                // cleared.
                if (mUploadMessageForAndroid5 == null) {
                    return;
                }
                Uri uri = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if (uri != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{uri});
                } else if (imageUri != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{imageUri});
                }
                mUploadMessageForAndroid5 = null;
            }
    }

    /**
     * Picks the callback by platform level: the array form from Lollipop on, the single-URI form
     * below. The field is left set after being answered.
     */
    private void returnNULLData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mUploadCallbackAboveL != null) mUploadCallbackAboveL.onReceiveValue(null);
        } else {
            if (mUploadMessage != null) mUploadMessage.onReceiveValue(null);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                results = new Uri[]{MaterialSignerPresenter.convertUri(this, imageUri)};
            } else {
                Uri result = MaterialSignerPresenter.convertUri(this, data.getData());
                if (result != null)
                    results = new Uri[]{result};
            }
        }
        if (results != null) {
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * Detaches the WebView from its parent before stopping, clearing and destroying it, so the
     * view hierarchy no longer holds a destroyed view.
     */
    private void releaseRes() {
        if (mWeb != null) {
            ViewParent viewParent = mWeb.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(mWeb);
            }
            mWeb.stopLoading();
            mWeb.getSettings().setJavaScriptEnabled(false);
            mWeb.clearHistory();
            mWeb.clearView();
            mWeb.removeAllViews();
            mWeb.destroy();
        }
    }

    @Override
    protected void onDestroy() {
        releaseRes();
        super.onDestroy();
    }

    /**
     * EasyPermissions sorts the result into onPermissionsGranted or onPermissionsDenied below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The dialog opens only when both requested permissions are in the granted list. For
        // example, granting only CAMERA gives a size of 1, which leads to showTip.
        if (perms.size() == mPerms.length) {
            chooseDialog();
        } else {
            showTip(perms);
        }
    }

    /**
     * Shows the settings dialog only when some permission is permanently denied and the full set
     * is still not held.
     */
    private void showTip(@NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (!EasyPermissions.hasPermissions(this, mPerms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("必须权限")
                        .setRationale("没有存储空间、摄像头权限，此应用程序可能无法正常工作。打开应用设置界面以修改应用权限")
                        .build().show();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        cancelFilePathCallback();
        showTip(perms);
    }

    /**
     * ----------------------------------上传材料证照处理-----------------------------------------
     **/

    //证书数字签名接口 回调
    //调用H5的saveH5KtSig保存签章信息
    public void saveH5KtSig(String signInfo, String result, String token, String noticeID, String fileNo, String phone, String orgCode, String userID) {
        // Arguments are inserted into the script without quoting, so each must already be a valid
        // JavaScript expression, such as a quoted string.
        mWeb.loadUrl("javascript:saveH5KtSig(" + signInfo + "," + result + "," + token + "," + noticeID + "," + fileNo + "," + phone + "," + orgCode + "," + userID + ")");
    }

    /**
     * Loading always closes. Code "0000" passes the material, seal, catalog and file fields to the
     * presenter; any other code only shows the message.
     */
    public void sigSuccess(String code, String message, String materialId, String sealId, String signType, String catalogId, String fileId,
                           String filePath, String fileFormat, String callbackJs, String version) {
        closeLoading();
        if ("0000".equals(code)) {
            presenter.saveAndPushMaterialThirds(materialId, sealId, signType, catalogId, fileId, message, fileFormat, callbackJs, version);
        } else {
            ToastUtil.showMessage("签章失败：" + message);
        }
    }

    //调用H5的ktSuccess
    public void ktSuccess(String sign) {
        // Same raw concatenation as saveH5KtSig, so sign must already be a JavaScript expression.
        mWeb.loadUrl("javascript:ktSuccess(" + sign + ")");
    }

    //----------------------------------证书申请回调start-----------------------------------------
    /**
     * 用户注册接口回调 申请证书回调
     */
    @Override
    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
        LogUtil.info("申请证书接口 回调:" + applyCertResultVo.getResultCode() + "," + applyCertResultVo.getApplicationNo());
        // Passes the application result to SessionManager.
        SessionManager.getInstance().onApplyUserCert(applyCertResultVo);
    }

    @Override
    public void initializeCallBack(ResultVo resultVo) {
        LogUtil.info("initializeCallBack 初始化回调接口:" + resultVo.getResultCode() + "," + resultVo.getResultDesc());
        // Passes the initialisation result to SessionManager.
        SessionManager.getInstance().onInitialize(resultVo);
    }

    /**
     * @param resultCode 返回结果码
     * @param resultDesc 返回结果描述
     */
    @Override
    public void sendMessageCallBack(String resultCode, String resultDesc) {
        LogUtil.info("发送短信接口:");
    }

    @Override
    public void applyCertCallBack(String resultCode, String resultDesc) {
        LogUtil.print("applyCertCallBack:" + resultCode + "," + resultDesc);
        // Loading opens before the check. Success keeps it open while the page save runs. Failure
        // closes it and shows a toast only while index is 0.
        showLoading();
        if (resultCode.equals("0000")) {
            mJsObject.saveH5();
            ToastUtil.showMessage("证书申请成功");
        } else {
            closeLoading();
            if (index == 0) {
                // Within this class, index only goes from 0 to 1, so this activity shows at most
                // one failure toast.
                index++;
                ToastUtil.showMessage("证书申请失败：" + resultCode + ",msg:" + resultDesc);
            }
        }
    }

    @Override
    public void dataSignCallBack(String resultCode, String resultDesc) {
        LogUtil.info("数据签名结果回调:");
    }

    @Override
    public void getCertMessageCallBack(String resultCode, String resultDesc) {
        LogUtil.print("getCertMessageCallBack:" + resultCode + "," + resultDesc);
        // Code "0000" saves through the page; any other code asks the presenter for the signature
        // instead.
        if (resultCode.equals("0000")) {
            mJsObject.saveH5();
        } else {
            presenter.getKaiTeSign();
        }
        //申请证书回调 H5中调用saveH5接口 保存
    }

    @Override
    public void deleteCertCallBack(String resultCode, String resultDesc) {
    }

    @Override
    public void updatePwdCallBack(String resultCode, String resultDesc) {
    }
    /**
     * Counts failure toasts shown by applyCertCallBack.
     */
    int index = 0;

    //开特签章
    public void kt(String stamp, String sn, String date) {
        // Fallback used when there is no user. A successful decrypt replaces it, and a failed
        // decrypt replaces it with an empty string.
        String pwd = "123456";
        User user = DzzzApplication.getInstance().getUserManager().getUser();
        if (user != null) {
            try {
                // The first 16 and the next 16 characters of userId are the second and third
                // arguments. A userId shorter than 32 characters throws, which is caught and
                // leaves an empty password.
                pwd = CryptoUtil.decrypt(user.securityPasswd, user.userId.substring(0, 16), user.userId.substring(16, 32));
            } catch (Exception e) {
                e.printStackTrace();
                pwd = "";
            }
        }
        // Without a logged-in user, no application is sent.
        if (user == null) return;
        KtUser ktUser = new KtUser(user.userName, user.userIdCard, user.phone, date, stamp, sn);
        // The user's name, ID card, phone and the given date, stamp and sn are serialised with the
        // application Gson and sent with the password.
        SessionManager.getInstance().applyCert(DzzzApplication.getInstance().getGson().toJson(ktUser), pwd);
    }
}
