/*
 * Drives the browser activity: builds the tab bar and toolbar from the app's JSON config, attaches
 * slide-back, loads the intent URL into the web view and reloads it on pull-to-refresh. It also
 * holds state the activity reads directly: the lifecycle listener list, the pending plugin result
 * callback with its running flag, and a bitmap cache keyed by file name. setContext creates the
 * cache and the listener list, so it has to run before listeners are registered or lifecycle
 * events are sent. Tab icons are read from external storage under the current app id, or from
 * bundled assets through getImage when no app id is set.
 */
package com.melverio.engine.ui.browser.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.annotation.FloatRange;
import android.text.TextUtils;
import android.view.View;

import com.melverio.engine.AcWeEngine;
import com.melverio.engine.R;
import com.melverio.engine.config.AppConfig;
import com.melverio.engine.config.AppJsonParse;
import com.melverio.engine.plugin.ACPluginBase;
import com.melverio.engine.plugin.CorEventListener;
import com.melverio.engine.ui.base.BasePresenter;
import com.melverio.engine.ui.common.slideback.ActivityHelper;
import com.melverio.engine.ui.common.slideback.SlideBackHelper;
import com.melverio.engine.ui.common.slideback.SlideConfig;
import com.melverio.engine.ui.common.slideback.callbak.OnSlideListenerAdapter;
import com.melverio.engine.ui.common.slideback.widget.SlideBackLayout;
import com.melverio.engine.ui.common.tabbar.CustomTabEntity;
import com.melverio.engine.ui.pullrefresh.OnRefreshWebViewListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ACBrowserPresenter extends BasePresenter<ACBrowserActivity> implements
        EBrowserView.OnEBrowserViewChangeListener, OnRefreshWebViewListener {


    EBrowserView mMainView;

    /**
     * Assigned in initSlideBack; slideBackFinish uses it, so initSlideBack has to run first.
     */
    SlideBackLayout mSlideBackLayout;

    //Activity回调接口
    boolean mCallbackRuning;
    /**
     * Set together with mCallbackRuning by registerActivityForResult or the activity's
     * startActivityForResult, and cleared in the activity's onActivityResult.
     */
    ACPluginBase mActivityCallback = null;
    //背景图片缓存
    Map<String, Bitmap> mBgBitmapCache;

    /**
     * Listener list with no duplicates; the activity walks it on resume and pause.
     */
    List<CorEventListener> mEventListeners;

    @Override
    protected void setContext(ACBrowserActivity context) {
        super.setContext(context);
        // Each new context gets a fresh, empty cache and listener list.
        mBgBitmapCache = new Hashtable<String, Bitmap>();
        mEventListeners = new ArrayList<CorEventListener>();
    }

    /**
     * 获取主窗口的Url
     */
    public String getUrl() {
        // An intent with no URL_KEY extra, or an empty one, loads the asset page
        // widget/index.html; any other value is loaded unchanged.
        return TextUtils.isEmpty(context.getIntent().getStringExtra(context.URL_KEY)) ?
                "file:///android_asset/widget/index.html" :
                context.getIntent().getStringExtra(context.URL_KEY);
    }

    /**
     * 标题栏返回按钮
     */
    public void initHomeButton() {
        // setSupportActionBar must come before getSupportActionBar, which then returns the
        // toolbar-backed bar; a tap on the navigation icon finishes the activity.
        context.setSupportActionBar(context.mToolbar);
        context.getSupportActionBar().setHomeButtonEnabled(true);
        context.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.finish();
            }
        });
    }


    /**
     * Tabbar 初始化
     */
    public void initTabbar() {
        // Parses the config for the engine's current app id; a null config returns early and
        // leaves the tab bar and toolbar as they are.
        AppConfig appConfig = new AppJsonParse(context,AcWeEngine.getInstance().getAppId()).getAppConfig();
        ArrayList<CustomTabEntity> tabEntityList = new ArrayList<>();

        if (appConfig == null) {
            return;
        }
        // Each configured item becomes a tab entity that captures it; icon ids are looked up by
        // drawable name each time they are asked for (getIdentifier gives 0 for an unknown name),
        // and icon bitmaps come from getTabIcon.
        for (int i = 0; i < appConfig.getConfig().getTabbar().getList().size(); i++) {
            final AppConfig.TabbarItem tabbarItem = appConfig.getConfig().getTabbar().getList().get(i);
            tabEntityList.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return tabbarItem.getText();
                }

                @Override
                public int getTabSelectedIcon() {
                    return context.getResources().
                            getIdentifier(tabbarItem.getSelecedIconPath(), "drawable", context.getPackageName());
                }

                @Override
                public int getTabUnselectedIcon() {
                    return context.getResources().
                            getIdentifier(tabbarItem.getIconPath(), "drawable", context.getPackageName());
                }


                @Override
                public Bitmap getTabSelectedIconBitmap() {
                    return getTabIcon(tabbarItem.getSelecedIconPath());
                }

                @Override
                public Bitmap getTabUnselectedIconBitmap() {
                    return getTabIcon(tabbarItem.getIconPath());
                }
            });

        }
        // The config colours must be strings that Color.parseColor accepts, such as "#RRGGBB"; any
        // other value throws out of initTabbar.
        int tabbarBGColor = Color.parseColor(appConfig.getConfig().
                getTabbar().getBackgroudColor());
        int tabbarTextUnSelectColor = Color.parseColor(appConfig.getConfig().
                getTabbar().getColor());
        int tabbarTextSelectColor = Color.parseColor(appConfig.getConfig().
                getTabbar().getSelectedColor());
        context.tabbar.setBackgroundColor(tabbarBGColor);
        context.tabbar.setTextSelectColor(tabbarTextSelectColor);
        context.tabbar.setTextUnselectColor(tabbarTextUnSelectColor);
        context.tabbar.setTabData(tabEntityList);

        context.mToolbar.setTitle(appConfig.getConfig().getWindow()
                .getNavigationBarTitleText());

        context.mToolbar.setBackgroundColor(Color.parseColor(appConfig.
                getConfig().getWindow().getNavigationBarBackgroundColor()));
    }

    /**
     * tabbar 底部导航 图标的   获取
     */
    public Bitmap getTabIcon(String resName) {
        // With app id "demo" and resName "img/home.png", path becomes <external
        // storage>/ac/runner/wgt/demo/img/home.png.
        String path = "";
        Bitmap bitmap = null;
        boolean exists = false;
        if (!TextUtils.isEmpty(AcWeEngine.getInstance().getAppId())) {
            path = Environment.getExternalStorageDirectory() + File.separator + "ac/runner/wgt/" + AcWeEngine.getInstance().getAppId() + File.separator;
        } else {
            // Without an app id, the icon is read from the assets at widget/<resName> through
            // getImage, which caches it.
            return getImage("widget/" + resName);
        }
        path = path + resName;

        // A missing file returns null; an existing file is decoded again on every call, with no
        // caching on this path.
        if (new File(path).exists()) {
            exists = true;
        }

        if (exists) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        return bitmap;
    }

    /**
     * 初始化侧滑返回功能
     */
    public void initSlideBack() {
        // Attaches the slide-back layout to the activity with edge-only detection and locking
        // turned off; the listener override only calls through to the adapter.
        mSlideBackLayout = SlideBackHelper.attach(context, ActivityHelper.getInstance(),
                new SlideConfig.Builder()
                        .rotateScreen(true)
                        .edgeOnly(false)
                        .lock(false)
                        .edgePercent(0.1f)
                        .slideOutPercent(0.5f)
                        .create(), new OnSlideListenerAdapter() {
                    @Override
                    public void onSlide(@FloatRange(from = 0.0, to = 1.0) float percent) {
                        super.onSlide(percent);
                    }
                });
    }

    /**
     * 初始化WebView
     */
    public void initWebView() {
        // System info is set up before the browser view is initialised and loaded; registering as
        // change listener and refresh listener lets onPageFinish and onRefresh reach this
        // presenter.
        ESystemInfo.getIntence().init(context);
        context.mWebWindow.getEBrowserView().init();
        context.mWebWindow.getEBrowserView().loadUrl(getUrl());
        context.mWebWindow.getEBrowserView().setEBrowserViewChangeListener(this);
        context.mWebWindow.setOnRefreshWebViewListener(this);
    }


    /**
     * 侧滑动作完成
     */
    public void slideBackFinish() {
        mSlideBackLayout.isComingToFinish();
        // Replaces the activity's exit transition with a slide-out.
        context.overridePendingTransition(R.anim.anim_none, R.anim.anim_slide_out);
    }

    /**
     * 定义跳转
     */
    public void jump() {
        // The new instance carries no URL_KEY extra, so its getUrl falls back to the bundled index
        // page.
        Intent intent = new Intent(context, ACBrowserActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_slide_in, R.anim.anim_none);
    }

    /**
     * 下拉page刷新
     */
    @Override
    public void onRefresh() {
        // Reloads the URL from the intent, not the page currently shown, so any navigation inside
        // the web view is lost on refresh.
        context.mWebWindow.getEBrowserView().loadUrl(getUrl());
    }

    /**
     * page刷新结束
     */
    @Override
    public void onPageFinish() {
        // Ends the pull-to-refresh indicator once the page has finished loading.
        context.mWebWindow.setRefreshSuccess();
    }

    /**
     * 读取图片并缓存
     */
    public Bitmap getImage(String fileName) {
        InputStream inputStream = null;
        // A null name returns null at once; otherwise the cache is checked first and rebuilt if it
        // is missing.
        if (fileName == null) {
            return null;
        }
        if (mBgBitmapCache == null) {
            mBgBitmapCache = new Hashtable<String, Bitmap>();
        }
        Bitmap bitmap = mBgBitmapCache.get(fileName);
        if (bitmap != null) {
            return bitmap;
        }

        try {
            if (fileName != null && fileName.length() != 0) {
                // Only the "widget/" prefix reads from assets; every other name, including those
                // starting with /sdcard or /data/data, is opened as a file.
                if (fileName.startsWith("/sdcard")) {
                    File file = new File(fileName);
                    inputStream = new FileInputStream(file);
                } else if (fileName.startsWith("widget/")) {
                    inputStream = context.getAssets().open(fileName);
                } else if (fileName.startsWith("/data/data")) {
                    File file = new File(fileName);
                    inputStream = new FileInputStream(file);
                } else {
                    File file = new File(fileName);
                    inputStream = new FileInputStream(file);
                }
            }
            // A zero-length name leaves the stream null, so the result is null and nothing is
            // cached.
            if (inputStream != null) {
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                // Cached under the exact file name, so later calls with that name return the same
                // Bitmap object.
                mBgBitmapCache.put(fileName, bitmap);
                return bitmap;
            } else {
                return null;
            }
        } catch (Exception e) {
            // A failure to open the file or asset ends in a null result instead of an exception.
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }


    /**
     * App生命周期接口回调监听
     */
    public final void registerAppEventListener(CorEventListener l) {
        // Null listeners and listeners already present by equals are ignored, which keeps each one
        // to a single event per lifecycle call.
        if (l == null || mEventListeners.contains(l)) {
            return;
        }
        mEventListeners.add(l);
    }

    /**
     * 注销App生命周期接口回调监听
     */
    public final void unRegisterAppEventListener(CorEventListener l) {
        // Removal uses equals; a listener that is not in the list changes nothing.
        if (l != null)
            mEventListeners.remove(l);
    }

    /**
     * 注册Activity  Callbak
     */
    public final void registerActivityForResult(ACPluginBase activityCallback) {
        // Uses the same guard as the activity's startActivityForResult but starts no activity; the
        // flag stays set until onActivityResult clears it, and other registrations are ignored
        // until then.
        if (mCallbackRuning) {
            return;
        }
        if (activityCallback != null) {
            mActivityCallback = activityCallback;
            mCallbackRuning = true;
        }
    }

    public final void exitApp(boolean par) {
    }

    /**
     * 下拉page刷新初始化
     */
    public void initPullRefresh() {

    }


}
