/*
 * Models one "file" element read from XML by the Simple framework; required elements (name,
 * parentPath, size, versionCreated, repository) must be present, while the others may be left
 * null. Media metadata such as album, size in pixels, MIME type, orientation and timeline date is
 * not held in its own elements but looked up by key in the systemAttribute map, which the metadata
 * getters read through getSystemAttributesValue and mostly cache in their own fields. Date strings
 * from the XML are kept raw and turned into Date objects through CloudRetrofitConverter only when
 * asked for. Many fields carry client-side state (selection, favorite, sharing, permissions) that
 * the XML never fills and callers set through setters.
 */
package com.bridato.syncdrive.android.network.repo;

import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.UserDetails;
import com.bridato.syncdrive.android.network.model.util.CloudRetrofitConverter;
import com.minonia.mobilecomponents.android.ixvavio.model.util.ObjectArray;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

/**
 * strict = false makes Simple skip XML elements and attributes that have no matching field; an
 * element mapped without required = false must still be present, or reading the document fails.
 */
@Root(name = "file", strict = false)
public class FileNode {

    /**
     * Key of the systemAttribute entry read by getScreenshotState.
     */
    public static final String SCREENSHOT = "Screenshot";

    @Element(name = "contentToken", required = false)
    protected String mContentToken;

    @Element(name = "name")
    protected String mName;

    @Element(name = "parentPath")
    protected Path mParentPath;

    @Element(name = "size")
    protected long mSize;

    @Element(name = "checksum", required = false)
    protected String mChecksum;

    /**
     * Kept as the raw XML string; getLastModified parses it into mLastModified on first use.
     */
    @Element(name = "versionCreated")
    String versionCreated;

    /**
     * Raw date string; getDeletionDateObject parses it again on every call rather than caching the
     * result.
     */
    @Element(name = "deletionDate", required = false)
    String deletionDate;

    /**
     * No XML mapping, so this stays null until setCaptureDate is called.
     */
    protected Date mCaptureDate;

    @Element(name = "extension", required = false)
    protected String mExtension;

    /**
     * Each <systemAttribute name="K">V</systemAttribute> entry becomes map entry K to V. The map
     * stays null when the XML has no such entries, which is why getSystemAttributesValue checks
     * for null.
     */
    @ElementMap(attribute = true, inline = true, entry = "systemAttribute", key = "name",
            required = false)
    protected Map<String, String> systemAttribute;

    @ElementMap(attribute = true, inline = true, entry = "clientAttribute", key = "name",
            required = false)
    protected Map<String, String> clientAttribute;

    @Element(name = "uri", required = false)
    private String mUri;

    @Element(name = "repository")
    private String mRepository;

    /**
     * From here on, no field is mapped from XML; they are filled only through setters or by the
     * lazy getters.
     */
    private int orientation;
    private boolean selected;
    private boolean mFavorite;
    private String cId;
    private Date mTimelineDate;
    private String mArtist;
    private String mAlbum;
    private String mTrack;
    private String mTitle;
    private String mHeight;
    private String mWidth;
    private String mDuration;
    private String mGenre;
    /**
     * Starts true, so content counts as accessible until a caller sets otherwise.
     */
    private boolean mContentAccessible = true;
    private String mMimeType;
    private String mMediaServer;
    private String mServer;
    private String mSmartAlbumIdentifier;
    private String mId;
    private boolean mShare;
    private String mContentPermissions;
    private String mContentPermissionsDetail;
    private String screenshotState;
    protected Date mLastModified;
    protected List<Link> mLinks;
    /**
     * Starts as a new instance, so getUserDetails returns non-null unless setUserDetails(null) is
     * called.
     */
    private UserDetails mUserDetails = new UserDetails();

    /**
     * Lazy lookup, the same one the Artist, Duration, Genre, Height, Width, Title, Track and
     * Mime-Type getters use: the first call with a null field copies the attribute into it, and
     * later calls return that copy. A setter call therefore wins over the map, and the map is not
     * read again once a non-null value is cached. A missing attribute leaves the field null, so
     * the lookup repeats on each call.
     */
    public String getAlbum() {
        if (mAlbum == null) {
            mAlbum = getSystemAttributesValue("Album");
        }
        return mAlbum;
    }

    public String getArtist() {
        if (mArtist == null) {
            mArtist = getSystemAttributesValue("Artist");
        }
        return mArtist;
    }

    public Date getCaptureDate() {
        return mCaptureDate;
    }

    public String getChecksum() {
        return mChecksum;
    }

    public String getCid() {
        return cId;
    }

    public Map<String, String> getClientAttribute() {
        return clientAttribute;
    }

    public boolean getContentAccessible() {
        return mContentAccessible;
    }

    public String getContentPermissions() {
        return mContentPermissions;
    }

    public String getContentPermissionsDetail() {
        return mContentPermissionsDetail;
    }

    public String getContentToken() {
        return mContentToken;
    }

    public String getDeletionDate() {
        return deletionDate;
    }

    /**
     * Returns null both when no deletion date was sent and when the string fails to parse; the two
     * cases cannot be told apart here.
     */
    public Date getDeletionDateObject() {
        Date date = null;
        if (deletionDate != null) {
            try {
                date = CloudRetrofitConverter.stringDateToDate(deletionDate);
            } catch (ParseException e) {
                // do nothing
            }
        }
        return date;
    }

    public String getDuration() {
        if (mDuration==null){
            mDuration = getSystemAttributesValue("Duration");
        }
        return mDuration;
    }

    /**
     * Derived from mName only when no extension came from XML or setExtension. For example,
     * "photo.JPG" gives "JPG" with its case kept, "README" gives "", and ".nomedia" also gives ""
     * because a dot at index 0 is not counted. The empty string is cached as well, so the name is
     * not re-split later.
     */
    public String getExtension() {
        final int startIndex;
        if (mExtension == null) {
            startIndex = mName.lastIndexOf('.');
            if (startIndex > 0) {
                mExtension = mName.substring(startIndex+1);
            } else {
                mExtension = "";
            }
        }
        return mExtension;
    }

    public String getGenre() {
        if (mGenre==null){
            mGenre = getSystemAttributesValue("Genre");
        }
        return mGenre;
    }

    public String getHeight() {
        if (mHeight==null){
            mHeight = getSystemAttributesValue("Height");
        }
        return mHeight;
    }

    public String getId() {
        return mId;
    }

    /**
     * A value set through setLastModified takes precedence. A parse failure prints the stack trace
     * and leaves the field null, so the next call tries to parse again.
     */
    public Date getLastModified() {
        if (mLastModified==null && versionCreated!=null) {
            try {
                mLastModified = CloudRetrofitConverter.stringDateToDate(versionCreated);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return mLastModified;
    }

    public List<Link> getLinks() {
        return mLinks;
    }

    public String getMediaServer() {
        return mMediaServer;
    }

    public String getMimeType() {
        if(mMimeType==null) {
            mMimeType = getSystemAttributesValue("Mime-Type");
        }
        return mMimeType;
    }

    public String getName() {
        return mName;
    }

    /**
     * Unlike the cached getters, this one reads the attribute on every call, so a present
     * attribute overrides any value given to setOrientation. When the attribute is absent, the
     * last stored value (0 by default) is returned. A non-numeric value makes Integer.valueOf
     * throw NumberFormatException, which reaches the caller.
     */
    public int getOrientation() {
        String orientationAttr = getSystemAttributesValue("Orientation");
        if (orientationAttr != null) {
            orientation = Integer.valueOf(orientationAttr);
        }
        return orientation;
    }

    public Path getParentPath() {
        return mParentPath;
    }

    public String getRepository() {
        return mRepository;
    }

    /**
     * Read fresh on every call. A missing "Screenshot" attribute yields "0", so callers never get
     * null.
     */
    public String getScreenshotState() {
        screenshotState = getSystemAttributesValue(SCREENSHOT);
        if (screenshotState == null) {
            screenshotState = "0";
        }
        return screenshotState;
    }

    public String getServer() {
        return mServer;
    }

    public long getSize() {
        return mSize;
    }

    /**
     * Package-private lookup that all the attribute-backed getters share; it returns null both for
     * a missing key and for an absent map.
     */
    String getSystemAttributesValue(String key) {
        if (systemAttribute!=null) {
            return systemAttribute.get(key);
        } else {
            return null;
        }
    }

    /**
     * Cached after the first successful parse. A missing attribute or a parse failure leaves the
     * field null without any report, so later calls retry.
     */
    public Date getTimelineDate() {
        if (mTimelineDate==null) {
            try {
                String dateAsString = getSystemAttributesValue("Timeline-Date");
                if (dateAsString!=null) {
                    mTimelineDate = CloudRetrofitConverter.stringDateToDate(dateAsString);
                }
            } catch (ParseException e) {
            }
        }
        return mTimelineDate;
    }

    public String getTitle() {
        if (mTitle==null) {
            mTitle = getSystemAttributesValue("Title");
        }
        return mTitle;
    }

    public String getTrack() {
        if (mTrack==null) {
            mTrack = getSystemAttributesValue("Track");
        }
        return mTrack;
    }

    public String getUri() {
        return mUri;
    }

    public UserDetails getUserDetails() {
        return mUserDetails;
    }

    public String getWidth() {
        if (mWidth==null) {
            mWidth = getSystemAttributesValue("Width");
        }
        return mWidth;
    }

    public String getmSmartAlbumIdentifier() {
        return mSmartAlbumIdentifier;
    }

    public boolean isFavorite() {
        return mFavorite;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShare() {
        return mShare;
    }

    public void setAlbum(String album) {
        mAlbum = album;
    }

    public void setArtist(String artist) {
        mArtist = artist;
    }

    public void setCaptureDate(Date captureDate) {
        this.mCaptureDate = captureDate;
    }

    public void setChecksum(String checksum) {
        this.mChecksum = checksum;
    }

    public void setClientAttribute(Map<String, String> clientAttribute) {
        this.clientAttribute = clientAttribute;
    }

    public void setContentAccessible(boolean contentAccessible) {
        mContentAccessible = contentAccessible;
    }

    public void setContentPermissions(String mContentPermissions) {
        this.mContentPermissions = mContentPermissions;
    }

    public void setContentPermissionsDetail(String mContentPermissionsDetail) {
        this.mContentPermissionsDetail = mContentPermissionsDetail;
    }

    public void setContentToken(String contentToken) {
        this.mContentToken = contentToken;
    }

    public void setDeletionDate(String deletionDate) {
        this.deletionDate = deletionDate;
    }

    public void setDuration(String duration) {
        mDuration = duration;
    }

    public void setExtension(String extension) {
        mExtension = extension;
    }

    public void setFavorite(boolean mFavorite) {
        this.mFavorite = mFavorite;
    }

    public void setGenre(String genre) {
        mGenre = genre;
    }

    public void setHeight(String height) {
        mHeight = height;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setLastModified(Date lastModified) {
        this.mLastModified = lastModified;
    }

    public void setLinks(List<Link> links) {
        mLinks = links;
    }

    public void setMediaServer(String mediaServer) {
        mMediaServer = mediaServer;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setParentPath(Path parentPath) {
        mParentPath = parentPath;
    }

    public void setRepository(String repository) {
        mRepository = repository;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setServer(String server) {
        mServer = server;
    }

    public void setShare(boolean mShare) {
        this.mShare = mShare;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public void setTimelineDate(Date timelineDate) {
        this.mTimelineDate = timelineDate;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTrack(String track) {
        mTrack = track;
    }

    public void setUri(String uri) {
        this.mUri = uri;
    }

    public void setUserDetails(UserDetails mUserDetails) {
        this.mUserDetails = mUserDetails;
    }

    public void setWidth(String width) {
        mWidth = width;
    }

    public void setmSmartAlbumIdentifier(String mSmartAlbumIdentifier) {
        this.mSmartAlbumIdentifier = mSmartAlbumIdentifier;
    }

    @Override
    public String toString() {
        // Wraps mLinks in ObjectArray before formatting, rather than passing the list itself to
        // %s.
        return String.format("mRepository=%s, mContentToken=%s, links=%s",
                mRepository, mContentToken, new ObjectArray<Link>(mLinks));
    }
}
