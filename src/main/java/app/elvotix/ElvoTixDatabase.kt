/*
 * Opens the private vault database file and reads the stored repository row from it.
 * queryRepository opens the writable database and queries the repository table inside a
 * transaction. It builds a Repository from the first row only. An error while opening or while
 * querying is logged and gives a null result, so null covers both an empty table and a failure.
 */
package app.elvotix

import android.content.Context
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository

class ElvoTixDatabase(context: Context, preferenceManager: PreferenceManager2,
                           private val log: Logger, onDataBaseUpgrade: VaultDatabase.UpgradeHandler)
    : VaultDatabase(context, "private_vault.db", preferenceManager, log, onDataBaseUpgrade) {
    companion object {
        private const val TAG: String = "ElvoTixDatabase"
    }

    /**
     * Reads the stored private repository's name and usage, or returns null if none is stored.
     */
    fun queryRepository(): Repository? {
        var repository: Repository? = null
        try {
            log.d(TAG, "db query for repository started")
            // Opening can throw; the outer catch handles that case, before any transaction has
            // begun.
            val database = writableDatabase
            try {
                database?.beginTransaction()

                val columns = arrayOf("name","usage")
                database.query("repository", columns, null, null, null, null, null)?.use {
                    // Only the first row is read and any further rows are ignored; with no rows,
                    // repository stays null.
                    if (it.moveToFirst()) {
                        repository = Repository()
                        repository?.name = it.getString(it.getColumnIndex("name"))
                        repository?.totalUsage = it.getLong(it.getColumnIndex("usage"))
                        log.d(TAG, "db query succeed repo name ${repository?.name}")
                    }
                }
                database.setTransactionSuccessful()
            } catch (e: Exception) {
                log.e(TAG, "db query failure,  exc", e)
            } finally {
                // Runs even after a query error; since setTransactionSuccessful was then skipped,
                // the transaction is rolled back.
                database?.endTransaction()
            }
        } catch (e: Exception) {
            log.e(TAG, "db open failure,  exc", e)
        }

        return repository
    }
}
