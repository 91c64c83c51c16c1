/*
 * Groups the IO, main and unconfined dispatchers as open properties that subclasses can override.
 */
package app.search4

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

open class CoroutineContexts {
    open val ioContext: CoroutineContext = Dispatchers.IO
    open val mainContext: CoroutineContext = Dispatchers.Main
    open val unconfinedContext: CoroutineContext = Dispatchers.Unconfined
}
