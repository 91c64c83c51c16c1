/*
 * Supplies a new Gaussian blur shader program each time it is invoked.
 */
package ly.img.android.lannovo.backend.operator.rox

import shaders.BlurProgram as GaussianBlurProgram

internal object RoxFocusOperationGaussianBlurProgramClosure2 : () -> GaussianBlurProgram {
    override fun invoke() = GaussianBlurProgram()
}
