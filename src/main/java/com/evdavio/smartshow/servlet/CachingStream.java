package com.evdavio.smartshow.servlet;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evdavio.smartshow.events.LifecycleEvent;

import org.greenrobot.eventbus.EventBus;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Arrays;

/**
 * Decorator that allows a stream to be read and cached during the same round-trip.
 */
class CachingStream extends BufferedInputStream {

    // Class specific TAG for logging purposes
    private static final String TAG = CachingStream.class.getSimpleName();

    // The content type of this resource
    private String contentType = "application/octet-stream";
    // The length of the content, in bytes (0 if unknown)
    private long contentLength = 0;

    // The output stream, if writing to cache
    private OutputStream cacheStream;

    // The cache editor, if writing to cache
    private DiskLruCache.Editor editor;

    // The cache file, if writing to a plain file
    private File cacheFile;

    /**
     * Constructor, just wraps the provided stream.
     *
     * @param in The input stream to wrap
     */
    CachingStream(InputStream in) {
        // guessContentTypeFromStream needs mark/reset; it is called on the buffered wrapper, which
        // supports marks, so the source itself does not need to support them.
        super(in);

        // Attempt to determine the type this stream corresponds to
        try {
            // Null here means the type cannot be recognized, so the octet-stream default is kept.
            String guessed = URLConnection.guessContentTypeFromStream(this);
            if (guessed != null) contentType = guessed;
        } catch (IOException io) {
            // Log the failure
            Log.d(TAG, "Unable to guess content type from input stream", io);
        }
    }

    /**
     * Constructor that caches to a file.
     *
     * @param in The input stream to wrap
     * @param file    The file to cache to
     */
    CachingStream(InputStream in, File file) {
        // If directory creation or file opening fails, cacheStream stays null and the stream still
        // reads normally without caching.
        this(in);

        // Attempt to open the file output stream, and wrap it in a buffered output stream
        try {
            // Create the directory to store the file in, if it does not already exist
            if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                // mkdirs can return false if another thread created the directory first; caching
                // is skipped in that case.
                Log.w(TAG, "Could not create directories " + file.getAbsolutePath());
            } else {
                // Open the file for writing
                cacheStream = new BufferedOutputStream(new FileOutputStream(file));
                cacheFile = file;
            }
        } catch (FileNotFoundException e) {
            // Check if there was an error due to insufficient disk space
            if (e.getMessage().toLowerCase().contains("no space")) {
                // Matching on message text is the only disk-full signal available from
                // FileNotFoundException; a null message would throw here.
                conveyStorageException();
            }
        }
    }

    /**
     * Constructor that opens a cache entry for write.
     *
     * This form of constructor will lead to a more optimized cache system if it is available.
     *
     * @param in     The input stream to wrap
     * @param editor The DiskCache editor entry to write to
     */
    CachingStream(InputStream in, DiskLruCache.Editor editor) {
        // A null editor leaves the stream as a plain pass-through reader.
        this(in);

        if (editor == null) return;

        // Save the editor
        this.editor = editor;

        // Attempt to open the output stream; it stays open until the cache is committed or aborted
        try {
            OutputStream out = editor.newOutputStream(0);
            // Wrap it in a buffered output stream, so long as its not already buffered
            cacheStream = out instanceof BufferedOutputStream ? out : new BufferedOutputStream(out);
        } catch (Exception e) {
            // Failed for some reason
            Log.w(TAG, "Unable to cache resource (output stream could not be established)", e);
        }
    }

    /**
     * Commits updates to cache.
     *
     */
    private void commitCache() {
        // Caching only commits when the source is fully drained; a partly read resource would
        // otherwise be stored truncated.
        try {
            // Only do this if the caching stream is available
            if (cacheStream != null) {
                // Attempt to read one more byte from the stream (should be the end of the stream)
                int eFlag = super.read();
                // The extra byte read goes through super.read, so it is not written to cache; any
                // non-EOF value aborts the entry.
                if (eFlag != -1) {
                    // Close the writable stream
                    cacheStream.close();
                    cacheStream = null;
                    // Thrown only to reach the catch below, which aborts the editor.
                    throw new IOException("Not all data was retrieved, abort caching");
                }

                // Flush the cache buffer to the cache stream
                cacheStream.flush();

                // Close the cache stream
                cacheStream.close();
                // Nulling the streams makes a second close() a no-op apart from the warning log.
                cacheStream = null;

                // Commit a disk transaction, if one is available
                if (editor != null) {
                    // Commit comes after the output stream is closed so the entry is complete on
                    // disk.
                    editor.commit();
                    editor = null;
                }
            } else {
                // Log a warning
                Log.w(TAG, "No available output stream for caching");
                // Release the cache editor entry through the catch below
                if (editor != null) throw new IOException("No output stream for the cache editor");
            }
        } catch (Exception e) {
            // An error occurred, release the output stream and abort the disk transaction
            if (e instanceof IOException) handleException((IOException) e);
            if (editor != null) {
                // Abort failures are only logged; close() must still close the input stream.
                try {
                    editor.abort();
                    editor = null;
                } catch (Exception ae) {
                    // Log a warning
                    Log.w(TAG, "Unable to abort the cache editor.  This may represent a resource leak.", ae);
                }
            }
            // An incomplete cache file must not remain as a cached copy
            if (cacheFile != null && cacheFile.exists() && !cacheFile.delete()) {
                Log.w(TAG, "Unable to delete incomplete cache file " + cacheFile.getAbsolutePath());
            }
        }
    }

    // Used to convey a storage exception to listeners, posted on the main UI thread
    private void conveyStorageException() {
        // Convey the error to the main UI thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            // Posting to the main looper makes listeners receive the event on the UI thread
            // whatever thread hit the error.
            @Override
            public void run() {
                EventBus.getDefault().post(new LifecycleEvent(LifecycleEvent.STORAGE_OVERRUN));
            }
        });
    }

    /**
     * Internal method that handles cleanup of an exception thrown during a IO operation.
     *
     * @param e The exception thrown during an I/O operation
     */
    private IOException handleException(IOException e) {
        // Log the exception
        Log.w(TAG, "Cleaning up on exception", e);

        // Check if this was an exception due to insufficient disk space
        if (e.getMessage() != null && e.getMessage().toLowerCase().contains("no space")) {
            // The message null check is needed because IOException messages are optional.
            conveyStorageException();
        }

        // Abort the cache stream
        try {
            // Attempt to close the disk cache entry
            if (editor != null) {
                // Aborting before closing discards the partial entry; after this no later commit
                // can occur.
                editor.abort();
                editor = null;
            }

            // Close the output stream, if necessary
            if (cacheStream != null) {
                cacheStream.close();
                cacheStream = null;
            }
        } catch (Exception ex) {
            // Log the exception
            Log.w(TAG, "Cache invalidation failed", ex);
        }

        // Return the exception thrown
        return e;
    }

    /**
     * Closes the current stream.  Also ensures that the underlying disk operation is committed.
     */
    @Override
    public void close() {
        // Commit the written data to disk
        commitCache();

        // Close the reader stream
        try {
            // Runs even if caching failed, so the network or file source is always released.
            super.close();
        } catch (Exception e) {
            // Log the error
            Log.w(TAG, "Error thrown closing caching stream", e);
        }
    }

    /**
     * Returns the content length associated with this stream.
     * @return The content length
     */
    long getContentLength() {
        return contentLength;
    }

    /**
     * Returns the content type associated with this stream.  This is auto-detected from the input stream whenever possible.
     * @return The content type
     */
    String getContentType() {
        return contentType;
    }

    /**
     * Reads one byte, writing to the cache if necessary.
     *
     * @return The next byte in the stream
     * @throws IOException
     */
    @Override
    public synchronized int read() throws IOException {
        // Attempt to read the next byte and write to cache (if necessary)
        try {
            // Only real bytes are cached; -1 marks end of stream.
            int r = super.read();
            if (cacheStream != null && r != -1) {
                cacheStream.write(r);
            }
            return r;
        } catch (IOException io) {
            // Handle the exception
            throw handleException(io);
        }
    }

    /**
     * Resets to the beginning of the stream.
     *
     * @throws IOException
     */
    @Override
    public synchronized void reset() throws IOException {
        // The behavior of this method is undefined
        try {
            // Reset replays buffered bytes, which are cached a second time, so the cached copy may
            // be corrupted.
            super.reset();
            Log.w(TAG, "Caching stream was reset!  Resource data may be corrupted!");
        } catch (IOException io) {
            // Handle the exception
            throw handleException(io);
        }
    }

    /**
     * Sets the content length associated with this stream.
     * @param contentLength The content length
     */
    void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    /**
     * Sets the content type associated with this stream.  This overrides the content type auto-detection.
     * @param contentType The content type
     */
    void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Skips the given number of bytes, reading (and caching) them in chunks.
     *
     * @param byteCount The number of bytes to skip
     * @return The number of bytes actually skipped
     * @throws IOException
     */
    @Override
    public synchronized long skip(long byteCount) throws IOException {
        // If no bytes are to be skipped, just return 0
        if (byteCount <= 0) {
            // Negative counts are treated as zero rather than skipping backwards.
            return 0;
        }

        // Check how many batches we're going to have to take as chunks
        int chunkSize = 10000;

        // Attempt to read the buffer
        try {
            long ret = 0;
            // Example: byteCount 25000 gives two 10000-byte reads plus one of 5000.
            long chunkCount = byteCount / chunkSize;
            byte[] buffer = new byte[chunkSize];
            for (long i = 0; i < chunkCount; i++) {
                // Reads go through this class's read so skipped bytes are still cached; a short
                // read is not retried, so ret may be below byteCount.
                int out = read(buffer, 0, chunkSize);
                if (out > -1) ret += out;
            }
            // A remainder of 0 reads zero bytes and adds nothing.
            int out = read(buffer, 0, (int) (byteCount - (chunkSize * chunkCount)));
            if (out > -1) ret += out;
            return ret;
        } catch (IOException io) {
            // Handle the exception
            throw handleException(io);
        }
    }

    /**
     * Reads up to buffer.length bytes, caching what's read if necessary.
     *
     * @param buffer The buffer to write the data into
     * @return The number of bytes read
     * @throws IOException
     */
    @Override
    public synchronized int read(byte[] buffer) throws IOException {
        // Attempt to read the buffer and write to cache
        try {
            // Read from the wrapped stream (not through read(byte[], int, int), which caches too)
            int out = super.read(buffer, 0, buffer.length);

            // Copy the read data into an output stream buffer
            if (cacheStream != null) {
                // Check that something was read
                if (out > 0) {
                    // Only the bytes actually read are cached, not stale buffer contents past out.
                    byte[] b = Arrays.copyOf(buffer, out);
                    cacheStream.write(b);
                }
            }

            // Return the number of bytes read
            return out;
        } catch (IOException io) {
            // Handle the exception
            throw handleException(io);
        }
    }

    /**
     * Reads up to length bytes, caching what's read if necessary.
     *
     * @param buffer The buffer to write the data into
     * @param offset The offset within the buffer to read data into
     * @param length The size of the data to read
     * @return The number of bytes read
     * @throws IOException
     */
    @Override
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        // Attempt to read the buffer and write to cache
        try {
            // Read from the wrapped stream
            int out = super.read(buffer, offset, length);

            // Copy as much data as necessary
            if (cacheStream != null && out > 0) {
                // Copies from offset so only the newly filled region is cached.
                byte[] data = Arrays.copyOfRange(buffer, offset, offset + out);
                cacheStream.write(data);
            }

            // Return the number of bytes read
            return out;
        } catch (IOException io) {
            // Handle the exception
            throw handleException(io);
        }
    }
}
