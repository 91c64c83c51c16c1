package ly.img.android.lannovo.backend.model.chunk

/**
 * A value that decides itself whether another value equals it; settings snapshots compare such
 * values with [isEqualTo] instead of equals.
 */
interface NetworkErrorListener {
    fun isEqualTo(other: Any?): Boolean
}
