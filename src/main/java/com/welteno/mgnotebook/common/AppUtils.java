/*
 * Reads this package's PackageInfo and application icon. Each getter asks the PackageManager
 * afresh and gives null or 0 when the package's own entry can't be found. The icon is rendered
 * into a new ARGB bitmap.
 */
package com.welteno.mgnotebook.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * The package's name, version and icon.
 */
public class AppUtils {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask only for the basic fields, which include the version and applicationInfo
            // used below.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The label is looked up by resource id through the current Resources, so it follows the
        // current locale.
        return info == null ? null : context.getResources().getString(info.applicationInfo.labelRes);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The 0 fallback is what VersionUtils compares against, so any positive server code then
        // counts as newer.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static Bitmap getBitmap(Context context) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // Icons with no intrinsic size report a width of -1 or 0, and createBitmap rejects such
        // sizes, so these give null.
        if (icon == null || icon.getIntrinsicWidth() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds a drawable draws into an empty rect; these bounds make it fill the whole
        // bitmap.
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }
}
