/*
 * A mutable width and height pair with value equality and an aspect ratio recomputed on each read.
 */
package obvilix

import ly.img.android.lannovo.backend.model.ImageSize

class ObviLixSize(

    width: Float,
    var height: Float

) {

    var width: Float = width

    /**
     * A zero height yields Infinity or NaN under float division rather than an exception.
     */
    val aspectRatio: Float get() {
        return width / height
    }

    /**
     * Converts ImageSize's dimensions to floats.
     */
    constructor(size: ImageSize) : this(size.width.toFloat(), size.height.toFloat())

    /**
     * Equal only for the same runtime class with exactly equal float width and height.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ObviLixSize
        if (width != other.width) return false
        return height == other.height
    }

    override fun hashCode(): Int {
        return width.hashCode() * 31 + height.hashCode()
    }

    override fun toString(): String {
        return "SizeValue{ width=$width, height=$height }"
    }
}
