/*
 * Creates a fresh linear blur shader program on each invocation.
 */
package ly.img.android.lannovo.backend.operator.rox

import shaders.LinearBlurProgram

internal object RoxFocusOperationLinearBlurProgramClosure2 : () -> LinearBlurProgram {
    override fun invoke() = LinearBlurProgram()
}
