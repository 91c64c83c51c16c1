/*
 * Holds the statements that TransactionRunner executes together inside one database transaction.
 */
package app.provider.misc

import android.database.sqlite.SQLiteDatabase

interface TransactionBody {
    fun execute(database: SQLiteDatabase)
}
