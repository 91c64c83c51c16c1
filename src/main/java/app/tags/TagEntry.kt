package app.tags

/**
 * Tag name with its time stamp.
 */
data class TagEntry(val timeStamp: Long, val tagName: String)
