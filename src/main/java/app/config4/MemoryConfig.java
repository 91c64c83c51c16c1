package app.config4;

/**
 * Sizing limits for caches and thumbnails, derived from the device's memory and display.
 */
public interface MemoryConfig {
    long getCacheSizeBytes();

    int getMaxThumbnailSize();

    int getMinThumbnailSize();

    int getThumbnailWidth();

    boolean isThumbnailSwapEnabled();
}
