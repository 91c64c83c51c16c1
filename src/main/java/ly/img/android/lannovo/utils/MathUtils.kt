/*
 * Static numeric helpers; JvmStatic lets Java call them without going through the object instance.
 */
package ly.img.android.lannovo.utils

import kotlin.math.ln
import kotlin.math.roundToInt

/**
 * Small numeric helpers shared by the editor.
 */
object MathUtils {
    /**
     * Checks the lower bound first: clamp(5, 0, 3) gives 3 and clamp(-1, 0, 3) gives 0.
     */
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = if (value < min) min else if (value > max) max else value

    @JvmStatic
    fun clamp(value: Double, min: Double, max: Double): Double = if (value < min) min else if (value > max) max else value

    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int = if (value < min) min else if (value > max) max else value

    @JvmStatic
    fun clamp(value: Long, min: Long, max: Long): Long = if (value < min) min else if (value > max) max else value

    /**
     * Changes the base through natural logs: log2(8.0) gives 3.0.
     */
    @JvmStatic
    fun log2(value: Double): Double = ln(value) / ln(2.0)

    @JvmStatic
    fun log2(value: Float): Float = (ln(value.toDouble()) / ln(2.0)).toFloat()

    /**
     * roundToInt rounds halves up, so 2.5 gives 3 and -2.5 gives -2; it throws on NaN.
     */
    @JvmStatic
    fun round(value: Float): Int = value.roundToInt()

    @JvmStatic
    fun roundToLong(value: Float): Long = Math.round(value.toDouble())

    @JvmStatic
    fun roundToLong(value: Double): Long = Math.round(value)
}
