package com.minonia.print.service.fuji.imagepicker;

import android.annotation.SuppressLint;

import app.cloud.CloudCommService;
import app.cloud.MediaProviderInfo;

import com.elsadex.libs.spa.FFBrandingInfo;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Configuration parameters for image picker
 */
public class PickerConfig {

    /**
     * Static state shared by the picker. Each build overwrites all of it, so the last built config
     * wins.
     */
    protected static PickerOptions options;
    protected static HashSet<String> selectedTokens;
    protected static ArrayList<String> tokenList;
    public static FFBrandingInfo brandingInfo;
    protected static MediaProviderInfo fetcher;
    @SuppressLint("StaticFieldLeak")
    protected static CloudCommService thumbnailService;
    private static PickerConfig instance;

    PickerConfig(Builder builder) {
        PickerConfig.selectedTokens = builder.selectedTokens;
        PickerConfig.tokenList = builder.tokenList;
        PickerConfig.fetcher = builder.fetcher;
        PickerConfig.thumbnailService = builder.thumbnailService;
        PickerConfig.brandingInfo = builder.brandingInfo;
        // Without options, the builder defaults apply: no selection limit and four columns.
        if(builder.options != null){
            PickerConfig.options = builder.options;
        } else {
            PickerOptions.Builder optionsBuilder = new PickerOptions.Builder();
            PickerConfig.options = optionsBuilder.build();
        }
    }

    /**
     * Builder mode for picker configuration
     */

    public static class Builder {

        private PickerOptions options;
        /**
         * Both collections stay null unless they are set.
         */
        private HashSet<String> selectedTokens = null;
        private ArrayList<String> tokenList = null;
        private MediaProviderInfo fetcher;
        private CloudCommService thumbnailService;
        private FFBrandingInfo brandingInfo;

        /**
         * Constructor for a new PickerConfig.Builder.
         *
         * @param service  Thumbnail service object to be used
         * @param provider Media Provider info
         */
        public Builder(CloudCommService service, MediaProviderInfo provider) {
            this.thumbnailService = service;
            this.fetcher = provider;
        }

        /**
         * Initialize the branding scheme for the picker
         *
         * @param brandingInfo Branding information
         */
        public Builder setBrandingInfo(FFBrandingInfo brandingInfo) {
            this.brandingInfo = brandingInfo;
            return this;
        }

        /**
         * Create the picker configuration and keep it as the current instance
         */
        public PickerConfig build() {
            // Must run before ThumbnailAdapter is first loaded, because that class reads
            // PickerConfig.options in a static initializer.
            PickerConfig.instance = new PickerConfig(this);
            return PickerConfig.instance;
        }

        /**
         * Set options for the picker
         *
         * @param options options object
         */
        public Builder setOptions(PickerOptions options) {
            this.options = options;
            return this;
        }

        /**
         * Restore the set of selected content tokens from a Thumbnail selected in the picker before
         *
         * @param tokens selected tokens
         */
        public Builder setSelectedTokens(HashSet<String> tokens) {
            // The set is cloned, so later changes to the caller's set do not reach the picker. A
            // null set throws NullPointerException.
            this.selectedTokens = (HashSet<String>) tokens.clone();
            return this;
        }

        /**
         * Restore the list of content tokens from a Thumbnail selected in the picker before
         * @param list content token list
         * */
        public Builder setTokenList(ArrayList<String> list){
            // The list is stored by reference, unlike setSelectedTokens.
            this.tokenList = list;
            return this;
        }
    }
}
