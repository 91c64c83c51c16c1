/*
 * Maps the sync completion callbacks onto one Result<Unit> listener. onCompleted is success, while
 * onRetry and onAbort are failures carrying fixed messages.
 */
package app.privatefolder.callbacks

import kotlin.Function1 as OneArgFunction
import app.sync4.SyncCompletionListener

class SyncCompletionListenerAdapter(private val listener: OneArgFunction<in Result<Unit>, Unit>) :
    SyncCompletionListener {


    override fun onRetry() {
        listener(Result.failure(Exception("Unknown failure")))
    }

    override fun onAbort() {
        listener(Result.failure(Exception("On start timeout")))
    }

    override fun onCompleted() {
        listener(Result.success(Unit))
    }
}
