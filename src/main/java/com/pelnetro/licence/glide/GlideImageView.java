package com.pelnetro.licence.glide;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * An image view that loads its picture from a URL through Glide.
 */
public class GlideImageView extends AppCompatImageView {
    private String imageUrl;

    public GlideImageView(Context context) {
        super(context);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void load(String url) {
        imageUrl = url;
        Glide.with(getContext()).load(url).into(this);
    }

    /** Shows the placeholder until the picture is there, and where it can't be had. */
    public void load(String url, int placeholder) {
        imageUrl = url;
        Glide.with(getContext()).load(url).apply(RequestOptions.placeholderOf(placeholder).error(placeholder)).into(this);
    }

    /** @return the URL last given to load */
    public String getImageUrl() {
        return imageUrl;
    }
}
