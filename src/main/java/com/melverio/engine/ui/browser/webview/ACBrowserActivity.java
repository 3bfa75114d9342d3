/*
 * Runs the browser screen, which shows a web window, a toolbar and a tab bar, and passes setup,
 * navigation and result routing to its presenter. initViewAndEvent runs the presenter's setup
 * steps in this order: tab bar, home button, slide-back, then web view. Resume and pause are sent
 * to the presenter's registered listeners as event codes 1 and 2. Activity results go to a single
 * pending plugin callback kept on the presenter, and a running flag allows only one outstanding
 * request at a time.
 */
package com.melverio.engine.ui.browser.webview;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import butterknife.BindView;

import com.melverio.engine.R;
import com.melverio.engine.plugin.ACPluginBase;
import com.melverio.engine.plugin.CorEventListener;
import com.melverio.engine.ui.base.BaseActivity;
import com.melverio.engine.ui.base.IView;
import com.melverio.engine.ui.common.tabbar.CommonTabLayout;

public class ACBrowserActivity extends BaseActivity<ACBrowserPresenter> implements IView {


    @BindView(R.id.web_window)
    WebWindow mWebWindow;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.mian_tab)
    CommonTabLayout tabbar;

    /**
     * Intent extra key that the presenter's getUrl reads; when it is missing or empty, the
     * presenter loads the bundled asset index page instead.
     */
    public static final String URL_KEY = "url_key";
    public static final String CURRENTAPPID_KEY = "currentAppId_key";

    @NonNull
    @Override
    public int getLayoutResId() {
        return R.layout.we_activity_main;
    }

    @Override
    public void initViewAndEvent() {
        // Each presenter step reads the bound fields tabbar, mToolbar or mWebWindow, so the views
        // must already be bound when this runs.
        mPresenter.initTabbar();
        mPresenter.initHomeButton();
        mPresenter.initSlideBack();
        mPresenter.initSlideBack();
        mPresenter.initWebView();

    }

    /**
     * The View parameter fits an XML onClick handler; the presenter opens another instance of this
     * activity with a slide-in animation.
     */
    public void jump(View view) {

        mPresenter.jump();
    }


    @Override
    protected void onResume() {
        super.onResume();
		// Event code 1 goes to every listener added through the presenter's
		// registerAppEventListener, in the order they were registered.
		for (CorEventListener l : mPresenter.mEventListeners) {
            l.onEvent(1);
        }
    }

    protected void onPause() {
        super.onPause();
		// Pause is reported to the same listeners as event code 2.
		for (CorEventListener l : mPresenter.mEventListeners) {
            l.onEvent(2);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super has already started finishing; the presenter then swaps the exit transition for a
        // slide-out animation.
        mPresenter.slideBackFinish();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * 打开Activity
     */
    public final void startActivityForResult(ACPluginBase activityCallback, Intent intent, int requestCode) {
        // If a callback is still pending, the request is dropped and nothing starts, so a second
        // plugin cannot replace the first one's callback. A null callback also starts nothing.
        if (mPresenter.mCallbackRuning) {
            return;
        }
        if (activityCallback != null) {
            mPresenter.mActivityCallback = activityCallback;
            mPresenter.mCallbackRuning = true;
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only when a callback is pending, then clears both fields so the next request
        // can start; results with no pending callback only reach super.
        if (mPresenter.mCallbackRuning && mPresenter.mActivityCallback != null) {
            mPresenter.mActivityCallback.onActivityResult(requestCode, resultCode, data);
            mPresenter.mCallbackRuning = false;
            mPresenter.mActivityCallback = null;
        }
    }

}
