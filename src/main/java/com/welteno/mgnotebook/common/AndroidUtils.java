/*
 * Static helpers for window and resource work: status bar height and styling, looking up a
 * drawable by name, and reading a text asset. They share no state, and each reads only from the
 * Context or Activity passed in.
 */
package com.welteno.mgnotebook.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AndroidUtils {

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the platform defines no such dimension, and the height is
        // then reported as 0 instead of throwing.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Lets the content draw under a transparent status bar.
     */
    public static void fullScreen(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Dark status bar icons on a light bar when light is true.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags, so only the light-bar bit changes and the layout flags
        // set by fullScreen are kept.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * The id of the drawable of that name, 0 when there is none.
     */
    public static int getDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * The text of an asset file, or null when it can't be read.
     */
    public static String getAssetJson(Context context, String file) {
        try (InputStream in = context.getAssets().open(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream, and with a non-empty buffer it blocks until at
            // least one byte is read, so the test > 0 ends the loop only at the end of the file.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded only after the whole file is read, so a multi-byte UTF-8
            // character split across two 4096-byte reads stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Failures to open and to read both end here, and try-with-resources closes the stream
            // either way.
            return null;
        }
    }
}
