/*
 * Wraps one path string, carried as the text of an XML "path" element, and derives pieces from it.
 * The static helpers split plain slash-separated paths into file name, parent and extension. The
 * instance methods treat mPath as a request URL: they rewrite its file endpoint into the content
 * endpoint, and they pull out the part after a "path=" or "uri=" marker. Two instances are equal
 * when their path strings are equal, and hashCode follows the same string.
 */
package com.bridato.syncdrive.android.network.repo;

import java.io.Serializable;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "path")
public class Path implements Serializable{

    private static final long serialVersionUID = -6144630553335464893L;

    private static final String URL_DIR_SEPARATOR = "";

    public static final String ENCODED_PATH = "path=%2F";

    public static final String SYS_DIR_SEPARATOR = "/";

    private static final String CONTENT_PART = "file/content?path";

    /**
     * Used as a regular expression by replaceAll in getContentPath; the backslash makes the '?'
     * match literally instead of acting as a quantifier.
     */
    private static final String ID_PART = "file\\?path";

    private static final String PATH_SHORT = "path=";

    private static final String URI_SHORT = "uri=";

    @Text(required = true)
    protected String mPath = "";

    private String thumbnailUrl;

    public Path() {
        super();
    }

    public Path(String path) {
        this.mPath = path;
    }

    /**
     * A root of exactly "/" is joined straight to the file name, giving "/a.jpg" for ("/",
     * "a.jpg"); any other root is joined through URL_DIR_SEPARATOR.
     */
    public Path(String rootPath, String fileName) {
        if (SYS_DIR_SEPARATOR.equals(rootPath)) {
            mPath = rootPath + fileName;
        } else {
            mPath = rootPath + URL_DIR_SEPARATOR + fileName;
        }
    }

    /**
     * @return the extension without the leading dot
     */
    public static String retrieveExtension(String fileName) {
        // Any dot counts, even a leading one: "archive.tar.gz" gives "gz", ".hidden" gives
        // "hidden", and "README" or null gives "".
        if (null != fileName) {
            int dotIndex = fileName.lastIndexOf('.');
            if (dotIndex >= 0) {
                return fileName.substring(dotIndex + 1, fileName.length());
            }
        }
        return "";
    }

    /**
     * "/a/b/c.jpg" gives "c.jpg". Null, empty input, or input with no "/" is returned unchanged.
     */
    public static String retrieveFileNameFromPath(String pathWithFileName) {
        String result = pathWithFileName;
        if (null == pathWithFileName || pathWithFileName.isEmpty()) {
            return result;
        }
        int lastSeparatorIndex = pathWithFileName.lastIndexOf(SYS_DIR_SEPARATOR);
        if (-1 == lastSeparatorIndex) {
            return result;
        }
        return pathWithFileName.substring(lastSeparatorIndex + 1);
    }

    /**
     * "/a/b/c.jpg" gives "/a/b", and "/c.jpg" gives "" because the separator is at index 0. A
     * non-empty path with no "/" gives null, but null or empty input is returned as is.
     */
    public static String retrieveParentFromPath(String path) {
        String result = path;
        if (null == path || path.isEmpty()) {
            return result;
        }
        int lastSeparatorIndex = path.lastIndexOf(SYS_DIR_SEPARATOR);
        if (-1 == lastSeparatorIndex) {
            return null;
        }
        return path.substring(0, lastSeparatorIndex);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj instanceof Path) {
            Path other = (Path) obj;
            return mPath.equals(other.mPath);
        } else {
            return false;
        }
    }

    /**
     * Every match is replaced, so ".../file?path=%2Fa.jpg" becomes
     * ".../file/content?path=%2Fa.jpg"; a string without the marker comes back unchanged.
     */
    public String getContentPath() {
        if (null == mPath) {
            return null;
        }
        return mPath.replaceAll(ID_PART, CONTENT_PART);
    }

    public String getFileName() {
        String path = getFilePath();
        if (null == path) {
            return null;
        }
        return retrieveFileNameFromPath(path);
    }

    /**
     * "path=" is searched before "uri=", so when both appear the text after the first "path="
     * wins. The result is everything after the marker, including any later query parameters. It
     * returns null when mPath is null or holds neither marker.
     */
    public String getFilePath() {
        if (null != mPath) {
            int startIndex = mPath.indexOf(PATH_SHORT);
            if (-1 != startIndex) {
                return mPath.substring(startIndex + PATH_SHORT.length()).replace(
                        URL_DIR_SEPARATOR, SYS_DIR_SEPARATOR);
            }
            startIndex = mPath.indexOf(URI_SHORT);
            if (-1 != startIndex) {
                return mPath.substring(startIndex + URI_SHORT.length()).replace(URL_DIR_SEPARATOR,
                        SYS_DIR_SEPARATOR);
            }
        }
        return null;
    }

    /**
     * @return the mPath length or 0 if mPath is null
     */
    public int getLength() {
        if (null == mPath) {
            return 0;
        } else {
            return mPath.length();
        }
    }

    public String getPath() {
        return mPath;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * Uses the same string as equals, so paths that are equal always share a hash code.
     */
    @Override
    public int hashCode() {
        return mPath.hashCode();
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public String toString() {
        return mPath;
    }

}
