/*
 * Holds raw contacts in a static list of two-element String arrays, with index 0 as the display
 * name and index 1 as the number. An insert on the RawContacts URI adds an empty row and returns a
 * URI ending in its 1-based id. Later data inserts use that id to fill in the name or the number.
 * query lists only rows that have a number, so a contact given only a name is never returned.
 */
package com.welteno.mgnotebook;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's address book for the tests: raw contacts with a name and a number. Like a phone, it
 * refuses a read without READ_CONTACTS and a write without WRITE_CONTACTS.
 */
public class PhoneContactsProvider extends ContentProvider {
    /**
     * The list is static, so rows are shared across instances and visible to tests; onCreate
     * clears it.
     */
    static final List<String[]> people = new ArrayList<>();
    /**
     * nextRaw is per instance, unlike the list. A new provider restarts ids at 1 while onCreate
     * empties the list, so id n keeps pointing at index n-1.
     */
    private long nextRaw = 1;

    @Override
    public boolean onCreate() {
        people.clear();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        getContext().enforceCallingOrSelfPermission(android.Manifest.permission.READ_CONTACTS, null);
        // Each row holds only the name and then the number, so the caller's projection must have
        // exactly two columns or addRow throws.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] person : people) {
            if (person[1] != null) {
                cursor.addRow(new Object[]{person[0], person[1]});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        getContext().enforceCallingOrSelfPermission(android.Manifest.permission.WRITE_CONTACTS, null);
        if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
            people.add(new String[2]);
            return Uri.withAppendedPath(uri, String.valueOf(nextRaw++));
        }
        // The id is 1-based, so id 1 reads people.get(0). A missing RAW_CONTACT_ID makes
        // getAsInteger return null, and the unboxing fails.
        String[] person = people.get(values.getAsInteger(ContactsContract.Data.RAW_CONTACT_ID) - 1);
        // The StructuredName MIME type sets the name; every other MIME type is taken as a phone
        // row.
        if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE))) {
            person[0] = values.getAsString(CommonDataKinds.StructuredName.DISPLAY_NAME);
        } else {
            person[1] = values.getAsString(CommonDataKinds.Phone.NUMBER);
        }
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
