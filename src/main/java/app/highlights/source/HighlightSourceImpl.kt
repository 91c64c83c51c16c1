/*
 * Holds the content sources and filters of one highlight request and, on generate, turns each
 * source into at most one Folder. A source's items pass through the filters in order, each filter
 * receiving the previous filter's output; the folder is built from the last filter's non-empty
 * result, or from the raw items when there are no filters. Sources and filters must be added
 * before generate runs, and after all sources the completion and then the listener get the same
 * folder list.
 */
package app.highlights.source

import app.asset.ContentItem
import app.asset.ContentSource
import app.dates.DateRangeFormatter
import app.dates.NumberWords
import app.dates.WeekUtils
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.highlights.HighlightType
import configurable.FlashbackSettingsContract
import folder.DefaultFolder
import folder.Folder
import java.util.Date

class HighlightSourceImpl(
    private val date: Date?,
    private val highlightType: HighlightType,
    private val listener: HighlightListener?,
    private val log: Logger?
) : HighlightFilterResult {
    private val folderItemSources: MutableList<ContentSource> = ArrayList()
    private val filters: MutableList<HighlightFilter> = ArrayList()

    override fun addFolderItemSource(folderItemSource: ContentSource) {
        folderItemSources.add(folderItemSource)
    }

    override fun addFilter(filter: HighlightFilter) {
        filters.add(filter)
    }

    /**
     * Dates come from the first and last items, Date(0) for an empty list; with the descending
     * sort of HighlightGenerator's queries the first item is the newest unless a filter reorders.
     * Flashback titles count calendar years between date and startDate: exactly 1 uses
     * oneYearAgoText, otherwise yearsAgoText is formatted with the count, so 3 becomes "3" or
     * NumberWords.toWords(3).
     */
    fun buildHighlight(filteredFolderItemList: List<ContentItem>): Folder {
        val startDate = filteredFolderItemList.firstOrNull()?.dateTaken ?: Date(0)
        val endDate = filteredFolderItemList.lastOrNull()?.dateTaken ?: Date(0)
        val str = when (highlightType) {
            HighlightType.FLASHBACK -> {
                val itemDate = date ?: Date(0)
                val flashbackSettings = HighlightGenerator.highlightConfig.flashbackSettings as FlashbackSettingsContract
                val yearsAgo = WeekUtils.getYear(itemDate) - WeekUtils.getYear(startDate)
                when {
                    1 == yearsAgo -> flashbackSettings.oneYearAgoText
                    flashbackSettings.isNumberToWordEnabled -> String.format(flashbackSettings.yearsAgoText, NumberWords.toWords(yearsAgo))
                    else -> String.format(flashbackSettings.yearsAgoText, yearsAgo.toString())
                }
            }
            HighlightType.HIGHLIGHT, HighlightType.SMART_ALBUM -> DateRangeFormatter.formatDateRange(startDate, endDate)
        }
        return DefaultFolder(str, startDate = startDate, endDate = endDate, folderItems = filteredFolderItemList)
    }

    override fun generate(completion: HighlightCompletion) {
        log?.debug(TAG, "FolderItemList and completion is %d , %s", folderItemSources.size, completion)
        val highLightModelList: MutableList<Folder> = mutableListOf()
        var firstError: Throwable? = null
        val sourceCount = folderItemSources.size
        for (index in 0 until sourceCount) {
            var failed: Throwable? = null
            val folderItemSource = folderItemSources[index]
            // Null items from getItem are dropped before filtering.
            var authFilteredFolderItems: List<ContentItem> = (0 until folderItemSource.count).mapNotNull { folderItemSource.getItem(it) }

            for (filterIndex in 0 until filters.size) {
                // a failed filter skips the remaining filters for this source
                if (failed != null) {
                    break
                }
                val filter = filters[filterIndex]
                // Once a filter returns an empty list the remaining filters are skipped and this
                // source adds no folder.
                if (authFilteredFolderItems.isNotEmpty()) {
                    // Chaining relies on apply calling back before it returns, because the next
                    // filter and the break check read authFilteredFolderItems and failed right
                    // after this call.
                    filter.apply(authFilteredFolderItems, object: FilterResultCallback {
                        override fun onResult(filteredFolderItemList: List<ContentItem>, error: Throwable?) {
                            // The list is replaced even on error, but an error stops the remaining
                            // filters and keeps this source from adding a folder; later sources
                            // still run.
                            authFilteredFolderItems = filteredFolderItemList
                            if (error != null) {
                                failed = error
                                if (firstError == null) firstError = error
                                return
                            }

                            if (filterIndex == filters.size - 1 && !filteredFolderItemList.isEmpty()) {
                                highLightModelList.add(buildHighlight(filteredFolderItemList))
                            }
                        }
                    })
                }
            }
            // With no filters every source adds a folder, even an empty one dated Date(0).
            if (filters.isEmpty()) {
                highLightModelList.add(buildHighlight(authFilteredFolderItems))
            }
        }

        // Completion and the listener fire once, after the last source, and with zero sources too.
        log?.debug(TAG, "Completion triggered and highLightModelList size is %d", highLightModelList.size)
        // firstError comes from the earliest failing source, while folders from sources that
        // succeeded are still delivered.
        completion.onComplete(highLightModelList, firstError)
        listener?.onHighlights(
            highLightModelList,
            object: HighlightEmptyCallback {
            }
        )
    }

    companion object {
        private val TAG = HighlightSourceImpl::class.java.simpleName
    }
}
