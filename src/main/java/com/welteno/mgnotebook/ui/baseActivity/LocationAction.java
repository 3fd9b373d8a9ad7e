/*
 * Builds map intents from scanned location codes and checks that some installed app can show them.
 */
package com.welteno.mgnotebook.ui.baseActivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hms.ml.scan.HmsScan;

public class LocationAction {

    /**
     * Whether some installed app opens geo: addresses.
     */
    public static boolean checkMapAppExist(Context context) {
        // geo:0,0 is only a probe; resolveActivity returns null when no installed activity handles
        // geo: URIs.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static Intent getLoactionInfo(HmsScan.LocationCoordinate locationCoordinate) {
        // Latitude comes first, so 39.9 and 116.4 give geo:39.9,116.4; starting this intent with
        // no handler throws ActivityNotFoundException, which checkMapAppExist lets the caller
        // avoid.
        Uri uri = Uri.parse("geo:" + locationCoordinate.getLatitude() + "," + locationCoordinate.getLongitude());
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
