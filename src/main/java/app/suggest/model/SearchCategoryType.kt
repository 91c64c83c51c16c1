package app.suggest.model

/**
 * The results of the search service for one category: its name as the service gives it, its
 * type (the order of the result section: 0 photos, 1 music, 2 photo albums, 3 playlists, 4 files),
 * the total it found and the page of items returned.
 */
abstract class SearchCategoryType {
    abstract val value: String
    abstract val total: Int
    abstract val type: Long
    abstract val items: List<SearchFileItem>

    companion object {
        private val NAMES = arrayOf("photos", "music", "albums", "playlists", "files")

        /** The type of a category name, -1 for a name the app doesn't know. */
        @JvmStatic
        fun fromValue(value: String): Long = NAMES.indexOf(value.lowercase()).toLong()

        /** The category name the service is asked for, "" for an unknown type. */
        @JvmStatic
        fun nameOf(type: Long): String = NAMES.getOrElse(type.toInt()) { "" }
    }
}
