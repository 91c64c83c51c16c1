/*
 * Creates and upgrades the SQLite schema for the message_state table at schema version 2. A fresh
 * database gets the table with both attachment-token columns and an index on server_id, the column
 * the store's lookups filter on; an upgrade adds the token columns only when the table lacks them.
 */
package app.rcs;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class RcsMessageStateDatabaseHelper extends com.minonia.mobilecomponents.android.messageminder.MessageStateDatabaseHelper {

    public RcsMessageStateDatabaseHelper(Context context, String dbName) {
        super(context, dbName, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message_state (_id INTEGER PRIMARY KEY," +
                "client_id TEXT," +
                "server_id TEXT," +
                "content_token_original_file TEXT," +
                "content_token_thumbnail TEXT);");
        db.execSQL("CREATE INDEX message_state_index_server_id ON message_state (" + "server_id);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        boolean isUpgrading = false;
        // The query is run only for the column names its cursor reports; no row data is read.
        Cursor cursor = db.query("message_state", new String[0], "_id=0", new String[0], null, null, null);
        String[] columnNames = cursor.getColumnNames();
        cursor.close();
        int length = columnNames.length;
        int i = 0;
        // Scans for either token column, and finding one stops the scan without upgrading.
        // Example: an old table with _id, client_id and server_id runs past its three names, so
        // isUpgrading becomes true and both columns are added.
        while (true) {
            if (i >= length) {
                isUpgrading = true;
                break;
            }
            String columnName = columnNames[i];
            if (columnName.equals("content_token_original_file") || columnName.equals("content_token_thumbnail")) {
                break;
            }
            i++;
        }
        if (isUpgrading) {
            // Both columns are added together and without a declared type, so a table that already
            // holds just one of them is left as it is.
            db.execSQL("ALTER TABLE message_state ADD COLUMN content_token_original_file");
            db.execSQL("ALTER TABLE message_state ADD COLUMN content_token_thumbnail");
        }
    }

}
