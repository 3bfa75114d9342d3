/* Stand-in for the hybrid engine's slide-back listener: told how far the screen is slid (0 to 1). */
package com.melverio.engine.ui.common.slideback.callbak;

public class OnSlideListenerAdapter {
    public void onSlide(float percent) {
    }
}
