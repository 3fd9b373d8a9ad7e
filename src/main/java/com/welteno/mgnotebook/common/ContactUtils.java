/*
 * Moves contacts both ways between the system address book and the app's contact table.
 * getAllContacts reads every phone-number row from the provider and replaces the whole table with
 * them. addContact sends one batch that creates a raw contact and then its name and mobile rows.
 * Both need the contacts permissions.
 */
package com.welteno.mgnotebook.common;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import com.welteno.mgnotebook.db.DBManager;
import com.welteno.mgnotebook.db.contact.Contact;
import com.welteno.mgnotebook.db.greendao.ContactDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies contacts between the phone's address book and the app's store.
 */
public class ContactUtils {

    /**
     * Reads the phone's contacts (name and mobile), stores them in place of the earlier copy and
     * returns them.
     */
    public static List<Contact> getAllContacts(Context context) {
        List<Contact> contacts = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // Each phone number is its own row in this URI, so a person with two numbers gives two
        // Contact entries with the same name.
        try (Cursor cursor = resolver.query(CommonDataKinds.Phone.CONTENT_URI,
                new String[]{CommonDataKinds.Phone.DISPLAY_NAME, CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            // query may return null; the check then ends the loop at once, and contacts stays
            // empty.
            while (cursor != null && cursor.moveToNext()) {
                Contact contact = new Contact();
                contact.setName(cursor.getString(0));
                // Only spaces are stripped, so "138 0000 0000" is stored as "13800000000" while
                // dashes or brackets stay.
                contact.setMobile(cursor.getString(1) == null ? null : cursor.getString(1).replace(" ", ""));
                contacts.add(contact);
            }
        }
        ContactDao dao = DBManager.getInstance(context).getWriteDaoSession().getContactDao();
        // Runs only after the query has succeeded. It also removes rows added through
        // Contact.insert, so the table ends up a copy of the phone's current list.
        dao.deleteAll();
        // The whole list goes in one transaction, and an empty list leaves the table empty.
        dao.insertInTx(contacts);
        return contacts;
    }

    /**
     * Writes one contact to the phone.
     */
    public static void addContact(Context context, String name, String mobile) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // A null account type and name give a raw contact that belongs to no sync account.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(CommonDataKinds.Phone.NUMBER, mobile)
                .withValue(CommonDataKinds.Phone.TYPE, CommonDataKinds.Phone.TYPE_MOBILE)
                .build());
        try {
            // The operations run in list order. A failure is only logged, so the caller can't tell
            // whether the contact was written.
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            android.util.Log.e("ContactUtils", "addContact failed", e);
        }
    }
}
