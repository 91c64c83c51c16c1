/*
 * Sizes buffers from ByteBufferList at twice the latest estimate, raised to at least minSize and
 * capped at ByteBufferList.MAX_ITEM_SIZE.
 */
package io.buffer;

import com.koushikdutta.async.ByteBufferList;

import java.nio.ByteBuffer;

public class AdaptiveBufferAllocator {
    int estimatedSize = 0;
    int minSize = 4096;
    final int limit = ByteBufferList.MAX_ITEM_SIZE;

    public ByteBuffer allocateBuffer() {
        int allocate = Math.max(estimatedSize, minSize);
        return ByteBufferList.obtain(Math.min(allocate, limit));
    }


    public int getMinSize() {
        return minSize;
    }


    public AdaptiveBufferAllocator setMinSize(int min) {
        this.minSize = min;
        return this;
    }


    public void updateEstimatedSize(long estimated) {
        // The cast applies before the doubling, so an estimate of 3000 stores 6000, which
        // allocateBuffer requests when that is above minSize.
        estimatedSize = (int) estimated * 2;
    }
}
