/*
 * Pushes each animation frame's value into the editor state through
 * EditorShowState.updateTransformation; the animator must produce Transformation values, or the
 * cast throws.
 */
package ly.img.android.lannovo.backend.model.state

import android.animation.ValueAnimator
import ly.img.android.lannovo.backend.model.chunk.Transformation

internal class TransformationUpdateListener constructor(private val state: EditorShowState) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        EditorShowState.updateTransformation(
            state,
            animation.animatedValue as Transformation
        )
    }
}
