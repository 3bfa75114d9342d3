/*
 * Image view built on GlideImageView that can place a text watermark behind its image. The three
 * constructors only pass through to the parent, so the view can be created from code or from
 * layout XML.
 */
package com.pelnetro.licence.ui.license.publicity;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnetro.licence.glide.GlideImageView;

/**
 * 描述：加文字水印控件
 */
public class WaterMarkImge extends GlideImageView {
    public WaterMarkImge(Context context){
        super(context);
    }

    public WaterMarkImge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaterMarkImge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * On each call, replaces any existing background with a new WaterMarkDrawable built from the
     * context, the text and the number 15.
     */
    public void setWM(String text){
        this.setBackgroundDrawable(new WaterMarkDrawable(getContext(),text, 15));
    }


}
