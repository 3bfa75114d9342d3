/*
 * Adapts the shared photo picker for appeal images. newInstance hands any previously chosen photo
 * paths to PhotoFragment through the arguments, and each tap on the add button turns uploading off
 * in the result adapter before the base class handles the tap.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.pelnetro.bigapp.framework.frameworkphotoselector.photo.PhotoFragment;

import java.util.ArrayList;

/**
 * 投诉爆料图片选择
 */

public class AppealPhotoFragment extends PhotoFragment {

    public static final AppealPhotoFragment newInstance(Activity activity, ArrayList<String> list) {
        AppealPhotoFragment photoFragment = new AppealPhotoFragment();
        Bundle args = new Bundle(1);

        // A null list leaves the key absent, so the picker starts with no earlier photos.
        if (list != null) {
            args.putStringArrayList("KEY_OLD_PHOTO_LIST", list);
        }
        photoFragment.setArguments(args);
        return photoFragment;

    }

    @Override
    public void onAddButtonClick(Activity context) {
        // Upload is disabled before super runs, so the base add-button handling already sees it
        // turned off.
        getPhotoResultAdapter().setUploadEnable(false);
        super.onAddButtonClick(context);
    }
}
