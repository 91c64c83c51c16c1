/*
 * Supplies the main-thread coroutine context, resolved lazily on first read and overridable by
 * subclasses.
 */
package com.minonia.android.music.provider.spotify.coroutines

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

open class CoroutineContextProvider
{
    open val mainContext: CoroutineContext by lazy { Dispatchers.Main }
}
