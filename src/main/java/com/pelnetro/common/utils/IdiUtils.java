package com.pelnetro.common.utils;

import android.view.View;

/**
 * Ids for views that the code makes at run time.
 */
public class IdiUtils {

    /** @return an id that no other generated view has and that aapt's ids (0x7f...) never take */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
