/*
 * Contract for applying setup to an SQLite database, given the Android context.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public interface DatabaseConfigurer {
    void configure(Context context, SQLiteDatabase db);
}
