/*
 * Contract for a key-addressed file cache that stores streamed content along with media metadata
 * and hands it back as files.
 */
package app.cache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.media.MediaDetails;

public interface FileCache {

    boolean store(String key, InputStream inputStream, MediaDetails.Metadata mediaMetadata) throws IOException;

    File get(String key);

    void clear();

    void close();
}
