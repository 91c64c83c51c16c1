/*
 * Opens the user_profile.db SQLite database at version 1 and defines its single userprofile table,
 * whose column order the DAO's fromCursor depends on.
 */
package factories.pair

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.minonia.android.util.Logger

class UserProfileDatabaseHelper(
        context: Context,
        private var log: Logger
) :
        SQLiteOpenHelper(context,
                "user_profile.db",
                null,
                1) {

    override fun onConfigure(db: SQLiteDatabase?) {
        // onConfigure runs before the create and upgrade callbacks, so write-ahead logging is on
        // for every connection, letting reads proceed during a write.
        db?.run { enableWriteAheadLogging() }
    }

    /**
     * Creates the empty table
     * @param db SQLiteDatabase
     * @see SQLiteOpenHelper.onCreate
     */
    override fun onCreate(db: SQLiteDatabase) {
        log.debug(tag, "User profile DatabaseHelper onCreate called")
        // ON CONFLICT REPLACE on the primary key makes a second insert with the same user_id
        // overwrite the existing row. Every column rejects null.
        db.execSQL("CREATE TABLE userprofile(user_id TEXT NOT NULL PRIMARY KEY ON CONFLICT REPLACE,'first_name' TEXT NOT NULL,'last_name' TEXT NOT NULL,'has_avatar_image' TEXT NOT NULL,'last_modified' TEXT NOT NULL,'hash_code' TEXT NOT NULL);")
    }

    /**
     * Only logs the version change; the table is left unchanged.
     * @see SQLiteOpenHelper.onUpgrade
     */
    override fun onUpgrade(
            db: SQLiteDatabase,
            oldVersion: Int,
            newVersion: Int
    ) {
        log.debug(tag, "Upgrading database from version $oldVersion to $newVersion, which will destroy all old data")
        log.debug(tag, " Altering the Table")
    }

    companion object {
        private val tag = UserProfileDatabaseHelper::class.java.simpleName
    }
}
