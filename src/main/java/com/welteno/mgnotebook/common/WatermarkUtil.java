/*
 * Applies one fixed watermark style (a set color, 9 sp, -45 degrees) to the shared Watermark and
 * shows it. Because the setters change the shared instance, this style also stays in place for
 * later direct Watermark calls. The overload that takes a position calls showTwo, which leaves the
 * top band clear.
 */
package com.welteno.mgnotebook.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class WatermarkUtil {


    public static void setWatermark(Activity context, String text) {
        Watermark.getInstance()
                .setText(text)
                .setTextColor(Color.parseColor("#b8b7b7"))
                .setTextSize(9)
                .setRotation(-45)
                .show(context);
    }

    public static void setWatermark(Activity context, String text, int position) {
        Watermark.getInstance()
                .setText(text)
                .setTextColor(Color.parseColor("#b8b7b7"))
                .setTextSize(9)
                .setRotation(-45)
                .showTwo(context);
    }

    public static void setWatermark(View view, String text) {
        Watermark.getInstance()
                .setText(text)
                .setTextColor(Color.parseColor("#b8b7b7"))
                .setTextSize(9)
                .setRotation(-45)
                .show(view);
    }
}
