package com.pelnetro.bigapp.framework.frameworkphotoselector;

import android.os.Bundle;

/** The selector of pictures that the app opens through {@link PhotoChooser}. */
public class PhotoChooserActivity extends MediaSelectorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isVideo = false;
        super.onCreate(savedInstanceState);
    }
}
