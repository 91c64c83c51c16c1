/*
 * Mutable bean for one media entry: identifiers, paths, URLs, ownership, sharing and favourite
 * flags, size, revision and album hero flags, plus a second group of fields for a playlist entry.
 * Its accessors store and return values as given with no validation, and hasOwnerName is the only
 * derived check. Reference fields start null apart from contentType and description, which start
 * empty, and the displayName, path and status defaults the constructor sets.
 */
package sync.model;

import com.minonia.mobilecomponents.android.ixvavio.repo.Link;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

import java.util.List;
import java.util.Map;

public class MediaItem {

    /**
     * Starts as an empty string, so getContentType returns blank rather than null on a new item;
     * setContentType can still store null.
     */
    private String contentType = "";
    private String globalId;
    /**
     * Starts empty through the constructor and is kept apart from localPath and parentPath, which
     * start null.
     */
    private String path;
    private String extension;
    private String previewUrl;
    private String thumbnailUrl;
    private String downloadUrl;
    private String localPath;
    private String displayName;
    /**
     * shared, attributes and favorite are protected, so subclasses can change them directly
     * without going through the setters.
     */
    protected boolean shared;
    private String status;
    private String createdDate;
    private String lastModifiedBy;
    private String checksum;
    private String etag;
    private String owner;
    private String ownerName;
    private String parentId;
    protected Map<String, String> attributes;
    private List<Link> links;
    protected boolean favorite;
    /**
     * Boxed, so getSize returns null until set, and unboxing that null to a long throws
     * NullPointerException.
     */
    private Long size;
    private String sourceId;
    /**
     * Starts empty and has a getter but no setter in this class, so getDescription returns an
     * empty string.
     */
    private String description = "";

    /**
     * Stored and returned as an opaque string; nothing here compares or increments it.
     */
    private String revision;


    /**
     * Leaves displayName and path empty and status NONE, so those three getters return non-null
     * values on a fresh item unless a setter stores null.
     */
    public MediaItem() {
        new Path("");
        displayName = "";
        path = "";
        status = "NONE";
    }

    /** Set on the first picture or video of an album, which the album shows as its hero. */
    private boolean isAlbumHeroImage;
    /**
     * Set independently of isAlbumHeroImage; nothing here keeps only one of the two flags true.
     */
    private boolean isAlbumHeroVideo;

    public void setIsAlbumHeroImage(boolean isAlbumHeroImage) {
        this.isAlbumHeroImage = isAlbumHeroImage;
    }

    public boolean isAlbumHeroImage() {
        return isAlbumHeroImage;
    }

    public void setIsAlbumHeroVideo(boolean isAlbumHeroVideo) {
        this.isAlbumHeroVideo = isAlbumHeroVideo;
    }

    public boolean isAlbumHeroVideo() {
        return isAlbumHeroVideo;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public String getRevision() {
        return revision;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setThumbnailUrl(String thumbUrl) {
        this.thumbnailUrl = thumbUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    /**
     * Accepts any string, including null, replacing the NONE default.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Stores the string as given; no length or format check is made on the digest.
     */
    public void setChecksum(String sha256) {
        this.checksum = sha256;
    }

    /**
     * Keeps the caller's map object itself, so later changes to it show through getAttributes;
     * setLinks does the same with its list.
     */
    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    /**
     * Stored separately from displayName and path; nothing here derives it from either.
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * The fileType argument becomes contentType, which getContentType returns.
     */
    public void setContentType(String fileType) {
        this.contentType = fileType;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPath() {
        return path;
    }

    public String getGlobalId() {
        return globalId;
    }

    public String getStatus() {
        return status;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getChecksum() {
        return checksum;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public String getParentId() {
        return parentId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getExtension() {
        return extension;
    }

    public String getOwner() {
        return owner;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getContentType() {
        return contentType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public Long getSize() {
        return size;
    }

    public String getEtag() {
        return etag;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    /**
     * Reads the protected favorite flag, which a subclass may have changed without calling
     * setFavorite.
     */
    public boolean isFavorite() {
        return favorite;
    }

    public boolean isShared() {
        return shared;
    }

    /**
     * False for null or an empty name; a name of only spaces still counts as present because only
     * the length is checked.
     */
    public boolean hasOwnerName() {
        return !(ownerName == null || ownerName.length() == 0);
    }

    // What a playlist entry carries: its name, uri, repository and folder, collection, content token,
    // indexing state (ciComplete) and tags, and the owner, repository and source of its playlist.
    private String name;
    private String uri;
    private String repository;
    private String parentPath;
    private String groupUid;
    private String contentToken;
    private String artist;
    private String title;
    private String permission;
    private String detail;
    private String thumbnailId;
    private String ciComplete;
    /**
     * shareUid, shareMediaServer, server, dvServer and idPath have getters but no setters in this
     * class, so this class's methods never give them a value.
     */
    private String shareUid;
    private String shareMediaServer;
    private String server;
    private String dvServer;
    private String idPath;
    /**
     * ownerId, repositoryName and sourceName have setters but no getters here.
     */
    private String ownerId;
    private String repositoryName;
    private String sourceName;

    /**
     * name is a field apart from displayName; setting one leaves the other unchanged.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getRepository() {
        return repository;
    }

    public void setRepository(String repository) {
        this.repository = repository;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getGroupUid() {
        return groupUid;
    }

    public void setGroupUid(String groupUid) {
        this.groupUid = groupUid;
    }

    public String getContentToken() {
        return contentToken;
    }

    public void setContentToken(String contentToken) {
        this.contentToken = contentToken;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getThumbnailId() {
        return thumbnailId;
    }

    public void setThumbnailId(String thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

    /**
     * Returns the stored String itself, null when unset, though named like a boolean test.
     */
    public String isCiComplete() {
        return ciComplete;
    }

    public void setCiComplete(String ciComplete) {
        this.ciComplete = ciComplete;
    }

    public String getShareUid() {
        return shareUid;
    }

    public String getShareMediaServer() {
        return shareMediaServer;
    }

    public String getServer() {
        return server;
    }

    public String getDvServer() {
        return dvServer;
    }

    public String getIdPath() {
        return idPath;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setRepositoryName(String repositoryName) {
        this.repositoryName = repositoryName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
