/*
 * DatabaseConfigurer that does nothing when asked to configure, leaving the given database
 * unchanged.
 */
package app.stub;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseConfigurer;

public class NoOpDatabaseListener implements DatabaseConfigurer {

    @Override
    public void configure(Context context, SQLiteDatabase database) {
        // no-op
    }
}
