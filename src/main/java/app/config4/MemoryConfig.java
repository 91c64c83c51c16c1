package app.config4;

/**
 * Sizing limits for caches and thumbnails, derived from the device's memory and display.
 */
public interface MemoryConfig {
    long getCacheSizeBytes();

    int getMaxThumbnailSize();

    int getMinThumbnailSize();

    /** The side of the square JPEG thumbnail recipe asked of the transcoding service. */
    int getRecipeSize();

    int getThumbnailWidth();

    boolean isThumbnailSwapEnabled();
}
