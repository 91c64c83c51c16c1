package listeners

/**
 * Hears the end of a search load. A screen need only react to onSuccess: a load that ends
 * without results, or fails, ends the same way for it (progress hidden, empty state checked).
 */
interface LoadingListener {

    fun onSuccess()

    fun onLoadingFinished() {
        onSuccess()
    }

    fun onFailure(throwable: Throwable) {
        onLoadingFinished()
    }
}
