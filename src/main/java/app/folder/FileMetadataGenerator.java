/*
 * Builds the XML metadata document that goes with a file upload and writes it to a file in the
 * upload cache directory. generateMetadata drives the work. It checks that the media file exists
 * and settles the checksum, recomputing it with FileHasher when needed and storing it on the
 * entry. It then streams elements into an XmlSerializer through the private write helpers in a
 * fixed order and hands the buffered text to writeMetaDataToFile. NorneLinManager supplies several
 * element values, and I/O and argument failures are reported as DvtException.
 */
package app.folder;

import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;

import app.download.MediaFileHelper;
import app.io3.FileOutputStreamFactory;
import app.io3.TrackedFileOutputStream;
import transfer4.NorneLinManager;
import com.minonia.android.util.DateConverter;
import com.minonia.android.util.IoUtils;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileRequestItemMetadata;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;
import com.minonia.mobilecomponents.android.nornelin.model.MetadataResult;
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;
import java.sql.Time;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class FileMetadataGenerator {
    private DataStorage storage;
    private Logger logger;
    private FileHasher fileHasher;
    private final FileOutputStreamFactory metadataFileFactory;
    private final DateConverter dateParser;
    private NorneLinManager attributeHelper;
    private MediaFileHelper mediaHelper;
    
    private static final String LOG_TAG = "k";
    private static final String NAMESPACE = "";
    private static final String TAG_CHECKSUM = "checksum";
    private static final String TAG_NAME = "name";

    public FileMetadataGenerator(DataStorage storage,
            Logger logger,
            FileHasher fileHasher,
            FileOutputStreamFactory metadataFileFactory,
            DateConverter dateParser,
            MediaFileHelper mediaHelper,
            NorneLinManager attributeHelper) {
        this.storage = storage;
        this.logger = logger;
        this.fileHasher = fileHasher;
        this.metadataFileFactory = metadataFileFactory;
        this.dateParser = dateParser;
        this.mediaHelper = mediaHelper;
        this.attributeHelper = attributeHelper;
    }
    
    /**
     * Joins the entry's content tokens with commas when they are available: ["a","b","c"] gives
     * "a,b,c" and an empty list gives "". Otherwise the caller's contentTokenForCheksum string is
     * returned unchanged.
     */
    private String buildContentTokens(FileRequestItemMetadata entry, boolean isContentTokenAvailable, String contentTokenForCheksum) {
        String contentTokens = contentTokenForCheksum;
        if (isContentTokenAvailable) {
            StringBuilder builder = new StringBuilder();
            for (Iterator<String> it = entry.getContentTokens().iterator(); it.hasNext();) {
                builder.append(it.next());
                if (it.hasNext()) {
                    builder.append(',');
                }
            }
            contentTokens = builder.toString();
        }
        return contentTokens;
    }
    
    /**
     * The name is the upload directory string, followed directly by the file name and by the hour,
     * minute and second of createdTime without zero padding; no separator is inserted after
     * uploadDir. For uploadDir "/cache/up/", name "IMG_1" and 14:05:09 local time, the result is
     * "/cache/up/IMG_1_14_5_9.xml".
     */
    private String buildXmlFileName(String fileName, Time createdTime, String uploadDir) {
        StringBuilder sb = new StringBuilder(uploadDir);
        
        sb.append(fileName);
        sb.append("_");
        sb.append(createdTime.getHours());
        sb.append("_");
        sb.append(createdTime.getMinutes());
        sb.append("_");
        sb.append(createdTime.getSeconds());
        sb.append(".xml");
        
        return sb.toString();
    }
    
    private void writeChecksum(String checksum, XmlSerializer serializer) throws IOException {
        serializer.startTag(NAMESPACE, TAG_CHECKSUM);
        serializer.text(checksum);
        serializer.endTag(NAMESPACE, TAG_CHECKSUM);
    }
    
    private void writeImageQuality(String imageQuality, XmlSerializer serializer) throws IOException {
        serializer.startTag(NAMESPACE, "systemAttribute");
        serializer.attribute(NAMESPACE, "name", "Real-Network-Image-Quality");
        serializer.text(imageQuality);
        serializer.endTag(NAMESPACE, "systemAttribute");
    }
    
    private void writeName(String fileName, XmlSerializer serializer) throws IOException {
        serializer.startTag(NAMESPACE, TAG_NAME);
        serializer.text(fileName);
        serializer.endTag(NAMESPACE, TAG_NAME);
    }
    
    /**
     * The SAID client attribute and the Title system attribute are each written only when the
     * helper returns non-empty text. generateMetadata passes the full file name as localUri and
     * the result of Path.retrieveFileNameFromPath as fileName.
     */
    private void writeSaidAndTitle(String localUri, String fileName, XmlSerializer serializer) throws IOException {
        String said = attributeHelper.getRepositoryPath(localUri, fileName);
        String encodedFileName = attributeHelper.getEncodedPath(fileName);
        
        if ((null != said) && (!said.isEmpty())) {
            serializer.startTag(NAMESPACE, "clientAttribute");
            serializer.attribute(NAMESPACE, "name", "Real-Network-SAID");
            serializer.text(said);
            serializer.endTag(NAMESPACE, "clientAttribute");
        }
        
        if ((null != encodedFileName) && (!encodedFileName.isEmpty())) {
            serializer.startTag(NAMESPACE, "systemAttribute");
            serializer.attribute(NAMESPACE, "name", "Title");
            serializer.text(encodedFileName);
            serializer.endTag(NAMESPACE, "systemAttribute");
        }
    }
    
    private void writeSize(long size, XmlSerializer serializer) throws IOException {
        serializer.startTag(NAMESPACE, "size");
        serializer.text(String.valueOf(size));
        serializer.endTag(NAMESPACE, "size");
    }
    
    
    /**
     * Writes Creation-Date and Capture-Date with the same value, and only when dates are requested
     * and the value is non-empty; otherwise neither element appears.
     */
    private void writeDates(boolean addDate, String uploadFormatDate, XmlSerializer serializer) throws IOException {
        if (addDate && !TextUtils.isEmpty(uploadFormatDate)) {
            
            serializer.startTag(NAMESPACE, "systemAttribute");
            serializer.attribute(NAMESPACE, "name", "Creation-Date");
            serializer.text(uploadFormatDate);
            serializer.endTag(NAMESPACE, "systemAttribute");

            serializer.startTag(NAMESPACE, "systemAttribute");
            serializer.attribute(NAMESPACE, "name", "Capture-Date");
            serializer.text(uploadFormatDate);
            serializer.endTag(NAMESPACE, "systemAttribute");
        }
    }
    
    private void writeParentPath(String parentPath, XmlSerializer serializer) throws IOException {
        serializer.startTag(NAMESPACE, "parentPath");
        serializer.text(parentPath);
        serializer.endTag(NAMESPACE, "parentPath");
    }

    /**
     * Writes the buffered XML to a file named by buildXmlFileName in the upload cache directory,
     * creating the directory first, and returns the path it used.
     */
    private String writeMetaDataToFile(StringWriter writer, long timeStamp, String fileName) throws DvtException {
        String xmlFilename;

        Date createdDate = new Date(timeStamp);
        // java.sql.Time is used so that buildXmlFileName can read the hours, minutes and seconds
        // of the timestamp in the default time zone.
        Time createdTime = new Time(createdDate.getTime());
        String uploadDir = storage.getUploadCacheDir();
        (new File(uploadDir)).mkdirs();
        xmlFilename = buildXmlFileName(fileName, createdTime, uploadDir);
        
        logger.debug(LOG_TAG, "generateMetaData xmlFileName: %s", xmlFilename);
        TrackedFileOutputStream fos = null;
        try {
            fos = metadataFileFactory.create(xmlFilename);
            fos.write(writer.toString().getBytes());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            IoUtils.closeQuietly(fos);
            logger.debug(LOG_TAG, "writeMetaDataToFile - first IOException: %s", e);
            storage.storageFallBack(LOG_TAG, HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);

            xmlFilename = buildXmlFileName(fileName, createdTime, uploadDir);
            logger.debug(LOG_TAG, "generateMetaData xmlFileName after fallback: %s", xmlFilename);

            try {
                fos = metadataFileFactory.create(xmlFilename);
                fos.write(writer.toString().getBytes());
                fos.flush();
                fos.close();
            } catch (IOException e1) {
                logger.debug(LOG_TAG, "writeMetaDataToFile - second IOException: %s", e1);
                logger.debug(LOG_TAG, "throwing ModelException");
                throw new DvtException("err_io", e1.getMessage());
            } finally {
                IoUtils.closeQuietly(fos);
            }
        }
        return xmlFilename;
    }
    
    /**
     * Returns null both for null input and for text that DateConverter cannot parse; the parse
     * failure is only logged.
     */
    protected Date parseDate(String dateStr) {
        if (dateStr != null) {
            try {
                return dateParser.parseDate(dateStr);
            } catch (ParseException e) {
                logger.error(LOG_TAG, "Exception while parsing the Date ", e);
            }
        }
        return null;
    }
 
    /**
     * Returns a result holding the metadata file path and the checksum. When the media file does
     * not exist, no XML is built, the passed checksum is discarded, and both the path and the
     * checksum are empty.
     */
    public MetadataResult generateMetadata(FileRequestItemMetadata entry, String uploadFolder,
            boolean isContentTokenAvailable, String computedChecksum, String contentTokenForCheksum,
            boolean shouldAddDateAttributes) throws DvtException {
        MetadataResult result = new MetadataResult();
        String fileName = entry.getFileName();
        String metadataFileName = "";
        String uploadFormatDate = null;
        
        // A non-null content create request marks a continued upload: the checksum is then
        // recomputed and the contentToken element is left out.
        boolean continueUpload = entry.getContentCreateRequest() != null;
        // The helper's result is used as the date text for the Creation-Date and Capture-Date
        // attributes, and it is parsed again for the image quality lookup; it stays null when date
        // attributes are off.
        if (shouldAddDateAttributes) {
            Uri contentUri = entry.getUri();
            uploadFormatDate = attributeHelper.buildUploadUrl(fileName, contentUri);
        }
        boolean metadataAvailable = false;
        metadataAvailable = mediaHelper.fileExists(entry.getUri(), entry.getFileName());
        String computeChecksum = computedChecksum;
        if (metadataAvailable) {
            long size = entry.getContentType().getSize();
            try {
                // The checksum is recomputed from the file for continued uploads or when content
                // tokens are available; otherwise the caller's computedChecksum is kept.
                // computeFileChecksum returns "" if hashing fails, and that empty value is then
                // stored and written.
                if (continueUpload || isContentTokenAvailable) {
                    computeChecksum = fileHasher.computeFileChecksum(fileName, entry.getUri());
                }
                entry.setChecksum(computeChecksum);
                String fileNameWithoutExt = Path.retrieveFileNameFromPath(fileName);
                // The parent path is a slash, then the session token, then uploadFolder as given:
                // token "t1" and folder "/up" give "/t1/up".
                String parentName = String.format("/%s", attributeHelper.getSessionToken() + uploadFolder);
                
                XmlSerializer serializer = Xml.newSerializer();
                StringWriter writer = new StringWriter();
                serializer.setOutput(writer);
                // The calls below fix the element order: name, parentPath, size, checksum, system
                // attributes, dates, image quality, SAID and Title, collage marker, then
                // contentToken. Every writer must run between the start and end tags of file.
                serializer.startDocument("UTF-8", true);
                serializer.startTag(NAMESPACE, "files");
                serializer.attribute(NAMESPACE, "xmlns", "http://dv.service.example/ns/1.0");
                serializer.startTag(NAMESPACE, "file");
                writeName(fileNameWithoutExt, serializer);
                writeParentPath(parentName, serializer);
                writeSize(size, serializer);
                writeChecksum(computeChecksum, serializer);
                writeSystemAttributes(entry, serializer);
                writeDates(shouldAddDateAttributes, uploadFormatDate, serializer);
                // parseDate may hand null here when dates are off or cannot be parsed; the image
                // quality element is written only for a non-null result.
                String imageQuality = attributeHelper.buildFilePath(entry.getFileName(), getMimeType(entry), parseDate(uploadFormatDate));
                if (imageQuality != null) {
                    writeImageQuality(imageQuality, serializer);
                }
                writeSaidAndTitle(fileName, fileNameWithoutExt, serializer);
                
                writeCollageAttribute(fileName, entry.getUri(), serializer);
                
                // The content token element is written only for new uploads. Its text comes from
                // buildContentTokens and is logged at verbose level only when isWifiOnly() returns
                // true.
                if (!continueUpload) {
                    serializer.startTag(NAMESPACE, "contentToken");
                    String contentToken = buildContentTokens(entry, isContentTokenAvailable, contentTokenForCheksum);
                    if (attributeHelper.isWifiOnly()) {
                        logger.verbose(LOG_TAG, "Content tokens: %s", contentToken);
                    }
                    serializer.text(contentToken);
                    serializer.endTag(NAMESPACE, "contentToken");
                }
                serializer.endTag(NAMESPACE, "file");
                serializer.endTag(NAMESPACE, "files"); 
                serializer.endDocument();
                // A missing last-modified date falls back to epoch time 0, so the file name then
                // carries the epoch's hour, minute and second in the default time zone.
                long timeStamp = 0;
                Date date = entry.getLastModifiedDate();
                
                if (null == date) {
                    date = new Date(timeStamp);
                }
                
                metadataFileName = writeMetaDataToFile(writer, date.getTime(), fileNameWithoutExt);
                
            } catch (IllegalArgumentException iae) {
                throw new DvtException("err_illegalargument", iae.getMessage(), iae);
            } catch (FileNotFoundException fnf) {
                throw new DvtException("err_filenotfound", fnf.getMessage());
            } catch (IOException e) {
                throw new DvtException("err_io", e.getMessage());
            }
        } else {
            computeChecksum = "";
        }

        result.setFileName(metadataFileName);
        result.setChecksum(computeChecksum);
        return result;
    }
    
    /**
     * Returns the entry's content type string, or null when the content type or its type is
     * missing.
     */
    protected String getMimeType(FileRequestItemMetadata entry) {
        String mimeType = null;
        if (entry.getContentType() != null && entry.getContentType().getType() != null) {
            mimeType = entry.getContentType().getType();
        }
        return mimeType;
    }

    /**
     * Adds the Meta-Type client attribute with the value Realtimes-Photo-Collage only when the
     * EXIF user comment equals RT_COLLAGE, ignoring case. Any exception while reading EXIF is
     * logged, and the file is then treated as not a collage.
     */
    void writeCollageAttribute(String localUri, Uri uri, XmlSerializer xmlSerializer) throws IOException {
        ExifInterface exifInterface = null;
        logger.debug(LOG_TAG, "getting ExifInterface - filePath: %s - Uri: %s", localUri, uri);
        try {
            exifInterface = mediaHelper.getExifInterface(uri, localUri);
        } catch (Exception e) {
            logger.error(LOG_TAG, "fetchEXIFFromFile got an IOException - %s", e.getMessage());
        }
        boolean isCollage = false;
        if (exifInterface != null) {
            String userComment = exifInterface.getAttribute(ExifInterface.TAG_USER_COMMENT);
            isCollage = userComment != null && "RT_COLLAGE".equalsIgnoreCase(userComment);
        }
        if (isCollage) {
            logger.debug(LOG_TAG, "collage setting sys attr");
            xmlSerializer.startTag(NAMESPACE, "clientAttribute");
            xmlSerializer.attribute(NAMESPACE, "name", "Meta-Type");
            xmlSerializer.text("Realtimes-Photo-Collage");
            xmlSerializer.endTag(NAMESPACE, "clientAttribute");
        }
    }

    /**
     * Writes Mime-Type first when the entry has a content type, then one systemAttribute per entry
     * of the system attribute map, in the map's iteration order; the map must be non-null.
     */
    void writeSystemAttributes(FileRequestItemMetadata entry, XmlSerializer serializer) throws IOException {
        if (null != entry.getContentType() && (null != entry.getContentType().getType())) {
            serializer.startTag(NAMESPACE, "systemAttribute");
            serializer.attribute(NAMESPACE, "name", "Mime-Type");
            serializer.text(entry.getContentType().getType());
            serializer.endTag(NAMESPACE, "systemAttribute");
        }
        
        Map<String, String> attributes = entry.getSystemAttributes();
        
        for (Map.Entry<String, String> item : attributes.entrySet()) {
            serializer.startTag(NAMESPACE, "systemAttribute");
            serializer.attribute(NAMESPACE, "name", item.getKey());
            serializer.text(item.getValue());
            serializer.endTag(NAMESPACE, "systemAttribute");
        }
    }
}
