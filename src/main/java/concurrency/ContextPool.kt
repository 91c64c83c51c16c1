package concurrency

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.internal.l_2
import kotlinx.coroutines.m0_2

open class ContextPool {

    /**
     * Each context is resolved once per instance and the same object is returned on every call.
     */
    private val unconfinedContext: CoroutineContext = l_2.a

    private val defaultContext: CoroutineContext = m0_2.b()

    open fun getDefaultContext(): CoroutineContext = defaultContext

    open fun getUnconfinedContext():CoroutineContext = unconfinedContext
}
