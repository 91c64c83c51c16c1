/*
 * Adapts a Kotlin lambda to Runnable, invoking it on each run.
 */
package ly.img.android.lannovo.backend.model.state

internal class LambdaRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action.invoke()
    }
}
