/*
 * Simple XML binding for one playlist entry: the framework fills the annotated fields from child
 * elements of the same names, and the getters and setters read and write those fields with no
 * conversion. With strict = false, unknown child elements are skipped instead of failing the read.
 * Every element except the inline link list is optional, so any other field may be null after
 * parsing. Numeric and date-like values such as size and versionCreated stay as raw strings, and
 * the code that uses them has to parse them.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv_ext;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PlaylistElement
{
	@Element(required=false)
	private String genre;

	@Element(required=false)
	private String pathId;

	@Element(required=false)
	private String contentToken;

	@Element(required=false)
	private String album;

	/**
	 * Unlike every other field here, link is required, so Simple rejects a playlist element that
	 * has no link entries. Its entries sit directly under the playlist element, with no wrapping
	 * element.
	 */
	@ElementList(inline = true)
	private List<Link> link;

	@Element(required=false)
	private String contentPermission;

	/**
	 * Optional inline list: when no entries appear, the field stays null rather than becoming an
	 * empty list, so callers of getFileAttribute must check for null.
	 */
	@ElementList(inline = true, required=false)
	private List<FileAttribute> fileAttribute;

	@Element(required=false)
	private String checksum;

	@Element(required=false)
	private String uri;

	/**
	 * Filled from a nested viewUid element, whose text and attributes ViewUid maps; if that
	 * element is absent, the field stays null.
	 */
	@Element(required=false)
	private ViewUid viewUid;

	/**
	 * Kept as text with no numeric check, so a value that is not a number is only noticed by
	 * whatever code parses it later.
	 */
	@Element(required=false)
	private String size;

	@Element(required=false)
	private String extension;

	@Element(required=false)
	private String title;

	@Element(required=false)
	private String versionCreated;

	/**
	 * This is a string here, not a boolean as in FileNode, so any text is accepted.
	 */
	@Element(required=false)
	private String contentAccessible;

	@Element(required=false)
	private String filename;

	@Element(required=false)
	private String repositoryPath;

	@Element(required=false)
	private String artist;

	@Element(required=false)
	private String mimeType;

	public String getAlbum()
	{
		return album;
	}

	public String getArtist()
	{
		return artist;
	}

	public String getChecksum()
	{
		return checksum;
	}

	public String getContentAccessible()
	{
		return contentAccessible;
	}

	public String getContentPermission()
	{
		return contentPermission;
	}

	public String getContentToken()
	{
		return contentToken;
	}

	public String getExtension()
	{
		return extension;
	}

	public List<FileAttribute> getFileAttribute()
	{
		return fileAttribute;
	}

	public String getFilename()
	{
		return filename;
	}

	/**
	 * @return the genre
	 */
	public String getGenre()
	{
		return genre;
	}

	/**
	 * Returns the list object held by this element, so changes the caller makes show up here and
	 * in toString.
	 */
	public List<Link> getLink()
	{
		return link;
	}

	public String getMimeType()
	{
		return mimeType;
	}

	public String getPathId()
	{
		return pathId;
	}

	public String getRepositoryPath()
	{
		return repositoryPath;
	}

	public String getSize()
	{
		return size;
	}

	public String getTitle()
	{
		return title;
	}

	public String getUri()
	{
		return uri;
	}

	public String getVersionCreated()
	{
		return versionCreated;
	}

	public ViewUid getViewUid()
	{
		return viewUid;
	}

	public void setAlbum(String album)
	{
		this.album = album;
	}

	public void setArtist(String artist)
	{
		this.artist = artist;
	}

	public void setChecksum(String checksum)
	{
		this.checksum = checksum;
	}

	public void setContentAccessible(String contentAccessible)
	{
		this.contentAccessible = contentAccessible;
	}

	public void setContentPermission(String contentPermission)
	{
		this.contentPermission = contentPermission;
	}

	public void setContentToken(String contentToken)
	{
		this.contentToken = contentToken;
	}

	public void setExtension(String extension)
	{
		this.extension = extension;
	}

	public void setFileAttribute(List<FileAttribute> fileAttribute)
	{
		this.fileAttribute = fileAttribute;
	}

	public void setFilename(String filename)
	{
		this.filename = filename;
	}

	/**
	 * @param genre
	 *            the genre to set
	 */
	public void setGenre(String genre)
	{
		this.genre = genre;
	}

	/**
	 * Stores the given reference; no copy is taken.
	 */
	public void setLink(List<Link> link)
	{
		this.link = link;
	}

	public void setMimeType(String mimeType)
	{
		this.mimeType = mimeType;
	}

	public void setPathId(String pathId)
	{
		this.pathId = pathId;
	}

	public void setRepositoryPath(String repositoryPath)
	{
		this.repositoryPath = repositoryPath;
	}

	public void setSize(String size)
	{
		this.size = size;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setUri(String uri)
	{
		this.uri = uri;
	}

	public void setVersionCreated(String versionCreated)
	{
		this.versionCreated = versionCreated;
	}

	public void setViewUid(ViewUid viewUid)
	{
		this.viewUid = viewUid;
	}

	@Override
	public String toString()
	{
		// Joins every field into one line; null fields print as "null", and each list prints
		// through List.toString, which uses the toString of each entry.
		return "PlaylistElement [genre = "
				+ genre
				+ ", pathId = "
				+ pathId
				+ ", contentToken = "
				+ contentToken
				+ ", album = "
				+ album
				+ ", link = "
				+ link
				+ ", contentPermission = "
				+ contentPermission
				+ ", fileAttribute = "
				+ fileAttribute
				+ ", checksum = "
				+ checksum
				+ ", uri = "
				+ uri
				+ ", viewUid = "
				+ viewUid
				+ ", size = "
				+ size
				+ ", extension = "
				+ extension
				+ ", title = "
				+ title
				+ ", versionCreated = "
				+ versionCreated
				+ ", contentAccessible = "
				+ contentAccessible
				+ ", filename = "
				+ filename
				+ ", repositoryPath = "
				+ repositoryPath
				+ ", artist = "
				+ artist + ", mimeType = " + mimeType + "]";
	}

}
