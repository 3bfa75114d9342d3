package com.pelnetro.common.share;

import android.view.View;

/**
 * One entry of the share dialog: its id (the platform's type, "copyUrl" or "report"), its name and, where it does
 * more than share, its own click.
 */
public class ShareItemBean {
    private final String id;
    private final String name;
    private View.OnClickListener onClickListener;

    public ShareItemBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public String toString() {
        return name;
    }
}
