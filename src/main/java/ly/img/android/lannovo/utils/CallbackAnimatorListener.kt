/*
 * Adapts an animator's lifecycle to optional blocks. The cancelled flag connects the cancel and
 * end callbacks, so a cancelled run skips the end block but still reaches the end-or-cancel block.
 */
package ly.img.android.lannovo.utils

import android.animation.Animator

/**
 * An [Animator.AnimatorListener] made of optional blocks; [onEndOrCancel] runs after the
 * animation ended either way.
 */
class CallbackAnimatorListener(
    private val onStart: (() -> Unit)? = null,
    private val onEnd: (() -> Unit)? = null,
    private val onCancel: (() -> Unit)? = null,
    private val onRepeat: (() -> Unit)? = null,
    private val onEndOrCancel: (() -> Unit)? = null
) : Animator.AnimatorListener {
    private var cancelled = false

    override fun onAnimationStart(animation: Animator) {
        cancelled = false
        onStart?.invoke()
    }

    override fun onAnimationEnd(animation: Animator) {
        // An animator calls end after cancel, so a cancelled run skips onEnd here, while
        // onEndOrCancel runs once either way.
        if (!cancelled) onEnd?.invoke()
        onEndOrCancel?.invoke()
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
        onCancel?.invoke()
    }

    override fun onAnimationRepeat(animation: Animator) {
        onRepeat?.invoke()
    }
}
