/*
 * Stores user profiles in the SQLite table userprofile, opening a database from the helper in each
 * call and closing it before returning. Writes turn a profile into column values with
 * toContentValues, and reads rebuild it with fromCursor, which depends on the column order
 * user_id, first_name, last_name, has_avatar_image, last_modified, hash_code set by the helper's
 * CREATE TABLE. Because user_id is declared PRIMARY KEY ON CONFLICT REPLACE, inserting an lcid
 * that already exists replaces that row instead of failing. The outcome of updates, deletes and
 * bulk inserts is only logged and never returned to the caller.
 */
package factories.pair

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.minonia.android.util.Logger
import userprofile.UserProfileData
import userprofile.UserProfileDataModel

class UserProfileDaoImpl(
        private val userProfileDatabaseHelper: UserProfileDatabaseHelper,
        private var log: Logger
) : UserProfileDao {

    /**
     * Returns the row whose user_id equals lcid, or null when none matches. Because user_id is the
     * primary key, at most one row can match.
     */
    override fun getProfile(lcid: String): UserProfileDataModel? {
        val writableDatabase = this.userProfileDatabaseHelper.readableDatabase
        val cursor = writableDatabase.query("userprofile", null, "user_id=?", arrayOf(lcid), null, null, null, null)
        var userProfileDataModel: UserProfileDataModel? = null
        if (cursor.moveToFirst()) {
            userProfileDataModel = fromCursor(cursor)
        }
        cursor.close()
        // The database is closed only after the cursor that reads from it has been closed.
        writableDatabase.close()
        return userProfileDataModel
    }

    /**
     * Writes one row. A row with the same user_id is replaced by the table's conflict rule, and
     * the row id that insert returns is discarded.
     */
    override fun insert(userProfileDataModel: UserProfileData) {
        val writableDatabase = this.userProfileDatabaseHelper.writableDatabase
        writableDatabase.insert("userprofile", null, toContentValues(userProfileDataModel))
        writableDatabase.close()
    }

    /**
     * Collects every row in cursor order. On an empty table it returns an empty list and never
     * null.
     */
    override fun getAll(): MutableList<UserProfileData>? {
        val userProfileList = mutableListOf<UserProfileData>()
        val writableDatabase = userProfileDatabaseHelper.readableDatabase
        val cursor = writableDatabase.query("userprofile", null, null, null, null, null, null)
        log.verbose(TAG," Profile cursor count ${cursor.count}")

        // The cursor starts before the first row, so moveToNext visits each row exactly once.
        while (cursor.moveToNext()) {
            val userProfileDataModel = fromCursor(cursor)
            log.verbose(TAG,"fetching Profile with Lcid ${userProfileDataModel.geUserLcid()} ")
            userProfileList.add(userProfileDataModel)
        }
        cursor.close()
        writableDatabase.close()
        return userProfileList
    }

    override fun updateName(userLcid: String, firstName: String, lastName: String) {
        val writableDatabase = this.userProfileDatabaseHelper.writableDatabase
        val values = ContentValues()
        values.put("first_name", firstName)
        values.put("last_name", lastName)
        // update returns the number of affected rows. A result of 0 means no profile has this
        // lcid, and that case is logged, not raised.
        if (writableDatabase.update(
                        "userprofile",
                        values,
                        "user_id=?",
                        arrayOf<String>(userLcid)
                ) >= 1
        ) {
            log.verbose(TAG," Profile with $userLcid update successfully")
        } else {
            log.verbose(TAG," Profile $userLcid Not updated")
        }
        writableDatabase.close()
    }

    override fun delete(userLcid: String) {
        val writableDatabase = userProfileDatabaseHelper.writableDatabase
        // delete likewise returns the count of removed rows, and 0 means the lcid was not present.
        if (writableDatabase.delete("userprofile", "user_id=?",
                        arrayOf<String>(userLcid)
                ) >= 1
        ) {
            log.verbose(TAG," Profile with $userLcid deleted successfully")
        } else {
            log.verbose(TAG," Profile with $userLcid Not Deleted")
        }
        writableDatabase.close()
    }

    /**
     * Builds a profile in the same positional order fromCursor uses, with false for the avatar
     * flag and empty strings for the last two fields. It then inserts the profile, replacing any
     * row with the same lcid.
     */
    override fun add(userLcid: String, firstName: String, lastName: String) {
        val userProfileDataModel = UserProfileDataModel(
                userLcid,
                firstName,
                lastName,
                false,
                "", ""
        )
        val writableDatabase = this.userProfileDatabaseHelper.writableDatabase
        writableDatabase.insert("userprofile", null, toContentValues(userProfileDataModel))
        writableDatabase.close()
    }

    override fun insertAll(userProfilesList: List<UserProfileData>) {
        val writableDatabase =
                this.userProfileDatabaseHelper.writableDatabase
        for (userprofile in userProfilesList) {
            // insert returns the new row id, or -1 on failure, so a positive id counts as success.
            // No transaction wraps the loop, so rows inserted before a failure stay in place.
            if (writableDatabase.insert("userprofile", null, toContentValues(userprofile)) >= 1) {
                log.verbose(TAG," Profile with ${userprofile.geUserLcid()} inserted successfully")
            }else{
                log.verbose(TAG," Profile ${userprofile.geUserLcid()} Not inserted")
            }

        }
        writableDatabase.close()
    }

    /**
     * Deletes every row inside a transaction. The inner finally always runs endTransaction, which
     * rolls back unless setTransactionSuccessful was reached. The outer try covers a failure to
     * open the database, and both kinds of exception are logged and swallowed.
     */
    override fun clear() {
        var clearDb: SQLiteDatabase? = null
        try {
            log.debug(TAG, "clear db started")
            clearDb = userProfileDatabaseHelper.writableDatabase
            try {
                clearDb.beginTransaction()
                clearDb.execSQL("DELETE FROM userprofile")
                clearDb.setTransactionSuccessful()
                log.debug(TAG, "clear db succeed")
            } catch (ex: Exception) {
                log.error(TAG, "clearData, 1,  exc: %s ", ex)
            } finally {
                clearDb.endTransaction()
            }
        } catch (ex: Exception) {
            log.error(TAG, "clearData, 2, exc: %s", ex)
        } finally {
            // clearDb stays null when getting the writable database threw, and close is skipped in
            // that case.
            if (clearDb != null) {
                clearDb.close()
            }
        }
    }

    /**
     * Maps a profile to the table's column names. The avatar flag is stored as the text of
     * Boolean.toString, or null when absent, and fromCursor reads it back with toBoolean.
     */
    fun toContentValues(userProfileDataModel: UserProfileData): ContentValues {
        val values = ContentValues()
        values.put("user_id", userProfileDataModel.geUserLcid())
        values.put("first_name", userProfileDataModel.getProfileFirstName())
        values.put("last_name", userProfileDataModel.getProfileLastName())
        values.put("has_avatar_image", userProfileDataModel.hasAvatarImage()?.toString())
        values.put("last_modified", userProfileDataModel.getProfileLastModifiedTime())
        values.put("hash_code", userProfileDataModel.getProfileHashCode())
        return values
    }

    /**
     * Reads columns by index, so the query must return the full row in table order. toBoolean
     * gives true only for "true" in any letter case, so any other stored text reads as false, and
     * a null column stays null.
     */
    fun fromCursor(cursor: Cursor): UserProfileDataModel =
            UserProfileDataModel(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3)?.toBoolean(),
                    cursor.getString(4),
                    cursor.getString(5)
            )

    companion object {
        private val TAG = UserProfileDaoImpl::class.java.simpleName
    }
}
