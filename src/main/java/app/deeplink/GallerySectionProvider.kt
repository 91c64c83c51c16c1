/*
 * Builds section headers for a sectioned grid, keyed by each header's flat position. For
 * GALLERY_MAP queries, titles and counts come from SectionCreator, with titles run through
 * SectionTitleFormatter. For other queries, media items are fetched through
 * ClientSyncQueryService, grouped by a date field and filtered by mime type, and each grouped
 * source supplies a title and count. In both paths a header takes one slot followed by its items,
 * so the next header lies count + 1 further on.
 */
package app.deeplink

import android.util.SparseArray
import app.adapters.factory.SectionedGridAdapter.Section
import app.clientsync.query.ClientSyncQueryService
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItemSource
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncGroupedFolderItemSource
import ui.sectiontitle.SectionTitleFormatter

class GallerySectionProvider constructor(
    private val log: Logger,
    private val searchQueryResultHelper: ClientSyncQueryService,
    private val sectionCreator: SectionCreator,
    private val sectionTitleFormatHandler: SectionTitleFormatter
): SectionProvider {

    override fun createSections(listQueryDto: ListQueryDto): SparseArray<Section> {
        var sectionTitle: String
        val sections = SparseArray<Section>()
        // Flat position of the next header; counts of 3 and 5 put headers at 0 and 4 and leave
        // index at 10.
        var index = 0

        if (GALLERY_MAP == listQueryDto.typeOfItem) { // Creates the sections list for gallery items to be displayed
            val sectionsMap: Map<String, Int> = sectionCreator.getSections()
            // Headers follow the iteration order of the map returned by getSections.
            for (title in sectionsMap.keys) {
                sectionTitleFormatHandler.formatTitle(title).let { sectionName ->
                    sectionsMap[title]?.let { sectionCount ->
                        Section(sectionName, sectionCount).apply {
                            setPosition(index)
                            sections[index] = this
                        }

                        // Adding 1 to keep the Sections position in the list
                        // index = section's position + section's count + 1
                        index += sectionCount + 1
                    }
                }
            }
        } else {  // Creates the sections list for the other content items to be displayed
            val sortField = listQueryDto.sorting.field
            // For example, "versionCreated" maps to 1 and groups by "versionCreated";
            // "timelineDate" maps to 0 and any other field to -1, and both of those group by
            // "timelineDate".
            val timeLineSorting = getSortKind(sortField)
            // Any sort other than creation date falls back to the timeline date
            val parameter = if (SORT_CREATIONDATE == timeLineSorting) {
                SORT_VERSIONCREATED
            } else if (SORT_TIMELINE == timeLineSorting) {
                SORT_TIMELINEDATE
            } else {
                SORT_TIMELINEDATE
            }
            // "PICTURE" asks for images only, "MOVIE" for videos only, and any other type for
            // both.
            val mimeList = arrayListOf<String>()

            when {
                "PICTURE" == listQueryDto.typeOfItem -> mimeList.add("image/*")
                "MOVIE" == listQueryDto.typeOfItem -> mimeList.add("video/*")
                else -> {
                    mimeList.add("image/*")
                    mimeList.add(VIDEO_MIME_TYPE)
                }
            }

            // Get all sources with groups and the total number of data
            (searchQueryResultHelper
                .queryMediaItems(
                    listQueryDto,
                    parameter,
                    mimeList,
                    listQueryDto.isSavedStoriesFilter
                ) as ClientSyncGroupedFolderItemSource).let { sources ->
                // Extract the list data & count
                val contentItemSourcesList = sources.getItems()
                // The loop runs to this count and indexes the item list with it, so the count must
                // not exceed the list's size.
                val contentItemSourcesListCount = sources.getCount()

                /* Each title holds items count,
                * Adding 1 to keep the Sections position in the list
                * index = section's position + section's count + 1 */
                for (i in 0 until contentItemSourcesListCount) {
                    val contentItemSource = contentItemSourcesList[i]
                    if (contentItemSource is ClientSyncFolderItemSource) {
                        sectionTitle = contentItemSource.title
                        Section(sectionTitle, contentItemSource.count).apply {
                            setPosition(index)
                            sections[index] = this
                        }

                        // Logs the title and item count of every header created.
                        log.debug("i", "Section name %s ->  Count: %d ",
                            sectionTitle, contentItemSource.count)
                    } else {
                        log.error("i", "The sectionTitle and section couldn't be created because the " +
                                "folderItemSource is not an instance of ClientSyncFolderItemSource: %s", contentItemSource)
                    }

                    // The index grows even for a source that got no header, leaving that slot
                    // empty so later headers keep their positions.
                    index += contentItemSource.count + 1
                }
            }
        }

        // An empty map or source gives an empty array, never null.
        return sections
    }

    /**
     * Only the two known field names map to a sort kind; any other name gives -1.
     */
    fun getSortKind(sortField: String): Int = when (sortField) {
        SORT_VERSIONCREATED -> SORT_CREATIONDATE
        SORT_TIMELINEDATE -> SORT_TIMELINE
        else -> -1
    }
    companion object {
        const val SORT_VERSIONCREATED = "versionCreated"
        /**
         * Sort kinds returned by getSortKind, alongside the field names they stand for.
         */
        const val SORT_TIMELINE = 0
        const val SORT_CREATIONDATE = 1
        const val SORT_TIMELINEDATE = "timelineDate"
        const val GALLERY_MAP = "GALLERY_MAP"

        private const val VIDEO_MIME_TYPE = "video/*"
    }
}
