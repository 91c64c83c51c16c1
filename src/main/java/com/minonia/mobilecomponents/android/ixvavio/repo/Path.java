package com.minonia.mobilecomponents.android.ixvavio.repo;

import android.net.Uri;

import app.util2.PathUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Path on server, used by folders/files/links.
 */
@Root(name = "path")
public class Path  implements Serializable {

	private static final String PATH_SHORT = "path=";
	private static final String URI_SHORT = "uri=";
	public static final String SYS_DIR_SEPARATOR = "/";

	/** URL use encoded dir separator. */
	private static final String URL_DIR_SEPARATOR = "%2F";

	public static final String ENCODED_PATH = PATH_SHORT + URL_DIR_SEPARATOR;

	private static final long serialVersionUID = -6144630553335464893L;
	
	/**
	 * Regular expression matching the "file?path" identifier.
	 */
	private static final String ID_PART = "file\\?path";
	/**
	 * Identifier "file/content?path" which replaces {@link #ID_PART} in content paths.
	 */
	private static final String CONTENT_PART = "file/content?path";
	/** Path of the folder/file/link */
	@Text(required = true)
	protected String mPath = "";
	/** Uri of file/link which can be used to determine the source */
	private transient Uri uri; // application specific
	/** Size of file for which the path/uri is used */
	private long size; // application specific
	/** Last modified date of file for which the path/uri is used */
	private long dateLastModified; // application specific

	private String thumbnailUrl;
	
	/**
	 * Required for XML deserialization 
	 */
	public Path() {
		
	}
	
	public Path(String path) {
		this.mPath = path;
	}
	
	public Path(String path, long size) {
		this.mPath = path;
		this.size = size;
	}
	
	public Path(String parent, String child) {
		if (SYS_DIR_SEPARATOR.equals(parent)) {
			// A root parent goes through PathUtils.concat rather than plain joining, which would
			// give a doubled separator such as "//child".
			this.mPath = PathUtils.concat(parent, child);
		} else {
			this.mPath = parent + SYS_DIR_SEPARATOR + child;
		}
	}
	
	public Path(String path, Uri uri, long size, long dateLastModified) {
		this.mPath = path;
		this.uri = uri;
		this.size = size;
		this.dateLastModified = dateLastModified;
	}
	
	public Path(String path, Uri uri) {
		this.mPath = path;
		this.uri = uri;
	}
	
	/**
	 * Gets the extension of the file (part after the dot).
	 * 
	 * @param fileName The file name, e.g. /sdcard/images/IMG1025.jpg.
	 * @return The extension of the file.
	 */
	public static String retrieveExtension(String fileName) {
		String ext = "";
		if (fileName != null) {
			int idx = fileName.lastIndexOf('.');
			if (idx >= 0) {
				// Everything after the last dot is returned, so "a.tar.gz" gives "gz", "name."
				// gives "" and a dot in a folder name counts as well.
				ext = fileName.substring(idx + 1, fileName.length());
			}
		}
		return ext;
	}
	
	/**
	 * Retrieves the file name from a complete path.
	 * If the file name is not part of the path then the path itself is used.
	 * 
	 * @param path The path for which the file name is determined.
	 * @return The file name from the path.
	 */
	public static String retrieveFileNameFromPath(String path) {
		String retVal = path;
		if (retVal != null && !retVal.isEmpty()) {
			int index = retVal.lastIndexOf(SYS_DIR_SEPARATOR);
			if (-1 != index) {
				retVal = retVal.substring(index + 1);
			}
		}
	
		return retVal;
	}

	/**
	 * Retrieves the parent from the path string.<br/>
	 * In case there is no parent, null is returned. 
	 * 
	 * @param path for which the parent path is retrieved.
	 * @return The parent retrieved from the path or null in case there is no path.
	 */
	public static String retrieveParentFromPath(String path) {
		String retVal = path;
		if (retVal != null && !retVal.isEmpty()) {
			int index = retVal.lastIndexOf(SYS_DIR_SEPARATOR);
			// A non-empty path without a separator has no parent and yields null; a null or empty
			// path is returned unchanged.
			if (-1 == index) {
				retVal = null;
			} else {
				// "/a/b" gives "/a", while "/a" gives "", not null.
				retVal = retVal.substring(0, index);
			}
		}
	
		return retVal;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		boolean retVal = o != null;
		if (retVal) {
			if (o instanceof Path) {
				Path other = (Path) o;
				// Equality and hashCode use only mPath, so uri, size, dates and thumbnail are
				// ignored and two Paths with the same string are equal.
				retVal = this.mPath.equals(other.mPath);
			} else {
				retVal = false;
			}
		}
		return retVal;
	}
	
	/**
	 * Puts the file/content part into the URL instead of file?path.
	 * 
	 * @return The content download path.
	 */
	public String getContentPath() {
		if (mPath == null) {
			return null;
		}
		// ID_PART is a regular expression with the '?' escaped, while CONTENT_PART is plain
		// replacement text; every occurrence is replaced.
		return mPath.replaceAll(Path.ID_PART, Path.CONTENT_PART);
	}
	
	/**
	 * @return last modification date of related file
	 */
	public long getDateLastModified() {
		return dateLastModified;
	}


	/**
	 * Retrieves the file name from the URL.
	 * 
	 * @return The file name as last item in the URL.
	 */
	public String getFileName() {
		String path = getFilePath();
		if (path == null) {
			return null;
		}
		return retrieveFileNameFromPath(path);
	}
	
	public String getFilePath() {
		String retVal = mPath;
		if (retVal != null) {
			// Search for path= in mPath
			int index = retVal.indexOf(PATH_SHORT);
			if (-1 != index) {
				// For "...file?path=%2Fa%2Fb.jpg" this yields "/a/b.jpg"; everything after the
				// first "path=" is taken, so any trailing query parameters stay in the result.
				retVal = retVal.substring(index + PATH_SHORT.length()).replace(URL_DIR_SEPARATOR, SYS_DIR_SEPARATOR);
			} else {
				// no path= available, search for uri
				index = retVal.indexOf(URI_SHORT);
				if (-1 != index) {
					retVal = retVal.substring(index + URI_SHORT.length()).replace(URL_DIR_SEPARATOR, SYS_DIR_SEPARATOR);
				} else {
					// nothing found
					retVal = null;
				}
			}
		}
		
		return retVal;
	}
	
	public int getLength() {
		if (mPath == null) {
			return 0;
		}
		return mPath.length();
	}


	public String getPath() {
		return mPath;
	}
	
	public long getSize() {
		return size;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	
	public Uri getUri() {
		return uri;
	}
	
	@Override
	public int hashCode() {
		// Throws if mPath was set to null, even though getLength and getContentPath allow null.
		return mPath.hashCode();
	}
	
	public void setDateLastModified(long dateLastModified) {
		this.dateLastModified = dateLastModified;
	}
	
	public void setPath(String path) {
		this.mPath = path;
	}
	
	public void setSize(long size) {
		this.size = size;
	}
	
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	@Override
	public String toString() {
		return mPath;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(uri != null ? uri.toString() : null);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		String uriString = (String) in.readObject();
		uri = uriString != null ? Uri.parse(uriString) : null;
	}
}
