/*
 * SQLite helper for the message_state table, which pairs a client message id with a server message
 * id. An index on server_id serves lookups by server id.
 */
package com.minonia.mobilecomponents.android.messageminder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageStateDatabaseHelper extends SQLiteOpenHelper {
    protected final String databaseName;

    /**
     * Schema version 1. Because onDowngrade is not overridden, SQLiteOpenHelper's default refuses
     * a database stored at a higher version.
     */
    public MessageStateDatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, null, 1);
        this.databaseName = databaseName;
    }

    public MessageStateDatabaseHelper(Context context, String databaseName, int version) {
        super(context, databaseName, null, version);
        this.databaseName = databaseName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createSql = "CREATE TABLE message_state ("
                + "_id INTEGER PRIMARY KEY,"
                + "client_id TEXT,"
                + "server_id TEXT"
                + ");";
        db.execSQL(createSql);
        String indexSql = "CREATE INDEX message_state_index_server_id ON message_state (server_id);";
        db.execSQL(indexSql);
    }

    /**
     * Any version change wipes every stored pair. Dropping the table already removes its index,
     * and IF EXISTS keeps the second drop from failing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop the table and its index
        db.execSQL("DROP TABLE IF EXISTS message_state");
        db.execSQL("DROP INDEX IF EXISTS message_state_index_server_id");
        // Recreate all the tables
        onCreate(db);
    }
}
