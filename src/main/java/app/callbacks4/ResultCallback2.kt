package app.callbacks4

/**
 * The outcome of preparing the picture of a puzzle: the path of the prepared image (relative to
 * the cache dir), or the error that stopped it.
 */
interface ResultCallback2 {
    fun onResult(photoPath: String?)
    fun onError(e: Exception?)
}
