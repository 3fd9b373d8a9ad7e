/*
 * Checks the queries that the stored data relies on: looking up an Account by id, and
 * ContactRecord and TextScanRecord lists that hold only the signed-in user's rows, newest first.
 */
package com.welteno.mgnotebook;

import android.content.Context;

import com.welteno.mgnotebook.common.UserManager;
import com.welteno.mgnotebook.db.contact.Account;
import com.welteno.mgnotebook.db.contact.Contact;
import com.welteno.mgnotebook.db.contact.ContactRecord;
import com.welteno.mgnotebook.db.contact.TextScanRecord;
import com.welteno.mgnotebook.db.contact.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The query rules the storing jobs rely on. */
public class StorageTest extends AppTestBase {

    @Test
    public void queryRules() {
        Context context = RuntimeEnvironment.getApplication();
        Account account = new Account(null, "1", "me@example.org", "pw", null, null, null, "mail");
        account.insert(context);
        assertEquals("mail", Account.get(context, account.getId() + "").getName());
        // An id that matches no row gives null rather than throwing.
        assertNull(Account.get(context, "999"));

        assertTrue(ContactRecord.queryList(context).isEmpty());
        assertTrue(TextScanRecord.queryList(context).isEmpty());
        logIn(7, "13800000007");
        record(context, 7L, 1000);
        record(context, 7L, 3000);
        record(context, 8L, 2000);
        // The records belong to user 7 at times 1000 and 3000 and to user 8 at 2000, so the list
        // has two, and 3000 comes first.
        List<ContactRecord> records = ContactRecord.queryList(context);
        assertEquals(2, records.size());
        assertEquals(3000, records.get(0).getCreateTime().getTime());
        TextScanRecord older = new TextScanRecord(null, "a", new Date(1000), "/a.png", 7L);
        older.insert(context);
        new TextScanRecord(null, "b", new Date(2000), "/b.png", 7L).insert(context);
        new TextScanRecord(null, "c", new Date(3000), "/c.png", 9L).insert(context);
        List<TextScanRecord> scans = TextScanRecord.queryList(context);
        assertEquals(2, scans.size());
        // The scans belong to user 7 at 1000 and 2000 and to user 9 at 3000, so b, the newer of
        // user 7's, comes first.
        assertEquals("b", scans.get(0).getText());
        // A fresh User replaces the signed-in one, and none of the records belong to it.
        UserManager.getInstance().setUser(new User());
        assertTrue(ContactRecord.queryList(context).isEmpty());

        Contact contact = new Contact(null, "张三", "13900000000");
        contact.insert(context);
        // delete reports true while the row exists and false once it is gone.
        assertTrue(contact.delete(context));
        assertFalse(contact.delete(context));
    }

    private static void record(Context context, Long userId, long time) {
        ContactRecord record = new ContactRecord(null, new Date(time), userId, "同步");
        record.insert(context);
    }
}
