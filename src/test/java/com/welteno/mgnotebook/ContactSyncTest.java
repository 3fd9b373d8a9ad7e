/*
 * Exercises contacts in both directions against PhoneContactsProvider, registered as the phone's
 * contacts provider. It covers writing app contacts to the phone once WRITE_CONTACTS is granted
 * and importing from the phone with a history record. It then lists, searches and deletes
 * contacts, clears the history, and saves a contact read from a scanned QR code.
 */
package com.welteno.mgnotebook;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.zxing.BarcodeFormat;
import com.huawei.hms.ml.scan.HmsScan;
import com.welteno.mgnotebook.common.StringDecodeUtils;
import com.welteno.mgnotebook.db.contact.Contact;
import com.welteno.mgnotebook.db.contact.ContactRecord;
import com.welteno.mgnotebook.ui.baseActivity.DealScanActivity;
import com.welteno.mgnotebook.ui.contact.ContactActivity;
import com.welteno.mgnotebook.ui.contact.ContactHistoryMainActivity;
import com.welteno.mgnotebook.ui.contact.ContactListActivity;
import com.welteno.mgnotebook.ui.contact.view.ContactDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts between the phone and the app, the list, the history, and saving a scanned contact. */
public class ContactSyncTest extends AppTestBase {

    @Before
    public void phone() {
        // Registering the provider under "com.android.contacts" sends the app's contact queries
        // and inserts to it. Read access is granted up front, while write access is left for the
        // test to grant.
        Robolectric.setupContentProvider(PhoneContactsProvider.class, "com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void syncBothWaysListSearchAndHistory() {
        // typing before the list has loaded
        ContactListActivity early = Robolectric.buildActivity(ContactListActivity.class).create().get();
        ((SearchView) early.findViewById(R.id.search_view)).setQuery("李", false);
        // The list is only created, not resumed, so nothing has loaded, and filtering must leave
        // an empty adapter rather than fail.
        assertEquals(0, ((ListView) early.findViewById(R.id.contact_list_view)).getAdapter().getCount());

        ContactActivity empty = start(ContactActivity.class);
        // With no contacts stored, syncing to the phone only shows a no-data toast.
        empty.findViewById(R.id.sync_to_phone).performClick();
        assertEquals("没有同步的数据", lastToast());

        for (String[] person : new String[][]{{"张三", "13900000001"}, {"李四", "13900000002"}, {"张伟", "13900000003"}}) {
            new Contact(null, person[0], person[1]).insert(RuntimeEnvironment.getApplication());
        }
        logIn(31, "13800000031");
        ContactActivity contacts = start(ContactActivity.class);
        contacts.findViewById(R.id.sync_to_phone).performClick();
        // Without WRITE_CONTACTS nothing is written, and the screen asks for that one permission.
        assertTrue(PhoneContactsProvider.people.isEmpty());
        ShadowActivity.PermissionsRequest asked = shadowOf(contacts).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_CONTACTS), Arrays.asList(asked.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        // Granting it and delivering the result by hand resumes the sync. The sync finishes off
        // the main thread, hence the wait for its success toast.
        contacts.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> "同步到手机成功。".equals(lastToast()), 10);
        assertEquals(3, PhoneContactsProvider.people.size());

        contacts.findViewById(R.id.sync_btn).performClick();
        TextView count = contacts.findViewById(R.id.contact_count);
        // Syncing from the phone adds one ContactRecord, and the count view then reads 3.
        waitFor(() -> ContactRecord.queryList(RuntimeEnvironment.getApplication()).size() == 1, 10);
        assertEquals("3", count.getText().toString());

        count.performClick();
        // The controller is kept so the list can be paused and resumed around the delete below.
        ActivityController<ContactListActivity> listController = Robolectric.buildActivity(ContactListActivity.class, shadowOf(contacts).getNextStartedActivity()).setup();
        ListView rows = listController.get().findViewById(R.id.contact_list_view);
        waitFor(() -> rows.getAdapter().getCount() == 3, 10);
        ((SearchView) listController.get().findViewById(R.id.search_view)).setQuery("李", false);
        // After filtering, row 0 is the single matching contact, and its detail screen is opened
        // from it.
        shadowOf(rows).performItemClick(0);
        ContactDetailActivity detail = follow(listController.get(), ContactDetailActivity.class);
        assertEquals("李四", ((TextView) detail.findViewById(R.id.name_tv)).getText().toString());
        // Pausing before the delete and resuming after mimics coming back from the detail screen.
        // The reload on resume keeps the query, so the deleted match leaves zero rows.
        listController.pause();
        detail.findViewById(R.id.right_1).performClick();
        ok(ShadowAlertDialog.getLatestAlertDialog());
        listController.resume();
        waitFor(() -> rows.getAdapter().getCount() == 0, 10);
        ((SearchView) listController.get().findViewById(R.id.search_view)).setQuery("", false);
        // Clearing the query shows the two remaining contacts, with the third one inserted at
        // position 1.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("张伟", ((Contact) rows.getAdapter().getItem(1)).getName());

        ContactHistoryMainActivity history = start(ContactHistoryMainActivity.class);
        ListView records = history.findViewById(R.id.list_view);
        waitFor(() -> records.getAdapter().getCount() == 1, 10);
        // deleteAll empties both the adapter and the ContactRecord table before returning, so no
        // wait is needed.
        history.deleteAll(null);
        assertEquals(0, records.getAdapter().getCount());
        assertTrue(ContactRecord.queryList(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void scannedContactIsSavedFromTheDetail() {
        // The scan result carries contact JSON passed through encryptPassword, in the
        // "SCAN_RESULT" extra that DealScanActivity reads.
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), DealScanActivity.class).putExtra("SCAN_RESULT",
                HmsScan.fromResult(StringDecodeUtils.encryptPassword("{\"id\":1,\"name\":\"周七\",\"mobile\":\"13500000000\"}"), BarcodeFormat.QR_CODE));
        DealScanActivity deal = start(DealScanActivity.class, scanned);
        // A contact code leads straight to the detail screen, where right_1 and the confirmation
        // save the contact to the table.
        ContactDetailActivity detail = follow(deal, ContactDetailActivity.class);
        detail.findViewById(R.id.right_1).performClick();
        ok(ShadowAlertDialog.getLatestAlertDialog());
        Contact saved = Contact.queryList(RuntimeEnvironment.getApplication()).get(0);
        assertEquals("周七", saved.getName());
        assertEquals("13500000000", saved.getMobile());
    }
}
