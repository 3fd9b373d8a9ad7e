/*
 * Drives the contact screens under Robolectric. One test checks that the detail screen's code
 * image decodes back to the stored contact, that the mobile button places a call, and that
 * confirming delete empties the table. The other shares two contacts from a sender screen to a
 * receiver screen through the QR code the sender draws. Both tests expect the contact table to
 * start empty, since they assert counts of 0 and 2 after inserting exactly the rows shown. The
 * share test logs in between its two shareContact calls, because the first call only leads to
 * LoginActivity.
 */
package com.welteno.mgnotebook;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.gson.Gson;
import com.huawei.hms.ml.scan.HmsScan;
import com.welteno.mgnotebook.common.StringDecodeUtils;
import com.welteno.mgnotebook.db.contact.Contact;
import com.welteno.mgnotebook.ui.contact.ContactListActivity;
import com.welteno.mgnotebook.ui.contact.ContactShareActivity;
import com.welteno.mgnotebook.ui.contact.view.ContactDetailActivity;
import com.welteno.mgnotebook.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactTest extends AppTestBase {

    @Test
    public void detailShowsItsCodeAndDeletes() throws Exception {
        new Contact(null, "张三", "13900000001").insert(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class)
                .putExtra("name", "张三").putExtra("mobile", "13900000001");
        ContactDetailActivity detail = start(ContactDetailActivity.class, intent);
        // The code is read from the ImageView's drawable, so that view must hold a BitmapDrawable
        // or the cast fails.
        Bitmap code = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.code)).getDrawable()).getBitmap();
        // Scaling to 540x540 with filter false keeps pixel edges hard. The decoded text goes
        // through decryptPassword and then Gson, so the mobile number must survive the whole round
        // trip.
        Contact read = new Gson().fromJson(StringDecodeUtils.decryptPassword(decode(Bitmap.createScaledBitmap(code, 540, 540, false))), Contact.class);
        assertEquals("13900000001", read.getMobile());
        // The grant comes before the click. The next started activity is then expected to carry
        // ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        detail.findViewById(R.id.btn_mobile).performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(detail).getNextStartedActivity().getAction());
        // right_1 raises a confirmation dialog. Only after it is confirmed does the screen finish
        // and the table hold zero rows.
        detail.findViewById(R.id.right_1).performClick();
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(detail.isFinishing());
        assertEquals(0, Contact.queryList(RuntimeEnvironment.getApplication()).size());

        // a finger on the back button closes the screen: 删除 stays at the right edge
        ContactDetailActivity again = start(ContactDetailActivity.class, intent);
        View back = again.findViewById(R.id.back_btn);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Downtime, event time and meta state are all 0. The tap lands at the button's centre
            // in window coordinates: for example, a 96x96 button at (0, 48) is hit at (48, 96).
            again.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + back.getWidth() / 2f, at[1] + back.getHeight() / 2f, 0));
        }
        idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void shareAsksForLoginThenTheReceiverStoresTheContacts() {
        new Contact(null, "李四", "13900000002").insert(RuntimeEnvironment.getApplication());
        new Contact(null, "王五", "13900000003").insert(RuntimeEnvironment.getApplication());
        ContactListActivity list = start(ContactListActivity.class);
        // The list fills asynchronously, so the test polls until both inserted rows appear.
        waitFor(() -> ((android.widget.ListView) list.findViewById(R.id.contact_list_view)).getAdapter().getCount() == 2, 10);
        list.shareContact(null);
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
        logIn(21, "13800000021");
        // refused once before: the location permission is asked again
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        list.shareContact(null);
        ContactShareActivity sender = follow(list, ContactShareActivity.class);
        // Once the rationale flag is set, the first permission the sender requests must be
        // ACCESS_FINE_LOCATION.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(sender).getLastRequestedPermission().requestedPermissions[0]);
        EditText senderText = sender.findViewById(R.id.show_deal_desc);
        waitFor(() -> senderText.getText().toString().startsWith("等待"), 10);

        // Every local contact is deleted before the receiver runs. The final count of 2 can then
        // only come from the transfer.
        for (Contact c : Contact.queryList(RuntimeEnvironment.getApplication())) {
            c.delete(RuntimeEnvironment.getApplication());
        }
        // Index 3 of getCompoundDrawables is the bottom drawable, which holds the sender's QR
        // code.
        Bitmap qr = ((BitmapDrawable) senderText.getCompoundDrawables()[3]).getBitmap();
        HmsScan scan;
        try {
            scan = HmsScan.fromResult(decode(qr), BarcodeFormat.QR_CODE);
        } catch (Exception e) {
            // A decode failure becomes an AssertionError instead of passing a null scan on.
            throw new AssertionError(e);
        }
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), com.welteno.mgnotebook.ui.baseActivity.DealScanActivity.class)
                .putExtra("SCAN_RESULT", scan);
        com.welteno.mgnotebook.ui.baseActivity.DealScanActivity deal = start(com.welteno.mgnotebook.ui.baseActivity.DealScanActivity.class, scanned);
        ContactShareActivity receiver = follow(deal, ContactShareActivity.class);
        EditText receiverText = receiver.findViewById(R.id.show_deal_desc);
        waitFor(() -> receiverText.getText().toString().startsWith("接收成功"), 20);
        // The receiver's final text must report exactly two contacts received.
        assertEquals("接收成功，共2个联系人", receiverText.getText().toString());
        assertEquals(2, Contact.queryList(RuntimeEnvironment.getApplication()).size());

        // a file from the chooser comes as a content URI
        waitFor(() -> "发送成功".equals(senderText.getText().toString()), 10);
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/note.txt");
        // The shadow resolver serves these bytes for the URI, so reading the picked file needs no
        // real provider.
        shadowOf(sender.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("便条".getBytes(StandardCharsets.UTF_8)));
        // This call returns the URI as if the chooser had answered. Afterwards the sender is
        // expected to go back to its waiting text.
        sender.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("等待对方扫码连接...", senderText.getText().toString());
    }
}
