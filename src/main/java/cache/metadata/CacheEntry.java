package cache.metadata;

import android.net.Uri;

import text.TextUtils2;

public class CacheEntry {

	protected String fileName = "";

	protected String etag = "";

	protected String lastModified = "";

	protected String cacheFileName = "";

	protected long fileSize = 0;

	/**
	 * Stays null until a cache file name with a slash is set.
	 */
	protected String folderName;

	/**
	 * Starts as the time this entry object was created.
	 */
	protected long lastAccessTimeStamp = System.currentTimeMillis();

	private Uri uri;

	/**
	 * Get the name of file in cache folder
	 */
	public String getCacheFileName() {
		return cacheFileName;
	}

	/**
	 * Get the entity tag returned by the server
	 */
	public String getEtag() {
		return etag;
	}

	/**
	 * Get the file name
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Get file size on disk
	 */
	public long getFileSize() {
		return fileSize;
	}


	/**
	 * Get the path of the cached file on the device; the cache managers store the file's absolute
	 * path as its cache file name.
	 */
	public String getNativePath() {
		return cacheFileName;
	}

	/**
	 * Get file Uri used as key on disk
	 */
	public Uri getUri() {
		return uri;
	}

	/**
	 * Get the name of folder in cache folder
	 */
	public String getFolderName() {
		return folderName;
	}
	
	/**
	 * Get the last modified value
	 */
	public String getLastModified() {
		return lastModified;
	}
	
	/**
	 * Keeps the given name as it is and derives the folder as everything up to and including the
	 * last '/', e.g. "thumbs/a.jpg" gives "thumbs/". A name with no slash, or an empty name,
	 * leaves the previous folder name untouched.
	 */
	public void setCacheFileName(final TextUtils2 textUtils, final String cacheFileName) {
		this.cacheFileName = cacheFileName;
		if (!textUtils.isEmpty(cacheFileName)) {
			int lastSlashIdx = cacheFileName.lastIndexOf('/');
			if (-1 != lastSlashIdx) {
				folderName = cacheFileName.substring(0, lastSlashIdx + 1);
			}
		}
	}

	/**
	 * Set the entity tag returned by the server
	 *
	 * @param etag
	 */
	public void setEtag(final String etag) {
		this.etag = etag;
	}

	/**
	 * Set the file name
	 *
	 * @param fileName
	 */
	public void setFileName(final String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Set file size on disk
	 *
	 * @param fileSize
	 */
	public void setFileSize(final long fileSize) {
		this.fileSize = fileSize;
	}


	/**
	 * Set file Uri used as key on disk
	 *
	 * @param uri
	 */
	public void setUri(final Uri uri) {
		this.uri = uri;
	}


	
	
	/**
	 * Set the last modified value
	 * 
	 * @param lastModified
	 */
	public void setLastModified(final String lastModified) {
		this.lastModified = lastModified;
	}	

	@Override
	public String toString() {
		return String.format(
				"{ mFileName=%s, mEtag=%s, mLastModified=%s, mCacheFileName=%s, mFileSize=%d, mFolderName=%s, mLastAccessTimeStamp=%d }",
				fileName, etag, lastModified, cacheFileName, fileSize, folderName,
                lastAccessTimeStamp
		);
	}
}
