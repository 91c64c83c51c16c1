package app.provider.misc

import android.database.sqlite.SQLiteDatabase
import com.google.auto.factory.AutoFactory

@AutoFactory
class TransactionRunner(private val database: SQLiteDatabase) {
    /**
     * Run your statements in a transaction.
     * @param transaction the statements to be executed.
     */
    fun runInTransaction(transaction: TransactionBody) {
        // Non-exclusive mode lets readers proceed while this transaction writes.
        database.beginTransactionNonExclusive()
        try {
            transaction.execute(database)
            // Skipped if execute throws, so endTransaction rolls back.
            database.setTransactionSuccessful()
        } finally {
            // Always runs, committing only when marked successful.
            database.endTransaction()
        }
    }
}
