/*
 * Serializes a Files listing into an XML document, saves it in the upload cache directory and
 * returns the saved file's path. writeMetadata builds the whole document in a StringWriter, taking
 * every element, attribute and namespace name from ConfigManager. It then hands the text to
 * saveMetadataFile, which names the file from the seed and the current local time of day and
 * writes it through the tracked stream factory. On an IOException it asks DataStorage for a
 * storage fallback and tries once more. Failures reach the caller as ModelException with an error
 * code.
 */
package app.metadata;

import android.util.Xml;


import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.FileHasher;
import com.bridato.syncdrive.android.model.util.IoConstants;
import com.bridato.syncdrive.android.model.util.TrackedFileOutputStream;
import com.bridato.syncdrive.android.model.util.TrackedFileOutputStreamFactory;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.finalize.Files;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;
import java.sql.Time;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

import app.config4.ConfigManager;
import app.mediastore.MediaStoreHelper;
import app.sync.api.SyncEngine;
import media.date.FileDateHelper;
import javax.inject.Provider;

public class MetadataWriter {
  private final DataStorage dataStorage;
  private final Logger logger;
  private final TrackedFileOutputStreamFactory fileCreator;
  private final Provider<SyncEngine> provider;

  /**
   * Keeps only the storage, logger, stream factory and SyncEngine provider; the FileDateHelper,
   * FileHasher, DateAndUrlConverter and MediaStoreHelper arguments are not stored.
   */
  public MetadataWriter(DataStorage DataStorage, Logger Logger, FileDateHelper FileDateHelper, FileHasher FileHasher,
                        TrackedFileOutputStreamFactory TrackedFileOutputStreamFactory, DateAndUrlConverter DateAndUrlConverter,
                        Provider<SyncEngine> provider, MediaStoreHelper MediaStoreHelper) {
    this.dataStorage = DataStorage;
    this.logger = Logger;
    this.fileCreator = TrackedFileOutputStreamFactory;
    this.provider = provider;
  }

  /**
   * Concatenates directory, seed and the unpadded local hour, minute and second. For example, dir
   * "/cache/", seed "s1" and 14:05:09 give "/cache/s1_14_5_9.xml". The directory is prepended as
   * given, so it needs a trailing separator, and two saves with one seed in the same second
   * produce the same name.
   */
  private String buildFileName(String seed, Time time, String dir) {
    return new StringBuilder(dir).append(seed).append("_").append(time.getHours()).append("_").append(time.getMinutes())
        .append("_").append(time.getSeconds()).append(".xml").toString();
  }

  /**
   * Each tag helper wraps one value in an element named by ConfigManager, using the empty
   * namespace, so the start and end names always match.
   */
  private void writeChecksumTag(ConfigManager config, String checksum, XmlSerializer out) throws IOException {
    out.startTag("", config.getChecksumElement());
    out.text(checksum);
    out.endTag("", config.getChecksumElement());
  }

  private void writeNameTag(ConfigManager config, String name, XmlSerializer out) throws IOException {
    out.startTag("", config.getNameElement());
    out.text(name);
    out.endTag("", config.getNameElement());
  }

  private void writeSizeTag(ConfigManager config, long size, XmlSerializer out) throws IOException {
    out.startTag("", config.getSizeElement());
    // The size is written as plain decimal text, for example 2048 becomes "2048".
    out.text(String.valueOf(size));
    out.endTag("", config.getSizeElement());
  }

  private void writePathTag(ConfigManager config, String path, XmlSerializer out) throws IOException {
    out.startTag("", config.getParentPathElement());
    out.text(path);
    out.endTag("", config.getParentPathElement());
  }

  private String saveMetadataFile(StringWriter xmlContent, long timestamp, String seed) throws ModelException {
    Date fileDate = new Date(timestamp);
    // Time wraps the same instant; only its hour, minute and second reach the file name, so the
    // date is not part of it.
    Time fileTime = new Time(fileDate.getTime());

    String fileDir = dataStorage.getUploadCachePath();
    // Creates the cache directory and any missing parents; the boolean result is not checked, so a
    // directory that cannot be made surfaces only through the stream creation or write below.
    new File(fileDir).mkdirs();

    String xmlFileName = buildFileName(seed, fileTime, fileDir);
    logger.debug("a", "generateMetaData xmlFileName: %s", xmlFileName);

    TrackedFileOutputStream out = null;
    try {
      out = fileCreator.create(xmlFileName);
      out.write(xmlContent.toString().getBytes());
      out.flush();
      out.close();
    } catch (IOException e) {
      logger.debug("a", "writeMetaDataToFile - first IOException: %s", e);
      IoConstants.closeQuietly(out);
      dataStorage.storageFallBack("a", HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS);

      xmlFileName = buildFileName(seed, fileTime, fileDir);
      logger.debug("a", "generateMetaData xmlFileName after fallback: %s", xmlFileName);

      try {
        out = fileCreator.create(xmlFileName);
        out.write(xmlContent.toString().getBytes());
        out.flush();
        out.close();
      } catch (IOException inner) {
        logger.debug("a", "writeMetaDataToFile - second IOException: %s", inner);
        logger.debug("a", "throwing ModelException");
        throw new ModelException("err_io", inner.getMessage());
      } finally {
        int closeState = IoConstants.closeState;
        // Closes the retry stream again whether the retry succeeded or threw, and swallows close
        // errors so they cannot replace the ModelException already being thrown.
        if (out != null) {
          try {
            out.close();
          } catch (IOException ignored) {}
        }
      }
    }

    return xmlFileName;
  }

  public String writeMetadata(Files files, ConfigManager config, String seed) throws ModelException {
    try {
      XmlSerializer serializer = Xml.newSerializer();
      StringWriter writer = new StringWriter();
      serializer.setOutput(writer);
      // Declares UTF-8 encoding and standalone="yes" in the XML prolog.
      serializer.startDocument("UTF-8", Boolean.TRUE);

      serializer.startTag("", config.getFilesParam());
      // Puts the default namespace declaration on the root element, using the configured attribute
      // name and namespace value.
      serializer.attribute("", config.getXmlnsAttr(), config.getDvNamespace());

      // An empty file list still yields a root element with no children, and that document is
      // saved like any other.
      for (int i = 0; i < files.getFileList().size(); i++) {
        FileNode node = files.getFileList().get(i);

        serializer.startTag("", config.getFileElement());

        // Child order within each file element is fixed: name, parent path, size, checksum, then
        // content token.
        writeNameTag(config, node.getName(), serializer);
        writePathTag(config, node.getParentPath().getPath(), serializer);
        writeSizeTag(config, node.getSize(), serializer);
        writeChecksumTag(config, node.getChecksum(), serializer);

        serializer.startTag("", config.getContentTokenElement());
        serializer.text(node.getContentToken());
        serializer.endTag("", config.getContentTokenElement());

        serializer.endTag("", config.getFileElement());
      }

      serializer.endTag("", config.getFilesParam());
      serializer.endDocument();

      // The current wall-clock time supplies the time of day in the saved file's name.
      return saveMetadataFile(writer, System.currentTimeMillis(), seed);
    } catch (IllegalArgumentException e) {
      throw new ModelException("err_illegalargument", e.getMessage(), e);
    } catch (FileNotFoundException e) {
      throw new ModelException("err_filenotfound", e.getMessage());
    } catch (IOException e) {
      throw new ModelException("err_io", e.getMessage());
    }
  }
}
