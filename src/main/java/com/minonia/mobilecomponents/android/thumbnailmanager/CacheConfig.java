/*
 * Declares no members; ThumbnailCacheManagerProvider resolves an instance of it and passes it to
 * ThumbnailCacheManagerImpl.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager;

public class CacheConfig {
}
