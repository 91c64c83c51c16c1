/*
 * Titles a grid section by its order code, mapping each known code to a string resource.
 */
package app.search.sections

import android.content.Context
import com.minonia.syncdrive.btcloud.R

/**
 * A grid section of search items (ie: music result).
 *
 * @param value The key of the section.
 * @param order The type of the section, which selects its title.
 */
class SearchGridSection(
        private val value: String,
        override val order: Long,
        val position: Int
) : SearchSection {

    override val key: String
        get() = value

    override fun getTitle(context: Context?): String? {
        var title: String? = ""

        // An order outside 0 to 4, such as 7, matches no branch and leaves the title empty.
        when (order) {
            ORDER_PHOTO_ALBUM -> title = context?.getString(R.string.search_ui_grid_section_photo_title)
            ORDER_MUSIC -> title = context?.getString(R.string.search_ui_grid_section_music_title)
            ORDER_PHOTO_ALBUM_RHOMBUS -> title = context?.getString(
                    R.string.search_ui_grid_section_photo_albums_title
            )
            ORDER_MUSIC_RHOMBUS -> title = context?.getString(
                    R.string.search_ui_grid_section_music_playlist_title
            )
            ORDER_FILE_TEXT -> title = context?.getString(R.string.search_ui_grid_section_files_title)
        }
        // A null context makes every getString call return null, so the result falls back to an
        // empty string rather than null.
        return title ?: ""
    }

    /**
     * Order codes that select the title; they are internal, so code in this module builds sections
     * with them.
     */
    companion object {
        internal const val ORDER_PHOTO_ALBUM = 0L
        internal const val ORDER_MUSIC = 1L
        internal const val ORDER_PHOTO_ALBUM_RHOMBUS = 2L
        internal const val ORDER_MUSIC_RHOMBUS = 3L
        internal const val ORDER_FILE_TEXT = 4L
    }
}
