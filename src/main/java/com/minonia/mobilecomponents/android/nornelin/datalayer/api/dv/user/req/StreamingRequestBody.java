/*
 * Streams one chunk of a file channel as an OkHttp request body, seeking to the stored offset and
 * copying at most the chunk size in 4 KB reads, the same loop the multipart chunk body uses. The
 * length is always the chunk size and the type is always octet-stream; the file name is only
 * stored for callers.
 */
package com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req;

import okio.BufferedSink;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Request body which streams one chunk of a file channel.
 */
public class StreamingRequestBody extends RequestBody {

    private static final int BUFF_SIZE = 4 * 1024;
    private FileChannel mFileChannel;
    private String mFileName;
    private long mPosition;
    private int mChunkSize;

    public StreamingRequestBody(FileChannel fileChannel, long position, int chunkSize) {
        mFileChannel = fileChannel;
        mPosition = position;
        mChunkSize = chunkSize;
    }

    @Override
    public long contentLength() {
        return mChunkSize;
    }

    @Override
    public MediaType contentType() {
        return MediaType.get("application/octet-stream");
    }

    public String getFilename() {
        return mFileName;
    }

    /**
     * @param fileName The file name.
     */
    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    /*
     * (non-Javadoc)
     *
     * @see okhttp3.RequestBody#writeTo(okio.BufferedSink)
     */
    @Override
    public void writeTo(BufferedSink sink) {
        if (sink == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        try {
            mFileChannel.position(mPosition);
            ByteBuffer byteBuffer = ByteBuffer.allocate(BUFF_SIZE);
            if (BUFF_SIZE > mChunkSize) {
                byteBuffer.limit(mChunkSize);
            }
            int numOfBytesRead = 0;
            int totalRead = 0;
            // Ends early once a read returns 0 or -1 at the end of the file; for a chunk size of
            // 5000 the first read takes 4096 bytes, the limit then drops to 904, and the second
            // read completes the chunk.
            while ((numOfBytesRead = mFileChannel.read(byteBuffer)) > 0) {
                totalRead += numOfBytesRead;
                sink.write(byteBuffer.array(), 0, numOfBytesRead);
                byteBuffer.clear();
                if (mChunkSize == totalRead) {
                    break;
                }
                if (BUFF_SIZE >= (mChunkSize - totalRead)) {
                    byteBuffer.limit(mChunkSize - totalRead);
                }
            }
            sink.flush();
        } catch (IOException e) {
            // This override declares no checked exception, so I/O failures escape through the
            // helper below as the original IOException.
            throw rethrowUnchecked(e);
        }
    }

    /** Rethrows the given exception unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to the inferred type parameter is unchecked, letting a checked exception be
        // thrown without a throws clause.
        throw (T) thrown;
    }

}
