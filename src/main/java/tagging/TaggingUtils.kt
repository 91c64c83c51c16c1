package tagging

import android.media.MediaFormat
import android.os.Debug
import android.view.View
import androidx.core.view.ViewCompat
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

fun View.resetViewProperties() {
    setAlpha(1f)
    setScaleY(1f)
    setScaleX(1f)
    setTranslationY(0f)
    setTranslationX(0f)
    setRotation(0f)
    setRotationY(0f)
    setRotationX(0f)
    // Integer division: an odd size of 5 puts the pivot at 2, not 2.5.
    setPivotY((measuredHeight / 2).toFloat())
    setPivotX((measuredWidth / 2).toFloat())
    // Cancels any running animator by clearing its listener and zeroing its duration.
    ViewCompat.animate(this)
        .apply {
            setListener(null)
            setDuration(0L)
        }
}

/**
 * Checks the raw result value and rethrows the held exception if it is a failure.
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun Any?.throwIfFailure() {
    // Relies on the internal Result.Failure class, hence the suppressed visibility warnings.
    if (this is Result.Failure) {
        throw exception
    }
}

fun MediaFormat.getIntegerOrDefault(name: String, fallback: Int): Int =
    if (containsKey(name)) {
        getInteger(name)
    } else {
        fallback
    }

/**
 * Wraps [exception] into a raw failure result value.
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun failure(exception: Throwable): Any = Result.Failure(exception)

@Suppress("unused")
fun getAvailableMemory(): Long {
    val runtime = Runtime.getRuntime()
    val alloc = runtime.totalMemory()
    val free = runtime.freeMemory()
    // Read but not part of the result; only the Java heap is counted.
    val nativeAlloc = Debug.getNativeHeapAllocatedSize()
    val max = runtime.maxMemory()
    // Max heap minus heap in use, e.g. 512 MB max with 200 MB allocated and 50 MB free gives 362
    // MB.
    return max - (alloc - free)
}

/**
 * Passes [exception] to the [CoroutineExceptionHandler] of [context], falling back to the default handling.
 */
fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    try {
        context[CoroutineExceptionHandler]?.let {
            it.handleException(context, exception)
            // Returns early so the default handling is skipped when a handler succeeds.
            return
        }
    } catch (t: Throwable) {
        // Use the specified handler,but if it fails,
        // merge its exception with the original one (if different)
        val original = when {
            // A handler rethrowing the same exception is passed on unwrapped.
            exception === t -> exception
            else -> RuntimeException(
                "Exception while trying to handle coroutine exception",
                t
            ).apply {
                addSuppressed(exception)
            }
        }
        // Falls back to the default handling with the merged exception.
        Thread.currentThread().let { it.uncaughtExceptionHandler?.uncaughtException(it, original) }
        return
    }
    Thread.currentThread().let { it.uncaughtExceptionHandler?.uncaughtException(it, exception) }
}
