/*
 * Stand-in (stubs/) for HMS ML Kit's bank card plugin settings, which the registry does not serve.
 * The picture comes from the picker, so the orientation is only kept.
 */
package com.huawei.hms.mlplugin.card.bcr;

public class MLBcrCaptureConfig {
    private final int orientation;

    private MLBcrCaptureConfig(int orientation) {
        this.orientation = orientation;
    }

    public static class Factory {
        private int orientation;

        public Factory setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public MLBcrCaptureConfig create() {
            return new MLBcrCaptureConfig(orientation);
        }
    }
}
