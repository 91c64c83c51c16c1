/*
 * Binds grid search sections, choosing behaviour from the adapter's fixed viewType and then from
 * the concrete holder class that createViewHolder built for the row type. bindItem fills an
 * ordinary cell, bindItemSection fills a cell that also shows a centered label formatted with the
 * section position, and bindHeader writes the section title. Items arrive as Any and are cast to
 * SearchFile or SearchPerson, so an adapter given the wrong kind of item throws
 * ClassCastException. Branches set view visibility explicitly because RecyclerView reuses holders
 * between rows.
 */
package rn

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.search.sections.SearchGridSection
import app.search.sections.SearchSection
import app.search.ui.BaseViewHolder
import app.search.ui.EmptyViewHolder
import app.search.ui.GridItemViewHolder
import app.search.ui.GridSongViewHolder
import app.search.ui.GridVideoViewHolder
import app.search.ui.TitleViewHolder
import app.search.ui.WrappedGridViewHolder
import app.search2.SearchImageLoader
import app.suggest.model.SearchFileItem
import com.minonia.android.search.api.provider.SearchFile
import com.minonia.android.search.api.provider.SearchPerson
import com.minonia.syncdrive.btcloud.R

/**
 * Grid section adapter; [viewType] selects media (0), files (1) or people (any other value).
 */
class SearchGridSectionAdapter(
    private val context: Context?,
    private val thumbnailsProvider: SearchImageLoader,
    layoutInflater: LayoutInflater,
    val viewType: Int
) : BaseSearchSectionAdapter<Any>(layoutInflater) {

    /**
     * Dispatches first on the adapter's viewType, then on the holder class. A holder class not
     * listed in a branch is left untouched.
     */
    override fun bindItem(
        holder: BaseViewHolder,
        item: Any,
        hasOverlay: Boolean,
        section: SearchSection?
    ) {
        when (viewType) {
            0 -> {
                val searchFile = item as SearchFile
                when (holder) {
                    is WrappedGridViewHolder -> {
                        holder.title.visibility = View.VISIBLE
                        holder.centeredTitle.visibility = View.GONE
                        val cs = if (hasOverlay) View.VISIBLE else View.GONE
                        holder.overlay.visibility = cs
                        // Cleared first so that an item which is not a SearchFileItem shows no
                        // title left over from a reused row.
                        holder.title.text = ""
                        if (searchFile is SearchFileItem) {
                            val fileItem = searchFile
                            if (fileItem.repoPaths.isNotEmpty()) {
                                // A null first path becomes an empty string and yields an empty
                                // title.
                                var title = fileItem.repoPaths[0].orEmpty()
                                val indexOf = title.indexOf("/")
                                // Drops everything up to the first slash unless the slash is the
                                // leading character. For example, "photos/trip/a.jpg" gives
                                // "trip/a.jpg", while "/a.jpg" (index 0) and "a.jpg" (index -1)
                                // stay unchanged.
                                if (indexOf > 0) {
                                    title = title.substring(indexOf + 1)
                                }
                                // If repoPaths is empty the title stays cleared, so a recycled
                                // holder shows no earlier item's title.
                                holder.title.text = title
                            }
                        }
                        thumbnailsProvider.loadThumbnail(searchFile, holder.image, holder.container)
                    }
                    is GridVideoViewHolder -> {
                        holder.title.visibility = View.GONE
                        holder.centeredTitle.visibility = View.GONE
                        holder.overlay.visibility = if (hasOverlay) View.VISIBLE else View.GONE
                        if (searchFile is SearchFileItem) {
                            val videoItem = searchFile
                            // Shown for any MIME type containing "video", for example "video/mp4".
                            // For items that are not SearchFileItem the icon keeps whatever
                            // visibility it had.
                            holder.videoIcon.visibility =
                                if (videoItem.getMimeType().contains("video")) View.VISIBLE else View.GONE
                        }
                        // Unlike the wrapped cell, this cell loads a file icon rather than a
                        // thumbnail.
                        thumbnailsProvider.loadFileIcon(searchFile, holder.image)
                    }
                    is GridSongViewHolder -> {
                        holder.centeredTitle.visibility = View.GONE
                        holder.overlay.visibility = if (hasOverlay) View.VISIBLE else View.GONE
                        thumbnailsProvider.loadIcon(searchFile, holder.image)
                        if (searchFile is SearchFileItem) {
                            val fileItem = searchFile
                            // Falls back to the first repo path only when the title is empty and a
                            // path exists. For example, title "" with path "music/song.mp3" shows
                            // "song.mp3"; a non-empty title is always used as is.
                            holder.title.text = if (fileItem.title.isEmpty() && fileItem.repoPaths.isNotEmpty()) {
                                val title = fileItem.repoPaths[0].orEmpty()
                                val indexOf = title.indexOf("/")
                                if (indexOf > 0) title.substring(indexOf + 1) else title
                            } else {
                                fileItem.title
                            }
                            holder.artist.text = fileItem.artist
                        }
                    }
                    is GridItemViewHolder -> {
                        holder.title.visibility = View.VISIBLE
                        holder.centeredTitle.visibility = View.GONE
                        holder.overlay.visibility = if (hasOverlay) View.VISIBLE else View.GONE
                        // The third argument is true only when a section is given and its order
                        // equals 3.
                        thumbnailsProvider.loadImage(searchFile, holder.image, section != null && section.order == 3L)
                        if (searchFile is SearchFileItem) {
                            holder.title.text = searchFile.playlistName
                        }
                    }
                }
            }
            1 -> {
                // File grids fill only GridVideoViewHolder cells, hiding the title and loading the
                // file icon.
                val searchFile = item as SearchFile
                if (holder is GridVideoViewHolder) {
                    holder.title.visibility = View.GONE
                    holder.overlay.visibility = if (hasOverlay) View.VISIBLE else View.GONE
                    thumbnailsProvider.loadFileIcon(searchFile, holder.image)
                }
            }
            else -> {
                // The bare cast smart-casts item to SearchPerson for the rest of the branch and
                // throws if item is anything else.
                item as SearchPerson
                if (holder is GridVideoViewHolder) {
                    holder.overlay.visibility = if (hasOverlay) View.VISIBLE else View.GONE
                    // An empty name hides the title instead of showing a blank label.
                    if (item.getName().isEmpty()) {
                        holder.title.visibility = View.GONE
                    } else {
                        holder.title.visibility = View.VISIBLE
                        holder.title.text = item.getName()
                    }
                    thumbnailsProvider.loadPersonAvatar(item, holder.image)
                }
            }
        }
    }

    /**
     * Acts only for media grids whose section is a SearchGridSection. For the four known holder
     * classes it hides the overlay and fills the centered label; every other combination leaves
     * the holder unchanged.
     */
    override fun bindItemSection(holder: BaseViewHolder, item: Any, section: SearchSection) {
        when (viewType) {
            0 -> {
                // The cast also smart-casts item, which is why the later branches pass item
                // directly.
                val searchItem = item as SearchFile
                if (section is SearchGridSection) {
                    if (holder is WrappedGridViewHolder) {
                        holder.title.visibility = View.VISIBLE
                        holder.overlay.visibility = View.GONE
                        holder.centeredTitle.visibility = View.VISIBLE
                        holder.centeredTitle.text = holder.centeredTitle.resources.getString(R.string.search_ui_grid_section_more_item, section.position)
                        holder.title.text = ""
                        if (searchItem is SearchFileItem) {
                            if (searchItem.repoPaths.isNotEmpty()) {
                                // Same path trimming as in bindItem.
                                var title = searchItem.repoPaths[0].orEmpty()
                                val indexOf: Int = title.indexOf("/")
                                if (indexOf > 0) {
                                    title = title.substring(indexOf + 1)
                                }
                                holder.title.text = title
                            }
                        }
                        thumbnailsProvider.loadThumbnail(searchItem, holder.image, holder.container)
                    } else if (holder is GridVideoViewHolder) {
                        holder.title.visibility = View.GONE
                        holder.overlay.visibility = View.GONE
                        holder.centeredTitle.visibility = View.VISIBLE
                        holder.centeredTitle.text = holder.centeredTitle.resources.getString(R.string.search_ui_grid_section_more_item, section.position)
                        thumbnailsProvider.loadFileIcon(searchItem, holder.image)
                    } else if (holder is GridSongViewHolder) {
                        holder.centeredTitle.visibility = View.VISIBLE
                        holder.centeredTitle.text = holder.centeredTitle.resources.getString(R.string.search_ui_grid_section_more_item, section.position)
                        holder.overlay.visibility = View.GONE
                        // Unlike bindItem, the song title here comes only from item.title with no
                        // repo-path fallback, and title visibility is not changed.
                        thumbnailsProvider.loadIcon(item, holder.image)
                        if (item is SearchFileItem) {
                            holder.title.text = item.title
                            holder.artist.text = item.artist
                        }
                    } else if (holder is GridItemViewHolder) {
                        holder.title.visibility = View.VISIBLE
                        holder.overlay.visibility = View.GONE
                        holder.centeredTitle.visibility = View.VISIBLE
                        holder.centeredTitle.text = holder.centeredTitle.resources.getString(R.string.search_ui_grid_section_more_item, section.position)
                        // No null check is needed because section is non-null in this method.
                        thumbnailsProvider.loadImage(item, holder.image, section.order == 3L)
                        if (item is SearchFileItem) {
                            holder.title.text = item.playlistName
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Only media and file adapters get a header title. For people the holder is left unbound.
     */
    override fun bindHeader(viewHolder: TitleViewHolder, section: SearchSection) {
        when (viewType) {
            0 -> viewHolder.title.text = section.getTitle(context)
            1 -> viewHolder.title.text = section.getTitle(context)
        }
    }

    /**
     * The parameter viewType is the row type, while this.viewType picks the table. Media grids
     * know rows 0, 3, 4, 5 and 6, file grids know 0 and 3, and people grids know only 0; every
     * other row type gets the footer holder.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.viewType) {
            0 -> when (viewType) {
                0 -> {
                    val v = layoutInflater.inflate(R.layout.search_ui_grid_section_item, parent, false)
                    GridVideoViewHolder(v)
                }
                3 -> {
                    val v = layoutInflater.inflate(R.layout.search_ui_grid_section, parent, false)
                    TitleViewHolder(v)
                }
                4 -> {
                    val v = layoutInflater.inflate(R.layout.search_ui_grid_section_music, parent, false)
                    GridSongViewHolder(v)
                }
                // Rows 0, 5 and 6 inflate the same item layout but wrap it in different holder
                // classes, and that class decides which bind branch runs.
                5 -> {
                    val v = layoutInflater.inflate(R.layout.search_ui_grid_section_item, parent, false)
                    WrappedGridViewHolder(v)
                }
                6 -> {
                    val v = layoutInflater.inflate(R.layout.search_ui_grid_section_item, parent, false)
                    GridItemViewHolder(v)
                }
                else -> {
                    val view = layoutInflater.inflate(R.layout.search_ui_grid_section_footer, parent, false)
                    EmptyViewHolder(view)
                }
            }
            1 -> when (viewType) {
                0 -> {
                    val v = layoutInflater.inflate(R.layout.search_ui_grid_section_item, parent, false)
                    GridVideoViewHolder(v)
                }
                3 -> {
                    val v = layoutInflater.inflate(R.layout.search_ui_grid_section, parent, false)
                    TitleViewHolder(v)
                }
                else -> {
                    val v = layoutInflater.inflate(R.layout.search_ui_grid_section_footer, parent, false)
                    EmptyViewHolder(v)
                }
            }
            else -> when (viewType) {
                0 -> {
                    val v = layoutInflater.inflate(R.layout.search_ui_grid_section_item, parent, false)
                    GridVideoViewHolder(v)
                }
                else -> {
                    val v = layoutInflater.inflate(R.layout.search_ui_grid_section_footer, parent, false)
                    EmptyViewHolder(v)
                }
            }
        }
    }

}
