/*
 * Stand-in (stubs/) for HMS ML Kit's bank card result, which the registry does not serve.
 */
package com.huawei.hms.mlplugin.card.bcr;

import android.graphics.Bitmap;

public class MLBcrCaptureResult {
    private final Bitmap originalBitmap;
    private final String number;
    private final String organization;
    private final String issuer;

    MLBcrCaptureResult(Bitmap originalBitmap, String number, String organization, String issuer) {
        this.originalBitmap = originalBitmap;
        this.number = number;
        this.organization = organization;
        this.issuer = issuer;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public String getNumber() {
        return number;
    }

    /** The bank named on the card, null when none is read. */
    public String getOrganization() {
        return organization;
    }

    /** The card network, from the number's first digits; null when unknown. */
    public String getIssuer() {
        return issuer;
    }
}
