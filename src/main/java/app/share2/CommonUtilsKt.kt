/*
 * Holds standalone helpers that share no state: scaled text drawing, runtime class-name and
 * identity-hash strings, MIME lookup from an extension, two coroutine routines and numeric clamps.
 * The coroutine routines either run a block in place on the calling thread or hand the current
 * continuation back to its dispatcher. The file-level suppression lets them reach internal
 * kotlinx.coroutines members such as makeCompletingOnce, _state and resumeMode. coroutineToString
 * builds on identityHashHex.
 */
@file:JvmName("CommonUtilsKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.share2

import android.graphics.Canvas
import android.graphics.Paint
import android.webkit.MimeTypeMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.YieldContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.EventLoop
import kotlinx.coroutines.ThreadLocalEventLoop
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.unboxState
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.text_design.type.DrawableFont

// Measures the text at a reference size of 1000 and scales it so that it fills the frame's width.
fun Canvas.drawTextAccurate(text: String, paint: Paint, frame: MultiRect, absoluteCoordinate: Boolean) {
        // The save here and the restore at the end keep this translate and scale from affecting
        // later drawing on the same canvas.
        save()
        val drawableFont = DrawableFont(paint.typeface)
        val align = paint.textAlign

        val measureRect = DrawableFont.measure(drawableFont, text, 1000.0f, alignment = align)

        // Example: a frame 200 px wide and text measuring 4000 units wide at size 1000 give a
        // scale of 0.05. A zero measured width makes this float division return Infinity or NaN.
        val scaleFactor = frame.width() / measureRect.width()

        // The translation comes before the scale, so the frame origin is in canvas pixels while
        // the later offset is in scaled measurement units.
        translate(frame.left, frame.top)
        scale(scaleFactor, scaleFactor)

        // When true, the measured box's top-left corner is moved onto the frame corner. Otherwise
        // the text origin, on the baseline, sits at the frame corner.
        if (absoluteCoordinate) {
            translate(-measureRect.left, -measureRect.top)
        }
        drawText(text, 0f, 0f, paint)
        restore()
}

/**
 * Uses Java's getSimpleName on the runtime class, which is empty for anonymous classes.
 */
public fun Any.getSimpleClassName(): String = this::class.java.simpleName

/**
 * Based on System.identityHashCode, so the result ignores any overridden hashCode.
 */
public fun Any.identityHashHex(): String = Integer.toHexString(System.identityHashCode(this))

/**
 * Trims whitespace and control characters, takes the text after the last dot and looks it up in
 * Android's MimeTypeMap. Example: " a.tar.gz " yields the extension "gz". Input with no dot
 * returns null without a lookup.
 */
fun getMimeType(str: String): String? {
        var ext: String?
        val cropPath: String = str.trim { it <= ' ' }
        val checkExtension = cropPath.lastIndexOf(".") != -1

        if (checkExtension) {
                ext = cropPath.substring(cropPath.lastIndexOf(".") + 1)
                ext = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
        } else {
                ext = null
        }
        return ext
}

// Runs the block in the calling thread; returns COROUTINE_SUSPENDED when it suspends
// or the coroutine still waits for its children.
@Suppress("UNCHECKED_CAST")
internal fun <T, R> startUndispatched(coroutine: ScopeCoroutine<in T>, receiver: R, block: suspend R.() -> T): Any? {
        // Calls the suspend lambda directly with the coroutine as its continuation, so it starts
        // on this thread without a dispatcher. A thrown exception is caught and becomes a
        // CompletedExceptionally result.
        val result: Any? = try {
                (block as (R, Continuation<T>) -> Any?).invoke(receiver, coroutine)
        } catch (e: Throwable) {
                CompletedExceptionally(e)
        }
        if (result === COROUTINE_SUSPENDED)
                return COROUTINE_SUSPENDED
        // Passes the result to the coroutine's job. The job can report that it is still waiting
        // for child coroutines, in which case the caller is told to treat the call as suspended.
        val state = coroutine.makeCompletingOnce(result)
        if (state === COMPLETING_WAITING_CHILDREN)
                return COROUTINE_SUSPENDED
        // A failed completion rethrows its cause; a successful one unboxes the stored state to T.
        if (state is CompletedExceptionally) throw state.cause
        return state.unboxState() as T
}

fun Continuation<*>.coroutineToString(): String {
        // A DispatchedContinuation uses its own toString. Others print as "text@hexhash", and if
        // their toString throws, the class name replaces the text.
        return if (this is DispatchedContinuation<*>) this.toString() else kotlin.runCatching { "${this}@${this.identityHashHex()}" }.getOrElse { "${this.javaClass.name}@${this.identityHashHex()}" }
}

/**
 * Checks for cancellation first, which throws if the job is no longer active. A continuation with
 * no DispatchedContinuation interceptor returns Unit at once without suspending.
 */
public suspend fun resumeOnDispatcher(): Unit = suspendCoroutineUninterceptedOrReturn { continuation ->
        val coroutineContext = continuation.context
        coroutineContext.ensureActive()
        val dispatched = continuation.intercepted() as? DispatchedContinuation<*>
                ?: return@suspendCoroutineUninterceptedOrReturn Unit

        val dispatchNeeded = dispatched.dispatcher.isDispatchNeeded(coroutineContext)
        // The dispatcher needs a dispatch, so the continuation is primed to resume with Unit,
        // handed to the dispatcher, and the caller suspends until the dispatcher runs it.
        if (dispatchNeeded) {
                dispatched._state = Unit
                dispatched.resumeMode = 1
                dispatched.dispatcher.dispatch(coroutineContext, dispatched)
                COROUTINE_SUSPENDED
        } else {
                // The dispatcher can record in yieldContext that it is unconfined and did not
                // actually dispatch. If nothing is recorded, the dispatch went ahead and the
                // caller suspends.
                val yieldContext = YieldContext()
                val context1 = coroutineContext.plus(yieldContext)
                dispatched._state = Unit
                dispatched.resumeMode = 1
                dispatched.dispatcher.dispatch(context1, dispatched)

                if (yieldContext.dispatcherWasUnconfined) {
                        val eventLoop: EventLoop = ThreadLocalEventLoop.eventLoop
                        var suspended = true
                        // No unconfined work is queued on this thread, so the call returns Unit
                        // without suspending.
                        if (eventLoop.isUnconfinedQueueEmpty) {
                                suspended = false
                        } else if (eventLoop.isUnconfinedLoopActive) {
                                dispatched._state = Unit
                                dispatched.resumeMode = 1
                                eventLoop.dispatchUnconfined(dispatched)
                        } else {
                                // With no active loop, this thread resumes the continuation itself
                                // and then drains the unconfined queue. The use count is restored
                                // in finally even when handleFatalException runs, and the call
                                // then returns Unit.
                                eventLoop.incrementUseCount(true)
                                try {
                                        dispatched.run()
                                        while (eventLoop.processUnconfinedEvent()) {
                                        }
                                } catch (e: Throwable) {
                                        dispatched.handleFatalException(e, null)
                                } finally {
                                        eventLoop.decrementUseCount(true)
                                }
                                suspended = false
                        }
                        if (suspended) COROUTINE_SUSPENDED else Unit
                } else {
                        COROUTINE_SUSPENDED
                }
        }
}

/**
 * Example: 15.clampInt(0, 10) is 10 and -3.clampInt(0, 10) is 0. If min > max, values below min
 * return min and all others return max.
 */
fun Int.clampInt(min: Int, max: Int): Int = when {
        this < min -> min
        this > max -> max
        else -> this
}

fun Long.clampLong(min: Long, max: Long): Long = when {
        this < min -> min
        this > max -> max
        else -> this
}
