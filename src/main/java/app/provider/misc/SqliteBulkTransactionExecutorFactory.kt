package app.provider.misc

import android.database.sqlite.SQLiteDatabase

/**
 * Makes the TransactionRunner of a database, as the factory that TransactionRunner's @AutoFactory
 * stands for.
 */
open class SqliteBulkTransactionExecutorFactory {
    open fun create(database: SQLiteDatabase): TransactionRunner = TransactionRunner(database)
}
