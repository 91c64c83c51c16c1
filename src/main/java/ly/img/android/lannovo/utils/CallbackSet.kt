package ly.img.android.lannovo.utils

import java.util.concurrent.CopyOnWriteArraySet

/**
 * A set of callbacks that may be iterated while callbacks are added or removed on another thread:
 * every iteration walks a snapshot.
 */
open class CallbackSet<T> : CopyOnWriteArraySet<T>()
