/*
 * Turns story collections and media ids into description objects for the stories UI. A media id is
 * split into a repository and a node id, matched through the client-sync manager, and fetched
 * through the query service. The first result is mapped to a file node and handed to the remote
 * description factory. toStoryDescriptionItem copies a collection's attributes and builds a title
 * from its name or, for weekend and month highlight sources, from parsed dates. It resolves the
 * cover item through the same media-id lookup. The client-sync manager is created once per
 * instance and shared by every lookup.
 */
package app.sync.di

import android.content.Context
import app.clientsync.query.ClientSyncQueryService
import app.collections.model.ClientAttribute2
import app.collections.model.Collection2
import app.collections.model.CollectionItem
import app.description.RemoteDescriptionFactory
import app.device.LocalFileDao
import app.factory.helper.FolderItemMapper
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.android.features.stories.model.StoryDescriptionItem
import com.minonia.android.features.stories.model.StoryItemDescription
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManager
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItemSource
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode
import com.minonia.syncdrive.btcloud.R
import features.stories.ui.StoryItemDescriptionMapper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class StoryDescriptionMapper constructor(
    clientSyncManagerFactory: ClientSyncManagerFactory,
    private val remoteDescriptionFactory: RemoteDescriptionFactory,
    private val searchQueryResultHelper: ClientSyncQueryService,
    private val clientSyncUtil: FolderItemMapper,
    private val localFileDao: LocalFileDao,
    private val context: Context,
    private val log: Logger
) : StoryItemDescriptionMapper {

    /**
     * Created once at construction; each toDescriptionItemById call reuses it.
     */
    private val clientSyncManager: ClientSyncManager = clientSyncManagerFactory.create()
    /**
     * Returns the value of the first attribute whose name matches exactly, or an empty string when
     * none matches. Callers treat the empty string as missing.
     */
    private fun findAttributeValue(
        attributes: List<ClientAttribute2>,
        name: String
    ): String {
        return attributes.find { attribute -> attribute.name == name }?.value ?: ""
    }

    /**
     * A null mediaId yields null without any query.
     */
    override fun toDescriptionItem(item: StoryItemDescription): DescriptionItem? {
        val mediaId = item.mediaId
        return mediaId?.let { toDescriptionItemById(it) }
    }

    /**
     * Returns null in three cases: the id does not have exactly four colon parts, the query count
     * is zero, or the fetch returns nothing. Otherwise the first fetched item becomes the
     * description.
     */
    override fun toDescriptionItemById(mediaId: String): DescriptionItem? {
        log.warn("a", "constructDescriptionItem, mediaId = %s", mediaId)
        var descriptionItem: DescriptionItem? = null
        // media ids are colon-separated; the third and fourth parts are repository and node id
        val repoAndDescPaths = mediaId.split(':').takeIf { it.size == 4 }
            ?.let { it[2] to it[3] }
        // For "a:b:repo:node" the query uses repository "repo" and node id "node". Ids such as
        // "a:b:c", or ones with five parts, skip the query and return null.
        if (repoAndDescPaths != null) {
            // Joins the repository matcher and the node-id matcher into the single matcher passed
            // to the query.
            val matcher = MediaTypeMatcher().combine(
                listOf(
                    MediaTypeMatcher(Field2.REPOSITORY, repoAndDescPaths.first),
                    MediaTypeMatcher(Field2.NODE_ID, repoAndDescPaths.second)
                )
            )
            val folderItemSource =
                clientSyncManager.queryFilesByMatcher(
                    emptySet(),
                    emptySet(),
                    matcher
                )
            // The cast assumes queryFilesByMatcher returns a ClientSyncFolderItemSource; any
            // other type throws ClassCastException.
            if ((folderItemSource as ClientSyncFolderItemSource).count > 0) {
                // Only the first fetched item is used, even when several items match.
                val folderItems = searchQueryResultHelper.fetchItems(folderItemSource)
                val node: FileNode? = if (folderItems.isNotEmpty()) {
                    clientSyncUtil.toFileNode(folderItems[0])
                } else {
                    log.warn("a", "getFileNode, folderItems is empty")
                    null
                }
                // Stays null when no file node was produced.
                descriptionItem =
                    node?.let { remoteDescriptionFactory.createDefaultItem(it, false, localFileDao) }
            } else {
                log.warn(
                    "a", "constructDescriptionItem, nodeId not found = %s", repoAndDescPaths.second
                )
            }
        }
        return descriptionItem
    }

    /**
     * Delegates to constructDescriptionItems.
     */
    override fun toDescriptionItems(storyItems: List<String>): List<DescriptionItem> {
        return constructDescriptionItems(storyItems)
    }

    /**
     * Resolves ids in input order and drops those that yield null, so the result can be shorter
     * than the input. Each id runs its own query.
     */
    fun constructDescriptionItems(storyItems: List<String>): List<DescriptionItem> {
        val descriptions = mutableListOf<DescriptionItem>()
        for (item in storyItems) {
            toDescriptionItemById(item)?.let { descriptions.add(it) }
        }
        return descriptions
    }

    /**
     * Start and end dates are stored as raw attribute strings, empty when missing. Only the
     * highlight titles need them parsed into dates.
     */
    fun toStoryDescriptionItem(story: Collection2): StoryDescriptionItem {
        return StoryDescriptionItem().also { item ->
            item.setStoryId(story.collectionId)
            item.setStoryStartDate(findAttributeValue(story.clientAttributes, "start-date"))
            item.setStoryEndDate(findAttributeValue(story.clientAttributes, "end-date"))

            // The title stays empty in two cases: the name is empty and the source is neither
            // highlight type, or a needed date is missing or unparsable.
            var title = ""

            // A non-empty name always takes precedence over the generated highlight titles.
            if (story.name.isNotEmpty()) {
                title = story.name
            } else if (story.source == "highlights/best_of/weekend") {
                val startDate = getDate(story.clientAttributes, "start-date")
                val endDate = getDate(story.clientAttributes, "end-date")
                if (startDate != null && endDate != null) {
                    // Month and day with a literal slash, so the title reads as the prefix string
                    // followed by "MM/dd - MM/dd" in the default locale.
                    val dateFormat = SimpleDateFormat("MM'/'dd", Locale.getDefault())
                    title = "${context.getString(
                        R.string.highlight_name_prefix
                    )} ${dateFormat.format(startDate)} - ${dateFormat.format(endDate)}"
                }
            } else if (story.source == "highlights/best_of/month") {
                val startDate = getDate(story.clientAttributes, "start-date")

                if (startDate != null) {
                    // Full month name and four-digit year in the default locale. Only the start
                    // date is used.
                    val dateFormat = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                    title = "${context.getString(
                        R.string.highlight_name_prefix
                    )} ${dateFormat.format(startDate)}"
                }
            }

            item.setStoryTitle(title)
            // The renamed title starts out equal to the computed title.
            item.setRenamedTitle(item.getStoryTitle())
            // The collection id doubles as the content token.
            item.setContentToken(story.collectionId)
            item.setTotalStoryItemsCount(story.mediaItemsCount)
            // A null collectionItems list leaves the media id list null rather than empty.
            item.setStoryMediaIdList(
                story.collectionItems?.map { obj: CollectionItem -> obj.uri }
            )
            item.setStoryTemplate(story.source)
            // A present cover id triggers a full lookup, and a failed lookup sets the hero item to
            // null. A null coverItem leaves the hero item untouched.
            story.coverItem?.let { coverItem ->
                item.setHeroItem(toDescriptionItemById(coverItem))
            }
        }
    }

    /**
     * Maps each collection independently, so every cover item adds one query.
     */
    fun toStoryDescriptionItems(story: List<Collection2>): List<StoryDescriptionItem> {
        return story.map { story -> toStoryDescriptionItem(story) }
    }

    /**
     * Parses "yyyy-MM-dd" in the default locale. A missing attribute gives null, and an unparsable
     * one is logged and also gives null. SimpleDateFormat is lenient by default, so out-of-range
     * fields roll over instead of failing.
     */
    fun getDate(clientAttributes: List<ClientAttribute2>, name: String): Date? {
        val dateString = findAttributeValue(clientAttributes, name)

        return try {
            if (dateString.isNotEmpty()) {
                SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.getDefault()
                ).parse(dateString)
            } else {
                null
            }
        } catch (e: ParseException) {
            log.error("a", "getDate", e)
            null
        }
    }
}
