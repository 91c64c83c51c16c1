/*
 * Contract for the preview file index: insert3 adds an entry, remove3 drops one by file name, and
 * get looks one up by key.
 */
package com.minonia.mobilecomponents.android.nornelin.manager;

import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileCacheInfo;

public interface FileCacheManager {

    void insert3(FileCacheInfo value);

    FileCacheInfo remove3(FileCacheInfo value);

    /**
     * In DvtFileCacheManagerImpl this is LruCache.get, which does not wait for initialization.
     */
    FileCacheInfo get(String key);

}
