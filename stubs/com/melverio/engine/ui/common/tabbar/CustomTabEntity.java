/* Stand-in for the hybrid engine's tab of the tab bar: its title and icons. */
package com.melverio.engine.ui.common.tabbar;

import android.graphics.Bitmap;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();

    Bitmap getTabSelectedIconBitmap();

    Bitmap getTabUnselectedIconBitmap();
}
