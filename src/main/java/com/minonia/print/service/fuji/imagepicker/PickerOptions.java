package com.minonia.print.service.fuji.imagepicker;

import java.io.Serializable;

/**
 * Read-only picker settings. They can only be created through Builder because the constructor is
 * package-private.
 */
public final class PickerOptions implements Serializable {

    private final int imageOnFailResId;
    private final int imageLoadingPlaceHolderResId;
    private int imageCheckColor;
    private final int spanCount;
    private final boolean showImageSelectionCount;
    private final int maxSelectionCount;

    /**
     * Builder values are copied once, so later changes to the builder do not affect this instance.
     */
    PickerOptions(Builder builder) {
        this.imageOnFailResId = builder.imageOnFailResId;
        this.imageLoadingPlaceHolderResId = builder.imageLoadingPlaceHolderResId;
        this.spanCount = builder.spanCount;
        this.showImageSelectionCount = false;
        this.imageCheckColor = 0;
        this.maxSelectionCount = builder.maxSelectionCount;
    }

    /**
     * Get the color for image check.
     */
    public int getImageCheckColor() {
        return imageCheckColor;
    }

    /**
     * Get drawable res id shown while load images
     */
    public int getImageLoadingPlaceHolderResId() {
        return imageLoadingPlaceHolderResId;
    }

    /**
     * Get drawable res id for load failed
     */
    public int getImageOnFailResId() {
        return imageOnFailResId;
    }

    /**
     * @return the maximum number of selected images
     */
    public int getMaxSelectionCount() {
        // A value of -1, the builder default, means no limit, and ThumbnailAdapter then never
        // shows its limit dialog.
        return this.maxSelectionCount;
    }

    /**
     * Get span count of image picker
     */
    public int getSpanCount() {
        // This also sets how many cells a date header spans and how wide a header is drawn.
        return spanCount;
    }

    /**
     * Get whether should display selection tags
     */
    public boolean shouldShowImageSelectionCount() {
        return showImageSelectionCount;
    }

    public static final class Builder {

        private int imageOnFailResId;
        /**
         * This stays 0 if never set. ThumbnailAdapter loads this id as a drawable on every
         * thumbnail bind, so it should be set.
         */
        private int imageLoadingPlaceHolderResId;
        // -1 means no selection limit
        private int maxSelectionCount = -1;
        /**
         * The default grid has four columns. setSpanCount does no range check.
         */
        private int spanCount = 4;

        public Builder() {
        }

        public PickerOptions build() {
            return new PickerOptions(this);
        }

        /**
         * optional, recommend for setting
         *
         * @param imageLoadingPlaceHolderResId image res id display while loading image
         */
        public Builder setImageLoadingPlaceHolderResId(int imageLoadingPlaceHolderResId) {
            this.imageLoadingPlaceHolderResId = imageLoadingPlaceHolderResId;
            return this;
        }

        /**
         * optional, recommend for setting
         *
         * @param imageOnFail image res id display while load failed
         */
        public Builder setImageOnFailResId(int imageOnFail) {
            this.imageOnFailResId = imageOnFail;
            return this;
        }

        /**
         * optional, set for required number of images
         *
         * @param maxImageSelectionCount count of images user can select
         */
        public Builder setMaxSelectionCount(int maxImageSelectionCount) {
            // There is no validation. A value of 1 switches the adapter to single-select, and -1
            // removes the limit.
            this.maxSelectionCount = maxImageSelectionCount;
            return this;
        }

        /**
         * optional, set grid span count
         *
         * @param spanCount span count
         */
        public Builder setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }
    }
}
