/*
 * Builds an ACTION_DIAL intent from a tel: URI, so the dialer opens with the scanned number filled
 * in but no call is placed.
 */
package com.welteno.mgnotebook.ui.baseActivity;

import android.content.Intent;
import android.net.Uri;

import com.huawei.hms.ml.scan.HmsScan;

public class DialAction {
    public static Intent getDialIntent(HmsScan.TelPhoneNumber phoneNumberDetail) {
        Uri uri = Uri.parse("tel:" + phoneNumberDetail.getTelPhoneNumber());
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        return intent;
    }

}
