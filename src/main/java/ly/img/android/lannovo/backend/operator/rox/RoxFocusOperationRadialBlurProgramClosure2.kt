/*
 * Creates a fresh radial blur shader program on each invocation.
 */
package ly.img.android.lannovo.backend.operator.rox

import shaders.RadialBlurProgram

internal object RoxFocusOperationRadialBlurProgramClosure2 : () -> RadialBlurProgram {
    override fun invoke() = RadialBlurProgram()
}
