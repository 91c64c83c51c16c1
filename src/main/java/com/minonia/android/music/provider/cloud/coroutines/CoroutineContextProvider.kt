/*
 * Supplies the main dispatcher, created lazily; open so subclasses can substitute another context.
 */
package com.minonia.android.music.provider.cloud.coroutines

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

open class CoroutineContextProvider {
  open val Main: CoroutineContext by lazy { Dispatchers.Main }
}
