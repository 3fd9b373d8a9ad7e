/*
 * Turns a scanned SMS code into an intent that opens a messaging app addressed to the code's
 * number, with its text filled in under the "sms_body" extra.
 */
package com.welteno.mgnotebook.ui.baseActivity;

import android.content.Intent;
import android.net.Uri;

import com.huawei.hms.ml.scan.HmsScan;

public class SMSAction {

    public static Intent getSMSInfo(HmsScan.SmsContent smsContent) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + smsContent.getDestPhoneNumber()));
        intent.putExtra("sms_body", smsContent.getMsgContent());
        return intent;
    }
}
