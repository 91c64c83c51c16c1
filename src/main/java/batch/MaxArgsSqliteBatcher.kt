package batch

/**
 * Splits a long list of SQL arguments into batches that each stay within SQLite's limit on bound
 * arguments in one statement, and hands each batch on in order.
 */
class MaxArgsSqliteBatcher @JvmOverloads constructor(private val maxArgs: Int = MAX_SQLITE_ARGS) {

    fun startBatch(args: Array<String>, onBatchReady: (Array<String>) -> Unit) {
        var start = 0
        while (start < args.size) {
            val end = minOf(start + maxArgs, args.size)
            onBatchReady(args.copyOfRange(start, end))
            start = end
        }
    }

    companion object {
        /** SQLite's default maximum number of bound arguments (SQLITE_MAX_VARIABLE_NUMBER). */
        const val MAX_SQLITE_ARGS = 999
    }
}
