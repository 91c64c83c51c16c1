/*
 * Lets a caller be told either that a task failed with a throwable or that it finished.
 */
package app.feature

interface FeatureCallback {

    fun onError(error: Throwable)

    fun onComplete()
}
