package com.pelnetro.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnetro.common.R;

/**
 * The app's base fragment: the view that {@link #onCreateCustomView} makes, with the loading, error and empty
 * views laid over it.
 */
public class CommonFragment extends Fragment {
    protected Activity mActivity;
    protected Context mContext;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private FrameLayout content;
    private View ownEmptyView;

    /** Height of the system status bar, for screens that draw under it. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View base = inflater.inflate(R.layout.common_fragment_base, container, false);
        content = (FrameLayout) base.findViewById(R.id.common_content_fl);
        loadingView = base.findViewById(R.id.common_loading_ll);
        errorView = base.findViewById(R.id.common_error_ll);
        emptyView = base.findViewById(R.id.common_empty_ll);
        ownEmptyView = null;
        View custom = onCreateCustomView(inflater, content, savedInstanceState);
        if (custom != null) {
            content.addView(custom, 0);
        }
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        return base;
    }

    /** The fragment's own view. */
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        return null;
    }

    public void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    public void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    /** @return the fragment's own view that shows that there is nothing to show; null for the common one */
    public View initEmptyView() {
        return null;
    }

    /** @return where the fragment's own empty view goes; null for over the whole fragment */
    public FrameLayout getStatusRootView() {
        return null;
    }

    private View emptyView() {
        if (ownEmptyView == null) {
            ownEmptyView = initEmptyView();
            if (ownEmptyView == null) {
                ownEmptyView = emptyView;
            } else {
                FrameLayout root = getStatusRootView();
                (root != null ? root : content).addView(ownEmptyView);
            }
        }
        return ownEmptyView;
    }

    public void showEmptyView() {
        emptyView().setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        emptyView().setVisibility(View.GONE);
    }

    /** Asked again for the fragment's data, from the error view: the error view goes. */
    public void refresh() {
        hideErrorView();
    }
}
