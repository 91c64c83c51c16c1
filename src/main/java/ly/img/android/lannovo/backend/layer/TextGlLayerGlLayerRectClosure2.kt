/*
 * Creates a new GlLayerRect each time it is invoked, and the object itself holds no state.
 */
package ly.img.android.lannovo.backend.layer

import ly.img.android.opengl.canvas.GlLayerRect

internal object TextGlLayerGlLayerRectClosure2 : () -> GlLayerRect {
  override fun invoke(): GlLayerRect {
    return GlLayerRect()
  }
}
