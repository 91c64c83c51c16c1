/*
 * Computes SHA-256 digests of media files and byte arrays and renders them as lowercase hex text.
 * digestFile asks MediaFileHelper for the file size and for a stream opened through the injected
 * FileInputStreamFactory, then hashes the whole stream or a byte window of it. Failures are logged
 * and come back as null digests or empty strings, not exceptions.
 */
package app.folder;

import android.net.Uri;

import app.download.MediaFileHelper;
import app.io3.FileInputStreamFactory;
import com.minonia.android.util.IoUtils;
import com.minonia.android.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHasher {

    private final FileInputStreamFactory fileAccess;
    private final Logger logger;
    private MediaFileHelper mediaStore;

    public FileHasher(FileInputStreamFactory fileAccess, Logger logger, MediaFileHelper mediaStore) {
        this.fileAccess = fileAccess;
        this.logger = logger;
        this.mediaStore = mediaStore;
    }

    /**
     * Returns "" whenever digestFile yields null; the -1 offset and count select the whole-file
     * path.
     */
    public String computeFileChecksum(String mediaPath, Uri localUri) {
        String checksum = "";
        byte[] hash = digestFile(mediaPath, localUri, -1L, -1L);
        if (hash != null) {
            StringBuilder hashString = new StringBuilder(hash.length);
            for (byte b : hash) {
                // Masking with 255 turns the signed byte into 0..255, and a single digit is
                // zero-padded: byte -1 gives "ff", and byte 10 gives "a" and then "0a", so each
                // byte yields exactly two characters.
                String value = Integer.toHexString(b & 255);
                if (1 == value.length()) {
                    value = "0" + value;
                }
                hashString.append(value);
            }
            checksum = hashString.toString();
        }
        return checksum;
    }

    /**
     * Hex-encodes the SHA-256 of an in-memory array in the same two-characters-per-byte form, and
     * returns "" if the algorithm is unavailable.
     */
    public String sha256Hex(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(data);
            byte[] hash = digest.digest();
            StringBuilder hashString = new StringBuilder(hash.length);
            for (byte b : hash) {
                String value = Integer.toHexString(b & 255);
                if (1 == value.length()) {
                    value = "0" + value;
                }
                hashString.append(value);
            }
            return hashString.toString();
        } catch (NoSuchAlgorithmException e) {
            logger.error("Security", e.getMessage(), e);
            return "";
        }
    }

    /**
     * Returns null when the size or stream lookup throws, when the size is negative, or when
     * reading or digest setup fails; a stream that was opened is closed on every one of these
     * paths.
     */
    public byte[] digestFile(String mediaPath, Uri localUri, long offset, long count) {
        long fileSize = 0;
        InputStream in = null;
        boolean fileExists = false;
        try {
            fileSize = mediaStore.getFileSize(localUri, mediaPath);
            in = mediaStore.openInputStreamWithFactory(localUri, mediaPath, fileAccess);
            fileExists = true;
        } catch (Exception e) {
            logger.error("Security", e.getMessage(), e);
        }
        if (fileExists) {
            if (0L <= fileSize) {
                try {
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    byte[] buffer = new byte[1024];
                    // A negative count means hash to the end of the stream, and offset is then
                    // ignored.
                    if (0L > count) {
                        int read;
                        do {
                            read = in.read(buffer);
                            if (-1 == read)
                                break;
                            digest.update(buffer, 0, read);
                        } while (true);
                    } else {
                        // Skips offset bytes by reading and discarding chunks of at most 1024,
                        // then hashes up to count bytes. With offset 1500 and count 2000, reads of
                        // 1024 and 476 are skipped, then 1024 and 976 are hashed. An early end of
                        // stream just ends the loop, so a short file yields the digest of fewer
                        // bytes.
                        while (0L < offset) {
                            int read = in.read(buffer, 0, (int) Math.min(1024L, offset));
                            if (-1 == read)
                                break;
                            offset -= read;
                        }
                        while (0L < count) {
                            int read = in.read(buffer, 0, (int) Math.min(1024L, count));
                            if (-1 == read)
                                break;
                            count -= read;
                            digest.update(buffer, 0, read);
                        }
                    }
                    return digest.digest();
                } catch (IOException | NoSuchAlgorithmException e) {
                    logger.error("Security", e.getMessage(), e);
                } finally {
                    IoUtils.closeQuietly(in);
                }
            } else {
                IoUtils.closeQuietly(in);
                logger.error("Security", "File has length < 0: %s", mediaPath);
            }
        } else {
            logger.error("Security", "File does not exist: %s", mediaPath);
        }
        return null;
    }
}
