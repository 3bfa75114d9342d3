package com.melverio.engine.ui.common.slideback;

/** Stand-in for the hybrid engine's keeper of the open screens that slide-back shows beneath. */
public class ActivityHelper {
    private static final ActivityHelper INSTANCE = new ActivityHelper();

    public static ActivityHelper getInstance() {
        return INSTANCE;
    }
}
