/*
 * Overlays upload-state indicators on top of its own content. After inflation from XML it adds
 * item_image_result_loading and keeps references to the uploading and failure sublayouts.
 * setStatus then shows one of them or neither, and starts the loading animation while uploading.
 * setStatus and setOnFailClickListener dereference views found in onFinishInflate, so the view
 * must come from an inflated layout before they are called.
 */
package com.pelnetro.bigapp.component.accomponentitemauthenterprise.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnetro.bigapp.component.accomponentitemauthenterprise.R;

public class ImageLoadingView extends RelativeLayout {

    public static final int STATUS_NORMAL = -1;

    public static final int STATUS_UPLOADING = 0;

    public static final int STATUS_SUCCESS = 1;

    public static final int STATUS_FAIL = 2;

    /**
     * Changed only through setStatus; a value outside the four constants leaves both indicators as
     * they were.
     */
    private int status = STATUS_NORMAL;

    private View loadingView;

    private View failView;

    public ImageLoadingView(Context context) {
        super(context);
        init(context, null);
    }

    public ImageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageLoadingView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Empty here; every constructor calls it, so anything put in it runs before onFinishInflate
     * adds the indicator views.
     */
    protected void init(Context context, AttributeSet attrs) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflating with attachToRoot true appends the indicators after any children declared in
        // XML, so the RelativeLayout draws them last, over the content.
        Context context = getContext();
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_image_result_loading, this, true);
        initView(context);
    }

    private void initView(Context context) {
        loadingView = findViewById(R.id.layout_uploading);
        failView = findViewById(R.id.layout_upload_fail);
    }

    public void setStatus(int status) {
        this.status = status;
        onStatusChanged();
    }

    private void onStatusChanged() {
        switch (status) {
            case STATUS_NORMAL:
                failView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                break;
            case STATUS_UPLOADING:
                failView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                // The animation is loaded afresh and restarted on each switch to uploading.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
                ImageView image_loading = (ImageView) loadingView.findViewById(R.id.image_loading);
                image_loading.startAnimation(animation);
                break;
            // Success and normal both hide both indicators.
            case STATUS_SUCCESS:
                failView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                break;
            case STATUS_FAIL:
                failView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The listener goes on the failure layout itself, so taps only register while STATUS_FAIL
     * makes it visible.
     */
    public void setOnFailClickListener(OnClickListener onClickListener) {
        failView.setOnClickListener(onClickListener);
    }
}
