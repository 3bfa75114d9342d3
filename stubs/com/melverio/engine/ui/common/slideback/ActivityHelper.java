/* Stand-in for the hybrid engine's keeper of the open screens that slide-back shows beneath. */
package com.melverio.engine.ui.common.slideback;

public class ActivityHelper {
    private static final ActivityHelper INSTANCE = new ActivityHelper();

    public static ActivityHelper getInstance() {
        return INSTANCE;
    }
}
