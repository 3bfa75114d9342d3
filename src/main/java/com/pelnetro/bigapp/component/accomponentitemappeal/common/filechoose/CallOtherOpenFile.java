package com.pelnetro.bigapp.component.accomponentitemappeal.common.filechoose;

import android.content.Context;

import com.pelnetro.common.utils.FileUtil;

import java.io.File;

/** Opens a file in another app, the one that the system has for its type. */
public class CallOtherOpenFile {

    public static void openFile(Context context, File file) {
        FileUtil.openFile(context, file);
    }
}
