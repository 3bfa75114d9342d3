/*
 * Callback fired after each check toggle with new state and file.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.common.filechoose;

import java.io.File;

/**
 * 文件Item选择状态监听
 */
public interface OnSelectStateListener {
    void OnSelectStateChanged(boolean isSelected, File file);
}
