/*
 * Turns scanned email content into an ACTION_SENDTO intent with a mailto: URI, adding the address,
 * subject and body as extras so a mail app can prefill a draft.
 */
package com.welteno.mgnotebook.ui.baseActivity;

import android.content.Intent;
import android.net.Uri;

import com.huawei.hms.ml.scan.HmsScan;

public class EmailAction {
    public static Intent getEmailInfo(HmsScan.EmailContent emailContent) {
        Uri uri = Uri.parse("mailto:" + emailContent.addressInfo);
        // EXTRA_EMAIL expects an array, so the single scanned address is wrapped in one.
        String[] email = {emailContent.addressInfo};
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_EMAIL, email);
        intent.putExtra(Intent.EXTRA_SUBJECT, emailContent.subjectInfo);
        intent.putExtra(Intent.EXTRA_TEXT, emailContent.bodyInfo);
        return intent;
    }
}
