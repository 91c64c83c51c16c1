/*
 * Builds the description items the UI shows for pictures, videos, songs, documents, folders,
 * unsupported files, collections and list beans. It works from three sources: repository FileNode
 * objects, playlist MediaItem entries and PlaylistDefinitionItem collections. FileNode creators
 * call fillFileItem for identity, URI and download builders, then fillMediaMetadata, which writes
 * into the ContentType that fillFileItem created, then type-specific title, link-item and
 * local-path steps; MediaItem creators do the same through fillFromMediaItem and
 * fillPermissionsFromItem. Thumbnail width and height are mutable state read from ConfigManager
 * and refreshed by the ConfigListener callback, and each link item captures the values current
 * when it is built.
 */
package app.description;

import app.clientsync.query.ClientSyncQueryService;
import media.description.Analytics2;
import app.asset.ContentSource;
import app.auth6.AuthSession;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.device.LocalFileDao;
import app.dv.repo.DvFileService;
import app.filetree.FolderNode2;
import app.mediastore.DownloadController;
import app.playlist.model.PlaylistDefinitionItem;
import sync.model.MediaItem;
import javax.inject.Provider;
import saltconfig.SaltConfigurable;

import android.media.ExifInterface;
import android.text.TextUtils;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.QueryParameters;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.RepositoryInfo;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.bridato.syncdrive.android.model.gui.description.dto.ContentPermission;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DownloadUrlBuilder;
import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.IdUrlBuilder;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.NotSupportedDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SharePlaylistDownloadUrlBuilder;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongGroupsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.UriBuilder;
import com.bridato.syncdrive.android.model.gui.description.dto.UriBuilder.UriType;
import com.bridato.syncdrive.android.model.gui.description.dto.VideoCollectionsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.model.salt.AudioLinkItem;
import com.bridato.syncdrive.android.model.salt.ImageLinkItem;
import com.bridato.syncdrive.android.model.salt.VideoLinkItem;
import com.bridato.syncdrive.android.model.salt.share.SharedAudioLinkItem;
import com.bridato.syncdrive.android.model.salt.share.SharedImageLinkItem;
import com.bridato.syncdrive.android.model.salt.share.SharedVideoLinkItem;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.thumbnails.DvSaltUtil;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItemSource;
import com.minonia.mobilecomponents.android.ixvavio.repo.ContentType;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;
import com.minonia.mobilecomponents.android.ixvavio.repo.Link;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl;
import com.minonia.salt.LinkBuilder;

import item.BaseItem;
import item.ContentDatesItem;
import item.ContentPermissionItem;
import item.DateCountItem;
import item.DateItem;
import item.ExpiryItem;
import item.PermissionItem;

import java.util.Map;

/**
 * Helper class for creating the DescriptionItem classes.
 */
public class RemoteDescriptionFactory implements ConfigManager.ConfigListener {

    private static final String TAG = "RemoteDescriptionFactory";
    /**
     * Link relation whose path becomes the download URL of a shared item in fillFileItem.
     */
    private static final String LINK_MEDIA_CONTENT = "content";
    private final ConfigManager settings;
    private final AuthSession userSession;
    private final Logger logger;
    /**
     * Thumbnail dimensions handed to every link item built here; written by the constructor and by
     * onChanged, so items created before a configuration change keep the older size.
     */
    private int thumbnailWidth;
    private int thumbnailHeight;
    private final DateAndUrlConverter encoder;
    private final Analytics2 sharedHelper;
    private final MimeTypeHelper mimeTypeHelper;
    private final ClientSyncQueryService permissionHelper;
    private final DvFileService fileNodeRepository;
    /**
     * Default link builder used by the createDefault* wrappers, the MediaItem creators and the
     * bean creators; the other FileNode entry points take their own builder.
     */
    private LinkBuilder linkBuilder;
    /**
     * Turns a node's local file path into a Path in applyLocalFilePath.
     */
    private DownloadController pathResolver;
    private DvSaltUtil saltUtil;
    /**
     * Resolved only when a folder item is built, to read the showMyPrefix feature flag.
     */
    private final Provider<FeatureManager> queryProvider;
    /**
     * Cache of group items; applyGroupDetails replaces entries whose key is already present.
     */
    private final GroupDescriptionItemManager groupManager;

    public RemoteDescriptionFactory(GroupDescriptionItemManager groupManager, ConfigManager settings,
            Logger logger, DateAndUrlConverter encoder,
            Analytics2 helper, AuthSession userSession,
            MimeTypeHelper mimeTypeHelper, ClientSyncQueryService permissionHelper,
            DvFileService fileNodeRepository,
            LinkBuilder linkBuilder, Provider<FeatureManager> queryProvider, DownloadController pathResolver, DvSaltUtil saltUtil) {
        this.groupManager = groupManager;
        this.settings = settings;
        // Registering as a listener lets onChanged refresh the thumbnail size whenever the
        // configuration changes.
        this.settings.addListener(this);
        this.logger = logger;
        this.encoder = encoder;
        this.sharedHelper = helper;
        this.userSession = userSession;
        this.mimeTypeHelper = mimeTypeHelper;
        this.permissionHelper = permissionHelper;
        this.fileNodeRepository = fileNodeRepository;
        this.linkBuilder = linkBuilder;
        this.queryProvider = queryProvider;
        this.pathResolver = pathResolver;
        this.saltUtil = saltUtil;
        // Initial thumbnail size; onChanged reads the same two settings again later.
        thumbnailWidth = this.settings.getRecipeWidth();
        thumbnailHeight = this.settings.getRecipeHeight();
    }

    /**
     * Copies a FileNode's identity, addresses and file metadata into item. Shared nodes take
     * server-given ids, URIs and links; owned nodes get builders computed from configuration,
     * repository, parent path and name. setDimensions false lets a shared picture take width and
     * height from its content link. A non-null fileNodeOwnerName replaces the session user's UID
     * in the URI and download builders. A null item or node leaves everything unchanged.
     */
    private void fillFileItem(DescriptionItem item, FileNode fileNode, boolean setDimensions,
                              String fileNodeOwnerName) {
        if (null == item || fileNode == null) {
            return;
        }
        // A root node has no parent path; its builders then take "", as createFolderItem stores it.
        String path = fileNode.getParentPath() == null ? "" : fileNode.getParentPath().getPath();
        // Shared nodes carry a server-issued id; owned nodes get an IdUrlBuilder from the
        // configured service URL parts plus the session user, repository, parent path and name.
        if (fileNode.isShare()) {
            item.setIdPathFile(fileNode.getId());
        } else {
            String repository = fileNode.getRepository();
            String name = fileNode.getName();

            IdUrlBuilder idUrlBuilder = new IdUrlBuilder(settings.getDvUrl(),
                    settings.getUserPath(), settings.getRepositoryPath(),
                    settings.getFileResourcePath(), userSession.getUserUid(),
                    repository, path, name);

            item.setIdUrlBuilder(idUrlBuilder);
        }

        if (fileNode.isShare()) {
            item.setUri(fileNode.getUri());
        } else {
            UriBuilder uriBuilder;
            // Folders and files differ only in UriType; any FolderNode2 instance counts as a
            // folder.
            UriType uriType = (fileNode instanceof FolderNode2) ?
                    UriType.FOLDER : UriType.FILE;
            // A given owner name wins over the session UID, so items listed for another owner
            // point into that owner's space.
            uriBuilder = new UriBuilder(fileNodeOwnerName != null ? fileNodeOwnerName :
                    userSession.getUserUid(),
                    fileNode.getRepository(), path,
                    fileNode.getName(), uriType);
            item.setUriBuilder(uriBuilder);
        }

        // Create fileNode content type with the file node size
        item.setContentType(new ContentType(null, fileNode.getSize()));

        item.setExtension(fileNode.getExtension());
        item.setContentToken(fileNode.getContentToken());
        item.setFileName(fileNode.getName());
        item.setSize(fileNode.getSize());
        item.setChecksum(fileNode.getChecksum());
        // Capture date is preferred: a photo with a capture date keeps it, a file without one
        // falls back to its last-modified time. Creators that call fillMediaMetadata afterwards
        // overwrite this with the last-modified date.
        item.setCreationDate(fileNode.getCaptureDate() == null ? fileNode.getLastModified()
                : fileNode.getCaptureDate());

        item.setServer(fileNode.getServer());
        item.setShareMediaServer(fileNode.getMediaServer());

        // The story fields are copied only when the node carries an identifier; createVideoItem
        // later checks that identifier to decide whether to keep the title.
        if (fileNode.getmSmartAlbumIdentifier() != null) {
            item.setStoryIdentifier(fileNode.getmSmartAlbumIdentifier());
            item.setTitle(fileNode.getTitle());
        }
        // May be null even though the creation date above fell back to last-modified.
        item.setCaptureDate(fileNode.getCaptureDate());
        item.setUploadDate(fileNode.getLastModified());
        if (fileNode.getParentPath() != null) {
            item.setParentFolderPath(fileNode.getParentPath().getPath());
        }
        if (fileNode.isShare()) {
            // For shared items the first link's path serves as the repository name.
            if (null != fileNode.getLinks() && !fileNode.getLinks().isEmpty()) {
                item.setRepoName(fileNode.getLinks().get(0).getPath());
            }

            // Later matching links overwrite earlier ones, so the last content link in the list
            // decides the download URL.
            for (Link link : fileNode.getLinks()) {
                // An alternate link counts as a transcoded rendition only when its path contains
                // alternateUid.
                if (link.getRel().equalsIgnoreCase("content.alternate")
                        && link.getPath() != null && link.getPath().contains("alternateUid")) {
                    item.setTranscodedPath(link.getPath());
                } else if (link.getRel().equalsIgnoreCase(LINK_MEDIA_CONTENT)) {
                    item.setDownloadUrl(link.getPath());
                    // Link dimensions are used only when the caller has not set them;
                    // createPictureItem passes false when the node lacked a parsable width or
                    // height.
                    if (!setDimensions && item instanceof PictureDescriptionItem) {
                        PictureDescriptionItem pdi = (PictureDescriptionItem) item;
                        String width = link.getWidth();
                        String height = link.getHeight();
                        boolean widthSet = setWidthFromString(pdi, width);
                        boolean heightSet = setHeightFromString(pdi, height);
                        // A failed side only logs a warning; a side that did parse stays set.
                        if (!widthSet || !heightSet) {
                            logger.warn(TAG, "can't set pictureDescriptionItem dimension");
                        }
                    }
                }
            }
        } else {
            item.setRepoName(fileNode.getRepository());
            // Same owner fallback as the URI builder above.
            fileNodeOwnerName = fileNodeOwnerName == null ? userSession.getUserUid() : fileNodeOwnerName;
            item.setDownloadUrlBuilder(new DownloadUrlBuilder(fileNodeOwnerName,
                    fileNode.getRepository(), path,
                    fileNode.getName()));
        }

    }

    /**
     * Copies a playlist MediaItem into result: id, URI and download address, file metadata, and
     * the favorite flag fetched from the repository for the entry's full path. Shared entries use
     * server-given values, others get builders for the session user. Unlike fillFileItem, the
     * owned URI is a PLAYLIST_ITEM built from group UID and name. ModelException is declared and
     * passed on to callers.
     */
    private void fillFromMediaItem(final DescriptionItem result, final MediaItem item) throws ModelException {
        DownloadUrlBuilder urlBuilder;
        if (item.isShared()) {
            // An empty id path falls back to the URI with a uri= prefix; for example, an empty
            // idPath with uri abc gives uri=abc.
            result.setIdPathFile(
                    TextUtils.isEmpty(item.getIdPath()) ? "uri=" + item.getUri() : item.getIdPath());
        } else {
            String repository = item.getRepository();
            String path = item.getParentPath();
            String name = item.getName();

            IdUrlBuilder idUrlBuilder = new IdUrlBuilder(settings.getDvUrl(),
                    settings.getUserPath(), settings.getRepositoryPath(),
                    settings.getFileResourcePath(), userSession.getUserUid(),
                    repository, path, name);
            result.setIdUrlBuilder(idUrlBuilder);
        }
        if (item.isShared()) {
            result.setUri(item.getUri());
        } else {
            UriBuilder uriBuilder = new UriBuilder(item.getGroupUid(), item.getName(),
                    UriType.PLAYLIST_ITEM);

            result.setUriBuilder(uriBuilder);
        }

        result.setContentType(new ContentType(item.getContentType(), item.getSize()));
        result.setExtension(item.getExtension());
        result.setSize(item.getSize());
        result.setContentToken(item.getContentToken());
        result.setRepoName(item.getRepository());
        result.setFileName(item.getName());
        result.setCiComplete(item.isCiComplete());
        result.setGroupUID(item.getGroupUid());
        result.setParentFolderPath(item.getParentPath());
        result.setShareUid(item.getShareUid());
        result.setShareMediaServer(item.getShareMediaServer());
        result.setServer(item.getServer());
        result.setDvServer(item.getDvServer());
        result.setChecksum(item.getChecksum());
        result.setRepoName(item.getRepository());

        if (item.isShared()) {
            // The URI is URL-encoded and any remaining slash becomes %2F, so the share download
            // builder receives it as one escaped value; a/b ends as a%2Fb if the encoder keeps
            // slashes.
            String uri_ = encoder.encodeForUrl(item.getUri());
            String uri = uri_.replaceAll("/", "%2F");
            urlBuilder = new SharePlaylistDownloadUrlBuilder(item.getServer(), uri);
        } else {
            urlBuilder = new DownloadUrlBuilder(userSession.getUserUid(),
                    item.getRepository(), item.getParentPath(),
                    item.getName());
        }
        result.setDownloadUrlBuilder(urlBuilder);

        // Repository lookup for the favorite flag: the entry's full path is built and passed as
        // the only branch.
        RepositoryInfo _repositoryInfo = new RepositoryInfo();
        _repositoryInfo.setRepositoryName(item.getRepository());

        QueryParameters queryParameters = new FileDetailQueryParameters();

        // Entries without a parent path skip the lookup and keep their default favorite value.
        if (null != item.getParentPath()) {
            String top = item.getParentPath();
            // Adds a separator only when missing: /Music with song.mp3 and /Music/ with song.mp3
            // both give /Music/song.mp3.
            if (!item.getParentPath().endsWith("/")) {
                top = top + "/";
            }
            top = top + item.getName();
            queryParameters.getListOfBranches().add(new Path(top));
            FileNode fileNode = fileNodeRepository.getFileNode(_repositoryInfo.getRepositoryName(),
                    queryParameters.getHeaderXTrans(), queryParameters.getListOfBranches());
            // When no node is found, the favorite flag is left untouched.
            if (fileNode != null) {
                result.setFavorite(fileNode.isFavorite());
            }
        }
    }

    /**
     * Bean creators wrap a plain DescriptionItem, filled with dimensions treated as set and the
     * session user as owner; no media metadata is copied into it.
     */
    private void fillDescriptionHolder(BaseItem result, FileNode fileNode) {
        DescriptionItem descriptionItem = new DescriptionItem();
        fillFileItem(descriptionItem, fileNode, true, null);
        result.setItem(descriptionItem);
    }

    /**
     * Takes the file name only when no non-empty title is present yet.
     */
    private void fillTitleFromName(final DescriptionItem result, final FileNode fileNode) {
        if (null == result.getTitle() || result.getTitle().isEmpty()) {
            result.setTitle(fileNode.getName());
        }
    }

    private void fillTitleFromItem(final DescriptionItem result, final MediaItem item) {
        if (null == result.getTitle() || result.getTitle().isEmpty()) {
            result.setTitle(item.getName());
        }
    }

    /**
     * Parses height into pdi and reports success. Null returns false without logging. A
     * non-numeric value such as 12px is caught, logged at debug and leaves the height unchanged,
     * while 640 sets 640.
     */
    private boolean setHeightFromString(PictureDescriptionItem pdi, String height) {
        if (height != null) {
            try {
                int size = Integer.parseInt(height);
                pdi.setHeight(size);
                return true;
            } catch (Exception e) {
                logger.debug(TAG, "invalid width field, height: %s", height);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Width counterpart of setHeightFromString, with the same null and parse-failure behaviour.
     */
    private boolean setWidthFromString(PictureDescriptionItem pdi, String width) {
        if (width != null) {
            try {
                int size = Integer.parseInt(width);
                pdi.setWidth(size);
                return true;
            } catch (Exception e) {
                logger.debug(TAG, "invalid width field, width: %s", width);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Copies artist, title, permission, MIME type, last-modified date, favorite and EXIF
     * orientation. Must run after fillFileItem, because it writes the MIME type into the
     * ContentType object created there. A missing MIME type is stored as the text Mime-Type.
     */
    private void fillMediaMetadata(DescriptionItem result, FileNode fileNode) {
        result.setAuthor(fileNode.getArtist());
        result.setTitle(fileNode.getTitle());
        String mimeType = fileNode.getMimeType();
        if (mimeType == null) {
            mimeType = "Mime-Type";
        }

        result.setContentPermission(buildContentPermission(fileNode));
        result.getContentType().setType(mimeType);
        // Replaces the capture-date-based creation date that fillFileItem set.
        result.setCreationDate(fileNode.getLastModified());
        result.setFavorite(fileNode.isFavorite());
        // createPictureItem later maps this stored orientation to degrees.
        result.setExifOrientation(fileNode.getOrientation());
    }

    /**
     * MediaItem counterpart of fillMediaMetadata for author, title and permission only; MIME type
     * and favorite come from fillFromMediaItem.
     */
    private void fillPermissionsFromItem(final DescriptionItem target, final MediaItem item) {
        target.setAuthor(item.getArtist());
        target.setTitle(item.getTitle());

        ContentPermission contentPermission = new ContentPermission();
        contentPermission.setPermission(item.getPermission());
        contentPermission.setDetail(item.getDetail());
        target.setContentPermission(contentPermission);
    }

    /**
     * Replaces the cached group only when its key is already known to groupManager. A null or
     * unknown key leaves the cache as it is, so this never adds entries.
     */
    private void applyGroupDetails(GroupDescriptionItem groupDescriptionItem) {
        String key = groupManager.buildKey(groupDescriptionItem);
        if (null != key && groupManager.containsKey(key)) {
            groupManager.put(key, groupDescriptionItem);
        }
    }

    private ContentPermission buildContentPermission(FileNode fileNode) {
        ContentPermission contentPermission = new ContentPermission();
        contentPermission.setPermission(fileNode.getContentPermissions());
        contentPermission.setDetail(fileNode.getContentPermissionsDetail());
        return contentPermission;
    }

    /**
     * Builds a movie item from common fields, media metadata and a cached local copy found by
     * checksum. It then applies the title rules, thumbnail file name, transcode availability flag
     * and a video link item, and ends with a local-path override.
     */
    private DescriptionItem createVideoItem(FileNode fileNode, boolean setDimension,
                                              LocalFileDao localFileDao, LinkBuilder linkBuilder, String fileNodeOwnerName) {
        MovieDescriptionItem item = new MovieDescriptionItem();
        fillFileItem(item, fileNode, true, fileNodeOwnerName);
        fillMediaMetadata(item, fileNode);

        // Key prefix for the video cache; together with the checksum it locates a cached local
        // copy through localFileDao.
        String key = ThumbnailCacheManagerImpl.ValueLoadRequest.keyPrefixFor(
                ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.VIDEO);
        if (fileNode.getChecksum() != null) {
            Path localFilePath = localFileDao.findPath(key, fileNode.getChecksum());
            item.setLocalFilePath(localFilePath.getPath());
            item.setUri(localFilePath.getUri());
        }

        fillTitleFromName(item, fileNode);
        // The title is kept when setDimension is true or the node belongs to a story; otherwise
        // the file name replaces it. Public wrappers always pass true, while createItem passes its
        // caller's value.
        if (setDimension || item.getStoryIdentifier() != null) {
            // Nop
        } else {
            item.setTitle(fileNode.getName());
        }

        if (fileNode.getCid() != null) {
            // Thumbnail file named from the content id: cid abc gives abc.dat.
            item.setThumbNailFileName(fileNode.getCid() + ".dat");
        }

        // A link counts as found only below the configured transcode limit. The byte size divided
        // by 1024 is compared in kilobytes: 5,242,880 bytes is 5120, which passes a limit of 10240
        // but not one of 5120.
        boolean isLinkAvailable = (item.getSize() / 1024) < settings.getMaxTranscodeSizeKb();
        item.setLinkFound(isLinkAvailable);

        // Shared nodes need the media server in their link item; both kinds capture the current
        // thumbnail size and a freshly fetched salt configuration.
        VideoLinkItem videoLinkItem = fileNode.isShare() ?
                new SharedVideoLinkItem(fileNode.getMediaServer(), fileNode.getContentToken(),
                        thumbnailWidth, thumbnailHeight, linkBuilder, getSaltConfig()) :
                new VideoLinkItem(fileNode.getContentToken(), thumbnailWidth,
                        thumbnailHeight, linkBuilder, getSaltConfig());
        item.setLinkItem(videoLinkItem);
        // Records the node's Scan-Path-Source attribute under the configured key.
        item.setSystemAttributes(settings.getScanPathSource(), fileNode.getSystemAttributesValue("Scan-Path-Source"));

        // Runs last, so a resolved local file path replaces the checksum-based one.
        applyLocalFilePath(fileNode, item);

        return item;
    }

    /**
     * Picture counterpart of createVideoItem. Width and height are parsed from the node before
     * fillFileItem, so a shared node's content link supplies them only when the node lacked a
     * parsable pair. It also maps the EXIF orientation to degrees and records the screenshot and
     * scan-path attributes.
     */
    private DescriptionItem createPictureItem(FileNode fileNode, boolean setDimension,
                                                LocalFileDao localFileDao, LinkBuilder linkBuilder, String fileNodeOwnerName) {

        PictureDescriptionItem item = new PictureDescriptionItem();

        final String width = fileNode.getWidth();
        final String height = fileNode.getHeight();
        boolean widthSet = setWidthFromString(item, width);
        boolean heightSet = setHeightFromString(item, height);
        // Passing widthSet && heightSet means link dimensions are tried whenever either side is
        // missing, for example width 800 with a null height.
        fillFileItem(item, fileNode, widthSet && heightSet, fileNodeOwnerName);
        fillMediaMetadata(item, fileNode);

        String key = ThumbnailCacheManagerImpl.ValueLoadRequest.keyPrefixFor(
                ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.IMAGE);
        if (fileNode.getChecksum() != null) {
            Path localFilePath = localFileDao.findPath(key, fileNode.getChecksum());
            item.setLocalFilePath(localFilePath.getPath());
            item.setUri(localFilePath.getUri());
        }

        fillTitleFromName(item, fileNode);
        // With setDimension false the title is always the file name.
        if (setDimension) {
            // Nop
        } else {
            item.setTitle(fileNode.getName());
        }

        if (fileNode.getCid() != null) {
            item.setThumbNailFileName(fileNode.getCid() + ".dat");
        }

        // Pictures are always marked as linked, unlike videos, whose flag depends on size.
        item.setLinkFound(true);

        ImageLinkItem imageLinkItem = fileNode.isShare() ?
                new SharedImageLinkItem(fileNode.getMediaServer(), fileNode.getContentToken(),
                        thumbnailWidth, thumbnailHeight, linkBuilder, getSaltConfig()) :
                new ImageLinkItem(fileNode.getContentToken(), thumbnailWidth,
                        thumbnailHeight, linkBuilder, getSaltConfig());
        item.setLinkItem(imageLinkItem);

        String orientation;
        // Only the three rotation constants map to degrees; normal orientation and every other
        // value, flips included, give 0.
        switch (item.getExifOrientation()) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                orientation = "90";
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                orientation = "180";
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                orientation = "270";
                break;
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                orientation = "0";
                break;
        }
        item.setOrientation(orientation);
        // Two attribute pairs are stored: the screenshot state under the screenshot album key and
        // the scan path source under its own key.
        item.setSystemAttributes(settings.getScreenshotAlbum(), fileNode.getScreenshotState());
        item.setSystemAttributes(settings.getScanPathSource(), fileNode.getSystemAttributesValue(
                "Scan-Path-Source"));

        applyLocalFilePath(fileNode, item);

        return item;
    }

    /**
     * Builds a song item. Without a tag title it shows - as the title and the file name as the
     * author, then copies duration, album and track.
     */
    private SongDescriptionItem createSongItem(FileNode fileNode, boolean setDimension, LinkBuilder linkBuilder, String fileNodeOwnerName) {

        SongDescriptionItem item = new SongDescriptionItem();

        fillFileItem(item, fileNode, true, fileNodeOwnerName);

        fillMediaMetadata(item, fileNode);
        // An untagged track.mp3, for example, shows title - and author track.mp3.
        if ((item.getTitle() == null) || (item.getTitle().isEmpty())) {
            item.setTitle("-");
            item.setAuthor(fileNode.getName());
        }

        item.setLenghtTime(fileNode.getDuration());

        item.setCollectionName(fileNode.getAlbum());

        item.setTrack(fileNode.getTrack());

        // With setDimension false the file name replaces the title, including the - placeholder.
        if (setDimension) {
            // Nop
        } else {
            item.setTitle(fileNode.getName());
        }
        // Songs are always marked as linked.
        item.setLinkFound(true);

        AudioLinkItem audioLinkItem = fileNode.isShare() ?
                new SharedAudioLinkItem(fileNode.getMediaServer(), fileNode.getContentToken(),
                        thumbnailWidth, thumbnailHeight, linkBuilder, getSaltConfig()) :
                new AudioLinkItem(fileNode.getContentToken(), thumbnailWidth,
                        thumbnailHeight, linkBuilder, getSaltConfig());
        item.setLinkItem(audioLinkItem);

        return item;
    }

    /**
     * Turns a playlist definition into a PLAYLISTS group item. Permissions come from
     * permissionHelper via the repository path and the URI is a PLAYLIST built from the group UID.
     * The item is offered to the group cache before its category is applied.
     */
    public DescriptionItem createPlaylistItem(PlaylistDefinitionItem mediaCollection) {
        SongGroupsDescriptionItem item = new SongGroupsDescriptionItem("PLAYLISTS");
        item.setCollectionName(mediaCollection.getCollectionName());
        item.setNumberOfElements(mediaCollection.getNumberOfElements());
        item.setGroupUID(mediaCollection.getGroupUid());
        item.setCreationDate(mediaCollection.getCreationDate());
        item.setReposPath(mediaCollection.getReposPath());
        ContentPermission contentPermissionItem = permissionHelper.getContentPermission(mediaCollection.getReposPath());
        item.setContentPermission(contentPermissionItem);
        item.setUriBuilder(new UriBuilder(mediaCollection.getGroupUid(), UriType.PLAYLIST));
        applyGroupDetails(item);
        applyCategory(mediaCollection, item);
        return item;
    }

    /**
     * Builds a group item for a client-sync folder, typed by the query's item type. Title,
     * permission and an audio link item are filled only for a ClientSyncFolderItemSource; any
     * other source gets only the count and link flag, and an error is logged.
     */
    public DescriptionItem createClientSyncFolderItem(ContentSource contentSource, QueryDto query) {

        SongGroupsDescriptionItem item = new SongGroupsDescriptionItem(query.getTypeOfItem());

        if (contentSource instanceof ClientSyncFolderItemSource) {
            ClientSyncFolderItemSource source = (ClientSyncFolderItemSource) contentSource;
            item.setCollectionName(source.getTitle());
            String contentPermissions = source.getContentPermissions();
            String contentPermissionsDetail = source.getContentPermissionsDetail();
            ContentPermission contentPermissionItem = new ContentPermission();
            contentPermissionItem.setPermission(contentPermissions);
            contentPermissionItem.setDetail(contentPermissionsDetail);
            item.setContentPermission(contentPermissionItem);
            AudioLinkItem audioLinkItem = new AudioLinkItem(source.getContentToken(),
                    thumbnailWidth, thumbnailHeight, linkBuilder, getSaltConfig());
            item.setLinkItem(audioLinkItem);
        } else {
            logger.error(TAG, "The folder item is not an instance of ClientSyncFolderItemSource and therefore "
                    + "the fields 'collectionName', 'contentPermission' and 'linkItem' couldn't be populated. %s", contentSource);
        }

        // Count and link flag are set for every source type.
        item.setNumberOfElements(contentSource.getCount());
        item.setLinkFound(true);
        applyGroupDetails(item);
        return item;
    }

    /**
     * Video collection variant of createPlaylistItem, with the same fields, cache and category
     * steps.
     */
    public DescriptionItem createVideoCollectionItem(PlaylistDefinitionItem mediaCollection) {
        VideoCollectionsDescriptionItem item = new VideoCollectionsDescriptionItem();
        item.setCollectionName(mediaCollection.getCollectionName());
        item.setNumberOfElements(mediaCollection.getNumberOfElements());
        item.setGroupUID(mediaCollection.getGroupUid());
        item.setCreationDate(mediaCollection.getCreationDate());
        item.setReposPath(mediaCollection.getReposPath());
        ContentPermission contentPermissionItem = permissionHelper.getContentPermission(mediaCollection.getReposPath());
        item.setContentPermission(contentPermissionItem);
        item.setUriBuilder(new UriBuilder(mediaCollection.getGroupUid(), UriType.PLAYLIST));
        applyGroupDetails(item);
        applyCategory(mediaCollection, item);
        return item;
    }

    /**
     * Returns the node's MIME type, or null for a null node or a node without one.
     */
    public String getMimeType(FileNode fileNode) {
        if (null != fileNode) {
            String mimeType = fileNode.getMimeType();
            return mimeType == null ? null : mimeType;
        } else {
            return null;
        }
    }

    /**
     * Fetched anew from saltUtil each time a link item is created.
     */
    SaltConfigurable getSaltConfig() {
        return saltUtil.getThumbnailConfiguration();
    }

    /**
     * Maps the Category system attribute without regard to case: SmartAlbum gives 1, StoryAlbum
     * gives 2 and any other value 0, so smartalbum also gives 1. A missing map or key leaves the
     * category unchanged.
     */
    protected void applyCategory(PlaylistDefinitionItem mediaCollection, GroupDescriptionItem groupDescriptionItem) {
        Map<String, String> systemAttributes = mediaCollection.getSystemAttributes();
        if (null != systemAttributes && !systemAttributes.isEmpty() && systemAttributes.containsKey("Category")) {
            String category = systemAttributes
                    .get("Category");
            if ("SmartAlbum".equalsIgnoreCase(category)) {
                groupDescriptionItem.setCollectionCategory(1);
            } else if ("StoryAlbum".equalsIgnoreCase(category)) {
                groupDescriptionItem.setCollectionCategory(2);
            } else {
                // Define more category from SystemAttributes
                groupDescriptionItem.setCollectionCategory(0);
            }
        }
    }

    /**
     * Resolves a non-empty local file path through pathResolver, taking the media type from the
     * extension alone. A null result keeps whatever path and URI the item already had.
     */
    protected void applyLocalFilePath(FileNode fileNode, DescriptionItem item) {
        String localFilePath = fileNode.getLocalFilePath();
        if (null != localFilePath && !localFilePath.isEmpty()) {
            Path path = pathResolver.resolveFile(
                    localFilePath, null, mimeTypeHelper.getMediaType(null, fileNode.getExtension()), true);
            if (null != path) {
                item.setLocalFilePath(path.getPath());
                item.setUri(path.getUri());
            }
        }
    }

    /**
     * Entry point that uses the factory's own link builder and the session user as owner.
     */
    public DescriptionItem createDefaultItem(FileNode fileNode, boolean setDimensions, LocalFileDao localFileDao) {
        return createItem(fileNode, setDimensions, localFileDao, linkBuilder, null);
    }

    /**
     * Picks the item type from MIME type and extension, then flags private-folder items and copies
     * the user details.
     */
    public DescriptionItem createItem(FileNode fileNode, boolean setDimensions, LocalFileDao localFileDao, LinkBuilder linkBuilder, String fileNodeOwnerName) {
        DescriptionItem item;
        String mimeType = getMimeType(fileNode);
        // A null or generic binary MIME type is only logged; classification continues.
        if (null == mimeType || "application/octet-stream".equals(mimeType)) {
            logger.debug(TAG, "0, fileNode.name: %s", fileNode.getName());
        }
        // Audio is checked first and also by extension, so an audio extension wins over an image
        // or video MIME type.
        if (mimeTypeHelper.isAudioMimeType(mimeType) || mimeTypeHelper.isAudioExtension(fileNode.getExtension())) {
            item = createSongItem(fileNode, setDimensions, linkBuilder, fileNodeOwnerName);
        } else if (null != mimeType && mimeType.startsWith("image/")) {
            item = createPictureItem(fileNode, setDimensions, localFileDao, linkBuilder, fileNodeOwnerName);
        } else if (null != mimeType && mimeType.startsWith("video/")) {
            item = createVideoItem(fileNode, setDimensions, localFileDao, linkBuilder, fileNodeOwnerName);
        } else if (mimeTypeHelper.isDocumentMimeType(mimeType)) {
            item = createDocumentItem(fileNode, fileNodeOwnerName);
        } else {
            // Anything unmatched still gets file fields, metadata and a name-based title so it can
            // be listed.
            item = new NotSupportedDescriptionItem();
            fillFileItem(item, fileNode, true, fileNodeOwnerName);
            fillMediaMetadata(item, fileNode);
            fillTitleFromName(item, fileNode);
            logger.debug(TAG, "1, fileNode.name: %s mimeType: %s", fileNode.getName(), mimeType);
        }

        // Items served through a PrivateFolderSyncTask are flagged private.
        if (localFileDao instanceof PrivateFolderSyncTask) {
            item.setPrivateItem(true);
        }
        item.setUserDetails(fileNode.getUserDetails());
        return item;
    }

    /**
     * Builds a document item, or an unsupported item when the MIME type is null or
     * application/octet-stream. The title starts as the file name, fillMediaMetadata then
     * overwrites it with the node's tag title, and the name comes back only when that title is
     * null.
     */
    public DescriptionItem createDocumentItem(FileNode fileNode, String fileNodeOwnerName) {
        String mimeType = getMimeType(fileNode);
        if (null == mimeType || "application/octet-stream".equals(mimeType)) {
            logger.debug("NotSupportedDescriptionItem", fileNode.getName());
            DescriptionItem item = new NotSupportedDescriptionItem();
            item.setTitle(fileNode.getName());
            fillFileItem(item, fileNode, true, fileNodeOwnerName);
            fillMediaMetadata(item, fileNode);
            // An empty tag title is kept, since only null triggers the fallback.
            if (null == item.getTitle()) {
                item.setTitle(fileNode.getName());
            }
            return item;
        } else {
            DocumentDescriptionItem item = new DocumentDescriptionItem();
            item.setTitle(fileNode.getName());
            // Document items always use the session user as owner; the given owner name is dropped
            // before fillFileItem.
            fileNodeOwnerName = null;
            fillFileItem(item, fileNode, true, fileNodeOwnerName);
            fillMediaMetadata(item, fileNode);
            if (null == item.getTitle()) {
                item.setTitle(fileNode.getName());
            }
            return item;
        }
    }

    /**
     * List bean with name and last-modified date around a plain description item.
     */
    public DateItem createBasicFileBean(FileNode fileNode) {
        DateItem item = new DateItem();
        fillDescriptionHolder(item, fileNode);
        item.setName(fileNode.getName());
        item.setDate(fileNode.getLastModified());
        return item;
    }

    /**
     * Builds a folder item whose parent path is empty for root nodes and whose sub-folder link is
     * the first link with rel folder.list.
     */
    public DescriptionItem createFolderItem(FolderNode2 fileNode) {
        DescriptionItem item = null;
        FolderDescriptionItem fileItem = new FolderDescriptionItem(1,
                queryProvider.get().isFeatureEnabled("showMyPrefix"));
        item = fileItem;
        fillFileItem(fileItem, fileNode, true, null);
        fillMediaMetadata(fileItem, fileNode);
        fillTitleFromName(fileItem, fileNode);
        if (null == fileItem.getTitle()) {
            fileItem.setTitle(fileNode.getName());
        }
        // Root nodes get an empty parent path rather than null.
        if (fileNode.getParentPath() != null) {
            fileItem.setParentPath(fileNode.getParentPath().getPath());
        } else {
            fileItem.setParentPath("");
        }
        if (null != fileNode.getLinks() && !fileNode.getLinks().isEmpty()) {
            // Only the first folder.list link is used; the loop stops there.
            for (Link link : fileNode.getLinks()) {
                if ("folder.list".equals(link.getRel())) {
                    fileItem.setSubFolderLink(link.getPath());
                    break;
                }
            }
        }
        return item;
    }

    /**
     * Folder bean that also carries the node's child count.
     */
    public DateCountItem createFolderBean(FolderNode2 fileNode) {
        DateCountItem item = new DateCountItem();
        fillDescriptionHolder(item, fileNode);
        item.setName(fileNode.getName());
        item.setDate(fileNode.getLastModified());
        item.setCount(fileNode.getCount());
        return item;
    }

    /**
     * Gallery album variant; besides the common collection fields it copies client and system
     * attributes.
     */
    public DescriptionItem createGalleryAlbumItem(PlaylistDefinitionItem mediaCollection) {
        GalleryAlbumsDescriptionItem item = new GalleryAlbumsDescriptionItem();
        item.setCollectionName(mediaCollection.getCollectionName());
        item.setNumberOfElements(mediaCollection.getNumberOfElements());
        item.setGroupUID(mediaCollection.getGroupUid());
        item.setCreationDate(mediaCollection.getCreationDate());
        item.setReposPath(mediaCollection.getReposPath());
        ContentPermission contentPermissionItem = permissionHelper.getContentPermission(mediaCollection.getReposPath());
        item.setContentPermission(contentPermissionItem);
        item.setUriBuilder(new UriBuilder(mediaCollection.getGroupUid(), UriType.PLAYLIST));
        item.setClientAttributes(mediaCollection.getClientAttributes());
        item.setSystemAttribute(mediaCollection.getSystemAttributes());
        applyGroupDetails(item);
        applyCategory(mediaCollection, item);
        return item;
    }

    /**
     * Wrappers fix setDimension to true, so the title from metadata or the name is kept.
     */
    public DescriptionItem createDefaultVideoItem(FileNode fileNode, LocalFileDao localFileDao) {
        return createVideoItem(fileNode, true, localFileDao, linkBuilder, null);
    }

    public DescriptionItem createVideoItemWithLinks(FileNode fileNode, LocalFileDao localFileDao,
                                                    LinkBuilder linkBuilder, String fileNodeOwnerName) {
        return createVideoItem(fileNode, true, localFileDao, linkBuilder, fileNodeOwnerName);
    }

    /**
     * The item a playlist entry stands for (AlbumCache's album cover): a picture when its MIME type
     * is empty or an image type, as the gallery album listing decides, else a video.
     */
    public DescriptionItem toDescriptionItem(MediaItem item) throws ModelException {
        String mimeType = item.getContentType();
        // Any non-image type, audio included, becomes a movie item.
        return TextUtils.isEmpty(mimeType) || mimeType.startsWith("image/")
                ? createPictureMediaItem(item) : createVideoMediaItem(item);
    }

    /**
     * Movie item from a playlist entry: shared fields, permission and title, and a thumbnail name
     * from the thumbnail id. It also sets the size-based link flag, a video link item, the smart
     * album id looked up by repository, parent path and name, and the hero-video flag.
     */
    public DescriptionItem createVideoMediaItem(MediaItem item) throws ModelException {
        MovieDescriptionItem result = new MovieDescriptionItem();
        fillFromMediaItem(result, item);
        fillPermissionsFromItem(result, item);
        fillTitleFromItem(result, item);

        if (item.getThumbnailId() != null) {
            result.setThumbNailFileName(item.getThumbnailId() + ".dat");
        }

        // Same kilobyte comparison as createVideoItem.
        boolean isLinkAvailable = (item.getSize() / 1024) < settings.getMaxTranscodeSizeKb();
        result.setLinkFound(isLinkAvailable);

        VideoLinkItem videoLinkItem = item.isShared() ?
                new SharedVideoLinkItem(item.getShareMediaServer(), item.getContentToken(),
                        thumbnailWidth, thumbnailHeight, linkBuilder, getSaltConfig()) :
                new VideoLinkItem(item.getContentToken(), thumbnailWidth,
                        thumbnailHeight, linkBuilder, getSaltConfig());
        result.setLinkItem(videoLinkItem);

        // A null lookup result leaves the story identifier unset.
        String storyIdentifier = permissionHelper.getSmartAlbumId(item.getRepository(), item.getParentPath(), item.getName());
        if (null != storyIdentifier) {
            result.setStoryIdentifier(storyIdentifier);
        }

        // This only ever switches the flag on.
        if (item.isAlbumHeroVideo()) {
            result.setIsAlbumHeroVideo(true);
        }
        return result;
    }

    /**
     * Video list bean with name, date, duration, timeline date, formatted resolution, the
     * size-based link flag and a video link item.
     */
    public PermissionItem createVideoBean(FileNode fileNode) {
        PermissionItem item = new PermissionItem();
        fillDescriptionHolder(item, fileNode);
        item.setName(fileNode.getName());
        item.setDate(fileNode.getLastModified());
        item.setDuration(fileNode.getDuration());
        // The timeline date is taken from the node only when the bean has none yet.
        if (item.getTimelineDate() == null) {
            item.setTimelineDate(fileNode.getTimelineDate());
        }
        String width = fileNode.getWidth();
        String height = fileNode.getHeight();
        // The resolution needs both sides; either one null leaves the dimensions unset.
        if ((null != width) && (null != height)) {
            String combineDimensions = sharedHelper.formatResolution(width, height);
            item.setDimensions(combineDimensions);
        }
        buildContentPermission(fileNode);

        item.getItem().setLinkFound((fileNode.getSize() / 1024) < settings.getMaxTranscodeSizeKb());
        // The link item is always the non-shared VideoLinkItem, whatever the node's share state.
        item.getItem().setLinkItem(new VideoLinkItem(fileNode.getContentToken(),
                thumbnailWidth, thumbnailHeight, linkBuilder, getSaltConfig()));
        return item;
    }

    /**
     * Generic file bean with name and last-modified date.
     */
    public ExpiryItem createFileBean(FileNode fileNode) {
        ExpiryItem item = new ExpiryItem();
        fillDescriptionHolder(item, fileNode);
        item.setName(fileNode.getName());
        item.setDate(fileNode.getLastModified());
        return item;
    }

    /**
     * Picture album variant with the same fields, cache and category steps as createPlaylistItem.
     */
    public DescriptionItem createPictureAlbumItem(PlaylistDefinitionItem mediaCollection) {
        PictureAlbumsDescriptionItem item = new PictureAlbumsDescriptionItem();
        item.setCollectionName(mediaCollection.getCollectionName());
        item.setNumberOfElements(mediaCollection.getNumberOfElements());
        item.setGroupUID(mediaCollection.getGroupUid());
        item.setCreationDate(mediaCollection.getCreationDate());
        item.setReposPath(mediaCollection.getReposPath());
        ContentPermission contentPermissionItem = permissionHelper.getContentPermission(mediaCollection.getReposPath());
        item.setContentPermission(contentPermissionItem);
        item.setUriBuilder(new UriBuilder(mediaCollection.getGroupUid(), UriType.PLAYLIST));
        applyGroupDetails(item);
        applyCategory(mediaCollection, item);
        return item;
    }

    public DescriptionItem createDefaultPictureItem(FileNode fileNode, LocalFileDao localFileDao) {
        return createPictureItem(fileNode, true, localFileDao, linkBuilder, null);
    }

    public DescriptionItem createPictureItemWithLinks(FileNode fileNode, LocalFileDao localFileDao,
                                                      LinkBuilder fileResourceLinkBuilder, String fileNodeOwnerName) {
        return createPictureItem(fileNode, true, localFileDao, fileResourceLinkBuilder, fileNodeOwnerName);
    }

    /**
     * Picture item from a playlist entry. Width and height come from the entry's Width and Height
     * attributes, and each is set only if it parses.
     */
    public DescriptionItem createPictureMediaItem(final MediaItem mediaItem) throws ModelException {
        PictureDescriptionItem result = new PictureDescriptionItem();
        fillFromMediaItem(result, mediaItem);
        fillPermissionsFromItem(result, mediaItem);
        fillTitleFromItem(result, mediaItem);

        if (mediaItem.getThumbnailId() != null) {
            result.setThumbNailFileName(mediaItem.getThumbnailId() + ".dat");
        }

        // Pictures are always marked as linked.
        result.setLinkFound(true);

        ImageLinkItem imageLinkItem = mediaItem.isShared() ?
                new SharedImageLinkItem(mediaItem.getShareMediaServer(), mediaItem.getContentToken(),
                        thumbnailWidth, thumbnailHeight, linkBuilder, getSaltConfig()) :
                new ImageLinkItem(mediaItem.getContentToken(), thumbnailWidth,
                        thumbnailHeight, linkBuilder, getSaltConfig());
        result.setLinkItem(imageLinkItem);

        if (mediaItem.isAlbumHeroImage()) {
            result.setIsAlbumHeroImage(true);
        }

        Map<String, String> metadata = mediaItem.getAttributes();
        // Parse results are ignored; a missing or bad value leaves that side unset.
        if (null != metadata) {
            setWidthFromString(result, metadata.get("Width"));
            setHeightFromString(result, metadata.get("Height"));
        }

        return result;
    }

    /**
     * Picture list bean: the start date is last-modified and the end date the timeline date. The
     * end text is the content token, and the start text is the formatted resolution when both
     * sides exist.
     */
    public ContentDatesItem createPictureBean(FileNode fileNode) {
        ContentDatesItem item = new ContentDatesItem();
        fillDescriptionHolder(item, fileNode);
        item.setName(fileNode.getName());
        item.setStartDate(fileNode.getLastModified());
        item.setEndText(fileNode.getContentToken());
        item.setEndDate(fileNode.getTimelineDate());
        String width = fileNode.getWidth();
        String height = fileNode.getHeight();
        if ((null != width) && (null != height)) {
            String combineDimensions = sharedHelper.formatResolution(width, height);
            item.setStartText(combineDimensions);
        }

        item.getItem().setLinkFound(true);
        item.getItem().setLinkItem(new ImageLinkItem(fileNode.getContentToken(),
                thumbnailWidth, thumbnailHeight, linkBuilder, getSaltConfig()));

        return item;
    }

    /**
     * Re-reads the thumbnail size; items already built keep the values they captured.
     */
    @Override
    public synchronized void onChanged() {
        logger.debug(TAG, "onConfigChanged.called");
        thumbnailWidth = settings.getRecipeWidth();
        thumbnailHeight = settings.getRecipeHeight();
    }

    /**
     * Song wrappers also pass true, so the file name never replaces the title here.
     */
    public SongDescriptionItem createDefaultSongItem(FileNode fileNode) {
        return createSongItem(fileNode, true, linkBuilder, null);
    }

    public SongDescriptionItem createSongItemWithLinks(FileNode fileNode, LinkBuilder linkBuilder, String fileNodeOwnerName) {
        return createSongItem(fileNode, true, linkBuilder, fileNodeOwnerName);
    }

    /**
     * Song item from a playlist entry; the duration is read from the Duration attribute as stored.
     */
    public SongDescriptionItem createSongMediaItem(MediaItem item) throws ModelException {
        SongDescriptionItem result = new SongDescriptionItem();
        fillFromMediaItem(result, item);
        fillPermissionsFromItem(result, item);
        fillTitleFromItem(result, item);
        result.setLenghtTime(item.getAttributes().get("Duration"));

        result.setLinkFound(true);
        AudioLinkItem audioLinkItem = item.isShared() ?
                new SharedAudioLinkItem(item.getShareMediaServer(), item.getContentToken(),
                        thumbnailWidth, thumbnailHeight, linkBuilder, getSaltConfig()) :
                new AudioLinkItem(item.getContentToken(), thumbnailWidth,
                        thumbnailHeight, linkBuilder, getSaltConfig());
        result.setLinkItem(audioLinkItem);

        return result;
    }

    /**
     * Song list bean with numbered fields: first is album, second genre, third duration, fourth
     * artist, fifth title and sixth track.
     */
    public ContentPermissionItem createSongBean(FileNode fileNode) {
        ContentPermissionItem item = new ContentPermissionItem();
        fillDescriptionHolder(item, fileNode);
        item.setName(fileNode.getName());
        item.setSecond(fileNode.getGenre());
        item.setFourth(fileNode.getArtist());
        item.setFirst(fileNode.getAlbum());
        item.setFifth(fileNode.getTitle());
        item.setSixth(fileNode.getTrack());
        item.setThird(fileNode.getDuration());
        buildContentPermission(fileNode);

        // Always marked as linked, and the audio link item is non-shared regardless of the node.
        item.getItem().setLinkFound(true);

        item.getItem().setLinkItem(new AudioLinkItem(fileNode.getContentToken(),
                thumbnailWidth, thumbnailHeight, linkBuilder, getSaltConfig()));
        return item;
    }

}
