package com.minonia.mobilecomponents.android.nornelin.upload.transport;

import android.util.SparseArray;

import app.transfer2.TransferProgress;
import app.upload.chunk.ChunkStatus;

import java.util.ArrayList;

/**
 * Progress of one chunked transfer; fileSize, bytesTransferred, status, chunkStates, chunkSize and
 * paused are public and written directly by callers.
 */
public class ChunkProgressState implements TransferProgress {

    public long fileSize;
    public long bytesTransferred;
    public int status;
    public Exception exception;
    public ArrayList<ChunkStatus> chunkStates;
    /** The chunk size the upload settled on for this file; 0 until it is worked out. */
    public int chunkSize;
    public boolean paused;
    /** Bytes of this file sent over mobile data, carried across sessions for the mobile limit. */
    private long mobileUploadedBytes;
    public boolean enabled = true;
    public boolean cancelled;
    private final int index;
    private final int type;

    @Override
    public long getTotalBytes() {
        return fileSize;
    }

    public String getChecksum() {
        return path;
    }

    public int maxChunkSize() {
        return index;
    }

    public int minChunkSize() {
        return type;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public SparseArray<String> contentTokens() {
        return names;
    }

    private final String path;
    private long lastUpdate;

    public int threadCount() {
        return count;
    }

    private final int count;

    @Override
    public long getBytesTransferred() {
        return bytesTransferred;
    }

    private SparseArray<String> names;

    public void setContentTokens(SparseArray<String> names) {
        this.names = names;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getMobileUploadedBytes() {
        return mobileUploadedBytes;
    }

    public void setMobileUploadedBytes(long mobileUploadedBytes) {
        this.mobileUploadedBytes = mobileUploadedBytes;
    }

    public ChunkProgressState(final int type, final int index, final int count, final String path, long totalBytes) {

        this.type = type;

        this.index = index;

        this.count = count;

        this.path = path;

        this.fileSize = totalBytes;

        // Starts with capacity 20; the array grows when more names are added, and setContentTokens can
        // replace it.
        this.names = new SparseArray<>(20);

    }
}
