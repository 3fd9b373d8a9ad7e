/*
 * Converts sp to pixels with the system's scaled density, which includes the font scale.
 */
package com.welteno.mgnotebook.common;

import android.content.res.Resources;

public class ConvertUtils {

    public static float spToPx(float sp) {
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }
}
