package app.callback5

/**
 * Callback for an operation that either succeeds or fails.
 */
interface Callback2 {
    /**
     * Called when the operation succeeds.
     */
    fun onSuccess()

    /**
     * Called when the operation fails.
     *
     * @param error The exception describing the failure
     */
    fun onFailure(error: Exception)
}
