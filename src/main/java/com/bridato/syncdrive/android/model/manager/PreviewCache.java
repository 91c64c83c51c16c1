package com.bridato.syncdrive.android.model.manager;

import cache.metadata.CacheEntry;

/**
 * Operations of the cache of preview files.
 */
public interface PreviewCache {
    CacheEntry remove2(CacheEntry cacheEntry);
    /**
     * Lookup by file name, the same key used when entries are inserted.
     */
    CacheEntry get(String fileName);
    void insert2(CacheEntry entry);
    void clear();
}
