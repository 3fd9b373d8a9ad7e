/*
 * Stand-in (stubs/) for HMS ML Kit's bank card plugin, which the registry does not serve.
 */
package com.huawei.hms.mlplugin.card.bcr;

public class MLBcrCaptureFactory {
    private static final MLBcrCaptureFactory INSTANCE = new MLBcrCaptureFactory();

    public static MLBcrCaptureFactory getInstance() {
        return INSTANCE;
    }

    public MLBcrCapture getBcrCapture(MLBcrCaptureConfig config) {
        // The config is ignored here, unlike HMS ML Kit, which applies it to the capture.
        return new MLBcrCapture();
    }
}
