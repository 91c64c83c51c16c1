/*
 * Checks that the data-class table keeps one row per name: three inserts with two distinct names
 * must leave two rows. The helper is built with a logger proxy and given the Robolectric
 * application context, and the test writes through its writable database directly.
 */
package com.minonia.android.settings.provider.dataclasses;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minonia.android.util.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/** What to back up: each data class (contacts, photos ...) has one row, however often it is saved. */
@RunWith(RobolectricTestRunner.class)
public class DataclassesDatabaseHelperTest {

    /**
     * Logger proxy that does nothing: int-returning methods get 0, because a dynamic proxy that
     * returns null for a primitive return type throws; every other call returns null.
     */
    private final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    @Test
    public void savingADataClassAgainReplacesItsRow() {
        SQLiteDatabase db = new DataclassesDatabaseHelper(RuntimeEnvironment.getApplication(), logger, null)
                .getWritableDatabase();
        ContentValues contacts = new ContentValues();
        contacts.put("name", "contacts");
        db.insert("dataclasses", null, contacts);
        // The same "contacts" values are inserted a second time, so the table holds a duplicate
        // name, which must not add a row.
        db.insert("dataclasses", null, contacts);
        ContentValues photos = new ContentValues();
        photos.put("name", "photos");
        db.insert("dataclasses", null, photos);

        // The query lists only the name column, sorted by name; only the row count is checked.
        try (Cursor rows = db.query("dataclasses", new String[] {"name"}, null, null, null, null, "name")) {
            // Two rows: one for "contacts", however many times it was inserted, and one for
            // "photos".
            assertEquals(2, rows.getCount());
        }
    }
}
