package ly.img.android.lannovo.utils

import android.graphics.Typeface
import ly.img.android.LANNOVO
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/** Typefaces of the editor's fonts, loaded once and kept. */
object TypefaceLoader {

    private val byFamily = ConcurrentHashMap<String, Typeface>()
    private val byFile = ConcurrentHashMap<String, Typeface>()

    /**
     * The system typeface of a font family, e.g. "sans-serif-condensed", or the font file an asset path names (the
     * editor's font lists give "fonts/<name>.ttf"); null if that asset holds no font.
     */
    @JvmStatic
    fun fromFamilyName(familyName: String): Typeface? {
        byFamily[familyName]?.let { return it }
        val typeface = if (!familyName.startsWith("fonts/")) Typeface.create(familyName, Typeface.NORMAL) else try {
            Typeface.createFromAsset(LANNOVO.getAppContext().assets, familyName)
        } catch (e: RuntimeException) {
            Logger.log("TypefaceLoader", "no font in asset " + familyName)
            return null
        }
        return typeface.also { byFamily[familyName] = it }
    }

    /** The typeface of a font file; null if the file is no font. */
    @JvmStatic
    fun fromFile(file: File): Typeface? {
        byFile[file.absolutePath]?.let { return it }
        return try {
            Typeface.createFromFile(file).also { byFile[file.absolutePath] = it }
        } catch (e: RuntimeException) {
            Logger.log("TypefaceLoader", "no font in " + file)
            null
        }
    }
}
