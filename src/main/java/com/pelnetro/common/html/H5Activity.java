/*
 * Hosts a web page in the com.tencent.smtt WebView and gives its scripts access to native features
 * through objects registered in addJavascriptInterface under several global names. Most bridge
 * methods start a routed component through ACRouter with a request code and keep the page's
 * callback function name in callbackMap under that code. onActivityResult later looks up that name
 * and calls back into the page by loading a javascript: URL. Other bridge methods answer straight
 * from their router callbacks, and login and mini-program events arrive through router
 * subscriptions made in onCreate and removed in onDestroy. Back navigation depends on useJsBack,
 * set by scripts, and canGoBack, set by openUrl.
 */
package com.pelnetro.common.html;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.ServiceProxyManager;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.common.R;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.DocumentMaterialPDFActivity;
import com.pelnetro.bigapp.component.accomponentitemappeal.activity.SelectLocationListActivity;
import com.pelnetro.common.bean.SearchLocalBean;
import com.pelnetro.bigapp.framework.frameworkphotoselector.photo.ImagePreviewActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.dto.CommunitySelectDTO;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.BaseParamsInits;
import com.pelnetro.common.map.location.LocationHelper;
import com.pelnetro.common.params.FaceAuthParams;
import com.pelnetro.common.share.ShareDialogNew;
import com.pelnetro.common.utils.ColorUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.NavigationUtils;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.PlanningRouteUtils;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StatusBarUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * h5的webView容器
 */
public class H5Activity extends H5ActivityCommon {


    /**
     * 控制 标题栏是否沉浸
     */
    private boolean mStatusBarTransparent = false;

    // 请求百度人脸识别code
    public static final int REQUEST_CODE_OPEn_BAIDU_FACE = 1004;

    // 请求阿里人脸识别的code
    public static final int REQUEST_CODE_OPEn_ALI_FACE = 1005;

    /**
     * Recomputed by openUrl on every navigation. It is false while the last opened url contains
     * "oauth/", and then onBackPress finishes the activity instead of stepping back through web
     * history.
     */
    private boolean canGoBack = true;

    /**
     * Holds only the dialog most recently built by shareNative, so onDestroy can release it. Each
     * share call replaces the reference with a new dialog.
     */
    private ShareDialogNew mShareDialog;

    @Override
    public Uri handlePhotoResult(Intent data) {
        ArrayList<String> pathLst = data.getStringArrayListExtra("key_data");
        if (pathLst == null||pathLst.size() <= 0) {
            return null;
        }
        String fileSrc = pathLst.get(0);

        File file = new File(fileSrc);
        // Selects only the _ID column, matching on an exact DATA path. The path is passed as a
        // selection argument, not concatenated into the selection string.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{fileSrc}, null);
        // moveToFirst is false when no row matches. Each branch closes the cursor itself before
        // returning, so none of the three exits leaves it open.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else if (file.exists()) {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, fileSrc);
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE through PermissionUtils and opens the chooser only after the
     * grant. The chooser runs in single-selection mode with a per-file limit of 10485760 bytes (10
     * × 1024 × 1024). Its result comes back to onActivityResult under requestCodePhoto. When the
     * permission is refused, onCancel does nothing, so the page gets no reply from this path.
     */
    @Override
    public void openPictureChoose(final int requestCodePhoto) {
        PermissionUtils.requestPermission(this,PermissionUtils.WRITE_EXTERNAL_STORAGE, new PermissionUtils.OnPermissionResultListener() {
            @Override
            public void onSuccess(int requestCode, @NonNull String[] permissions) {
                Intent intent = new Intent();
                // The chooser is named by a class-name string, so a wrong name surfaces only when
                // startActivityForResult runs.
                intent.setClassName(H5Activity.this,
                        "com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooserActivity");
                intent.putExtra("KEY_SINGLE_MODE", true);
                intent.putExtra("key_max_single_size", 10485760L);
                H5Activity.this.startActivityForResult(intent, requestCodePhoto);
            }

            @Override
            public void onCancel(int requestCode, @NonNull String[] permissions) {

            }
        });
    }

    /**
     * System UI flags are set before super.onCreate so the content is laid out behind the status
     * and navigation bars. Web contents debugging and the status bar icon mode are set only on API
     * 19 and above. The login subscription is made before super.onCreate, and webView settings are
     * applied only after it returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
        // 19 is KITKAT. Debugging is switched on only when the application info carries
        // FLAG_DEBUGGABLE.
        if (Build.VERSION.SDK_INT >= 19) {
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            // ColorUtils.isDark on toolbarBGColorLeft picks StatusBarDarkMode or
            // StatusBarLightMode, so the status bar icons follow the toolbar colour.
            if (ColorUtils.isDark(this, R.color.toolbarBGColorLeft)) {
                StatusBarUtil.StatusBarDarkMode(this, false);
            }else {
                StatusBarUtil.StatusBarLightMode(this, false);
            }
        }

        // Registers the loginCallback field instance. onDestroy unsubscribes that same instance
        // with the same component and event names, so the two must stay in step.
        ACRouter.getACRouter().getmClient().subscribe("ACComponentLogin", "loginStatusChanged", loginCallback);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //  https 页面仅以兼容模式加载 http 内容
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // LOAD_NO_CACHE makes every page load go to the network instead of using cached responses.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The WXMINI event drives wxminiCallback, which answers the function name saved by
        // launchMiniProgramWithBlock.
        ACRouter.getACRouter().getmClient().subscribe("ACComponentShare", "WXMINI", wxminiCallback);
    }

    @Override
    public void finish() {
        // Hides the soft keyboard before the activity goes away, so it is not left showing over
        // the next screen.
        SystemUtils.hideSoftInput(this, 0);
        super.finish();
    }

    /**
     * Returns true when the back press is handled here. The checks run in order: the script back
     * handler, then an empty url or one containing "T=CITY", then canGoBack, then a history entry
     * ending in "login". Only when none of these match does it fall back to super.
     */
    @Override
    public boolean onBackPress() {
        // One-shot flag. After mui.nativeBack() is called it is reset, so the next back press
        // takes the native path unless the page sets it again through useJsBack.
        if(useJsBack){
            loadUrl("javascript:mui.nativeBack()");
            useJsBack = false;
            return true;
        }
        String currentUrl = webView.getUrl();
        // An empty current url, or one containing "T=CITY", closes the whole activity instead of
        // navigating back.
        if (TextUtils.isEmpty(currentUrl) || currentUrl.contains("T=CITY")) {
            finish();
            return true;
        } else if (!canGoBack) {
            finish();
            return true;
        } else {
            // Takes a snapshot of the history. With more than one entry it reads the entry at the
            // last index (size 3 gives index 2), and if that entry's original url ends in "login"
            // the activity finishes instead of going back.
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();

            // Any exception here, for example a null original url, is swallowed and control falls
            // through to super.onBackPress.
            try {
                if (webBackForwardList.getSize() > 1) {
                    String url = webBackForwardList.getItemAtIndex(webBackForwardList.getSize() - 1).getOriginalUrl();
                    if (url.endsWith("login")) {
                        finish();
                        return true;
                    }
                }
            } catch (Exception e) {

            }
            return super.onBackPress();
        }
    }

    /**
     * Sets canGoBack before delegating, so back handling always reflects the url being opened. A
     * url such as ".../oauth/authorize" gives false and any other url gives true. url must be
     * non-null for contains.
     */
    @Override
    public boolean openUrl(String url) {
        if (url.contains("oauth/")) {
            canGoBack = false;
        } else {
            canGoBack = true;
        }
        return super.openUrl(url);
    }


    /**
     * On a login status change it replays onActivityResult with request code 100 and RESULT_OK,
     * then refreshes the user agent. No branch in this class handles code 100, so only
     * super.onActivityResult reacts to it.
     */
    private RouterCallback loginCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            onActivityResult(100, RESULT_OK, new Intent());
            setUserAgent();
        }
    };
    /**
     * Name of the page function that the next WXMINI event should call. launchMiniProgramWithBlock
     * sets it and wxminiCallback clears it after one use.
     */
    private String wxCallback;

    /**
     * Invokes the login method route. Only when the result is true does it update the user agent
     * and then replay onActivityResult with the caller's requestCode and RESULT_OK. A false result
     * leaves the page without a reply.
     */
    @Override
    public void openLoginActivity(final int requestCode) {
        Log.d("openLoginActivity", "openLoginActivity: " + requestCode);
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                boolean mResult = result.getData();
                if (mResult) {
                    setUserAgent();
                    onActivityResult(requestCode, RESULT_OK, new Intent());
                }
            }
        });
    }

    /**
     * Calls the pending function with 'true' once and then clears wxCallback. An event that
     * arrives with no pending name does nothing.
     */
    private RouterCallback wxminiCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            if(!TextUtils.isEmpty(wxCallback)){
                String js = "javascript:" + wxCallback + "('true');";
                loadUrl(js);
                wxCallback = null;
            }
        }
    };

    /**
     * Overrides the base hook with an empty body, so nothing runs here when a page finishes
     * loading.
     */
    @Override
    public void onPageFinish() {

    }

    /**
     * Reads positional strings: 0 link, 1 title, 2 description, 3 image url, 4 share id, 5 share
     * type. Missing trailing entries become "", so ("u", "t") gives an empty description, image,
     * id and type. A null array opens no dialog. The dialog always offers the same five channel
     * keys.
     */
    @Override
    public void shareNative(String... shareData) {
        String linkUrl = "";
        String title = "";
        String shareDescription = "";
        String shareImageUrl = "";
        String shareId = "";
        String shareType = "";

        if (shareData != null) {
            linkUrl = shareData.length > 0 ? shareData[0] : "";
            title = shareData.length > 1 ? shareData[1] : "";
            shareDescription = shareData.length > 2 ? shareData[2] : "";
            shareImageUrl = shareData.length > 3 ? shareData[3] : "";
            shareId = shareData.length > 4 ? shareData[4] : "";
            shareType = shareData.length > 5 ? shareData[5] : "";

            List<String> showList = new ArrayList<>();
            showList.add("wechatCircle");
            showList.add("wechat");
            showList.add("qq");
            showList.add("weibo");
            showList.add("copyUrl");

            mShareDialog = new ShareDialogNew(this, title, shareDescription,
                    shareImageUrl, linkUrl, showList, 4);

            // The success json is inserted unquoted as the argument to shareOkBox, so it must
            // already be a valid script expression.
            mShareDialog.setOnSuccessListener(new ShareDialogNew.OnSuccessListener() {
                @Override
                public void success(String json) {
                    webView.loadUrl("javascript:shareOkBox(" + json + ")");
                }
            });

            mShareDialog.setShareType(shareType);
            mShareDialog.setShareId(shareId);
            mShareDialog.show();
        }
    }

    /**
     * Returns an empty string, so this class supplies no link of its own through initLinkUrl.
     */
    @Override
    protected String initLinkUrl() {
        return "";
    }

    /**
     * Registers every bridge object after the base class's own. MZTJavaScriptinterface is
     * registered under fjbsHtmlMobileSdk first, and the object returned by the router may later be
     * registered under that same name. LWonline is always registered, and AppMallJavaScript only
     * when mLinkUrl contains a fixed host string. mLinkUrl must be non-null at this point.
     */
    @Override
    protected void addJavascriptInterface(WebView webView) {
        super.addJavascriptInterface(webView);
        webView.addJavascriptInterface(new JavaScriptinterfaceNew(this), "android");
        webView.addJavascriptInterface(new JSCallJavaInterface(this), "JSCallJava");
        webView.addJavascriptInterface(new JSCallJavaInterfaceApp(this), "app");
        webView.addJavascriptInterface(new MZTJavaScriptinterface(this), "fjbsHtmlMobileSdk");
        webView.addJavascriptInterface(new WebView4JSFuaction(this, webView), "webViewFuaction");
        // The router may return an object. A String result is ignored. Any other object first gets
        // the WebView through its declared setWebView(WebView) method, made accessible by
        // reflection. A reflection failure is printed and the object is still registered.
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri("ACComponentItemAuthMZT://method/getJavascriptInterface"), new RouterCallback<Object>() {
            @SuppressLint("JavascriptInterface")
            @Override
            public void callback(Result<Object> result) {
                Object object = result.getData();
                if (object != null) {
                    if (!(object instanceof String)) {
                        try {
                            Method method = object.getClass().getDeclaredMethod("setWebView", com.tencent.smtt.sdk.WebView.class);
                            method.setAccessible(true);
                            method.invoke(object, webView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        webView.addJavascriptInterface(object, "fjbsHtmlMobileSdk");
                    }
                }
            }
        });
        webView.addJavascriptInterface(new EceztServiceJavaScriptinterface(this, webView), "LWonline");
        // The test runs once, at registration, so later navigation within the same WebView does
        // not add or remove this interface.
        if(mLinkUrl.contains("fpdk.jss.com.cn")){
            webView.addJavascriptInterface(new FpdkJavaScriptinterface(this), "AppMallJavaScript");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Exposed to scripts as "app". closeWebview ignores its argument and finishes the activity
     * passed in.
     */
    private class JSCallJavaInterfaceApp extends JavaScriptinterface {
        private H5ActivityCommon mActivity;

        public JSCallJavaInterfaceApp(H5ActivityCommon baseCtivity) {
            super(baseCtivity);
            this.mActivity = baseCtivity;
        }

        @JavascriptInterface
        public void closeWebview(Object obj) {
            mActivity.finish();
        }
    }

    /**
     * Exposed to scripts as "JSCallJava". callJava returns the page's string as the "result" extra
     * and mShareData as "position", sets RESULT_OK and finishes, so the starting activity receives
     * both.
     */
    private class JSCallJavaInterface extends JavaScriptinterface {

        private H5ActivityCommon mActivity;


        public JSCallJavaInterface(H5ActivityCommon baseCtivity) {
            super(baseCtivity);
            this.mActivity = baseCtivity;
        }

        @JavascriptInterface
        public void callJava(String jsontString) {
            Intent intent = new Intent();
            intent.putExtra("result", jsontString);
            intent.putExtra("position", H5Activity.this.mShareData);
            H5Activity.this.setResult(RESULT_OK, intent);
            H5Activity.this.finish();
        }

        /**
         * Overrides the base close so a script call finishes this H5Activity directly.
         */
        @JavascriptInterface
        @Override
        public void close() {
            H5Activity.this.finish();
        }
    }

    /**
     * Maps a request code, written as a decimal string, to the name of the page function to call.
     * There is one slot per code, so a later call overwrites an earlier one. enterpriseInfo and
     * enterpeiseAuth both use "9995". This class never removes entries, so a later result under
     * the same code reuses the last stored name.
     */
    public Map<String, String> callbackMap = new HashMap<>();

    /**
     * Each code keys callbackMap and picks a branch in onActivityResult, so the values must stay
     * distinct. 1002 is also written literally into the route string in selectAddress.
     */
    public static final int REQUEST_CODE_SELECT_ADDRESS = 1002;
    public static final int REQUEST_CODE_SELECTLOCATION = 1003;
    public static final int REQUEST_CODE_ENTERPRISE_INFO = 9995;
    public static final int REQUEST_CODE_PERSONAL_INFO = 9994;
    public static final int REQUEST_CODE_VALIDATE_ALI_FACE = 1006;
    public static final int REQUEST_CODE_VALIDATE_BAIDU_FACE = 1007;
    public static final int REQUEST_CODE_MATERIAL_SELECT = 9999;
    public static final int REQUEST_CODE_MATERIAL_ADD = 9998;
    public static final int REQUEST_CODE_AGENT_SELECT = 9997;

    /**
     * Exposed to scripts as "android". Most methods either start a routed page and park the
     * callback in callbackMap for onActivityResult, or answer at once by loading a javascript: URL
     * built from the callback name.
     */
    public class JavaScriptinterfaceNew extends JavaScriptinterface {

        private H5ActivityCommon mActivity;

        public JavaScriptinterfaceNew(H5ActivityCommon baseCtivity) {
            super(baseCtivity);
            this.mActivity = baseCtivity;
        }

        /**
         * @msg 浏览大图
         */
        @JavascriptInterface
        public void photoBroswer(String params) {
            // Expects {"index": n, "pictures": [...]}, and both keys must be present.
            // {"index":1,"pictures":["a","b"]} opens the preview on "b". Input that does not parse
            // to an object returns without doing anything.
            JsonObject jsonObject = GsonUtil.getJsonObject(params);
            if (jsonObject == null) {
                return;
            }
            List<String> images = new ArrayList<>();
            int index = jsonObject.get("index").getAsInt();
            JsonArray pictures = jsonObject.get("pictures").getAsJsonArray();
            for (JsonElement jsonElement : pictures) {
                images.add(jsonElement.getAsString());
            }

            ImagePreviewActivity.startAction(mActivity, index, images);
        }

        /**
         * @msg 判断标题栏是否沉浸
         */
        @JavascriptInterface
        public boolean isStatusBarTransparent() {
            // Reads the activity field, which starts false and is not changed anywhere in this
            // class.
            return H5Activity.this.mStatusBarTransparent;
        }

        /**
         * The route hard-codes requestCode=1002, and the callback is stored under "1002". That key
         * matches REQUEST_CODE_SELECT_ADDRESS, so the chosen address reaches the page through
         * onActivityResult.
         */
        @JavascriptInterface
        public void selectAddress(String callback) {
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri("ACComponentItemAddress://activity/startPage?KEY_TYPE=1&requestCode=1002"),
                    new RouterCallback() {
                @Override
                public void callback(Result result) {
                    result.getData().equals("");
                }
            });
            callbackMap.put("1002", callback);
        }

        /**
         * Searches by keyName. The result goes to the REQUEST_CODE_SELECTLOCATION branch, a slot
         * shared with selectLocalAddressByLatAndLng.
         */
        @JavascriptInterface
        public void selectLocalAddress(String keyName,String callback) {
            SearchLocalBean searchLocalBean = new SearchLocalBean();
            searchLocalBean.setKeyName(keyName);
            SelectLocationListActivity.startAction(mActivity, REQUEST_CODE_SELECTLOCATION, searchLocalBean);
            callbackMap.put(REQUEST_CODE_SELECTLOCATION + "", callback);
        }

        @JavascriptInterface
        public void selectLocalAddressByLatAndLng(String callback, double latitude, double longitude) {
            // Uses an empty key name with the given coordinates and carries the same request code
            // inside the bean.
            SearchLocalBean searchLocalBean = new SearchLocalBean("",latitude,longitude,REQUEST_CODE_SELECTLOCATION);
            SelectLocationListActivity.startAction(mActivity, REQUEST_CODE_SELECTLOCATION, searchLocalBean);
            callbackMap.put(REQUEST_CODE_SELECTLOCATION + "", callback);
        }

        /**
         * With no value given, KEY_DATA is Long.MAX_VALUE. The result returns under
         * REQUEST_CODE_MATERIAL_SELECT, and its KEY_DATA reaches the page in single quotes.
         */
        @JavascriptInterface
        public void selectMaterial(String callback) {
            String url = "ACComponentItemMaterial://activity/startMaterialSelectListActivity?" +
                    "KEY_DATA="+Long.MAX_VALUE+"&requestCode=" + REQUEST_CODE_MATERIAL_SELECT;
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url),
                    new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            boolean success = result.getData();
                            if (success) {

                            }
                        }
                    });
            callbackMap.put(REQUEST_CODE_MATERIAL_SELECT + "", callback);
        }

        /**
         * value must parse as a long. Input such as "12a" makes Long.valueOf throw before the
         * route starts or the callback is stored.
         */
        @JavascriptInterface
        public void selectMaterial(String callback,String value) {
            String url = "ACComponentItemMaterial://activity/startMaterialSelectListActivity?" +
                    "KEY_DATA="+Long.valueOf(value).longValue()+"&requestCode=" + REQUEST_CODE_MATERIAL_SELECT;
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url),
                    new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            boolean success = result.getData();
                            if (success) {

                            }
                        }
                    });
            callbackMap.put(REQUEST_CODE_MATERIAL_SELECT + "", callback);
        }

        /**
         * Opens the material list with KEY_OPEN_ADD=true and name editing off. It shares the
         * REQUEST_CODE_MATERIAL_ADD slot with createMaterial, so whichever ran last owns the
         * callback.
         */
        @JavascriptInterface
        public void generateMaterial(String callback,String value) {
            String url = "ACComponentItemMaterial://activity/startMaterialListActivity?" +
                    "KEY_OPEN_ADD=true&KEY_OPEN_ADD_NAME_EDIT=false&KEY_DATA="+Long.valueOf(value).longValue()+"&requestCode=" + REQUEST_CODE_MATERIAL_ADD;
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url),
                    new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            boolean success = result.getData();
                            if (success) {

                            }
                        }
                    });
            callbackMap.put(REQUEST_CODE_MATERIAL_ADD + "", callback);
        }

        /**
         * Mirror of generateMaterial with the flags swapped: KEY_OPEN_ADD=false and
         * KEY_OPEN_ADD_NAME_EDIT=true.
         */
        @JavascriptInterface
        public void createMaterial(String callback,String value) {
            String url = "ACComponentItemMaterial://activity/startMaterialListActivity?" +
                    "KEY_OPEN_ADD=false&KEY_OPEN_ADD_NAME_EDIT=true&KEY_DATA="+Long.valueOf(value).longValue()+"&requestCode=" + REQUEST_CODE_MATERIAL_ADD;
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url),
                    new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            boolean success = result.getData();
                            if (success) {

                            }
                        }
                    });
            callbackMap.put(REQUEST_CODE_MATERIAL_ADD + "", callback);
        }

        /**
         * 在信息列表中复制字符
         */
        @JavascriptInterface
        public boolean copyToClipboard(String msg) {
            // Uses the android.content ClipboardManager setText. Null or empty text returns false
            // without touching the clipboard.
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (!TextUtils.isEmpty(msg)) {
                clipboard.setText(msg);
                return true;
            } else {
                return false;
            }
        }

        @JavascriptInterface
        public String getBaseParams() {
            BaseParams baseParams = new BaseParams();
            BaseParamsInits.getInstance(H5Activity.this).initParms(baseParams);

            CitizenBaseParams citizenBaseParams = new CitizenBaseParams();
            citizenBaseParams.setSiteAreaCode(baseParams.getSiteAreaCode());
            citizenBaseParams.setAppId(baseParams.getAppId());
            citizenBaseParams.setSiteId(baseParams.getSiteId());
            citizenBaseParams.setAuthType(CommonConfig.H5_T_CONFIG_VALUE);
            citizenBaseParams.setOrgCode((String) SharedPreferencesUtil.get(mActivity, "KEY_ORG_CODE", ""));
            return GsonUtil.getJsonStr(citizenBaseParams);
        }

        /**
         * 地图导航
         */
        @JavascriptInterface
        public void navigation(String params) {
            // Needs the keys startLng, startLat, endLng and endLat. openThirdNavi takes latitude
            // before longitude for each point. Any missing key or parse failure is swallowed, and
            // the page gets no reply.
            try {
                JsonObject object = GsonUtil.getJsonObject(params);
                String startLona = object.get("startLng").getAsString();
                String startLat = object.get("startLat").getAsString();
                String endLona = object.get("endLng").getAsString();
                String endLat = object.get("endLat").getAsString();
                NavigationUtils.openThirdNavi(mActivity,
                        startLat, startLona, endLat, endLona);
            } catch (Exception e) {

            }
        }

        /**
         * 路线规划
         */
        @JavascriptInterface
        public void planningRoute(String params) {
            // Same keys and argument order as navigation, but sent to PlanningRouteUtils. Failures
            // are swallowed in the same way.
            try {
                JsonObject object = GsonUtil.getJsonObject(params);
                String startLona = object.get("startLng").getAsString();
                String startLat = object.get("startLat").getAsString();
                String endLona = object.get("endLng").getAsString();
                String endLat = object.get("endLat").getAsString();
                PlanningRouteUtils.openThirdNavi(mActivity,
                        startLat, startLona, endLat, endLona);
            } catch (Exception e) {

            }
        }

        /**
         * 检测是否安装第三方地图导航
         */
        @JavascriptInterface
        public boolean checkNavigationSoftwareExists() {
            // Answers the script directly with the boolean from PlanningRouteUtils.
            return PlanningRouteUtils.checkNavigationSoftwareExists(mActivity);
        }

        @JavascriptInterface
        public void openDial(String phoneNum) {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            // FLAG_ACTIVITY_NEW_TASK is set on the intent.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            H5Activity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void selectAgentEnterprise(String callback) {
            // The result returns under REQUEST_CODE_AGENT_SELECT, and its KEY_DATA reaches the
            // page in single quotes.
            String url = "ACComponentItemEnterpriseAgent://activity/startAgentSelectListPage?" +
                    "requestCode=" + REQUEST_CODE_AGENT_SELECT;
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url),
                    new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            boolean success = result.getData();
                            if (success) {

                            }
                        }
                    });
            callbackMap.put(REQUEST_CODE_AGENT_SELECT + "", callback);
        }

        @JavascriptInterface
        public void openActivityByRoute(String route) {
            // Routes are started only when isOwnPage() is true. Otherwise the call returns without
            // any effect or reply.
            if (!H5Activity.this.isOwnPage()) {
                return;
            }
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(route),
                    new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            boolean success = result.getData();
                            if (success) {

                            }
                        }
                    });
        }

        @JavascriptInterface
        public void openAliFaceWithIDcard(final String info, final String callback) {
            // Logs in first. Only after a true result does it read name and idCard from info,
            // using "" for a missing key. It launches validation only when the
            // ACComponentItemAuthFaceAli proxy is registered. The callback is stored only in that
            // case, so without the component the page hears nothing. The result comes back through
            // the REQUEST_CODE_VALIDATE_ALI_FACE branch.
            ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
                @Override
                public void callback(Result<Boolean> result) {
                    boolean success = result.getData();
                    if (success) {
                        // 调人脸识別模块
                        JsonObject json = GsonUtil.getJsonObject(info);
                        String name = "";
                        if (json.get("name")!=null) {
                            name = json.get("name").getAsString();
                        }
                        String idCard = "";
                        if (json.get("idCard")!=null) {
                            idCard = json.get("idCard").getAsString();
                        }

                        ServiceProxyManager manager = ServiceProxyManager.getInstance();
                        if (manager.getServiceProxy("ACComponentItemAuthFaceAli") != null) {
                            // name and idCard are put into the query without URL encoding, so they
                            // must not contain '&' or '='.
                            String url = "ACComponentItemAuthFaceAli://activity/startValidateAuth?" +
                                    "name=" + name +
                                    "&idCard=" + idCard +
                                    "&requestCode=" + REQUEST_CODE_VALIDATE_ALI_FACE;
                            ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(url),
                                    new RouterCallback<Object>() {
                                        @Override
                                        public void callback(Result<Object> result) {

                                        }
                                    });
                            callbackMap.put(REQUEST_CODE_VALIDATE_ALI_FACE + "", callback);
                        }
                    }

                }
            });
        }

        @JavascriptInterface
        public void openAliFaceWithCurrentUser(final String callback) {
            // Same flow as openAliFaceWithIDcard, but name and idCard are sent empty.
            ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
                @Override
                public void callback(Result<Boolean> result) {
                    boolean success = result.getData();
                    if (success) {
                        // 调人脸识別模块
                        ServiceProxyManager manager = ServiceProxyManager.getInstance();
                        if (manager.getServiceProxy("ACComponentItemAuthFaceAli") != null) {
                            String url = "ACComponentItemAuthFaceAli://activity/startValidateAuth?" +
                                    "name=" +
                                    "&idCard=" +
                                    "&requestCode=" + REQUEST_CODE_VALIDATE_ALI_FACE;
                            ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(url),
                                    new RouterCallback<Object>() {
                                        @Override
                                        public void callback(Result<Object> result) {
                                            JsonObject jsonObject = new JsonObject();
                                        }
                                    });
                            callbackMap.put(REQUEST_CODE_VALIDATE_ALI_FACE + "", callback);
                        }
                    }

                }
            });
        }

        @JavascriptInterface
        public void appointmentService(String thirdAppId, String appDepartmentId, String id){
            // All three values go into the query unencoded, and nothing is reported back to the
            // page.
            String url = "ACComponentItemReservation://method/startReservationDetailAction?" +
                    "thirdAppId=" + thirdAppId +
                    "&appDepartmentId=" + appDepartmentId +
                    "&id=" + id;
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url),
                    new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            boolean success = result.getData();
                            if (success) {

                            }
                        }
                    });
        }

        /**
         * 审批服务 在线办理
         */
        @JavascriptInterface
        public void onlineProcessing(String serviceId, String mode){
            // mode and serviceId go into the query unencoded, and the page gets no result.
            String url = "ACComponentItemGovService://method/onlineProcessing?" +
                    "mode=" + mode +
                    "&serviceId=" + serviceId;
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url),
                    new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            boolean success = result.getData();
                            if (success) {

                            }
                        }
                    });
        }

        @JavascriptInterface
        public void openPDF(final String title, final String url) {
            String encodedUrl = url;
            String encodedTitle = title;
            // URL-encoding keeps '&' or '=' inside url or title from splitting the route query, so
            // "a&b" becomes "a%26b". If encoding throws, the raw strings are used.
            try {
                encodedUrl = URLEncoder.encode(url, "UTF-8");
                encodedTitle = URLEncoder.encode(title, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url2 = "ACComponentItemMaterial://activity/startPDFActivity?" +
                    "KEY_DATA="+encodedUrl + "&key_activity_title=" + encodedTitle;
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url2),
                    new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            boolean success = result.getData();
                            if (success) {

                            }
                        }
                    });
        }

        /**
         * 打开文件
         */
        @JavascriptInterface
        public void openFile(final String fileName, String url) {
            // Chooses by fileName suffix, case-sensitively. Names ending "jpg" or "png" open a
            // one-image preview at index 0. "pdf" opens DocumentMaterialPDFActivity with a fixed
            // title, and anything else, such as "x.PDF" or "x.jpeg", goes to ACTION_VIEW on the
            // url.
            if (fileName.endsWith("jpg") || fileName.endsWith("png")) {
                List<String> images = new ArrayList<>();
                images.add(url);
                ImagePreviewActivity.startAction(mActivity, 0, images);
            } else if (fileName.endsWith("pdf")) {
                DocumentMaterialPDFActivity.startAction(mActivity, "查看附件", url);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                H5Activity.this.startActivity(intent);
            }
        }

        /**
         * 是否使用js的返回事件
         *
         * @param jsBack true 使用，false不使用
         */
        @JavascriptInterface
        public void useJsBack(String jsBack) {
            // "true" sets the flag and any other non-empty string clears it. Null or empty leaves
            // it unchanged. onBackPress consumes the flag once it is set.
            if (StringUtil.isEmpty(jsBack)) {
                return;
            }
            if("true".equals(jsBack)){
                H5Activity.this.useJsBack = true;
            }else{
                H5Activity.this.useJsBack = false;
            }
        }

        /**
         * 获取定位
         */
        @JavascriptInterface
        public void getLocationCoordinate(final String callback) {
            // Makes one location request. On success the page gets latitude, longitude, course
            // (bearing), speed, altitude and the same accuracy for both accuracy keys. The JSON is
            // wrapped in single quotes, so the page receives a string it must parse. On error the
            // settings dialog appears only when location is switched off, and then isSuccess false
            // is sent.
            LocationHelper helper = new LocationHelper(mActivity, new LocationHelper.OnLocationListener() {
                @Override
                public void onSuccess(LocationDTO locationDTO) {
                    JsonObject map = new JsonObject();
                    map.addProperty("latitude", locationDTO.getLatitude());
                    map.addProperty("longitude", locationDTO.getLongitude());
                    map.addProperty("course", locationDTO.getBearing());
                    map.addProperty("speed", locationDTO.getSpeed());
                    map.addProperty("altitude", locationDTO.getAltitude());
                    map.addProperty("horizontalAccuracy", locationDTO.getAccuracy());
                    map.addProperty("verticalAccuracy", locationDTO.getAccuracy());
                    map.addProperty("isSuccess", true);
                    String js ="javascript:" + callback + "('" + GsonUtil.getJsonStr(map) + "');";
                    H5Activity.this.loadUrl(js);

                }

                @Override
                public void onError() {
                    if (!LocationHelper.isLocationEnable(mActivity)) {
                        H5Activity.this.showLocationSettingDialog();
                    }
                    JsonObject map = new JsonObject();
                    map.addProperty("isSuccess", false);
                    String js ="javascript:" + callback + "('" + GsonUtil.getJsonStr(map) + "');";
                    H5Activity.this.loadUrl(js);
                }

                @Override
                public void onStart() {

                }
            });
            helper.requestLocation();
        }

        /**
         * 获取当前社区
         */
        @JavascriptInterface
        public void getCurrentCommunity(String callback) {
            // Has three outcomes. No stored JSON under KEY_AREA_SELECT gives isSuccess false, and
            // so does stored JSON that does not map to a CommunitySelectDTO. Otherwise the
            // community fields are sent with isSuccess true. The payload always goes inside single
            // quotes.
            String areaJson  = (String) SharedPreferencesUtil.get(mActivity, StaticApplication.KEY_AREA_SELECT,"");
            if (!TextUtils.isEmpty(areaJson)) {
                CommunitySelectDTO communitySelectDTO = GsonUtil.jsonToBean(areaJson,CommunitySelectDTO.class);
                JsonObject jsonObject = new JsonObject();
                if (communitySelectDTO!=null) {
                    jsonObject.addProperty("address",communitySelectDTO.getAddress());
                    jsonObject.addProperty("distance",communitySelectDTO.getDistance());
                    jsonObject.addProperty("id",communitySelectDTO.getId());
                    jsonObject.addProperty("lag",communitySelectDTO.getLag());
                    jsonObject.addProperty("lng",communitySelectDTO.getLng());
                    jsonObject.addProperty("name",communitySelectDTO.getName());
                    jsonObject.addProperty("areaCode",communitySelectDTO.getAreaCode());
                    jsonObject.addProperty("villageCode",communitySelectDTO.getVillageCode());
                    jsonObject.addProperty("villageNum",communitySelectDTO.getVillageNum());
                    jsonObject.addProperty("isSuccess",true);
                    String js ="javascript:" + callback + "('" + GsonUtil.getJsonStr(jsonObject) + "');";
                    H5Activity.this.loadUrl(js);
                }else {
                    jsonObject.addProperty("isSuccess",false);
                    String js ="javascript:" + callback + "('" + GsonUtil.getJsonStr(jsonObject) + "');";
                    H5Activity.this.loadUrl(js);
                }

            }else {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("isSuccess",false);
                String js ="javascript:" + callback + "('" + GsonUtil.getJsonStr(jsonObject) + "');";
                H5Activity.this.loadUrl(js);
            }

        }

        /**
         * 获取定位详细信息
         */
        @JavascriptInterface
        public void getLocationInfo(final String callback) {
            // Sends the fields of getLocationCoordinate plus the address parts. administrativeArea
            // is the province, locality the city, subLocality the district, thoroughfare the
            // street and subThoroughfare the street number. name is the POI name and
            // isoCountryCode the country. Error handling matches getLocationCoordinate.
            LocationHelper helper = new LocationHelper(mActivity, new LocationHelper.OnLocationListener() {
                @Override
                public void onSuccess(LocationDTO locationDTO) {
                    JsonObject map = new JsonObject();
                    map.addProperty("latitude", locationDTO.getLatitude());
                    map.addProperty("longitude", locationDTO.getLongitude());
                    map.addProperty("course", locationDTO.getBearing());
                    map.addProperty("speed", locationDTO.getSpeed());
                    map.addProperty("altitude", locationDTO.getAltitude());
                    map.addProperty("horizontalAccuracy", locationDTO.getAccuracy());
                    map.addProperty("verticalAccuracy", locationDTO.getAccuracy());
                    map.addProperty("administrativeArea", locationDTO.getProvince());
                    map.addProperty("locality", locationDTO.getCity());
                    map.addProperty("subLocality", locationDTO.getDistrict());
                    map.addProperty("thoroughfare", locationDTO.getStreet());
                    map.addProperty("subThoroughfare", locationDTO.getStreetNum());
                    map.addProperty("name", locationDTO.getPoiName());
                    map.addProperty("isoCountryCode", locationDTO.getCountry());
                    map.addProperty("address", locationDTO.getAddress());
                    map.addProperty("isSuccess", true);
                    String js ="javascript:" + callback + "('" + GsonUtil.getJsonStr(map) + "');";
                    H5Activity.this.loadUrl(js);

                }

                @Override
                public void onError() {
                    if (!LocationHelper.isLocationEnable(mActivity)) {
                        H5Activity.this.showLocationSettingDialog();
                    }
                    JsonObject map = new JsonObject();
                    map.addProperty("isSuccess", false);
                    String js ="javascript:" + callback + "('" + GsonUtil.getJsonStr(map) + "');";
                    H5Activity.this.loadUrl(js);
                }

                @Override
                public void onStart() {

                }
            });
            helper.requestLocation();
        }

        /**
         * 打开对应的功能界面并关闭本界面
         * 一键服务调用对应的功能页面界面
         */
        @JavascriptInterface
        public void openActivityAndClose(String url) {
            try {
                // Turns the url into a JsonObject and an inner-link Intent through LinkUtils.
                JsonObject object = LinkUtils.urlToJsonObject(url);
                Intent intent = LinkUtils.getInnerLinkIntent(mActivity, object, url);
                // && binds tighter than ||, so this returns when there is no intent, or when the
                // link names a className while the page is not an own page.
                if (intent == null || object.has("className") && !H5Activity.this.isOwnPage()) {
                    return;
                }
                // Finishes right after starting with request code 1, so this activity is gone
                // before any result could come back to it. Any exception is swallowed.
                H5Activity.this.startActivityForResult(intent, 1);
                H5Activity.this.finish();
            } catch (Exception e) {

            }
        }

        /**
         * @msg h5  下载附件
         */
        @JavascriptInterface
        public void downFile(String file) {
            // Hands the string to ACTION_VIEW, so whichever app handles the scheme performs the
            // download. No check is made that such an app exists.
            Uri uri = Uri.parse(file);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            H5Activity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void faceAuth(String callback) {
            // Two paths can call the callback with no arguments. A true router result calls it at
            // once. The name is also stored under REQUEST_CODE_FACE_AUTH, so a later RESULT_OK for
            // that code calls it again.
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri("ACComponentItemAuthCenter://method/startPageFromNotify?moduleId=ACComponentItemAuthFace"),
                    new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            if (result.getData()) {
                                String js ="javascript:" + callback + "();";
                                H5Activity.this.loadUrl(js);
                            }
                        }
                    });
            callbackMap.put(REQUEST_CODE_FACE_AUTH + "", callback);
        }

        @JavascriptInterface
        public void enterpriseInfo(String callback) {
            // guide replays onActivityResult with REQUEST_CODE_ENTERPRISE_INFO when the dialog
            // reports completion, and that branch calls the stored function with no arguments.
            guide("ACComponentItemAuthEnterprise", REQUEST_CODE_ENTERPRISE_INFO);
            callbackMap.put(REQUEST_CODE_ENTERPRISE_INFO + "", callback);
        }

        @JavascriptInterface
        public void enterpeiseAuth(String callback) {
            // Stores its callback in the same "9995" slot as enterpriseInfo, so only the most
            // recent of the two is answered. Nothing is sent from the router callback itself.
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri("ACComponentItemAuthCenter://method/startPageFromNotify?moduleId=ACComponentItemAuthEnterprise"),
                    new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            result.getData().booleanValue();
                        }
                    });
            callbackMap.put(REQUEST_CODE_ENTERPRISE_INFO + "", callback);
        }

        @JavascriptInterface
        public void personalInfo(String callback) {
            // Same flow as enterpriseInfo, keyed by REQUEST_CODE_PERSONAL_INFO.
            guide("ACComponentItemAuthPersonal", REQUEST_CODE_PERSONAL_INFO);
            callbackMap.put(REQUEST_CODE_PERSONAL_INFO + "", callback);
        }

        /**
         * Shows the auth-center guide dialog for moduleId. A true result replays onActivityResult
         * with requestCode, RESULT_OK and an empty Intent. That is enough because the matching
         * branches read nothing from data.
         */
        private void guide(String moduleId, final int requestCode) {
            // 弹出认证中心的引导框
            String url = "ACComponentItemAuthCenter://method/showGuideDialog?moduleId=" + moduleId;
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url),
                    new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            if (result.getData()) {
                                // 当获取到完成的时候返回
                                H5Activity.this.onActivityResult(requestCode, RESULT_OK, new Intent());
                            }
                        }
                    });
        }

        @JavascriptInterface
        public void personalGuide() {
            // Shows the roles dialog with type 1. On access it opens the login page, and a true
            // login result replays request code 100 just as loginCallback does.
            ServiceUtils.showRolesDialog(mActivity, 1, new ServiceUtils.OnServiceAccessListener() {
                @Override
                public void success() {
                    ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri("ACComponentLogin://method/startLoginPage"), new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            if (result != null && result.getData()) {
                                H5Activity.this.onActivityResult(100, RESULT_OK, new Intent());
                            }
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void legalGuide() {
            // Same flow as personalGuide, with roles dialog type 2.
            ServiceUtils.showRolesDialog(mActivity, 2, new ServiceUtils.OnServiceAccessListener() {
                @Override
                public void success() {
                    ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri("ACComponentLogin://method/startLoginPage"), new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            if (result != null && result.getData()) {
                                H5Activity.this.onActivityResult(100, RESULT_OK, new Intent());
                            }
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void showCheckInBox(final String callback) {
            // Replies with a fixed string argument, '{"isSuccess":true}' or '{"isSuccess":false}',
            // according to the router's boolean.
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri("ACComponentItemUserInfo://method/signin"), new RouterCallback<Boolean>() {
                @Override
                public void callback(Result<Boolean> result) {
                    if (result.getData()) {
                        String js ="javascript:" + callback + "('{\"isSuccess\":true}');";
                        H5Activity.this.loadUrl(js);
                    } else {
                        String js ="javascript:" + callback + "('{\"isSuccess\":false}');";
                        H5Activity.this.loadUrl(js);
                    }
                }
            });
        }

        @JavascriptInterface
        public void TVPay(String str, final String callback) {
            try {
                // str is URL-encoded into jsonStr. If encoding throws, the catch swallows it and
                // no route is invoked.
                String jsonStr = URLEncoder.encode(str,"UTF-8");
                String url = "ACComponentItemTVPay://method/pay?jsonStr=" + jsonStr;
                ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url),
                        new RouterCallback<Boolean>() {
                            @Override
                            public void callback(Result<Boolean> result) {
                                // Both branches send result.getMsg() in single quotes, so the page
                                // has to read the outcome from the message itself.
                                if (result.getData()) {
                                    String msg = result.getMsg();
                                    String js ="javascript:" + callback + "('" + msg + "');";
                                    H5Activity.this.loadUrl(js);
                                } else {
                                    String msg = result.getMsg();
                                    String js ="javascript:" + callback + "('" + msg + "');";
                                    H5Activity.this.loadUrl(js);
                                }
                            }
                        });
            }catch (Exception e) {
            }

        }

        @JavascriptInterface
        public void abcPay(String payParams, final String callback) {
            try {
                String payParamsStr = URLEncoder.encode(payParams,"UTF-8");
                String url = "ACComponentItemABCPay://method/callPay?payParams=" + payParamsStr;
                ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url),
                        new RouterCallback<Boolean>() {
                            @Override
                            public void callback(Result<Boolean> result) {
                                // Sends String.valueOf of the router data, so the page receives
                                // 'true', 'false' or 'null'.
                                String js ="javascript:" + callback + "('" + String.valueOf(result.getData()) + "');";
                                H5Activity.this.loadUrl(js);
                            }
                        });
            }catch (Exception e) {
            }

        }




        @JavascriptInterface
        public void TVQuery(String statusUrl, final String callback) {
            // The query parameters of statusUrl become a JsonObject, which is serialised and
            // URL-encoded. If encoding fails, the unencoded JSON is used. The reply is the message
            // in single quotes, as in TVPay.
            JsonObject object = LinkUtils.urlToJsonObject(statusUrl);
            String jsonStr = GsonUtil.getJsonStr(object);
            try {
                jsonStr = URLEncoder.encode(jsonStr, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url = "ACComponentItemTVPay://method/query?jsonStr=" + jsonStr;
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url),
                    new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            if (result.getData()) {
                                String msg = result.getMsg();
                                String js ="javascript:" + callback + "('" + msg + "');";
                                H5Activity.this.loadUrl(js);
                            } else {
                                String msg = result.getMsg();
                                String js ="javascript:" + callback + "('" + msg + "');";
                                H5Activity.this.loadUrl(js);
                            }
                        }
                    });

        }

        @JavascriptInterface
        public void openScanningWithBlock(final String callback) {
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri("ACComponentItemQrcodeScan://mehtod/startQrcodeActivity"),
                    new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            Log.i("callback", "" + result);
                            // Only a true result reaches the page. The scanned text goes through
                            // toJsStringLiteral, so quotes or percent signs in it cannot end the
                            // script argument early.
                            if (result.getData()) {
                                String msg = result.getMsg();
                                String js ="javascript:" + callback + "(" + toJsStringLiteral(msg) + ");";
                                H5Activity.this.loadUrl(js);
                            }

                        }

                    });
        }


        @JavascriptInterface
        public void openScanning() {
            // Opens the scanner and sends nothing back to the page.
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri("ACComponentItemQrcodeScan://mehtod/startQrcodeScan"),
                    new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {

                        }

                    });
        }

        @JavascriptInterface
        public void openBaiduFace(final String callback) {
            // Prefers the ACComponentItemAuthFaceBaidu component and falls back to
            // ACComponentItemAuthFaceAli. With neither registered, nothing happens and no callback
            // is stored. The first path answers through the REQUEST_CODE_OPEn_BAIDU_FACE branch of
            // onActivityResult.
            if (ServiceProxyManager.getInstance().getServiceProxy("ACComponentItemAuthFaceBaidu") != null) {
                final String url = "ACComponentItemAuthFaceBaidu://activity/startFaceAuth?requestCode=" + REQUEST_CODE_OPEn_BAIDU_FACE;
                ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(url),
                        new RouterCallback<Boolean>() {
                            @Override
                            public void callback(Result<Boolean> result) {
                            }
                        });
                callbackMap.put(REQUEST_CODE_OPEn_BAIDU_FACE + "", callback);
            } else if (ServiceProxyManager.getInstance().getServiceProxy("ACComponentItemAuthFaceAli") != null) {
                final String url = "ACComponentItemAuthFaceAli://activity/validateFaceAuth?requestCode=" + REQUEST_CODE_OPEn_ALI_FACE;
                ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(url),
                        new RouterCallback<Object>() {
                            @Override
                            public void callback(Result<Object> result) {
                                JsonObject jsonObject = new JsonObject();
                                // Code 1 gives result true, plus content set to the data's
                                // toString whenever the data is non-null. Any other code gives
                                // result false. The object is passed unquoted as a script object.
                                if (result.getCode() == 1) {
                                    jsonObject.addProperty("result", true);
                                    if (result.getData() != null && result.getData() instanceof String && !TextUtils.isEmpty(result.getData().toString())) {
                                        jsonObject.addProperty("content", result.getData().toString());
                                    } else if (result.getData() != null) {
                                        jsonObject.addProperty("content", result.getData().toString());
                                    }
                                } else {
                                    jsonObject.addProperty("result", false);
                                }
                                String js ="javascript:" + callback + "(" + GsonUtil.getJsonStr(jsonObject) + ");";
                                H5Activity.this.loadUrl(js);
                            }
                        });
                callbackMap.put(REQUEST_CODE_OPEn_ALI_FACE + "", callback);
            }
        }

        @JavascriptInterface
        public void appSelectPhoneBook(final String callback, String existMembers) {
            // Empty or null existMembers is sent as "-1". Only result code 0 with non-empty data
            // calls back, passing the data in single quotes.
            String url = "ACComponentItemEntPhoneBook://method/selectEntUsers?existMembers=" + (TextUtils.isEmpty(existMembers) ? "-1" : existMembers);
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url), new RouterCallback<String>() {
                @Override
                public void callback(Result<String> result) {
                    Log.i("callback", "" + result);
                    if (result.getCode() == 0) {
                        String ret = result.getData();
                        if (!TextUtils.isEmpty(ret)) {
                            String js ="javascript:" + callback + "('" + ret + "');";
                            H5Activity.this.loadUrl(js);
                        }

                    }
                }
            });
        }

        @JavascriptInterface
        public void startOtherApp(String callback, String name) {
            // Launches the package in a new task when it is installed and has a launch intent. The
            // page always gets the install check as 'true' or 'false', even when no launch intent
            // exists.
            boolean isInstallPackInfo = SystemUtils.checkPackInfo(mActivity,name);
            if (isInstallPackInfo) {
                Intent i = H5Activity.this.getPackageManager().getLaunchIntentForPackage(name);
                if (i != null) {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    H5Activity.this.startActivity(i);
                }
            }
            String js ="javascript:" + callback + "('" + isInstallPackInfo + "');";
            H5Activity.this.loadUrl(js);
        }

        @JavascriptInterface
        public void sendCustomMessage(String userId, int sessionType, String title, String description, String paras) {
            // All fields go into the query unencoded, and the router result is ignored.
            String url = "ACComponentItemIMNIM://method/startChatSeedCustomMsg?userId=" + userId +
                    "&sessionType=" + sessionType +
                    "&title=" + title +
                    "&subTitle=" + description +
                    "&openParam=" + paras;
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url), new RouterCallback() {
                @Override
                public void callback(Result result) {

                }
            });
        }

        /**
         * 设置原生消息通知的  提示文字
         */
        @JavascriptInterface
        public void notification(String text){
            // Returns text to the starting activity in the "notification" extra with RESULT_OK and
            // closes this page.
            Intent intent=new Intent();
            intent.putExtra("notification",text);
            H5Activity.this.setResult(RESULT_OK,intent);
            H5Activity.this.finish();
        }

        @JavascriptInterface
        public void launchMiniProgram(String userName, String path, int miniptogramType){
            try {
                // path is URL-encoded so its own query characters stay inside the path parameter.
                // If encoding throws, the raw path is used.
                path=URLEncoder.encode(path,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url = "ACComponentShare://method/launchMiniProgram?" +
                    "appid=" + StaticApplication.getWechatAppId() +
                    "&userName=" + userName +
                    "&path=" + path +
                    "&miniptogramType=" + miniptogramType;
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url),
                    new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            boolean success = result.getData();
                            if (success) {

                            }
                        }
                    });

        }

        @JavascriptInterface
        public void launchMiniProgramWithBlock(String userName, String path, int miniptogramType,String callback){
            // Stored before the route is invoked, so the WXMINI event handled by wxminiCallback
            // can find it. There is one slot, so a second call overwrites a name that has not been
            // answered yet.
            wxCallback = callback;
            try {
                path=URLEncoder.encode(path,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url = "ACComponentShare://method/launchMiniProgram?" +
                    "appid=" + StaticApplication.getWechatAppId() +
                    "&userName=" + userName +
                    "&path=" + path +
                    "&miniptogramType=" + miniptogramType;
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url),
                    new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            boolean success = result.getData();
                            if (success) {

                            }
                        }
                    });

        }

        @JavascriptInterface
        public void wechatWithholding(String appid, String url) {
            try {
                // url is URL-encoded before it is added to the route. appid is added as it is.
                url = URLEncoder.encode(url,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String routeUrl = "ACComponentShare://method/wechatWithholding?appid=" + appid + "&url=" + url;
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(routeUrl),
                    new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            boolean success = result.getData();
                            if (success) {

                            }
                        }
                    });
        }

        @JavascriptInterface
        public void aliPay(String url) {
            url.contains("https://qr.alipay.com");
            // Opens the url in a new H5Activity, with KEY_OPEN_ZFB_IS_CLOSE_PAGE set to true.
            Intent intent = new Intent();
            intent.setClass(mActivity, H5Activity.class);
            intent.putExtra("linkUrl", url);
            intent.putExtra("KEY_OPEN_ZFB_IS_CLOSE_PAGE", true);
            mActivity.startActivity(intent);
        }

        @JavascriptInterface
        public void startH5Page(String url) {
            // Refuses only when the page is not an own page, url is non-null and url does not
            // start with "http". So http and https links always pass, an own page passes anything,
            // and null goes on to handleAdLinks.
            if (!H5Activity.this.isOwnPage() && url != null && !url.startsWith("http")) {
                return;
            }
            LinkUtils.handleAdLinks(mActivity, url);
        }

        @JavascriptInterface
        public void wechatPay(String jsonStr, final String callback) {
            // jsonStr goes into the query unencoded. Result code 0 sends 'true' and any other code
            // sends 'false'.
            String url = "ACComponentItemPay://method/wechatPay?jsonStr=" + jsonStr;
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url),
                    new RouterCallback<String>() {
                        @Override
                        public void callback(Result<String> result) {
                            if (result.getCode() == 0) {
                                String js ="javascript:" + callback + "('true');";
                                H5Activity.this.loadUrl(js);
                            } else {
                                String js ="javascript:" + callback + "('false');";
                                H5Activity.this.loadUrl(js);

                            }

                        }

                    });

        }

        @JavascriptInterface
        public String getAppName() {
            // Answers with a fixed string.
            return "citizencloud";
        }


    }

    /**
     * 定位功能被关闭后提示框
     */
    public void showLocationSettingDialog() {
        // Returns without showing anything once the activity is destroyed. The cancel button does
        // nothing of its own. The settings button opens the location source settings, and any
        // failure to start that screen is ignored.
        if (isDestroyed()) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("定位权限被拒绝，请在设置中开启");
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent locationIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                try {
                    startActivity(locationIntent);
                } catch (Exception e) {

                }
            }
        });
        builder.create().show();
    }

    /**
     * Key for faceAuth's callback and its branch in onActivityResult. It must stay distinct from
     * the other request codes.
     */
    public static final int REQUEST_CODE_FACE_AUTH = 9996;

    /**
     * Makes a double-quoted script string literal from value through the Gson JsonPrimitive
     * serialiser, which escapes quotes and backslashes. Each "%" becomes \x25 so it is not read as
     * the start of a percent escape in the javascript: URL, so 50% becomes "50\x25". Null becomes
     * the quoted text 'null'.
     */
    private static String toJsStringLiteral(String value) {
        if (value == null) {
            return "'null'";
        }
        return new JsonPrimitive(value).toString().replace("%", "\\x25");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The callback is looked up before the branches run, so branches that ignore it can still
        // receive a null name.
        String callback = callbackMap.get(requestCode + "");
        // This if stands apart from the chain below, so a 1002 result passes through it and then
        // matches no later branch. A null data returns early and skips super.onActivityResult.
        if (requestCode == REQUEST_CODE_SELECT_ADDRESS && resultCode == RESULT_OK && !StringUtil.isEmpty(callback)) {
            if(data==null){
                return;
            }
            String json = data.getStringExtra("KEY_USER_ADDRESS_DTO");
            String js ="javascript:" + callback + "(" + toJsStringLiteral(json) + ");";
            loadUrl(js);
        }
        // KEY_DATA goes into single quotes without escaping. A null data returns early and skips
        // super.onActivityResult.
        if (requestCode == REQUEST_CODE_MATERIAL_SELECT|| requestCode == REQUEST_CODE_MATERIAL_ADD) {
            if (resultCode == RESULT_OK && !StringUtil.isEmpty(callback)) {
                if(data==null){
                    return;
                }
                String json = data.getStringExtra("KEY_DATA");
                String js ="javascript:" + callback + "('" + json + "');";
                loadUrl(js);
            }
        } else if (requestCode == REQUEST_CODE_AGENT_SELECT) {
            if (resultCode == RESULT_OK && !StringUtil.isEmpty(callback)) {
                if(data==null){
                    return;
                }
                String json = data.getStringExtra("KEY_DATA");
                String js ="javascript:" + callback + "('" + json + "');";
                loadUrl(js);
            }
        } else if (requestCode == REQUEST_CODE_FACE_AUTH) {
            if (resultCode == RESULT_OK && !StringUtil.isEmpty(callback)) {
                String js ="javascript:" + callback + "();";
                loadUrl(js);
            }
        } else if (requestCode == REQUEST_CODE_ENTERPRISE_INFO) {
            if (resultCode == RESULT_OK && !StringUtil.isEmpty(callback)) {
                String js ="javascript:" + callback + "();";
                loadUrl(js);
            }
        } else if (requestCode == REQUEST_CODE_PERSONAL_INFO) {
            if (resultCode == RESULT_OK && !StringUtil.isEmpty(callback)) {
                String js ="javascript:" + callback + "();";
                loadUrl(js);
            }
        } else if (requestCode == REQUEST_CODE_SELECTLOCATION) {
            if (resultCode == RESULT_OK) {
                JsonObject object = GsonUtil.getJsonObject(data.getStringExtra("KEY_DATA"));
                object.addProperty("orgCode",object.get("adCode")!=null?object.get("adCode").getAsString():"");
                object.addProperty("address",object.get("title")!=null? object.get("title").getAsString():"");
                object.addProperty("districtDetail",object.get("snippet")!=null&&!TextUtils.isEmpty(object.get("snippet").getAsString())? object.get("snippet").getAsString():object.get("address").getAsString());
                String js ="javascript:" + callback + "(" + object.toString() + ");";
                loadUrl(js);
            }
        } else if (requestCode == REQUEST_CODE_OPEn_BAIDU_FACE) {
            if (resultCode == RESULT_OK) {
                // returnObject starts with result true before the request and is overwritten by
                // isRecognise when the request succeeds. The handler overrides only onSuccess, and
                // the request runs with a 20 * 1000 ms, or 20 s, timeout and a progress message.
                final JsonObject returnObject = new JsonObject();
                ArrayList<String> imgses = data.getStringArrayListExtra("KEY_DATA");
                if (imgses != null && imgses.size() > 0) {
                    returnObject.addProperty("result", true);
                    String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/baiduface-recognition");
                    FaceAuthParams params = new FaceAuthParams();
                    params.setPicList(imgses);
                    AppHttpUtils.postJson(this, url, params, new AppHttpResultHandler<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isRecognise, JsonObject jsonObject) {
                            returnObject.addProperty("result", isRecognise);
                            String js ="javascript:" + callback + "(" + GsonUtil.getJsonStr(returnObject) + ");";
                            loadUrl(js);
                        }
                    }, "正在进行证件识别", 20 * 1000);
                } else {
                    // An empty or missing image list answers false at once, without any network
                    // request.
                    returnObject.addProperty("result", false);
                    String js ="javascript:" + callback + "(" + GsonUtil.getJsonStr(returnObject) + ");";
                    loadUrl(js);
                }
            }
        } else if (requestCode == REQUEST_CODE_VALIDATE_ALI_FACE) {
            // A null data sends {"isInstall":false}. Otherwise the KEY_DATA JSON is parsed and
            // isInstall true is added to it.
            if (resultCode == RESULT_OK) {
                JsonObject result = new JsonObject();
                if (data == null) {
                    result.addProperty("isInstall", false);
                } else {
                    result = GsonUtil.jsonToBean(data.getStringExtra("KEY_DATA"), JsonObject.class);
                    result.addProperty("isInstall", true);
                }
                String js ="javascript:" + callback + "(" + GsonUtil.getJsonStr(result) + ");";
                loadUrl(js);
            }
        } else if (requestCode == REQUEST_CODE_VALIDATE_BAIDU_FACE) {
            // Mirror of the branch above, using the "cancle" key: true when data is null, false
            // when a result came back.
            if (resultCode == RESULT_OK) {
                JsonObject result = new JsonObject();
                if (data == null) {
                    result.addProperty("cancle", true);
                } else {
                    result = GsonUtil.jsonToBean(data.getStringExtra("KEY_DATA"), JsonObject.class);
                    result.addProperty("cancle", false);
                }
                String js ="javascript:" + callback + "(" + GsonUtil.getJsonStr(result) + ");";
                loadUrl(js);
            }
        }
        // Reached by every path that does not return early, so the base class sees those results
        // after the page has been answered.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The share dialog is released before super.onDestroy runs.
        if (mShareDialog != null) {
            mShareDialog.release();
        }

        super.onDestroy();
        // Runs after super.onDestroy, so webView must still be usable at that point. Both
        // unsubscribes pass the same callback instances that onCreate subscribed.
        clearWebViewCache();
        SystemUtils.hideSoftInput(this, 0);
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentLogin", "loginStatusChanged", loginCallback);
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentShare", "WXMINI", wxminiCallback);


    }


    /**
     * clearCache(true) also deletes cached files on disk, not just the in-memory cache.
     */
    private void clearWebViewCache() {
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
    }

    /**
     * 恢复 webView 的计时器
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null check guards onResume against a missing webView.
        if (webView != null) {
            webView.resumeTimers();
        }

    }

    /**
     * Only delegates. WebView timers are not paused here, and onResume still resumes them.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

}
