/*
 * Converts dp to pixels with the system density, rounded to nearest; 10dp at density 2.75 gives
 * 28.
 */
package com.welteno.mgnotebook.common;

import android.content.res.Resources;

public class DensityUtil {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
