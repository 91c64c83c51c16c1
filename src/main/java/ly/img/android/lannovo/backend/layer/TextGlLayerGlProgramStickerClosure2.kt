/*
 * Creates a new StickerProgram each time it is invoked, sharing nothing between calls.
 */
package ly.img.android.lannovo.backend.layer

import shaders.StickerProgram

internal object TextGlLayerGlProgramStickerClosure2 : () -> StickerProgram {
  override fun invoke(): StickerProgram {
    return StickerProgram()
  }
}
