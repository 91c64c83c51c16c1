/*
 * Supplies the default and main coroutine dispatchers through open methods, so subclasses can
 * return other contexts.
 */
package coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

open class CoroutineContextProvider2 {
    open fun getBackgroundContext(): CoroutineContext {
        return Dispatchers.Default
    }

    open fun getMainContext(): CoroutineContext {
        return Dispatchers.Main
    }
}
