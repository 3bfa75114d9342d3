package com.pelnetro.common.html;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebViewClient;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web screen: shows the page of the intent's "linkUrl" (or of {@link #initLinkUrl()}) under the title bar
 * (the intent's "key_activity_title", else the page's own title) with back and close, joins the page's JavaScript
 * to the screen's interfaces, and shows the error view where the page fails to load.
 */
public abstract class H5ActivityCommon extends CommonActivity {
    public static final String KEY_LINK_URL = "linkUrl";
    public static final String KEY_TITLE = "key_activity_title";
    /** The request of the sign-in that a page asks for: the page is loaded again after it. */
    public static final int REQUEST_CODE_LOGIN = 100;
    public static final int REQUEST_CODE_PHOTO = 101;

    protected WebView webView;
    protected String mLinkUrl;
    /** What the page is opened for, handed back with the page's result ("position"). */
    protected String mShareData;
    /** Whether back is the page's own ("mui.nativeBack()") once. */
    protected boolean useJsBack;
    private String defaultUserAgent;
    private boolean pageFailed;
    /** The page shown, as its load started; the page's calls come on other threads. */
    private volatile String pageUrl;
    private ValueCallback<Uri[]> filePathCallback;

    /** The photo that the picker gave back, as a content URI for the page's file input (null: none). */
    public abstract Uri handlePhotoResult(Intent data);

    public abstract void openPictureChoose(int requestCodePhoto);

    public abstract void openLoginActivity(int requestCode);

    public abstract void onPageFinish();

    public abstract void shareNative(String... shareData);

    /** The page to show where the intent names none. */
    protected abstract String initLinkUrl();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_h5);
        final String title = getIntent().getStringExtra(KEY_TITLE);
        setCenterTitle(TextUtils.isEmpty(title) ? "" : title);
        TextView close = (TextView) findViewById(R.id.right_fit);
        close.setText(R.string.common_h5_close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mShareData = getIntent().getStringExtra("position");
        mLinkUrl = getIntent().getStringExtra(KEY_LINK_URL);
        if (TextUtils.isEmpty(mLinkUrl)) {
            mLinkUrl = initLinkUrl();
        }
        webView = (WebView) findViewById(R.id.common_h5_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        defaultUserAgent = webView.getSettings().getUserAgentString();
        setUserAgent();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return openUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageUrl = url;
                pageFailed = false;
                hideErrorView();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                if (request.isForMainFrame()) {
                    pageFailed = true;
                    showErrorView();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!pageFailed) {
                    onPageFinish();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title) && !pageFailed) {
                    setCenterTitle(pageTitle);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                filePathCallback = callback;
                openPictureChoose(REQUEST_CODE_PHOTO);
                return true;
            }
        });
        addJavascriptInterface(webView);
        if (!TextUtils.isEmpty(mLinkUrl)) {
            openUrl(mLinkUrl);
        }
    }

    @SuppressLint("JavascriptInterface")
    protected void addJavascriptInterface(WebView webView) {
        webView.addJavascriptInterface(new JavaScriptinterface(this), "common");
    }

    /** Shows the page in this screen; a page of the sign-in first signs in. @return whether it was handled */
    public boolean openUrl(String url) {
        if (url.endsWith("/login") && !AppSessionUtils.getInstance().isLogin(this)) {
            openLoginActivity(REQUEST_CODE_LOGIN);
            return true;
        }
        setUserAgent(url);
        webView.loadUrl(url);
        return true;
    }

    /** Whether the page shown is one of the app's own, a page of the app's server ({@link CommonConfig}). */
    public boolean isOwnPage() {
        String url = pageUrl;
        return url != null && url.startsWith(CommonConfig.getServiceUrl() + "/");
    }

    /** Loads the URL (a page or "javascript:...") on the screen's thread, as the page's calls come on others. */
    public void loadUrl(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl(url);
                }
            }
        });
    }

    /** The user agent for the page shown (or the one to open where none is shown yet). */
    public void setUserAgent() {
        setUserAgent(webView.getUrl() != null ? webView.getUrl() : mLinkUrl);
    }

    /** The app's own pages learn the signed-in user from the user agent; other sites don't get the token. */
    private void setUserAgent(String url) {
        LoginResultDTO login = AppSessionUtils.getInstance().getLoginInfo(this);
        boolean own = url != null && url.startsWith(CommonConfig.getServiceUrl() + "/");
        webView.getSettings().setUserAgentString(defaultUserAgent + " citizencloud"
                + (own && login != null && login.getToken() != null ? " token/" + login.getToken() : ""));
    }

    /** Back goes back in the page's history first. @return whether it was handled */
    public boolean onBackPress() {
        if (webView.canGoBack()) {
            WebBackForwardList history = webView.copyBackForwardList();
            setUserAgent(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
            webView.goBack();
        } else {
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!onBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void goBack() {
        onBackPress();
    }

    @Override
    public void refresh() {
        super.refresh();
        webView.reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            setUserAgent();
            if (webView.getUrl() == null && !TextUtils.isEmpty(mLinkUrl)) {
                webView.loadUrl(mLinkUrl);
            } else {
                webView.reload();
            }
        } else if (requestCode == REQUEST_CODE_PHOTO && filePathCallback != null) {
            Uri uri = resultCode == RESULT_OK && data != null ? handlePhotoResult(data) : null;
            filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            filePathCallback = null;
        }
    }
}
