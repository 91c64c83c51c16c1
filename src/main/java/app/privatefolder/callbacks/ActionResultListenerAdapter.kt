/*
 * Adapts transfer callbacks into one Result<Unit> listener. onError4 and every canStart call
 * report a failure and canCancel reports success. Both checks always return false, and progress
 * updates are ignored.
 */
package app.privatefolder.callbacks

import kotlin.Function1 as OneArgFunction
import transfer2.TransferCallback
import transfer2.TransferItem

class ActionResultListenerAdapter(private val listener: OneArgFunction<in Result<Unit>, Unit>) : TransferCallback {

    /**
     * The numeric code is kept only inside the exception message text.
     */
    override fun onError4(errorCode: Int) {
        listener(
            Result.failure(
                Exception(
                    "Action paused, reason: $errorCode"
                )
            )
        )
    }

    override fun canStart(item: TransferItem): Boolean {
        listener(Result.failure(Exception("Unknown error")))
        return false
    }

    override fun canCancel(item: TransferItem): Boolean {
        listener(Result.success(Unit))
        return false
    }

    override fun onProgress(item: TransferItem, progress: Int) {}
}
