package com.welteno.mgnotebook;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.zxing.BarcodeFormat;
import com.huawei.hms.ml.scan.HmsScan;
import com.welteno.mgnotebook.common.ContactUtils;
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
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts between the phone and the app, the list, the history, and saving a scanned contact. */
public class ContactSyncTest extends AppTestBase {

    @Before
    public void phone() {
        Robolectric.setupContentProvider(PhoneContactsProvider.class, "com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void syncBothWaysListSearchAndHistory() {
        ContactActivity empty = start(ContactActivity.class);
        empty.findViewById(R.id.sync_to_phone).performClick();
        assertEquals("没有同步的数据", lastToast());

        for (String[] person : new String[][]{{"张三", "13900000001"}, {"李四", "13900000002"}, {"张伟", "13900000003"}}) {
            ContactUtils.addContact(RuntimeEnvironment.getApplication(), person[0], person[1]);
        }
        logIn(31, "13800000031");
        ContactActivity contacts = start(ContactActivity.class);
        contacts.findViewById(R.id.sync_btn).performClick();
        TextView count = contacts.findViewById(R.id.contact_count);
        waitFor(() -> "3".equals(count.getText().toString()), 10);
        assertEquals(1, ContactRecord.queryList(RuntimeEnvironment.getApplication()).size());

        PhoneContactsProvider.people.clear();
        contacts.findViewById(R.id.sync_to_phone).performClick();
        waitFor(() -> "同步到手机成功。".equals(lastToast()), 10);
        assertEquals(3, PhoneContactsProvider.people.size());

        count.performClick();
        ContactListActivity list = follow(contacts, ContactListActivity.class);
        ListView rows = list.findViewById(R.id.contact_list_view);
        waitFor(() -> rows.getAdapter().getCount() == 3, 10);
        ((SearchView) list.findViewById(R.id.search_view)).setQuery("张", false);
        assertEquals(2, rows.getAdapter().getCount());

        ContactHistoryMainActivity history = start(ContactHistoryMainActivity.class);
        ListView records = history.findViewById(R.id.list_view);
        waitFor(() -> records.getAdapter().getCount() == 1, 10);
        history.deleteAll(null);
        assertEquals(0, records.getAdapter().getCount());
        assertTrue(ContactRecord.queryList(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void scannedContactIsSavedFromTheDetail() {
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), DealScanActivity.class).putExtra("SCAN_RESULT",
                HmsScan.fromResult(StringDecodeUtils.encryptPassword("{\"id\":1,\"name\":\"周七\",\"mobile\":\"13500000000\"}"), BarcodeFormat.QR_CODE));
        DealScanActivity deal = start(DealScanActivity.class, scanned);
        ContactDetailActivity detail = follow(deal, ContactDetailActivity.class);
        detail.findViewById(R.id.right_1).performClick();
        ok(ShadowAlertDialog.getLatestAlertDialog());
        Contact saved = Contact.queryList(RuntimeEnvironment.getApplication()).get(0);
        assertEquals("周七", saved.getName());
        assertEquals("13500000000", saved.getMobile());
    }
}
