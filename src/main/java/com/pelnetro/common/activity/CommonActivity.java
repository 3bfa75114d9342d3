package com.pelnetro.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melverio.router.RouterCallback;
import com.pelnetro.common.R;
import com.pelnetro.common.utils.PermissionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's base screen: its own title bar with a back button over the screen's content, and the loading, error and
 * empty views laid over the content. Results of started screens go to the listener added for their request code;
 * a router callback added under the screen's class name hears when the screen finishes.
 */
public class CommonActivity extends AppCompatActivity {

    public interface OnResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    private static final Map<String, RouterCallback> routerCallbacks = new HashMap<>();

    protected Activity mCommonActivity;
    protected Context mCommonContext;
    protected final HashMap<Integer, OnResultListener> resultListenerHashMap = new HashMap<>();
    private FrameLayout contentLayout;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private boolean toolbarDisabled;
    private Boolean remainCallBack;

    /** Keeps the callback that the screen of this name answers when it finishes. */
    public static void addRouterCallback(String activityName, RouterCallback callback) {
        routerCallbacks.put(activityName, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the screen draws its own title bar
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mCommonActivity = this;
        mCommonContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    /** The screen's content under the base's own title bar, which stands for the given title bar layout. */
    public void setContentView(int layoutResID, int toolbarLayoutResID) {
        setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        if (toolbarDisabled) {
            super.setContentView(view);
            return;
        }
        View base = LayoutInflater.from(this).inflate(R.layout.common_activity_base, null);
        contentLayout = (FrameLayout) base.findViewById(R.id.common_content_fl);
        contentLayout.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = base.findViewById(R.id.common_loading_ll);
        errorView = base.findViewById(R.id.common_error_ll);
        emptyView = base.findViewById(R.id.common_empty_ll);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        base.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        super.setContentView(base);
    }

    public void setCenterTitle(String title) {
        ((TextView) findViewById(R.id.common_title_tv)).setText(title);
    }

    public void setCenterTitle(int titleId) {
        setCenterTitle(getString(titleId));
    }

    /** @return the view that shows while the screen loads; null where the screen has none */
    public View initLoadingView() {
        return loadingView;
    }

    public void showLoadingView() {
        if (initLoadingView() != null) {
            initLoadingView().setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView() {
        if (initLoadingView() != null) {
            initLoadingView().setVisibility(View.GONE);
        }
    }

    public void showErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /** @return the view that shows that there is nothing to show */
    public View initEmptyView() {
        return emptyView;
    }

    public void showEmptyView() {
        if (initEmptyView() != null) {
            initEmptyView().setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyView() {
        if (initEmptyView() != null) {
            initEmptyView().setVisibility(View.GONE);
        }
    }

    /** Asked again for the screen's data, from the error view: the error view goes. */
    public void refresh() {
        hideErrorView();
    }

    /** What a click on the error view does besides hiding it (by default nothing). */
    public void setOnErrorClickListener(final View.OnClickListener listener) {
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
                listener.onClick(v);
            }
        });
    }

    /** @param enable false where the screen's layout draws its own title bar: the content stands alone */
    public void setEnableToolbar(boolean enable) {
        toolbarDisabled = !enable;
    }

    /** The title bar's back: goes back. @return whether it was handled */
    public boolean onNavigationBack() {
        return true;
    }

    /** A progress dialog with the message, not yet shown. */
    public ProgressDialog createProgressDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }

    public void goBack() {
        finish();
    }

    public void goBack(int resultCode) {
        setResult(resultCode);
        finish();
    }

    /** What the router callback of this screen hears when it finishes (null where nothing is set). */
    public void setRemainCallBack(boolean remainCallBack) {
        this.remainCallBack = remainCallBack;
    }

    public void addOnResultListener(int requestCode, OnResultListener listener) {
        resultListenerHashMap.put(requestCode, listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnResultListener listener = resultListenerHashMap.get(requestCode);
        if (listener != null) {
            listener.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RouterCallback callback = isFinishing() ? routerCallbacks.remove(getClass().getName()) : null;
        if (callback != null) {
            callback.callback(new RouterCallback.Result<Object>(0, "", remainCallBack));
        }
    }
}
