/*
 * Holds the description of one stored media item: identifiers, names, paths, servers, size, dates,
 * permissions and transfer state, and derives from them the identity, paths, links and image
 * objects callers need. Several getters prefer an optional builder or link item when one is set
 * (download URL, URI, id path, thumbnail and preview links) and fall back to stored strings
 * otherwise. Formatted size, formatted creation date and thumbnail dimensions are computed on
 * first use and cached in fields. Images are built through a replaceable MediaImageFactory, and
 * equality and hashing rest on the id path.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;

import app.asset.AssetAttribute;
import app.asset.ContentItem;
import app.asset.ContentMarker;
import app.config4.ConfigManager;
import media.MediaImage;
import app.thumbnail2.ThumbnailItemView;
import com.bridato.syncdrive.android.ui.gui.activities.ActivityRuntimeState;

import cache.validation.DescriptionListener;

import com.bridato.syncdrive.android.model.thumbnails.GenericMediaImageFactory;
import com.bridato.syncdrive.android.model.thumbnails.MediaImageFactory;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.UserDetails;
import com.minonia.mobilecomponents.android.ixvavio.repo.ContentType;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;
import com.minonia.syncdrive.android.image.util.FileContentMapper;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DescriptionItem extends AbstractDescriptionItem implements ContentItem {

  private static final long serialVersionUID = 1L;
  private String mChecksum;
  private boolean mFavorite;
  private String deviceDisplayName;
  private String deviceType;
  private String mParentFolderPath;
  protected String mFileName;
  private String mUsergeneratedStoryTitle;
  protected String mFileType;
  private String mThumbNailFileName;
  private String mThumbNailFolderPath;
  private String mCollectionName;
  private String mThumbnailUrl;
  private String mDownloadUrl;
  String mGroupUid = "";
  private String mCiComplete;
  /**
   * -1 marks an item whose id has not been set.
   */
  protected long mId = -1;
  /**
   * State code changed by the transfer setters: 2 uploaded, 3 downloaded, 5 failed, 6 pending; 1
   * is the starting value.
   */
  int dvtFolderItemState = 1;
  /**
   * -1 means not yet computed; the thumbnail size getters fill these lazily unless setThumbnailUrl
   * has already stored a size.
   */
  private int mThumbnailWidth = -1;
  private int mThumbnailHeight = -1;
  protected LinkItem linkItem;
  /**
   * Both lists are transient, so they are not written when the item is serialized; the setters
   * append to them rather than replace them.
   */
  protected final transient List<AssetAttribute> attributes = new ArrayList<>();
  protected final transient List<AssetAttribute> customAttributes = new ArrayList<>();
  private boolean isFavItem;

  private IdUrlBuilder mIdUrlBuilder;
  private UriBuilder mUriBuilder;
  private DownloadUrlBuilder downloadUrlBuilder;

  private Map<String, String> systemAttributes;

  protected MediaImageFactory mediaImageFactory;

  public boolean initialPlayback = true;
  private Date mCaptureDate;
  // for orientation
  private int exifOrientation;
  private Date mUploadDate;
  int mProgress;
  private long mTimeStamp;
  private String parentView;
  private long selveTroDate;

  /**
   * Throws only when both the uid and the URL are null; if just one is null, the factory still
   * receives it.
   */
  protected MediaImage createMediaImage(String itemUid, String thumbnailUrl,
                                       FileContentMapper fileContentMapper, boolean preventFallback) throws Exception {
    if (thumbnailUrl == null && itemUid == null) {
      throw new Exception("The thumbnail URL couldn't be created.");
    }

    return mediaImageFactory
        .create(itemUid, thumbnailUrl, fileContentMapper, preventFallback);
  }

  /**
   * Seeds string fields with "" so their getters return non-null values before any setter runs; a
   * size of -1 means unknown, and the timestamp taken here is what getItemCreatedTimeStamp
   * returns.
   */
  public DescriptionItem() {
    mContentToken = "";
    mFileType = "";
    mThumbNailFileName = "";
    mThumbNailFolderPath = "";
    mRepoName = "";
    mContentPermission = new ContentPermission();
    mBackedUp = false;
    mSize = -1;
    mTimeStamp = System.currentTimeMillis();
    mFormattedCreationDate = "";
    systemAttributes = new HashMap<>();
    mediaImageFactory = new GenericMediaImageFactory();
  }


  public String getDeviceDisplayName() {
    return deviceDisplayName;
  }

  public void setDeviceDisplayName(String deviceDisplayName) {
    this.deviceDisplayName = deviceDisplayName;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  public int getDvtFolderItemState() {
    return dvtFolderItemState;
  }

  public void setDvtFolderItemState(int state) {
    dvtFolderItemState = state;
  }

  /**
   * Checks in order: a non-empty checksum, then the URI when a share uid is set, then the resource
   * uid, then the content token, or the URI only if the token is null. For example, share uid "s",
   * empty checksum and URI "u" gives "u"; with no share uid the URI is skipped and the resource
   * uid is tried next.
   */
  @Override
  public String getItemUid() {
    if (TextUtils.isEmpty(mShareUid) && !TextUtils.isEmpty(mChecksum)) {
      return mChecksum;
    }

    if (!TextUtils.isEmpty(mShareUid)) {
      if (!TextUtils.isEmpty(mChecksum)) {
        return mChecksum;
      }
      if (!TextUtils.isEmpty(mUri)) {
        return mUri;
      }
    }

    if (!TextUtils.isEmpty(mResourceUid)) {
      return mResourceUid;
    }

    return (mContentToken == null) ? mUri : mContentToken;
  }

  /**
   * Falls back to the content token when getItemUid yields null or an empty string.
   */
  public String getUId() {
    String uid = getItemUid();
    if (uid == null || uid.isEmpty()) {
      uid = getContentToken();
    }
    return uid;
  }


  public String getAdapterType() {
    return mAdapterType;
  }

  public void setAdapterType(String adapterType) {
    mAdapterType = adapterType;
  }


  @Override
  public List<AssetAttribute> getAttributes() {
    return attributes;
  }

  /**
   * Appends to the existing list, so calling this twice with the same input keeps duplicate
   * entries.
   */
  public void setAttributes(List<AssetAttribute> attributes) {
    this.attributes.addAll(attributes);
  }

  /**
   * Transient attributes are not kept: the getter returns a new empty list each time and the
   * setter discards its argument.
   */
  public List<AssetAttribute> getTransientAttributes() {
    return new ArrayList<>();
  }

  public void setTransientAttributes(List<AssetAttribute> transientAttributes) {

  }

  @Override
  public List<AssetAttribute> getCustomAttributes() {
    // transient: an item read back from its serialized form (the play-now queue) has none
    return customAttributes == null ? new ArrayList<AssetAttribute>() : customAttributes;
  }

  public void setCustomAttributes(List<AssetAttribute> attributes) {
    this.customAttributes.addAll(attributes);
  }

  /**
   * Adds to the custom attributes, not to getAttributes; a name already present is added again
   * rather than replaced.
   */
  public void addAttributeValue(String name, Object value) {
    AssetAttribute assetAttribute = new AssetAttribute();
    assetAttribute.setName(name);
    assetAttribute.setValue(value);
    this.customAttributes.add(assetAttribute);
  }

  public List<ContentItem> getAttachments() {
    return Collections.emptyList();
  }


  public boolean isPrivateItem() {
    return isPrivateItem;
  }

  public void setPrivateItem(boolean privateItem) {
    isPrivateItem = privateItem;
  }

  private boolean isPrivateItem;

  public ContentPermission getContentPermission() {
    return mContentPermission;
  }

  public String getLocalFilePath() {
    return mLocalFilePath;
  }

  public void setLocalFilePath(String localFilePath) {
    mLocalFilePath = localFilePath;
  }

  private String mLocalFilePath;

  /**
   * These flags are read from mContentPermission, which the constructor creates; passing null to
   * setContentPermission makes them throw.
   */
  public boolean getPending() {
    return mContentPermission.isPending();
  }

  boolean getBlockPending() {
    return mContentPermission.isBlockPending();
  }

  public boolean getShareForbidden() {
    return mContentPermission.isShareForbidden();
  }

  boolean getVirus() {
    return mContentPermission.isVirus();
  }

  public void setContentPermission(ContentPermission contentPermission) {
    mContentPermission = contentPermission;
  }

  public boolean isFavorite() {
    return mFavorite;
  }

  public void setFavorite(boolean favorite) {
    this.mFavorite = favorite;
  }


  public String getTranscodedPath() {
    return mTranscodedPath;
  }

  public void setTranscodedPath(String transcodedPath) {
    mTranscodedPath = transcodedPath;
  }

  public String getFilePathId() {
    return getIdPathFile();
  }


  @Override
  public String getName() {
    return mFileName;
  }


  public String getFileName() {
    return mFileName;
  }

  public String getPreviewUrl(int width, int height) {
    if (linkItem != null) {
      return linkItem.getPreviewLink(width, height);
    } else {
      return null;
    }
  }

  public String getPreviewCastUrl(int width, int height, boolean isTv,
      String extension) {
    if (linkItem != null) {
      return linkItem.getThumbnailCastLink(width, height, isTv, extension);

    }
    return null;
  }

  /**
   * Computed once from the link item: its width when positive, otherwise its height; for example
   * width 0 and height 300 gives 300. With no link item it stays -1 and is retried on the next
   * call, and a cached value is not reset when the link item changes.
   */
  public int getThumbnailWidth(ConfigManager configManager) {
    if (-1 == mThumbnailWidth) {
      if (linkItem != null) {
        if (linkItem.getWidth(configManager) > 0) {
          mThumbnailWidth = linkItem.getWidth(configManager);

        } else {
          mThumbnailWidth = linkItem.getHeight(configManager);
        }
      }
    }

    return mThumbnailWidth;
  }

  /**
   * Mirrors getThumbnailWidth: the link item's height when positive, otherwise its width, cached
   * after the first successful read.
   */
  public int getThumbnailHeight(ConfigManager configManager) {
    if (-1 == mThumbnailHeight) {
      if (linkItem != null) {
        if (linkItem.getHeight(configManager) > 0) {
          mThumbnailHeight = linkItem.getHeight(configManager);
        } else {
          mThumbnailHeight = linkItem.getWidth(configManager);
        }
      }
    }

    return mThumbnailHeight;
  }

  /**
   * Reads only the link item; the URL stored by setThumbnailUrl is used by isThumbnailUrlSet and
   * not returned here.
   */
  public String getThumbnailUrl() {
    if (linkItem != null) {
      return linkItem.getThumbnailLink();
    } else {
      return null;
    }
  }

  public void setThumbnailUrl(String thumbnailUrl, int width, int height) {
    mThumbnailUrl = thumbnailUrl;
    mThumbnailWidth = width;
    mThumbnailHeight = height;
  }

  public boolean isThumbnailUrlSet() {
    return !TextUtils.isEmpty(mThumbnailUrl);
  }

  @Override
  public long getSize() {
    return mSize;
  }

  /**
   * Clearing the cached text makes getFormattedSize format the new size on its next call.
   */
  public void setSize(long size) {
    this.mSize = size;
    mFormattedSize = null;
  }

  @Override
  public void setChecksum(String checksum) {
    mChecksum = checksum;
  }

  @Override
  public String getChecksum() {
    return mChecksum;
  }

  public void setCiComplete(String ciComplete) {
    mCiComplete = ciComplete;
  }

  public String getCiComplete() {
    return mCiComplete;
  }

  public void setGroupUID(String groupUid) {
    mGroupUid = groupUid;
  }

  public String getGroupUID() {
    return mGroupUid;
  }

  @Override
  public Object getIdentifier() {
    return getChecksum();
  }

  /**
   * Copies the checksum and content token only when non-empty, so blank values in the source never
   * overwrite this item's; the repo name goes through setRepoName's path parsing.
   */
  public void updateFrom(ContentItem contentItem) {

    if (!TextUtils.isEmpty(contentItem.getChecksum())) {
      setChecksum(contentItem.getChecksum());
    }
    if (!TextUtils.isEmpty(contentItem.getContentToken())) {
      setContentToken(contentItem.getContentToken());
    }
    if (contentItem instanceof DescriptionItem) {
      DescriptionItem item = (DescriptionItem) contentItem;
      setRepoName(item.getRepoName());
    }
  }

  @Override
  public String getContentToken() {
    return mContentToken;
  }

  /**
   * Reads the size from the content type, which is separate from the mSize returned by getSize.
   */
  public long getFileSize() {
    return mContentType.getSize();
  }

  public String getFileType() {
    return mFileType;
  }

  public String getThumbNailFileName() {
    return mThumbNailFileName;
  }

  /**
   * A null argument is ignored, so the name stays at its last value or the constructor's "".
   */
  public void setThumbNailFileName(String thumbNailFileName) {
    if (null != thumbNailFileName) {
      mThumbNailFileName = thumbNailFileName;
    }
  }

  public String getThumbNailFolderPath() {
    return mThumbNailFolderPath;
  }

  public void setThumbNailFolderPath(String thumbNailFolderPath) {
    if (null != thumbNailFolderPath) {
      mThumbNailFolderPath = thumbNailFolderPath;
    }
  }

  public String getDownloadUrl(ConfigManager configManager) {
    return getDownloadUrl(configManager, null, null);
  }

  /**
   * @return the url built by the download url builder if one is set, else the stored download url
   */
  public String getDownloadUrl(ConfigManager configManager, String key, String vector) {
    if (downloadUrlBuilder != null) {
      return downloadUrlBuilder.getDownloadUrl(configManager, key, vector);
    } else {
      return mDownloadUrl;
    }
  }

  public void setDownloadUrl(String downloadUrl) {
    mDownloadUrl = downloadUrl;
  }

  public LinkItem getLinkItem() {
    return linkItem;
  }

  public void setLinkItem(LinkItem linkItem) {
    this.linkItem = linkItem;
  }

  public long getId() {
    return mId;
  }

  public void setId(long id) {
    this.mId = id;
  }

  public String getRepoName() {
    return mRepoName;
  }

  public String getCollectionName() {
    return mCollectionName;
  }

  public void setCollectionName(String collectionName) {
    mCollectionName = collectionName;
  }

  public boolean getLinkFound() {
    return mLinkFound;
  }

  public void setLinkFound(boolean linkFound) {
    mLinkFound = linkFound;
  }

  public int getProgress() {
    return mProgress;
  }

  public void setProgress(int progress) {
    mProgress = progress;
  }

  /**
   * Each transfer setter updates the state and progress together while holding the item's lock;
   * the plain getters read them without it.
   */
  public synchronized void setDownloaded() {
    dvtFolderItemState = 3;
    mProgress = 100;
  }

  public synchronized void setUploaded() {
    dvtFolderItemState = 2;
    mProgress = 100;
  }

  public synchronized void setPending() {
    dvtFolderItemState = 6;
    mProgress = 0;
  }

  public synchronized void setFailed() {
    dvtFolderItemState = 5;
    mProgress = 0;
  }

  /**
   * A null argument keeps the current name. When "/repository/" appears after index 0, only the
   * next path segment is kept. For example, "/a/repository/photos/x" gives "photos". If no '/'
   * follows that segment, the rest of the path is kept.
   */
  public void setRepoName(String repoName) {

    if (repoName == null) {
      return;
    }

    int repoNamePlace = repoName.indexOf("/repository/");
    // Requires an index above 0, so a value that starts with "/repository/", such as
    // "/repository/photos", is stored whole.
    if (repoNamePlace > 0) {
      repoNamePlace += "/repository/".length();
      int repoNameEnd = repoName.indexOf('/', repoNamePlace);
      mRepoName = repoNameEnd < 0 ? repoName.substring(repoNamePlace)
          : repoName.substring(repoNamePlace, repoNameEnd);
    } else {
      mRepoName = repoName;
    }
  }

  public void setFavItem(boolean isFavItem) {
    this.isFavItem = isFavItem;
  }

  public boolean isfavItemType() {
    return isFavItem;
  }

  /**
   * A URI builder, when set, takes precedence over the stored URI string.
   */
  public String getUri(DateAndUrlConverter converter) {
    if (mUriBuilder != null) {
      return mUriBuilder.getUri(converter);
    } else {
      return mUri;
    }
  }

  public void setUri(String uri) {
    this.mUri = uri;
  }

  public String getResourceUid() {
    return mResourceUid;
  }

  public void setResourceUid(String resourceUid) {
    this.mResourceUid = resourceUid;
  }


  /**
   * Formats mSize through the converter only when no cached text exists; an unset size of -1 is
   * passed to it as is.
   */
  public String getFormattedSize(DateAndUrlConverter converter) {
    if (mFormattedSize == null) {
      mFormattedSize = converter.formatByteSize(mSize).toString();
    }
    return mFormattedSize;
  }

  /**
   * Recomputes when the cached text is null or empty, so the "" set by the constructor forces
   * formatting on the first call.
   */
  public String getFormattedCreationDate(DateAndUrlConverter converter) {
    if (mFormattedCreationDate == null || TextUtils.isEmpty(mFormattedCreationDate)) {
      mFormattedCreationDate = converter.formatDateAndTime(mCreationDate);
    }
    return mFormattedCreationDate;
  }

  public String getServer() {
    return mServer;
  }

  public void setServer(String server) {
    this.mServer = server;
  }

  public String getDvServer() {
    return mDvServer;
  }

  public void setDvServer(String dvServer) {
    mDvServer = dvServer;
  }

  public void setShareMediaServer(String shareMediaServer) {
    mShareMediaServer = shareMediaServer;
  }

  public String getShareMediaServer() {
    return mShareMediaServer;
  }

  public void setShareUid(String shareUid) {
    this.mShareUid = shareUid;
  }

  public String getShareUid() {
    return mShareUid;
  }

  public void setIdPathFile(String idPathFile) {
    this.mIdPathFile = idPathFile;
  }

  /**
   * A set id builder overrides the stored path, and this result drives equals and hashCode.
   */
  public String getIdPathFile() {
    if (mIdUrlBuilder != null) {
      return mIdUrlBuilder.getIdPathFile();
    }
    return mIdPathFile;
  }

  public String getExtension() {
    return mExtension;
  }

  public void setExtension(String extension) {
    this.mExtension = extension;
  }

  public String getAuthor() {
    return mAuthor;
  }

  public void setAuthor(String author) {
    this.mAuthor=author;
  }

  /**
   * Calls the listener's method for a generic item; subclasses override this to call a different
   * listener method for their type.
   */
  public synchronized void acceptVisitor(DescriptionListener listener, ThumbnailItemView thumbnailItem) {
    listener.showItem(this, thumbnailItem);
  }

  /**
   * The flag is ignored; calling the two-argument form keeps any subclass override in effect.
   */
  public void acceptVisitor(DescriptionListener listener, ThumbnailItemView thumbnailItem, boolean ignoredFlag) {
    acceptVisitor(listener, thumbnailItem);
  }

  public boolean isManualUpload() {
    return mIsManualUpload;
  }

  public void setManualUpload(boolean isManualUpload) {
    mIsManualUpload = isManualUpload;
  }

  public boolean isPublicShare() {
    return mIsPublicShare;
  }

  public void setPublicShare(boolean isPublicShare) {
    mIsPublicShare = isPublicShare;
  }

  public void setParentFolderPath(String parentFolderPath) {
    mParentFolderPath = parentFolderPath;
  }

  /**
   * A null or whitespace-only path is reported as "".
   */
  public String getParentFolderPath() {
    if (mParentFolderPath != null && !mParentFolderPath.trim().isEmpty()) {
      return mParentFolderPath;
    } else {
      return "";
    }
  }

  /**
   * Joins repo name, an optional ':' and the path; for example repo "photos", parent "/a", file
   * "x.jpg" and isDvt true gives "photos:/a/x.jpg", and parent "/" or an unset parent gives
   * "photos:/x.jpg".
   */
  public String getSingleDescriptionItemRepoPath(boolean isDvt) {
    return "/".equals(mParentFolderPath) ? (mRepoName + (isDvt ? ":" : "") + '/' + mFileName)
        : (mRepoName + (isDvt ? ":" : "") + getParentFolderPath() + '/' + mFileName);
  }

  public String getSingleDescriptionItemRepoPath() {
    return getSingleDescriptionItemRepoPath(true);
  }

  public MediaImageFactory getMediaImageFactory() {
    return mediaImageFactory;
  }

  public void setMediaImageFactory(MediaImageFactory mediaImageFactory) {
    this.mediaImageFactory = mediaImageFactory;
  }

  public Date getCaptureDate() {
    return mCaptureDate;
  }

  public void setCaptureDate(Date captureDate) {
    mCaptureDate = captureDate;
  }

  @Override
  public Date getCreationDate() {
    return mCreationDate;
  }

  public void setDateCreated(Date creationDate){
    this.mCreationDate=creationDate;
  }

  public void setExifOrientation(int exifOrientation) {
    this.exifOrientation = exifOrientation;
  }

  public int getExifOrientation() {
    return exifOrientation;
  }

  public long getSelveTroDate() {
    return selveTroDate;
  }

  public void setSelveTroDate(long date) {
    selveTroDate = date;
  }

  Date getUploadDate() {
    return mUploadDate;
  }

  public void setUploadDate(Date dateCreated) {
    mUploadDate = dateCreated;
  }

  public long getItemCreatedTimeStamp() {
    return mTimeStamp;
  }

  public void readFolderItem() {

  }

  public String getParentPath() {
    return "";
  }

  public boolean isContainer() {
    return false;
  }

  public void setSortInfo(SortInfoDto sortInfo) {
    mSortInfoDto = sortInfo;
  }

  public SortInfoDto getSortInfo() {
    return mSortInfoDto;
  }

  public int getNumberOfElements() {
    return 0;
  }

  public void setNumberOfElements(int mNumberOfElements) {

  }

  public String getParentView() {
    return parentView;
  }

  public void setParentView(String parentView) {
    this.parentView = parentView;
  }

  public String getStoryIdentifier() {
    return mStoryIdentifier;
  }

  public void setStoryIdentifier(String identifier) {
    mStoryIdentifier = identifier;
  }

  public boolean isBackup() {
    return this.mBackedUp;
  }

  public void setBackup(boolean backup) {
    mBackedUp = backup;
  }

  public void setIdUrlBuilder(IdUrlBuilder idUrlBuilder) {
    this.mIdUrlBuilder = idUrlBuilder;
  }

  public void setUriBuilder(UriBuilder uriBuilder) {
    this.mUriBuilder = uriBuilder;
  }

  public void setDownloadUrlBuilder(DownloadUrlBuilder downloadUrlBuilder) {
    this.downloadUrlBuilder = downloadUrlBuilder;
  }

  public void setFileName(String fileName) {
    mFileName = fileName;
  }

  /**
   * Fixed placeholder text; the document subclass returns its title instead.
   */
  public String getDisplayedTitle() {
    return "Loading...";
  }

  public FileNode getFileNode() {
    return fileNode;
  }

  public void setFileNode(FileNode fileNode) {
    this.fileNode = fileNode;
  }

  private FileNode fileNode;

  @Override
  public Date getLastModifiedDate() {
    return null;
  }

  /**
   * Parses the stored string, which defaults to "" and is only replaced by the setUri overloads.
   */
  @Override
  public Uri getUri() {
    return Uri.parse(mUri);
  }

  public String getMimeType() {
    return mContentType.getType();
  }

  @Override
  public long getDataClassType() {
    return 0;
  }

  @Override
  public Date getDateCreated() {
    return null;
  }

  @Override
  public Date getDateTaken() {
    return null;
  }

  public void setDateTaken(Date dateTaken) {
  }

  public ContentMarker getFolderItemDelegate() {
    return null;
  }

  public boolean isBackedUp() {
    return mBackedUp;
  }

  public URL getUrl() {
    return null;
  }

  public Map<String, String> getSystemAttributes() {
    return systemAttributes;
  }

  /**
   * Stores one key; an existing value under the same key is replaced.
   */
  public void setSystemAttributes(String key, String attributeValue) {
    this.systemAttributes.put(key, attributeValue);
  }

  public UserDetails getUserDetails() {
    return userDetails;
  }

  public void setUserDetails(UserDetails userDetails) {
    this.userDetails = userDetails;
  }

  private UserDetails userDetails = new UserDetails();

  /**
   * Uses the content token when the item uid is null or empty, and the link item's thumbnail link
   * as the URL.
   */
  public MediaImage toCloudPhoto(
      FileContentMapper fileContentMapper, boolean preventFallback) throws Exception {
    final String itemUid = getItemUid();

    return createMediaImage(itemUid == null || itemUid.isEmpty() ? getContentToken() : itemUid,
        getThumbnailUrl(),
        fileContentMapper,
        preventFallback);
  }

  /**
   * Asks for a preview sized to the current display and always sets preventFallback.
   */
  public MediaImage toCloudPreviewPhoto(
      Context context, FileContentMapper fileContentMapper) throws Exception {
    Point point = new Point();
    ActivityRuntimeState.getDisplaySize(context, point);

    return createMediaImage(getItemUid(),
        getPreviewUrl(point.x, point.y),
        fileContentMapper,
        true);
  }

  /**
   * Calls the factory directly, so the null check in createMediaImage does not apply here.
   */
  public MediaImage toStoriePhoto(
      FileContentMapper fileContentMapper, int thumbnailWidth, int thumbnailHeight) {

    return mediaImageFactory.create(getItemUid(),
        getPreviewUrl(thumbnailWidth, thumbnailHeight), fileContentMapper, true);
  }

  public ContentType getContentType() {
    return mContentType;
  }

  public void setContentType(ContentType contentType) {
    mContentType = contentType;
  }

  /**
   * Two items are equal only when both id paths are non-empty and match. An item with an empty id
   * path is equal only to itself.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DescriptionItem) {
      DescriptionItem other = (DescriptionItem) o;

      if (!TextUtils.isEmpty(this.getIdPathFile())
          && !TextUtils.isEmpty(other.getIdPathFile())) {
        return this.getIdPathFile().equals(other.getIdPathFile());
      }
    }
    return false;
  }

  /**
   * Hashes the id path, falling back to identity hashing only when it is null; items that equals
   * matches always have the same non-empty path, so their hashes agree.
   */
  @Override public int hashCode() {
    String idPathFile = getIdPathFile();
    if (idPathFile == null) {
      return super.hashCode();
    } else {
      return idPathFile.hashCode();
    }
  }

  String getUsergeneratedStoryTitle() {
    return mUsergeneratedStoryTitle;
  }

  void setUsergeneratedStoryTitle(String usergeneratedStoryTitle) {
    mUsergeneratedStoryTitle = usergeneratedStoryTitle;
  }

  private String mServer;
  private String mDvServer;
  private String mShareMediaServer;
  private String mShareUid;
  private String mStoryIdentifier;

  /**
   * A null Uri leaves the stored string unchanged.
   */
  public void setUri(Uri uri) {
    if(uri!=null){
      mUri=uri.toString();
    }
  }

  private SortInfoDto mSortInfoDto;
  private String mTranscodedPath = "";

  protected String mExtension = "";
  protected String mAuthor = "";

  private long mSize;

  /**
   * A non-null default lets getFileSize and getMimeType work before setContentType is called.
   */
  protected ContentType mContentType = new ContentType("", 0);

  private String mFormattedSize;
  private String mFormattedCreationDate;
  private ContentPermission mContentPermission;
  private boolean mBackedUp;
  protected String mRepoName;


  private String mAdapterType;

  protected String mIdPathFile = "";
  protected String mUri = "";
  private boolean mIsManualUpload;
  private boolean mIsPublicShare;

  private boolean mLinkFound;
  protected String mResourceUid = "";


}
