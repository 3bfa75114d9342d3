/* Stand-in for the hybrid engine's slide-back settings. */
package com.melverio.engine.ui.common.slideback;

public class SlideConfig {
    public boolean rotateScreen;
    public boolean edgeOnly;
    public boolean lock;
    public float edgePercent;
    public float slideOutPercent;

    public static class Builder {
        private final SlideConfig config = new SlideConfig();

        public Builder rotateScreen(boolean rotateScreen) {
            config.rotateScreen = rotateScreen;
            return this;
        }

        /** Whether a slide starts only at the screen's left edge (edgePercent of its width). */
        public Builder edgeOnly(boolean edgeOnly) {
            config.edgeOnly = edgeOnly;
            return this;
        }

        public Builder lock(boolean lock) {
            config.lock = lock;
            return this;
        }

        public Builder edgePercent(float edgePercent) {
            config.edgePercent = edgePercent;
            return this;
        }

        /** How far (a part of the width) a slide goes before the screen closes. */
        public Builder slideOutPercent(float slideOutPercent) {
            config.slideOutPercent = slideOutPercent;
            return this;
        }

        public SlideConfig create() {
            return config;
        }
    }
}
