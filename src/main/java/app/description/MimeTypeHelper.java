/*
 * Classifies files into media kinds from MIME types and file extensions, and maps extensions to
 * MIME types. Image and video extensions and the video and document MIME types are fixed arrays.
 * Audio and document extensions come from ConfigManager and are read once, on first need. The
 * extension-to-MIME table is likewise built on first lookup and then reused. getMediaType combines
 * the predicates, trying the MIME type before the extension.
 */
package app.description;

import app.config4.ConfigManager;

import java.util.HashMap;

public class MimeTypeHelper {
    private final ConfigManager config;
	/**
	 * Filled by loadLists from config the first time an audio or document extension check runs.
	 * Later config changes are not picked up.
	 */
	private String[] cachedDocumentExtensions;
	private String[] cachedAudioExtensions;

	private boolean listsLoaded;
	private HashMap<String, String> mimeTypeMap;
	private boolean mimeMapLoaded;

	/**
	 * Matched by exact, case-sensitive equality in isVideoMimeType, whereas getMediaType accepts
	 * any type with the video/ prefix.
	 */
	private final String[] videoMimeTypes = new String[]{
			"video/mp4", "video/3gpp2", "video/3gpp"
	};

	private final String[] imageExtensions = new String[]{
			"jpeg", "jpg", "gif", "png", "bmp", "heic"
	};

	private final String[] videoExtensions = new String[]{
			"mov", "mp4", "mpeg", "mpg", "wmv", "3gp", "flv", "asf", "3g2", "avi"
	};

	/**
	 * Matched by exact, case-sensitive equality only, so for example "text/plain; charset=utf-8"
	 * does not count as a document type here.
	 */
	private String[] documentMimeTypes = new String[]{
			"text/comma-separated-values", "text/css", "text/csv", "text/html",
			"text/plain", "text/richtext", "text/rtf", "text/sgml", "text/tab-separated-values",
			"text/vnd.sun.j2me.app-descriptor", "text/x-setext", "text/xml", "application/excel",
			"application/msword", "application/octet-stream", "application/pdf",
			"application/zip", "application/rtf", "application/vnd.ms-excel xlc",
			"application/vnd.ms-powerpoint", "application/vnd.ms-excel",
			"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
			"application/vnd.openxmlformats-officedocument.wordprocessingml.document",
			"application/vnd.openxmlformats-officedocument.presentationml.presentation"
	};

    public MimeTypeHelper(ConfigManager config) {
        this.config = config;
    }

	/**
	 * Builds the table on the first call and returns the same map afterwards. Keys are lowercase
	 * and lookup is case-sensitive, so "jpg" gives image/jpeg but "JPG" gives null.
	 */
	private HashMap<String, String> getExtensionMimeMap() {
		if (!mimeMapLoaded) {
			mimeTypeMap = new HashMap();
			HashMap<String, String> m = mimeTypeMap;

			m.put("pdf", "application/pdf");
			m.put("rar", "application/rar");
			m.put("rdf", "application/rdf+xml");
			m.put("rss", "application/rss+xml");
			m.put("zip", "application/zip");
			m.put("doc", "application/msword");
			m.put("dot", "application/msword");
			m.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
			m.put("dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template");
			m.put("xls", "application/vnd.ms-excel");
			m.put("xlt", "application/vnd.ms-excel");
			m.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
			m.put("xltx", "application/vnd.openxmlformats-officedocument.spreadsheetml.template");
			m.put("ppt", "application/vnd.ms-powerpoint");
			m.put("pot", "application/vnd.ms-powerpoint");
			m.put("pps", "application/vnd.ms-powerpoint");
			m.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
			m.put("potx", "application/vnd.openxmlformats-officedocument.presentationml.template");
			m.put("ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow");
			m.put("ps", "application/postscript");
			m.put("xhtml", "application/xhtml+xml");
			m.put("xmf", "audio/midi");
			m.put("mxmf", "audio/mobile-xmf");
			m.put("mpga", "audio/mpeg");
			m.put("mpega", "audio/mpeg");
			m.put("mp2", "audio/mpeg");
			m.put("mp3", "audio/mpeg");
			m.put("m4a", "audio/mpeg");
			m.put("wav", "audio/x-wav");
			m.put("bmp", "image/bmp");
			m.put("gif", "image/gif");
			m.put("jpeg", "image/jpeg");
			m.put("jpg", "image/jpeg");
			m.put("jpe", "image/jpeg");
			m.put("png", "image/png");
			m.put("heic", "image/heic");
			m.put("csv", "text/comma-separated-values");
			m.put("css", "text/css");
			m.put("htm", "text/html");
			m.put("html", "text/html");
			m.put("323", "text/h323");
			m.put("uls", "text/iuls");
			m.put("txt", "text/plain");
			m.put("asc", "text/plain");
			m.put("text", "text/plain");
			m.put("diff", "text/plain");
			m.put("po", "text/plain");
			m.put("rtx", "text/richtext");
			m.put("rtf", "text/rtf");
			m.put("phps", "text/text");
			m.put("tsv", "text/tab-separated-values");
			m.put("xml", "text/xml");
			m.put("cls", "text/x-tex");
			m.put("vcs", "text/x-vcalendar");
			m.put("vcf", "text/x-vcard");
			m.put("3g2", "video/3gpp");
			m.put("dv", "video/dv");
			m.put("m4v", "video/m4v");
			m.put("mpeg", "video/mpeg");
			m.put("mpg", "video/mpeg");
			m.put("mpe", "video/mpeg");
			m.put("mp4", "video/mp4");
			m.put("wm", "video/x-ms-wm");
			m.put("wmv", "video/x-ms-wmv");
			m.put("wmx", "video/x-ms-wmx");
			m.put("wvx", "video/x-ms-wvx");
			m.put("avi", "video/x-msvideo");
			m.put("wpd", "application/wordperfect");
			m.put("wps", "application/vnd.ms-works");
			m.put("wpt", "application/octet-stream");

			mimeMapLoaded = true;
		}
		return mimeTypeMap;
	}

	/**
	 * Always returns true. The flag stops config from being queried a second time.
	 */
	private boolean loadLists() {
		if (listsLoaded) return true;
		this.cachedAudioExtensions = this.config.getAudioExtensions();
		this.cachedDocumentExtensions = this.config.getDocumentExtensions2();
		listsLoaded = true;
		return true;
	}


	/**
	 * Both an unknown extension and null give null, because the map never holds a null key.
	 */
	public String getMimeType(String extension) {
		if (!getExtensionMimeMap().containsKey(extension)) {
			return null;
		}
		return getExtensionMimeMap().get(extension);
	}

	/**
	 * Uses a case-sensitive prefix test. application/ogg is the one type outside audio/ that
	 * counts as audio.
	 */
	public boolean isAudioMimeType(String mime) {
		if (mime == null) {
			return false;
		}
		return mime.startsWith("audio/") || "application/ogg".equals(mime);
	}

	/**
	 * Matches case-insensitively against the config-supplied list, loading that list here on first
	 * use.
	 */
	public boolean isAudioExtension(String ext) {
		if (ext == null) return false;
		loadLists();
		for (String e : this.cachedAudioExtensions) {
			if (ext.equalsIgnoreCase(e)) {
				return true;
			}
		}
		return false;
	}

	public boolean isDocumentMimeType(String mime) {
		if (mime == null) {
			return false;
		}
		for (String e : this.documentMimeTypes) {
			if (mime.equals(e)) {
				return true;
			}
		}
		return false;
	}

	public boolean isDocumentExtension(String ext) {
		if (ext == null) return false;
		loadLists();
		for (String e : this.cachedDocumentExtensions) {
			if (ext.equalsIgnoreCase(e)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches case-insensitively, so "JPG" and "jpg" both pass. No configuration is consulted.
	 */
	public boolean isImageExtension(String ext) {
		if (ext == null) {
			return false;
		}
		for (String e : this.imageExtensions) {
			if (ext.equalsIgnoreCase(e)) {
				return true;
			}
		}
		return false;
	}

	public boolean isVideoExtension(String ext) {
		if (ext == null) {
			return false;
		}
		for (String e : this.videoExtensions) {
			if (ext.equalsIgnoreCase(e)) {
				return true;
			}
		}
		return false;
	}

	public boolean isVideoMimeType(String mime) {
		if (mime == null) {
			return false;
		}
		for (String e : this.videoMimeTypes) {
			if (mime.equals(e)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks run MIME type first, then extension, and the first hit wins. Example: mime
	 * application/pdf with extension mp3 gives DOCUMENT. With a null or unrecognised MIME type the
	 * extension decides, so null with "JPG" gives PICTURE unless the configured audio list also
	 * contains jpg. Returns null when nothing matches. The extension checks load the config lists
	 * as a side effect.
	 */
	public String getMediaType(String mime, String extension) {
		if (isAudioMimeType(mime)) {
			return "SONG";
		}
		if (mime != null && mime.startsWith("image/")) {
			return "PICTURE";
		}
		if (mime != null && mime.startsWith("video/")) {
			return "MOVIE";
		}
		if (isDocumentMimeType(mime)) {
			return "DOCUMENT";
		}
		if (isAudioExtension(extension)) {
			return "SONG";
		}
		if (isImageExtension(extension)) {
			return "PICTURE";
		}
		if (isVideoExtension(extension)) {
			return "MOVIE";
		}
		if (isDocumentExtension(extension)) {
			return "DOCUMENT";
		}
		return null;
	}
}
