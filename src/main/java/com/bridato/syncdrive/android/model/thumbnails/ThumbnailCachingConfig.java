package com.bridato.syncdrive.android.model.thumbnails;

import android.content.Context;

import com.bridato.syncdrive.android.model.util.DimensionResolver;

import app.config4.MemoryConfig;

/**
 * Thumbnail sizes of the grids: a dimension resource in pixels, never smaller than the device's
 * configured thumbnail width (the binders resolve their grid size the same way).
 */
public class ThumbnailCachingConfig {
    private final DimensionResolver dimensionResolver;
    private final MemoryConfig memoryConfig;

    public ThumbnailCachingConfig(DimensionResolver dimensionResolver, MemoryConfig memoryConfig) {
        this.dimensionResolver = dimensionResolver;
        this.memoryConfig = memoryConfig;
    }

    public int getThumbnailSize(Context context, int dimensionId) {
        return dimensionResolver.resolveDimension(context, dimensionId, memoryConfig.getThumbnailWidth());
    }
}
