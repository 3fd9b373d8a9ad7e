/*
 * Stand-in (stubs/) for HMS ML Kit's Chinese ID card result, which the registry does not serve.
 */
package com.huawei.hms.mlplugin.card.icr.cn;

import android.graphics.Bitmap;

public class MLCnIcrCaptureResult {
    /** 1 for the front (name, sex, number), 0 for the back (validity). */
    public int sideType;
    public Bitmap cardBitmap;
    public String name;
    public String sex;
    public String idNum;
    public String validDate;
}
