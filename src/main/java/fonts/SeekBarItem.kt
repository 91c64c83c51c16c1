/*
 * An immutable pair of a color and a percentage, compared by both fields. The hash is 31 × color +
 * percentage, so color 2 with percentage 5 hashes to 67.
 */
package fonts

class SeekBarItem(private val color: Int, private val percentage: Int) {
    fun getColor(): Int {
        return color
    }

    fun getPercentage(): Int {
        return percentage
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SeekBarItem) return false
        return color == other.color && percentage == other.percentage
    }

    override fun hashCode(): Int {
        var result = color
        result = 31 * result + percentage
        return result
    }

    override fun toString(): String {
        return "CustomSeekBarItem(color=$color, percentage=$percentage)"
    }
}
