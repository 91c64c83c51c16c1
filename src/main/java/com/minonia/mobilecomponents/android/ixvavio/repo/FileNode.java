/*
 * Simple XML model of one repository file, and the base of FolderNode, that keeps the server's
 * fields plus a map of named system attributes. Many getters are lazy: on the first call they copy
 * a value from systemAttribute, or parse a date string, into a cached field, and a setter can
 * preset that field to skip the lookup. A cached value is not refreshed if the map changes, while
 * a lookup that finds nothing leaves null and is repeated on the next call. The fields without
 * annotations are not mapped to XML and are filled only through setters.
 */
package com.minonia.mobilecomponents.android.ixvavio.repo;

import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.UserDetails;
import com.minonia.mobilecomponents.android.ixvavio.model.util.CloudRetrofitConverter;
import com.minonia.mobilecomponents.android.ixvavio.model.util.ObjectArray;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "file")
public class FileNode implements Serializable
{
	/**
	 * Required element. When no extension element was read, getExtension splits this name, so the
	 * name must be set before that call.
	 */
	@Element(name = "name")
	protected String mName;

	@Element(name = "repository")
	private String mRepository;

	@Element(name = "size")
	protected long mSize;

	@Element(name = "uri", required = false)
	private String mUri;

	@Element(name = "extension", required = false)
	protected String mExtension;

	@Element(name = "contentToken", required = false)
	protected String mContentToken;

	/**
	 * Each entry is a systemAttribute element whose name attribute is the key and whose text is
	 * the value; for example, name="Album" gives the key Album. The lazy getters read from this
	 * map through getSystemAttributesValue.
	 */
	@ElementMap(attribute = true, inline = true,entry = "systemAttribute",key = "name", required = false)
	protected Map<String,String> systemAttribute;

	/**
	 * Nothing in this class reads this map; it is only stored and returned.
	 */
	@ElementMap(attribute = true, inline = true,entry = "clientAttribute",key = "name", required = false)
	protected Map<String,String> clientAttribute;

	@Element(name = "parentPath")
	protected Path mParentPath;

	@Element(name = "checksum", required = false)
	protected String mChecksum;

	/**
	 * Kept as the raw server string; getLastModified parses it on demand.
	 */
	@Element(name = "versionCreated")
	String versionCreated;

	/**
	 * Optional raw string, parsed again on every getDeletionDateObject call.
	 */
	@Element(name = "deletionDate" , required = false)
	String deletionDate;
	
	/**
	 * Defaults to true; only setContentAccessible changes it.
	 */
	private boolean mContentAccessible = true;

	/**
	 * These metadata fields start null and are filled either by their setters or from
	 * systemAttribute on the first get.
	 */
	private String mTitle;
	private String mAlbum;
	private String mArtist;
	private String mGenre;
	private String mDuration;
	private String mHeight;
	private String mTrack;
	protected Date mCaptureDate;
	private String mMimeType;
	private Date mTimelineDate;
	private String mContentPermissions;
	private String mContentPermissionsDetail;
	protected Date mLastModified;

	private boolean selected;
	private String localFilePath;

	private String cId;

	private int orientation;

	private String mWidth;
	/**
	 * Created eagerly, so getUserDetails returns an object unless setUserDetails stores null.
	 */
	private UserDetails userDetails = new UserDetails();
	protected List<Link> mLinks;
	private String screenshotState;

	public static final String SCREENSHOT = "Screenshot";

	private String mMediaServer;
	private String mServer;

	private boolean mShare;
	private String mId;

	private boolean mFavorite;

	private String mSmartAlbumIdentifier;

	public String getAlbum()
	{
		// The lookup runs only while the field is null, so a value set through setAlbum takes
		// priority over the Album attribute. If the attribute is missing, the field stays null and
		// the lookup repeats on the next call.
		if (mAlbum == null)
			mAlbum = getSystemAttributesValue("Album");
		return mAlbum;
	}

	public String getArtist()
	{
		if (mArtist == null)
			mArtist = getSystemAttributesValue("Artist");
		return mArtist;
	}

	public Date getCaptureDate()
	{
		return mCaptureDate;
	}
	public String getChecksum() {
		return mChecksum;
	}
	
	public String getCid() {
		return cId;
	}
	public Map<String, String> getClientAttribute()
	{
		return clientAttribute;
	}

	public boolean getContentAccessible()
	{
		return mContentAccessible;
	}

	public String getContentPermissions()
	{
		return mContentPermissions;
	}

	public String getContentPermissionsDetail()
	{
		return mContentPermissionsDetail;
	}

	public String getContentToken()
	{
		return mContentToken;
	}

	public String getDeletionDate()
	{
		return deletionDate;
	}

	public Date getDeletionDateObject(){
		Date deletionDateObj = null;
		// Not cached: each call parses deletionDate again, and a missing or unparseable string
		// yields null, with the ParseException swallowed.
		if(deletionDate != null){
			try {
				deletionDateObj = CloudRetrofitConverter.stringDateToDate(deletionDate);
			} catch (ParseException e) {
				
			}
		}
		return deletionDateObj;
	}
	public String getDuration()
	{
		if (mDuration == null)
		{
			mDuration = getSystemAttributesValue(DetailType.ATTRIB_DURATION);
		}
		return mDuration;
	}

	public String getExtension()
	{
		if (mExtension == null)
		{
			// Runs only when no extension element was read and none was set. For example,
			// "photo.tar.gz" gives "gz", while "README" and ".hidden" give "" because dotPosition
			// must be above 0. The empty string is cached, so the name is not scanned again.
			int dotPosition = mName.lastIndexOf('.');
			mExtension = "";
			if (dotPosition > 0)
			{
				mExtension = mName.substring(dotPosition + 1);
			}
		}
		return mExtension;
	}

	public String getGenre()
	{
		if (mGenre == null)
		{
			mGenre = getSystemAttributesValue("Genre");
		}
		return mGenre;
	}

	public String getHeight()
	{
		if (mHeight == null)
		{
			mHeight = getSystemAttributesValue(DetailType.HEIGHT);
		}
		return mHeight;
	}

	public String getId()
	{
		return mId;
	}

	public Date getLastModified()
	{
		// Parses versionCreated once, using the first matching CloudRetrofitConverter pattern. On
		// ParseException the field stays null, so later calls try again; a date passed to
		// setLastModified is returned without looking at versionCreated.
		if (mLastModified == null && versionCreated != null)
		{
			try 
			{
				mLastModified = CloudRetrofitConverter.stringDateToDate(versionCreated);
			}catch (ParseException e) 
			{}

		}
		return mLastModified;
	}

	public List<Link> getLinks()
	{
		return mLinks;
	}

	public String getLocalFilePath()
	{
		return localFilePath;
	}

	public String getMediaServer()
	{
		return mMediaServer;
	}

	public String getMimeType()
	{
		if (mMimeType == null)
		{
			mMimeType = getSystemAttributesValue(DetailType.ATTRIB_MIME_TYPE);
		}
		return mMimeType;
	}

	public String getName()
	{
		return mName;
	}

	public int getOrientation()
	{
		// Read on every call, not cached. A present Orientation attribute overwrites the field
		// ("90" gives 90), and a non-numeric one makes Integer.valueOf throw
		// NumberFormatException. When the attribute is absent, the last stored value is returned:
		// 0 by default, or whatever setOrientation stored.
		String val = getSystemAttributesValue("Orientation");
		if (val != null)
			orientation = Integer.valueOf(val);
		return orientation;
	}

	public Path getParentPath()
	{
		return mParentPath;
	}

	public String getRepository()
	{
		return mRepository;
	}

	/**
	 * Screenshot helper function
	 */
	public String getScreenshotState()
	{
		// Re-read on every call; when the Screenshot attribute is absent, the method reports "0".
		screenshotState = getSystemAttributesValue(SCREENSHOT);
		if (screenshotState == null)
		{
			screenshotState = "0";
		}
		return screenshotState;
	}

	public String getServer()
	{
		return mServer;
	}

	public long getSize()
	{
		return mSize;
	}

	public Map<String, String> getSystemAttribute()
	{
		return systemAttribute;
	}
	
	public String getSystemAttributesValue(String key)
	{
		// Returns null both when the map was never filled and when the key is absent.
		return systemAttribute != null ? systemAttribute.get(key) : null;
	}

	public Date getTimelineDate()
	{
		try
		{
			// Parsed once from the Timeline-Date attribute; a missing attribute or a parse failure
			// leaves null, and the next call tries again.
			if (mTimelineDate == null)
			{
				String stDate = getSystemAttributesValue("Timeline-Date");
				if (stDate != null)
				{
					mTimelineDate = CloudRetrofitConverter.stringDateToDate(stDate);
				}
			}
		}
		catch (ParseException ex)
		{
		}
		return mTimelineDate;
	}

	public String getTitle()
	{
		if (mTitle == null)
		{
			mTitle = getSystemAttributesValue("Title");
		}
		return mTitle;
	}

	public String getTrack()
	{
		if (mTrack == null)
			mTrack = getSystemAttributesValue("Track");
		return mTrack;
	}

	public String getUri()
	{
		return mUri;
	}

	public UserDetails getUserDetails()
	{
		return userDetails;
	}

	public String getWidth()
	{
		if (null == mWidth)
		{
			mWidth = getSystemAttributesValue(DetailType.WIDTH);
		}
		return mWidth;
	}

	public String getmSmartAlbumIdentifier()
	{
		return mSmartAlbumIdentifier;
	}

	public boolean isFavorite()
	{
		return mFavorite;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public boolean isShare()
	{
		return mShare;
	}

	public void setAlbum(final String album)
	{
		this.mAlbum = album;
	}

	public void setArtist(final String artist)
	{
		this.mArtist = artist;
	}

	public void setCaptureDate(final Date captureDate)
	{
		this.mCaptureDate = captureDate;
	}
	
	public void setChecksum(String checksum){
		this.mChecksum = checksum;
	}

	public void setClientAttribute(final Map<String,String> attrib)
	{
		this.clientAttribute = attrib;
	}

	public void setContentAccessible(boolean contentAccessible)
	{
		this.mContentAccessible = contentAccessible;
	}

	public void setContentPermissions(String contentPermissions)
	{
		this.mContentPermissions = contentPermissions;
	}

	public void setContentPermissionsDetail(String contentPermissionsDetail)
	{
		this.mContentPermissionsDetail = contentPermissionsDetail;
	}

	public void setContentToken(final String contentToken)
	{
		this.mContentToken = contentToken;
	}

	public void setDeletionDate(String deletionDate){
		this.deletionDate = deletionDate;
	}
	public void setDuration(String duration)
	{
		this.mDuration = duration;
	}

	public void setExtension(String extension)
	{
		this.mExtension = extension;
	}

	public void setFavorite(boolean mFavorite)
	{
		this.mFavorite = mFavorite;
	}

	public void setGenre(String genre)
	{
		this.mGenre = genre;
	}

	public void setHeight(String mHeight)
	{
		this.mHeight = mHeight;
	}

	public void setId(String id)
	{
		this.mId = id;
	}
	
	/**
	 * Sets the cached date directly; the versionCreated string itself is unchanged.
	 */
	public void setLastModified(final Date versionCreated)
	{
		this.mLastModified = versionCreated;
	}

	public void setLinks(List<Link> links)
	{
		this.mLinks = links;
	}

	public void setLocalFilePath(String localFilePath)
	{
		this.localFilePath = localFilePath;
	}

	public void setMediaServer(String server)
	{
		this.mMediaServer = server;
	}

	public void setMimeType(String mimeType)
	{
		this.mMimeType = mimeType;
	}

	public void setName(final String name)
	{
		this.mName = name;
	}

	public void setOrientation(int orientation)
	{
		this.orientation = orientation;
	}

	public void setParentPath(final Path parentPath)
	{
		this.mParentPath = parentPath;
	}

	public void setRepository(final String repository)
	{
		this.mRepository = repository;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public void setServer(String server)
	{
		this.mServer = server;
	}

	public void setShare(boolean bShare)
	{
		this.mShare = bShare;

	}

	public void setSize(final long size)
	{
		this.mSize = size;
	}

	public void setSystemAttribute(final Map<String,String> attrib)
	{
		// Replaces the map without clearing the values that the lazy getters already cached from
		// the old one.
		this.systemAttribute = attrib;
	}

	public void setTimelineDate(final Date timelineDate)
	{
		this.mTimelineDate = timelineDate;
	}

	public void setTitle(final String title)
	{
		this.mTitle = title;
	}

	public void setTrack(String track)
	{
		this.mTrack = track;
	}

	public void setUri(final String uri)
	{
		this.mUri = uri;
	}

	public void setUserDetails(UserDetails userDetails)
	{
		this.userDetails = userDetails;
	}

	public void setWidth(String mWidth)
	{
		this.mWidth = mWidth;
	}

	public void setmSmartAlbumIdentifier(String smartAlbumIdentifier)
	{
		this.mSmartAlbumIdentifier = smartAlbumIdentifier;
	}

	@Override
	public String toString()
	{
		// Shows only the repository, the content token and the links, with mLinks wrapped in
		// ObjectArray before formatting.
		return String.format("mRepository=%s, mContentToken=%s, links=%s", mRepository, mContentToken,
				new ObjectArray(mLinks));
	}
}
