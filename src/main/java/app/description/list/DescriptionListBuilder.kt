/*
 * Turns a list query into display items for folders, files, songs, videos, pictures and documents,
 * fetching the raw file nodes from the source the query points at. getDescriptionContainer is the
 * entry point. It picks a source from the query's private-repo flag, share flag or item type, then
 * fills a container with a total count and a result list. It hands file nodes to
 * buildDescriptionItems, which chooses the factory method per type, numbers items from the query's
 * start item, and passes each item to the share repository when the query targets a share.
 * Collaborators behind providers are obtained with get() at each use, and no result of get() is
 * kept in a field.
 */
package app.description.list

import android.text.TextUtils
import app.config4.ConfigManager
import app.config4.FeatureManager
import app.description.RemoteDescriptionFactory
import app.description.list.QueryTypeMatcher.matchesType
import app.device.LocalFileDao
import app.dv.repo.FolderDetailFactory
import app.dv.repo.FolderQueryFactory
import app.dv.repo.RepositoryProvider
import app.filetree.FileListResult
import app.playlist.FolderDetailProvider
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.RepositoryInfo
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.minonia.mobilecomponents.android.assetscanner.model.SearchQueryDto
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter
import com.bridato.syncdrive.android.model.util.HeroMarker
import com.minonia.android.features.obtazo.ObtaZoRepository
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode
import javax.inject.Provider

/**
 * Builds lists of [DescriptionItem] based on [ListQueryDto].
 */
open class DescriptionListBuilder
/**
 * @param remoteDescriptionFactory factory to create a list item for the application
 */
(
    private val remoteDescriptionFactory: RemoteDescriptionFactory,
    private val mLog: Logger,
    private val heroImagePicker: HeroMarker,
    private val converter: DateAndUrlConverter,
    private val apiConfigManager: ConfigManager,
    private val remoteFolderManagerExProvider: Provider<FolderDetailProvider>,
    private val remoteFolderManagerProvider: Provider<FolderDetailFactory>,
    private val localFileDao: LocalFileDao,
    private val searchManagerProvider: Provider<FolderQueryFactory>,
    private val repositoryManagerProvider: Provider<RepositoryProvider>,
    private val privateFolderLocalCacheDatabaseProvider: Provider<PrivateFolderSyncTask>,
    private val obtaZoSyncManagerProvider: Provider<ObtaZoRepository>,
    private val featureManagerProvider: Provider<FeatureManager>
) {

    /**
     * Build a video [DescriptionItem] for the given file node
     *
     * @param queryFromUser - the queryFromUser requested by the user
     * @param fileNode - the raw data from the repository manager
     * @return object to be consumed by the application
     */
    fun createDescriptionItem(queryFromUser: ListQueryDto, fileNode: FileNode, localFileDao: LocalFileDao): DescriptionItem {
        // Both branches delegate to the factory, using the dao passed in rather than the class
        // field. Share queries also pass the share repository's link builder and share folder
        // name.
        var di: DescriptionItem
        if (queryFromUser.isForObtaZo) {
            // Family share items are built with the share's link builder and folder name
            di = remoteDescriptionFactory.createVideoItemWithLinks(
                fileNode,
                localFileDao,
                obtaZoSyncManagerProvider.get().linkBuilder,
                obtaZoSyncManagerProvider.get().shareFolderName
            )
        } else {
            di = remoteDescriptionFactory.createDefaultVideoItem(fileNode, localFileDao)
        }
        return di
    }

    /**
     * Build a picture [DescriptionItem] for the given file node
     *
     * @param queryFromUser - the request queryFromUser
     * @param fileNode - the raw data from the repository manager
     * @return object to be consumed by the application
     */
    fun createPreviewDescriptionItem(queryFromUser: ListQueryDto, fileNode: FileNode, localFileDao: LocalFileDao): DescriptionItem {
        // Mirrors createDescriptionItem for pictures; gallery lists call both and choose between
        // them by mime type.
        val pi: DescriptionItem
        if (queryFromUser.isForObtaZo) {
            // Family share items are built with the share's link builder and folder name
            pi = remoteDescriptionFactory.createPictureItemWithLinks(
                fileNode,
                localFileDao,
                obtaZoSyncManagerProvider.get().linkBuilder,
                obtaZoSyncManagerProvider.get().shareFolderName
            )
        } else {
            pi = remoteDescriptionFactory.createDefaultPictureItem(fileNode, localFileDao)
        }
        return pi
    }

    /**
     * Returns the [DescriptionItem] list as a [DescriptionContainer]
     *
     * @param folder - the query parameters used by DV
     * @param queryFromUser - the application request criteria
     * @return the response from the repository manager
     */
    fun getDescriptionContainer(
        folder: FolderDetailQueryParameters,
        queryFromUser: ListQueryDto,
        z: Boolean
    ): DescriptionContainer<DescriptionItem> {
        // The container is returned on every path. If the source returns no result, its total
        // count keeps its initial value and the result list ends up empty.
        val res = DescriptionContainer<DescriptionItem>()
        val allDescriptions = ArrayList<DescriptionItem>()
        // The private-repo flag is tested before the share flag, so a query carrying both is
        // served by the private folder search. On both early returns fillFromSearchResult sets the
        // count and list, so allDescriptions is not used on these paths.
        if (queryFromUser.isForPrivateRepo) {
            // Private-repo queries send the given parameters straight to the folder query; the
            // repo name and branch path are not consulted.
            val empty = searchManagerProvider.get().folderQuery(folder)
            fillFromSearchResult(queryFromUser, res, empty)
            return res
        } else if (queryFromUser.isForObtaZo) {
            // The query belongs to a family share
            val fileListResult = obtaZoSyncManagerProvider.get().getFolderDetails(folder)
            // The share repository answers with folder details for the same parameters, and
            // fillFromSearchResult builds its files with the class field dao.
            fillFromSearchResult(queryFromUser, res, fileListResult)
            return res
        } else if (queryFromUser.typeOfItem == "ALL" && (queryFromUser as Any) !is SearchQueryDto) {
            // When z is set, the request is tagged with the browse-all header value before any
            // query is sent.
            if (z) {
                folder.setHeaderXTrans("slimBrowseAllFiles")
            }
            // Only the first branch's path decides between root and subfolder handling; with no
            // branches the path is the empty string.
            val listOfBranches = folder.listOfBranches
            //path of the branch from FIRT element of list
            val path = if (listOfBranches.isNotEmpty()) {
                listOfBranches[0].path
            } else {
                ""
            }
            // Root is decided by comparing the normalized path with "/" ignoring case. A path that
            // normalizes to "/" goes to the folder detail provider, and any other path goes to the
            // folder detail factory.
            val isRoot = "/".equals(converter.normalize(path), true)
            val repositoryInfo = RepositoryInfo()
            // A null or empty repo name on the query falls back to the name from the config
            // manager before it is put into repositoryInfo.
            var repositoryName = queryFromUser.repoName
            if (repositoryName == null || repositoryName.isEmpty()) {
                repositoryName = apiConfigManager.getRepositoryName()
            }
            repositoryInfo.repositoryName = repositoryName
            val fld = if (isRoot) {
                remoteFolderManagerExProvider.get().getFolderDetails(repositoryInfo, folder)
            } else {
                if (listOfBranches.isNotEmpty()) {
                    listOfBranches[0].path = path
                }
                remoteFolderManagerProvider.get().createFolderQuery(repositoryInfo, folder)
            }
            // The total count is the count reported by the source, not the size of the page built
            // here.
            if (fld != null) {
                res.totalCount = fld.count
                val folders = fld.children
                if (folders != null) {
                    val list = ArrayList<DescriptionItem>()
                    // Each child folder becomes a folder item, kept in the order the source
                    // returned.
                    for (fi in folders) {
                        val folderItem = remoteDescriptionFactory.createFolderItem(fi)
                        list.add(folderItem)
                    }
                    val repName = repositoryInfo.repositoryName
                    // Finds the repository whose name equals the name sent with the request. If
                    // none matches or the list is null, the folder items get no device info.
                    val r: Repository? = repositoryManagerProvider.get().repositories.repositoryList?.firstOrNull { ri ->
                        repName == ri.name
                    }
                    // Only the deviceDisplayName and deviceType attributes are copied, each onto
                    // every folder item of this page; file items built later get neither.
                    r?.attributes?.forEach { attr ->
                        val name = attr.name
                        if ("deviceDisplayName" == name) {
                            list.forEach {
                                it.setDeviceDisplayName(attr.content)
                            }
                        } else if ("deviceType" == name) {
                            list.forEach {
                                it.setDeviceType(attr.content)
                            }
                        }
                    }
                    allDescriptions.addAll(list)
                }
                // Size sorting runs while allDescriptions holds only folders. Folders are
                // therefore ordered by size among themselves, and the files appended afterwards
                // keep the source order. Other sort fields leave the folders as the source
                // returned them.
                if (!(folders == null || folders.isEmpty())
                    && folder.sort.field.equals("size", true)
                ) {
                    val sortOrder = folder.sort.sortType
                    val comparator = FileSizeComparator(sortOrder)
                    allDescriptions.sortWith(comparator)
                }
                // Files on the browse path use the class field dao.
                val fileItems = fld.files
                if (fileItems != null) {
                    allDescriptions.addAll(buildDescriptionItems(queryFromUser, fileItems, localFileDao))
                }
            }
        } else {
            // Media types pass the local-media flag on to the search factory. An empty repo name
            // list means a root query; otherwise only the listed repositories are searched.
            var fld: FileListResult? = null
            if (queryFromUser.typeOfItem == "PICTURE" || queryFromUser.typeOfItem == "MOVIE" || queryFromUser.typeOfItem == "GALLERY") {
                folder.setLocalMediaIncluded(queryFromUser.isLocalMediaIncluded)
                val entries = queryFromUser.repoNameList
                fld = if (entries.isNotEmpty()) {
                    val requestedRepositories = RepositoryInfo()
                    requestedRepositories.entries = entries
                    searchManagerProvider.get().userFolderQuery(requestedRepositories, folder)
                } else {
                    searchManagerProvider.get().rootFolderQuery(folder)
                }
            } else {
                // Every non-media type is tagged with the search header and queried without
                // repository info. The filtered variants keep only nodes whose given flag field
                // equals "true".
                folder.setHeaderXTrans("slimSearch")
                if (queryFromUser.typeOfItem == "DOCUMENT"
                    || queryFromUser.typeOfItem == "DOCUMENT_FAVORITES"
                ) {
                    fld = searchManagerProvider.get().userFolderDetailQuery(null, folder)
                } else if (queryFromUser.typeOfItem == "GALLERY_PRINT_FOLDER") {
                    fld = searchManagerProvider.get().filteredUserFolderQuery(
                        null,
                        folder,
                        MediaTypeMatcher(
                            Field2.IS_PRINT_FOLDER_ITEM,
                            "true"
                        )
                    )
                } else if (queryFromUser.typeOfItem == "PICTURE_SCREENSHOTS_ALBUM") {
                    fld = searchManagerProvider.get().filteredUserFolderQuery(
                        null,
                        folder,
                        MediaTypeMatcher(
                            Field2.IS_SCREEN_SHOT,
                            "true"
                        )
                    )
                } else if (queryFromUser.typeOfItem == "GALLERY_SCAN_PATH_ALBUMS") {
                    fld = searchManagerProvider.get().filteredUserFolderQuery(
                        null,
                        folder,
                        MediaTypeMatcher(
                            Field2.IS_SCAN_PATH_ALBUMS,
                            "true"
                        )
                    )
                } else if (queryFromUser.typeOfItem == "SCAN_PATH_ALBUMS_LIST") {
                    // The album list query passes no repository info argument at all, unlike the
                    // album filter above.
                    fld = searchManagerProvider.get().filteredFolderQuery(folder, MediaTypeMatcher(
                        Field2.IS_SCAN_PATH_ALBUMS,
                        "true"
                    ))
                } else {
                    // Any other type runs the plain user folder query, including "ALL" when the
                    // query is a SearchQueryDto.
                    fld = searchManagerProvider.get().userFolderQuery(null, folder)
                }
            }
            // This branch adds only files; folders in the result are not turned into items.
            if (fld != null) {
                res.totalCount = fld.count
                val fileItems = fld.files
                if (fileItems != null) {
                    allDescriptions.addAll(buildDescriptionItems(queryFromUser, fileItems, localFileDao))
                }
            }
        }
        // Sets the collected items as the result list, with folders before files on the browse
        // path.
        res.resultList = allDescriptions
        return res
    }

    /**
     * Returns the [DescriptionContainer] based on a [FileListResult]
     *
     * @param queryFromUser - the query which requested the data
     * @param descriptionItemContainer - the [DescriptionContainer] to be filled
     * @param searchResult - the [FileListResult] to build from
     * @return the current [DescriptionContainer]
     */
    fun fillFromSearchResult(
        queryFromUser: ListQueryDto,
        descriptionItemContainer: DescriptionContainer<DescriptionItem>,
        searchResult: FileListResult
    ): DescriptionContainer<DescriptionItem> {
        // The count is taken from the result even when files is null, in which case the list is
        // empty.
        val descriptionItemList = ArrayList<DescriptionItem>()
        val fileItems = searchResult.files
        if (fileItems != null) {
            // Private-repo queries resolve local file state through the private folder provider,
            // cast to LocalFileDao; all other queries use the class field dao.
            if (queryFromUser.isForPrivateRepo) {
                descriptionItemList.addAll(
                    buildDescriptionItems(
                        queryFromUser,
                        fileItems,
                        privateFolderLocalCacheDatabaseProvider.get() as LocalFileDao
                    )
                )
            } else {
                descriptionItemList.addAll(
                    buildDescriptionItems(
                        queryFromUser,
                        fileItems,
                        localFileDao
                    )
                )
            }
        }
        descriptionItemContainer.totalCount = searchResult.count
        descriptionItemContainer.resultList = descriptionItemList
        return descriptionItemContainer
    }

    // True when the character lies in the Katakana, Hiragana, halfwidth/fullwidth forms, CJK
    // unified ideographs or CJK symbols and punctuation block. It is used only to group document
    // section headers.
    private fun isCjkChar(c: Char): Boolean {
        return (Character.UnicodeBlock.of(c) === Character.UnicodeBlock.KATAKANA
                || Character.UnicodeBlock.of(c) === Character.UnicodeBlock.HIRAGANA
                || Character.UnicodeBlock.of(c) === Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || Character.UnicodeBlock.of(c) === Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || Character.UnicodeBlock.of(c) === Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
    }

    /**
     * Build [DescriptionItem]s according to the query type
     *
     * @param queryFromUser - the query that requested the data
     * @param files - raw data
     * @return the list of description items
     */
    fun buildDescriptionItems(queryFromUser: ListQueryDto, files: List<FileNode>, localFileDao: LocalFileDao): List<DescriptionItem> {
        val descriptionItems = ArrayList<DescriptionItem>()
        // Positions are zero-based from the query's start item. With startItem 21, the first item
        // gets content number 20 and the next gets 21. Only song, movie, picture and gallery items
        // are numbered; documents and the default branch are not numbered and do not advance
        // position.
        var position = queryFromUser.startItem - 1
        // "SONG" is compared exactly, while the other song types ignore case; the matchesType
        // checks below compare exactly.
        if ("SONG" == queryFromUser.typeOfItem || queryFromUser.typeOfItem.equals(
                "SONG_FAVORITES",
                true
            ) || queryFromUser.typeOfItem.equals(
                "SONG_WITH_SPECIFIC_ALBUM",
                true
            ) || queryFromUser.typeOfItem.equals(
                "SONG_WITH_SPECIFIC_ARTIST",
                true
            ) || queryFromUser.typeOfItem.equals(
                "SONG_WITH_SPECIFIC_GENRE",
                true
            )
        ) {
            // Song items are built without a dao. Share queries add the link builder and share
            // folder name.
            for (file in files) {
                var si: SongDescriptionItem
                if (queryFromUser.isForObtaZo) {
                    si = remoteDescriptionFactory.createSongItemWithLinks(
                        file,
                        obtaZoSyncManagerProvider.get().linkBuilder,
                        obtaZoSyncManagerProvider.get().shareFolderName
                    )
                } else {
                    si = remoteDescriptionFactory.createDefaultSongItem(file)
                }
                // The return value is not needed here because the item is changed in place.
                applyItemPosition(si, position++, queryFromUser)
                applyObtaZoItem(queryFromUser, si)
                descriptionItems.add(si)
            }
        } else if (matchesType(queryFromUser, "queryFromUser", "MOVIE") || queryFromUser.typeOfItem == "VIDEO_FAVORITES") {
                for (file in files) {
                    var vi = createDescriptionItem(queryFromUser, file, localFileDao)
                    vi = applyItemPosition(vi, position++, queryFromUser)
                    applyObtaZoItem(queryFromUser, vi)
                    descriptionItems.add(vi)
                }
            } else if (matchesType(queryFromUser, "queryFromUser", "PICTURE") || queryFromUser.typeOfItem == "PICTURE_FAVORITES") {
                for (file in files) {
                    var vi = createPreviewDescriptionItem(queryFromUser, file, localFileDao)
                    vi = applyItemPosition(vi, position++, queryFromUser)
                    applyObtaZoItem(queryFromUser, vi)
                    descriptionItems.add(vi)
                }
            } else if (matchesType(queryFromUser, "queryFromUser", "GALLERY") || matchesType(
                    queryFromUser, "queryFromUser",
                    "GALLERY_FAVORITES"
                ) || matchesType(queryFromUser, "queryFromUser", "GALLERY_PRINT_FOLDER") || matchesType(queryFromUser, "queryFromUser", "PICTURE_SCREENSHOTS_ALBUM") || matchesType(
                    queryFromUser, "queryFromUser",
                    "GALLERY_SCAN_PATH_ALBUMS"
                )) {
                // Gallery lists mix pictures and videos, so the item type is chosen from the mime type
                mLog.debug(
                    DescriptionListBuilder::class.java.simpleName,
                    "isQueryOfTypeGallery: %s",
                    queryFromUser.typeOfItem
                )

                // A missing or empty mime type is treated as a picture. Only a non-empty type not
                // starting with "image/" produces a video item.
                for (file in files) {
                    var vi: DescriptionItem
                    val mType = file.mimeType
                    if (TextUtils.isEmpty(mType) || mType.startsWith("image/")) {
                        vi = createPreviewDescriptionItem(queryFromUser, file, localFileDao)
                    } else {
                        vi = createDescriptionItem(queryFromUser, file, localFileDao)
                    }
                    vi = applyItemPosition(vi, position++, queryFromUser)
                    applyObtaZoItem(queryFromUser, vi)
                    descriptionItems.add(vi)
                }
                // The hero marker runs once over the whole list, after all items are built, and
                // only for gallery favorites and scan path albums.
                if (matchesType(
                        queryFromUser, "queryFromUser",
                        "GALLERY_FAVORITES"
                    ) || matchesType(queryFromUser, "queryFromUser", "GALLERY_SCAN_PATH_ALBUMS")
                ) {
                    heroImagePicker.markHeroDescription(descriptionItems)
                }
            } else if ("DOCUMENT" == queryFromUser.typeOfItem) {
                // sectionTitle holds the title that last started a section. It starts empty, so
                // the first document with a non-empty title starts a section.
                var sectionTitle = ""
                // With the flag off, a document whose title differs, ignoring case, from the
                // previous section title keeps its section index, and any other document gets an
                // empty index. For example, titles "a", "A", "b" start sections at the first and
                // third. With the flag on, titles starting with a CJK character are folded into
                // one "#" section.
                val disableIndexingForJapanese = featureManagerProvider.get().isFeatureEnabled("disableIndexingForJapanese")
                for (file in files) {
                    var di: DescriptionItem
                    if (queryFromUser.isForObtaZo) {
                        di =
                            remoteDescriptionFactory.createDocumentItem(file, obtaZoSyncManagerProvider.get().shareFolderName)
                    } else {
                        di = remoteDescriptionFactory.createDocumentItem(file, null)
                    }
                    if (di is DocumentDescriptionItem) {
                        if (!disableIndexingForJapanese) {
                            if (!di.sectionTile.equals(sectionTitle, true)) {
                                sectionTitle = di.sectionTile
                            } else {
                                di.setSectionIndex("")
                            }
                        } else {
                            // Trace with the flag on: for titles "B" followed by two titles
                            // starting with katakana, the first katakana item gets "#" because "B"
                            // is not CJK, and the second gets "" because the previous title is
                            // CJK. A CJK title at the start of the list also gets "#". Non-CJK
                            // titles follow the same change-of-title rule as with the flag off.
                            if (di.sectionTile.length != 0 && isCjkChar(di.sectionTile.get(0))) {
                                if (sectionTitle.length != 0) {
                                    if (isCjkChar(sectionTitle.get(0))) {
                                        di.setSectionIndex("")
                                    } else {
                                        di.setSectionIndex("#")
                                    }
                                } else {
                                    di.setSectionIndex("#")
                                }
                                sectionTitle = di.sectionTile
                            } else {
                                if (di.sectionTile.equals(sectionTitle, true)) {
                                    di.setSectionIndex("")
                                } else {
                                    sectionTitle = di.sectionTile
                                }
                            }
                        }
                    }
                    // Documents skip applyItemPosition, so this builder gives them no content
                    // number or sort info.
                    applyObtaZoItem(queryFromUser, di)
                    descriptionItems.add(di)
                }
            } else {
                // Other types use the generic factory methods with the boolean argument set to
                // false.
                for (file in files) {
                    var di: DescriptionItem
                    if (queryFromUser.isForObtaZo) {
                        // Family share items are built with the share's link builder and folder name
                        di = remoteDescriptionFactory.createItem(
                            file,
                            false,
                            localFileDao,
                            obtaZoSyncManagerProvider.get().linkBuilder,
                            obtaZoSyncManagerProvider.get().shareFolderName
                        )
                    } else {
                        di = remoteDescriptionFactory.createDefaultItem(file, false, localFileDao)
                    }
                    applyObtaZoItem(queryFromUser, di)
                    descriptionItems.add(di)
                }
            }
        return descriptionItems
    }

    /**
     * Apply the description item position and sorting info
     *
     * @param di - the item to configure
     * @param position - the position of the item in the list
     * @param queryFromUser - the query that requested the data
     * @return item with the applied vales
     */
    fun applyItemPosition(
        di: DescriptionItem,
        position: Int,
        queryFromUser: ListQueryDto
    ): DescriptionItem {
        // Sets the content number and the query's sorting on the item itself and returns that same
        // item, so callers may use either reference.
        di.setContentNumber(position)
        di.setSortInfo(queryFromUser.sorting)
        return di
    }

    /**
     * If it's a family share request (queryFromUser), the [DescriptionItem] is passed to the
     * family share manager
     *
     * @param queryFromUser - the queryFromUser
     * @param item - the DescriptionItem created by others
     */
    fun applyObtaZoItem(
        queryFromUser: ListQueryDto,
        item: DescriptionItem
    ) {
        // Only share queries reach the share repository; for other queries the item is left
        // untouched.
        if (queryFromUser.isForObtaZo) {
            obtaZoSyncManagerProvider.get().openItem(item)
        }
    }
}
