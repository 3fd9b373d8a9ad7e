/*
 * Stand-in (stubs/) for HMS Scan Kit's ScanUtil, which the registry does not serve: it opens the
 * stand-in scan screen, ScanKitActivity.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {

    /**
     * The result comes back to activity under requestCode, with the HmsScan as "SCAN_RESULT".
     */
    public static void startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        // The options are ignored here, whereas HMS Scan Kit uses them to limit which code types
        // are accepted.
        activity.startActivityForResult(new Intent(activity, ScanKitActivity.class), requestCode);
    }
}
