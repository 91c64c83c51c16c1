package ly.img.android.lannovo.utils

/**
 * The progress of an export made of several parts (clusters); the overall progress is the mean of
 * the parts reported so far, from 0 to 1.
 */
class ExportProgress {
    private val parts = HashMap<Int, Float>()

    @Synchronized
    fun update(cluster: Int, progressNumber: Long, endValue: Long) {
        parts[cluster] = if (endValue > 0) (progressNumber.toFloat() / endValue).coerceIn(0f, 1f) else 1f
    }

    @Synchronized
    fun getProgress(): Float = if (parts.isEmpty()) 0f else parts.values.sum() / parts.size

    @Synchronized
    fun reset() {
        parts.clear()
    }
}
