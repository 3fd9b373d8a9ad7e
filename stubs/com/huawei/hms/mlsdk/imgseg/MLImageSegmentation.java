/*
 * Stand-in (stubs/) for HMS ML Kit's segmentation result, which the registry does not serve.
 */
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

/**
 * Only the foreground is carried here, while the HMS result also offers the masks, grayscale and
 * original pictures.
 */
public class MLImageSegmentation {
    private final Bitmap foreground;

    MLImageSegmentation(Bitmap foreground) {
        this.foreground = foreground;
    }

    public Bitmap getForeground() {
        return foreground;
    }
}
