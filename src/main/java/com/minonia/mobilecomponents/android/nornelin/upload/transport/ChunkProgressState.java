package com.minonia.mobilecomponents.android.nornelin.upload.transport;

import android.util.SparseArray;

import app.transfer2.TransferProgress;
import app.upload.chunk.ChunkStatus;

import java.util.ArrayList;

/**
 * Progress of one chunked transfer; totalBytes, bytesTransferred, status and chunks are public and
 * written directly by callers.
 */
public class ChunkProgressState implements TransferProgress {

    public long totalBytes;
    public long bytesTransferred;
    public int status;
    public Exception exception;
    public ArrayList<ChunkStatus> chunks;
    public boolean enabled = true;
    public boolean cancelled;
    private final int index;
    private final int type;

    @Override
    public long getTotalBytes() {
        return totalBytes;
    }

    public String getPath() {
        return path;
    }

    public int getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public SparseArray<String> getNames() {
        return names;
    }

    private final String path;
    private long lastUpdate;

    public int getCount() {
        return count;
    }

    private final int count;

    @Override
    public long getBytesTransferred() {
        return bytesTransferred;
    }

    private SparseArray<String> names;

    public void setNames(SparseArray<String> names) {
        this.names = names;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public ChunkProgressState(final int type, final int index, final int count, final String path, long totalBytes) {

        this.type = type;

        this.index = index;

        this.count = count;

        this.path = path;

        this.totalBytes = totalBytes;

        // Starts with capacity 20; the array grows when more names are added, and setNames can
        // replace it.
        this.names = new SparseArray<>(20);

    }
}
