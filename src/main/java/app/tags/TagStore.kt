package app.tags

/**
 * Provides access to a collection of tags.
 */
interface TagStore {

    /**
     * May return null rather than an empty list.
     */
    fun getTagNames(): List<String>?

    fun insertTag(
        timeStamp: Long,
        tagName: String
    )

    fun clearTags()

    fun addTagEntry(entry: TagEntry)

    fun removeTag(tagName: String)

}
