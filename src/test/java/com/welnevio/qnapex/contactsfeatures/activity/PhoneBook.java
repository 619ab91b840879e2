/*
 * Keeps an in-memory contacts book that is read and written through the Android contacts URIs
 * during tests. Raw-contact inserts hand out increasing ids. Name data rows remember a given name
 * under that id. Phone data rows append a {name, number} pair to the shared rows list. query
 * ignores its selection and returns every stored pair, so anything added by an earlier insert
 * shows up in the next read.
 */
package com.welnevio.qnapex.contactsfeatures.activity;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/** The system contacts provider for tests: rows {name, number}; the inserts of SynchronousTask add rows. */
public class PhoneBook extends ContentProvider {
    /**
     * Static, so every provider instance and the tests in the package share it; being
     * copy-on-write, it lets query iterate while inserts append.
     */
    static final List<String[]> rows = new CopyOnWriteArrayList<>();
    private final Map<Long, String> names = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor c = new MatrixCursor(projection);
        // Each row gets the fixed values 0 and 1 after name and number, so the projection must
        // have four columns or MatrixCursor rejects the row.
        for (String[] r : rows) c.addRow(new Object[]{r[0], r[1], 0, 1});
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues v) {
        // Ids start at 1 and grow by one per raw contact; no row is stored for the raw contact
        // itself.
        if (uri.equals(RawContacts.CONTENT_URI)) return ContentUris.withAppendedId(uri, ids.incrementAndGet());
        // A missing raw contact id gives a null Long, and unboxing it throws NullPointerException.
        long raw = v.getAsLong(Data.RAW_CONTACT_ID);
        if (Phone.CONTENT_ITEM_TYPE.equals(v.getAsString(Data.MIMETYPE))) {
            // The name must be inserted before the phone under the same raw contact id; otherwise
            // the row's name is null.
            rows.add(new String[]{names.get(raw), v.getAsString(Phone.NUMBER)});
        } else {
            names.put(raw, v.getAsString(StructuredName.GIVEN_NAME));
        }
        return uri;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues v, String selection, String[] args) {
        return 0;
    }
}
