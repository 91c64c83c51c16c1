/*
 * Creates a fresh line blur shader program on each invocation.
 */
package ly.img.android.lannovo.backend.operator.rox

import shaders.LineBlurProgram

internal object RoxFocusOperationMirroredBlurProgramClosure2 : () -> LineBlurProgram {
    override fun invoke() = LineBlurProgram()
}
