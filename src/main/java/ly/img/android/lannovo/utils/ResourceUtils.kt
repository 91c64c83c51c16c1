package ly.img.android.lannovo.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.TypedValue
import ly.img.android.LANNOVO

/**
 * Resource helpers of the editor: bitmaps and sizes of drawables, file types of resources and
 * class lists declared as string arrays.
 */
object ResourceUtils {
    /** A 1x1 transparent bitmap for results that have no pixels. */
    @JvmField
    val EMPTY_BITMAP: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    /** A new 1x1 transparent bitmap, for drawables that cannot render themselves. */
    @JvmStatic
    fun dummyBitmap(): Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    @JvmStatic
    fun getBitmap(resources: Resources, resourceId: Int): Bitmap =
        BitmapFactory.decodeResource(resources, resourceId) ?: dummyBitmap()

    /** The width and height of a drawable resource, read without decoding its pixels. */
    @JvmStatic
    fun getImageSize(resources: Resources, resourceId: Int): IntArray {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            inScaled = false
        }
        BitmapFactory.decodeResource(resources, resourceId, options)
        return intArrayOf(options.outWidth, options.outHeight)
    }

    @JvmStatic
    fun getResourceSize(resources: Resources, resourceId: Int): IntArray = getImageSize(resources, resourceId)

    /** Whether the file behind the resource has the given extension, such as "xml" or "gif". */
    @JvmStatic
    fun hasExtension(resourceId: Int, extension: String): Boolean {
        val value = TypedValue()
        LANNOVO.getAppResource().getValue(resourceId, value, true)
        return value.string?.toString()?.endsWith(".$extension", ignoreCase = true) == true
    }

    /**
     * The classes named in a string array resource, in order. An entry that names another string
     * array is replaced by that array's classes.
     */
    @JvmStatic
    fun <T> recursiveClasses(arrayResourceId: Int, baseClass: Class<T>): Array<Class<out T>> {
        val resources = LANNOVO.getAppResource()
        val result = ArrayList<Class<out T>>()
        for (entry in resources.getStringArray(arrayResourceId)) {
            val nested = resources.getIdentifier(entry, "array", LANNOVO.getAppContext().packageName)
            if (nested != 0) {
                result.addAll(recursiveClasses(nested, baseClass))
            } else {
                result.add(Class.forName(entry).asSubclass(baseClass))
            }
        }
        @Suppress("UNCHECKED_CAST")
        return result.toArray(arrayOfNulls<Class<out T>>(result.size)) as Array<Class<out T>>
    }
}
