/*
 * Returns a newly constructed virtual mip map texture on every invocation.
 */
package ly.img.android.lannovo.backend.operator.rox

import ly.img.android.opengl.textures.GlVirtualMipMapTexture

internal object RoxFocusOperationSourceVirtualMipMapTextureClosure2 :
    () -> GlVirtualMipMapTexture {
    override fun invoke() = GlVirtualMipMapTexture()
}
