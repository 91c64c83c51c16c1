/*
 * Maps each VirtualTextureType ordinal to a small case number: TEXTURE_CHOICE to 1, TEXTURE_ARRAY
 * to 2 and NATIVE_MIP_MAP to 3, so a switch can branch on fixed integers. Any other constant's
 * slot stays 0.
 */
package ly.img.android.opengl.canvas;

import ly.img.android.opengl.textures.GlVirtualMipMapTexture;

// Ordinal lookup tables used by switches over VirtualTextureType.
public final class TextureTypeSwitchMap {
    /**
     * Sized from values().length when the class loads, so the table always has one slot per enum
     * constant.
     */
    public static final int[] $SwitchMap$ly$img$android$opengl$textures$GlVirtualMipMapTexture$VirtualTextureType = new int[GlVirtualMipMapTexture.VirtualTextureType.values().length];
    public static final int[] $SwitchMap$ly$img$android$opengl$textures$GlVirtualMipMapTexture$VirtualTextureType$;

    static {
        GlVirtualMipMapTexture.VirtualTextureType choice = GlVirtualMipMapTexture.VirtualTextureType.TEXTURE_CHOICE;
        $SwitchMap$ly$img$android$opengl$textures$GlVirtualMipMapTexture$VirtualTextureType[choice.ordinal()] = 1;
        GlVirtualMipMapTexture.VirtualTextureType array = GlVirtualMipMapTexture.VirtualTextureType.TEXTURE_ARRAY;
        $SwitchMap$ly$img$android$opengl$textures$GlVirtualMipMapTexture$VirtualTextureType[array.ordinal()] = 2;
        GlVirtualMipMapTexture.VirtualTextureType nativeMipMap = GlVirtualMipMapTexture.VirtualTextureType.NATIVE_MIP_MAP;
        $SwitchMap$ly$img$android$opengl$textures$GlVirtualMipMapTexture$VirtualTextureType[nativeMipMap.ordinal()] = 3;
        // A second table with identical contents, filled in the same static block; the two hold
        // the same mapping and either can serve a switch.
        $SwitchMap$ly$img$android$opengl$textures$GlVirtualMipMapTexture$VirtualTextureType$ = new int[GlVirtualMipMapTexture.VirtualTextureType.values().length];
        $SwitchMap$ly$img$android$opengl$textures$GlVirtualMipMapTexture$VirtualTextureType$[choice.ordinal()] = 1;
        $SwitchMap$ly$img$android$opengl$textures$GlVirtualMipMapTexture$VirtualTextureType$[array.ordinal()] = 2;
        $SwitchMap$ly$img$android$opengl$textures$GlVirtualMipMapTexture$VirtualTextureType$[nativeMipMap.ordinal()] = 3;
    }
}
