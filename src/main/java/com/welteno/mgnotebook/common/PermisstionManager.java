/*
 * Checks and requests at runtime the permissions the app's manifest declares.
 * getRequiredPermissions reads that list from the package info, and both public methods walk it,
 * with getRuntimePermissions asking only for the ones not yet granted.
 */
package com.welteno.mgnotebook.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermisstionManager {
    private static String[] getRequiredPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] ps = info.requestedPermissions;
            // A missing or empty list becomes an empty array, so allPermissionsGranted then
            // returns true and nothing is requested.
            return (ps == null || ps.length <= 0) ? new String[0] : info.requestedPermissions;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            return new String[0];
        }
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean allPermissionsGranted(Context context) {
        for (String permission : getRequiredPermissions(context)) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static void getRuntimePermissions(Context context) {
        List<String> allNeededPermissions = new ArrayList<>();
        for (String permission : getRequiredPermissions(context)) {
            if (!isPermissionGranted(context, permission)) {
                allNeededPermissions.add(permission);
            }
        }
        if (!allNeededPermissions.isEmpty()) {
            // The context must be an Activity or the cast throws; the result goes to its
            // onRequestPermissionsResult with request code 1.
            ActivityCompat.requestPermissions((Activity) context, allNeededPermissions.toArray(new String[0]), 1);
        }
    }
}
