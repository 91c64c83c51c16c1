/*
 * Fetches media items through a client sync manager and turns them into SelveTroItem lists or
 * PictureDescriptionItem lists. The two query methods each build a Sorter, a Limit and a matcher
 * requiring positive height and width plus one of the requested extensions, then pass results
 * through convertToPrintItems. queryFolderItems gets a list straight from fetchFolderItems, while
 * queryPrintItems also passes a print-folder matcher and has the FolderItemMapper collect items
 * from the returned source. getPictureDescriptionItems looks items up by content token and builds
 * a URI for each from the signed-in user's uid and the item's encoded path. One manager, created
 * at construction, serves all three.
 */
package com.minonia.android.features.printservice.sdk

import android.content.Context
import app.asset.AssetAttribute
import app.asset.ContentItem
import app.auth6.AuthSession
import app.cloud.SelveTroItem
import app.cloud.PrintItemQuery
import app.factory.helper.FolderItemMapper
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem
import com.minonia.android.util.DateConverter
import com.minonia.android.util.Logger
import com.minonia.cloud.sdk.SortBy
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManager
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory
import com.minonia.mobilecomponents.android.clientsync.matcher.ComparisonMatcher
import com.minonia.mobilecomponents.android.clientsync.matcher.Comparator
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher
import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher
import com.minonia.mobilecomponents.android.clientsync.matcher.StringComparator
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Limit
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Sorter
import com.minonia.mobilecomponents.android.ixvavio.repo.ContentType
import java.lang.ref.WeakReference
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Collections
import java.util.Locale
import text.TextUtils2

class PrintsDao(
    private val log: Logger,
    context: Context,
    file: VaultContract.FileUris,
    mTextUtils: TextUtils2,
    private val mAuthenticationManager: AuthSession,
    private val mConverter: DateConverter,
    clientSyncManagerFactory: ClientSyncManagerFactory,
    private val clientSyncUtil: FolderItemMapper
) {
    init {
        WeakReference(context)
    }

    /**
     * Created once per DAO instance, so every query shares this manager.
     */
    private val clientSyncManager: ClientSyncManager = clientSyncManagerFactory.create()

    /**
     * Only ClientSyncFolderItem entries are converted and any other ContentItem is skipped, so the
     * result can be shorter than the input; an empty input gives an empty list.
     */
    private fun convertToPrintItems(folderItems: List<ContentItem>): ArrayList<SelveTroItem> {
        val printItems = ArrayList<SelveTroItem>()
        for (folderItem in folderItems) {
            if (folderItem is ClientSyncFolderItem) {
                // Each item gets four named attributes, width, height, orientation and date_added,
                // copied from the folder item.
                val attributes = ArrayList<AssetAttribute>()
                val widthAttr = AssetAttribute()
                widthAttr.name = "width"
                widthAttr.value = folderItem.width
                attributes.add(widthAttr)
                val heightAttr = AssetAttribute()
                heightAttr.name = "height"
                heightAttr.value = folderItem.height
                attributes.add(heightAttr)
                val orientationAttr = AssetAttribute()
                orientationAttr.name = "orientation"
                orientationAttr.value = folderItem.mediaOrientation
                attributes.add(orientationAttr)
                val dateAddedAttr = AssetAttribute()
                dateAddedAttr.name = "date_added"
                dateAddedAttr.value = folderItem.dateAdded
                attributes.add(dateAddedAttr)
                // The checksum is passed twice, as the second argument and again as the seventh
                // after a cast to String.
                val printItem =
                    SelveTroItem(
                        folderItem.contentToken,
                        folderItem.checksum,
                        folderItem.name,
                        folderItem.size,
                        folderItem.dateCreated,
                        folderItem.dateTaken,
                        folderItem.checksum as String,
                        attributes
                    )
                printItems.add(printItem)
            }
        }
        return printItems
    }

    /**
     * DATE_UPLOADED and every unlisted SortBy value both map to VERSION_CREATED, so only
     * DATE_TAKEN and DATE_ADDED choose a different field.
     */
    private fun mapSortBy(sortBy: SortBy): Field {
        return when (sortBy) {
            SortBy.DATE_TAKEN -> Field.TIMELINE_DATE_ALT
            SortBy.DATE_UPLOADED -> Field.VERSION_CREATED
            SortBy.DATE_ADDED -> Field.PRINT_FOLDER_DATE
            else -> Field.VERSION_CREATED
        }
    }

    fun queryFolderItems(printItemQuery: PrintItemQuery): ArrayList<SelveTroItem> {
        // The third Sorter argument is fixed to true here and in queryPrintItems.
        val sorter = Sorter(mapSortBy(printItemQuery.sortBy), printItemQuery.isAscending, true)
        // The query's limit and startIndex go into the Limit unchanged.
        val limit = Limit(printItemQuery.limit, printItemQuery.startIndex)
        val filters = ArrayList<Matcher>()
        // Items whose height or width is zero or negative are excluded.
        filters.add(ComparisonMatcher(Field.HEIGHT, 0, Comparator.GREATER_THAN))
        filters.add(ComparisonMatcher(Field.WIDTH, 0, Comparator.GREATER_THAN))
        // Each requested extension is lowercased with the default locale and compared for
        // equality, and the alternatives are joined with or, so a query for "JPG" or "png" matches
        // extension "jpg" or "png".
        val extensionsPredicate =
            MediaTypeMatcher().or(printItemQuery.fileExtension.map {
                MediaTypeMatcher(
                    Field.EXTENSION,
                    it.lowercase(Locale.getDefault()),
                    StringComparator.EQUALS
                )
            })
        filters.add(extensionsPredicate)
        // The height, width and extension filters are merged into one matcher by combine.
        val fileQuery = MediaTypeMatcher().combine(filters)
        val filesList: List<ContentItem> =
            clientSyncManager.fetchFolderItems(setOf(32L), limit, setOf(sorter), fileQuery)
        log.debug("PrintsDAO", "FolderItems size " + filesList.size)
        return convertToPrintItems(filesList)
    }

    fun queryPrintItems(printItemQuery: PrintItemQuery): ArrayList<SelveTroItem> {
        val sorter = Sorter(mapSortBy(printItemQuery.sortBy), printItemQuery.isAscending, true)
        val limit = Limit(printItemQuery.limit, printItemQuery.startIndex)
        // Matches items whose IS_PRINT_FOLDER_ITEM field equals the string "true"; it goes to
        // queryFiles as its own argument, not inside fileQuery.
        val selveTroMatcher = MediaTypeMatcher(Field.IS_PRINT_FOLDER_ITEM, "true")
        val fileQuery: Matcher = MediaTypeMatcher().combine(
            arrayListOf<Matcher>(
                ComparisonMatcher(Field.HEIGHT, 0, Comparator.GREATER_THAN),
                ComparisonMatcher(Field.WIDTH, 0, Comparator.GREATER_THAN),
                MediaTypeMatcher()
                    .or(printItemQuery.fileExtension.map {
                        MediaTypeMatcher(
                            Field.EXTENSION,
                            it.lowercase(Locale.getDefault()),
                            StringComparator.EQUALS
                        )
                    })
            )
        )
        val contentSource =
            clientSyncManager.queryFiles(setOf(32L), setOf(sorter), fileQuery, selveTroMatcher, limit)
        // The source returned by queryFiles is turned into a list by the mapper before conversion.
        val filesList: List<ContentItem> = clientSyncUtil.collectFolderItems(contentSource)
        return convertToPrintItems(filesList)
    }

    fun getPictureDescriptionItems(printItems: List<String>): ArrayList<PictureDescriptionItem> {
        val predicateList = ArrayList<Matcher>()
        for (item in printItems) {
            // One content-token matcher per input string, joined with or below, so a repeated
            // token adds a repeated matcher.
            predicateList.add(MediaTypeMatcher(Field.CONTENT_TOKEN, item))
        }

        val fileQuery = MediaTypeMatcher().or(predicateList)

        // Empty sets are passed where the other queries pass the set containing 32L and the
        // sorter.
        val contentSource =
            clientSyncManager.queryFiles(Collections.emptySet(), Collections.emptySet(), fileQuery)

        val list = ArrayList<PictureDescriptionItem>()
        val folderItems =
            clientSyncUtil.collectFolderItems(contentSource) as ArrayList<ClientSyncFolderItem>
        for (folderItem in folderItems) {
            val fd = PictureDescriptionItem()
            val currentItem = folderItem
            val size = currentItem.size
            val fileName = currentItem.name
            val userUid = mAuthenticationManager.userUid
            // Repository, parent path and file name are joined, e.g. repository "r", parent path
            // "/a" and name "my pic.jpg" give "r/a/my pic.jpg".
            var path = String.format("%s%s/%s", currentItem.repository, currentItem.parentPath, fileName)
            try {
                // URLEncoder uses form encoding, so spaces become "+" and are changed to %20, and
                // the escapes for ! ' ( ) / ~ are turned back into the literal characters, e.g.
                // "r/a/my pic.jpg" becomes "r/a/my%20pic.jpg".
                path = URLEncoder.encode(path, "UTF-8").replace("+", "%20").replace("%21", "!")
                    .replace("%27", "'").replace("%28", "(").replace("%29", ")")
                    .replace("%2F", "/").replace("%7E", "~")
            } catch (e: UnsupportedEncodingException) {
                // the unencoded path is used as is
            }
            val resId = String.format("%s%s:%s", "dv-file://", userUid, path)
            // The file name serves as both fileName and title.
            fd.fileName = fileName
            fd.title = fileName
            fd.contentToken = currentItem.contentToken
            // The size goes into the ContentType along with the MIME type and is also set on the
            // item itself.
            fd.contentType = ContentType(currentItem.mimeType, size)
            fd.setSize(size)
            fd.setUri(resId)
            list.add(fd)
        }
        return list
    }

}
