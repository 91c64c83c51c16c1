package concurrency

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

open class ContextPool {

    /**
     * Each context is resolved once per instance and the same object is returned on every call.
     */
    @get:JvmName("unconfinedContextValue")
    val unconfinedContext: CoroutineContext = Dispatchers.Unconfined

    @get:JvmName("defaultContextValue")
    val defaultContext: CoroutineContext = Dispatchers.Default

    open fun getDefaultContext(): CoroutineContext = defaultContext

    open fun getUnconfinedContext():CoroutineContext = unconfinedContext

    /** The main (UI) thread: for results shown to the user and for the scopes of screens. */
    @get:JvmName("mainContextValue")
    val mainContext: CoroutineContext = Dispatchers.Main

    /** Blocking input and output: files, the database, the network. */
    @get:JvmName("ioContextValue")
    val ioContext: CoroutineContext = Dispatchers.IO

    val main: CoroutineContext get() = mainContext

    val io: CoroutineContext get() = ioContext

    @get:JvmName("backgroundContextValue")
    val backgroundContext: CoroutineContext get() = ioContext

    /** The context of a scope that runs on the main thread. */
    @get:JvmName("contextValue")
    val context: CoroutineContext get() = mainContext

    @get:JvmName("coroutineContextValue")
    val coroutineContext: CoroutineContext get() = mainContext

    fun getMainContext(): CoroutineContext = mainContext

    fun getContext(): CoroutineContext = context

    fun getCoroutineContext(): CoroutineContext = coroutineContext

    fun mainContext(): CoroutineContext = mainContext

    fun uiContext(): CoroutineContext = mainContext

    fun callbackContext(): CoroutineContext = mainContext

    fun ioContext(): CoroutineContext = ioContext

    fun backgroundContext(): CoroutineContext = ioContext

    fun workerContext(): CoroutineContext = ioContext

    fun defaultContext(): CoroutineContext = defaultContext

    fun context(): CoroutineContext = context

    fun coroutineContext(): CoroutineContext = coroutineContext

    /** The same contexts under the other names callers use: main-thread ones for scopes and results. */
    fun get(): CoroutineContext = mainContext

    fun main(): CoroutineContext = mainContext

    fun launchContext(): CoroutineContext = mainContext

    fun resultContext(): CoroutineContext = mainContext

    fun getMainCoroutineContext(): CoroutineContext = mainContext

    /** Blocking work: files, the database, the network. */
    fun io(): CoroutineContext = ioContext

    fun getIO(): CoroutineContext = ioContext

    fun workContext(): CoroutineContext = ioContext

    fun getBackgroundContext(): CoroutineContext = ioContext

    fun getDispatcher(): CoroutineContext = ioContext

    fun dispatcher(): CoroutineContext = ioContext

    fun executor(): CoroutineContext = ioContext
}
