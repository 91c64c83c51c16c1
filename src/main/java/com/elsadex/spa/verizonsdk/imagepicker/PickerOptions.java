/*
 * Holds the image picker's settings as a serializable value that can only be created through the
 * nested Builder and exposes only getters. Callers chain Builder setters, each of which returns
 * the same builder, and then call build(). build() passes the builder to the private constructor,
 * which copies its fields once.
 */
package com.elsadex.spa.verizonsdk.imagepicker;

import java.io.Serializable;

public final  class PickerOptions implements Serializable {
    private final int imageOnFailResId;

    private final int spanCount;

    private final boolean showImageSelectionCount;

    private final int imageLoadingPlaceHolderResId;

    private int imageCheckColor;

    private final int maxSelectionCount;


    /**
     * Copies the builder's current values into this instance, so reusing or changing the builder
     * after build() does not alter instances already produced.
     */
    private PickerOptions(Builder builder) {
        this.imageOnFailResId = builder.imageOnFailResId;
        this.imageLoadingPlaceHolderResId = builder.imageLoadingPlaceHolderResId;
        this.spanCount = builder.spanCount;
        this.showImageSelectionCount = builder.showImageSelectionCount;
        this.imageCheckColor = builder.imageCheckColor;
        this.maxSelectionCount = builder.maxSelectionCount;
    }

    public int getImageCheckColor() {
        return imageCheckColor;
    }

    public int getImageLoadingPlaceHolderResId() {
        return imageLoadingPlaceHolderResId;
    }

    public int getImageOnFailResId() {
        return imageOnFailResId;
    }

    public int getMaxSelectionCount() {
        return maxSelectionCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public boolean shouldShowImageSelectionCount() {
        return showImageSelectionCount;
    }

    public static final  class Builder {

        private int imageCheckColor;

        private int imageOnFailResId;

        private int spanCount;

        private int imageLoadingPlaceHolderResId;

        private boolean showImageSelectionCount;

        private int maxSelectionCount;

        /**
         * Fields not set here keep Java defaults, 0 for the resource ids and the check color. A
         * builder with no setter calls yields a span count of 4, a max selection count of -1 and a
         * hidden selection count.
         */
        public Builder() {
            maxSelectionCount = -1;
            spanCount = 4;
            showImageSelectionCount = false;
        }

        /**
         * Each setter stores its argument as given with no range check and returns this, so calls
         * can be chained before build().
         */
        public Builder setImageLoadingPlaceHolderResId(int resId) {
            this.imageLoadingPlaceHolderResId = resId;
            return this;
        }

        public Builder setImageOnFailResId(int resId) {
            this.imageOnFailResId = resId;
            return this;
        }

        public Builder setMaxSelectionCount(int count) {
            this.maxSelectionCount = count;
            return this;
        }

        public Builder setSpanCount(int count) {
            this.spanCount = count;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current state, so one builder can
         * produce several options objects.
         */
        public PickerOptions build() {
            return new PickerOptions(this);
        }
    }

}
