/*
 * Builds remote thumbnail and preview links and looks up locally stored thumbnail paths. The two
 * URL getters share the overridable createLinkItem, while getThumbnailLink2 tries a local path
 * from the LocalFileDao first and otherwise returns a remote link carrying a short-lived access
 * token.
 */
package com.minonia.android.thumbnails;

import android.text.TextUtils;

import com.bridato.syncdrive.android.model.gui.description.dto.LinkItem;
import com.bridato.syncdrive.android.model.salt.ImageLinkItem;
import com.bridato.syncdrive.android.model.salt.VideoLinkItem;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl.ValueLoadRequest;
import com.minonia.salt.LinkBuilder;
import com.minonia.salt.util.QueryParameters;

import app.auth6.AuthSession;
import app.config4.ConfigManager;
import app.device.LocalFileDao;
import app.mediastore.MediaStoreHelper;

public class ThumbnailLinkBuilder {
    private final LinkBuilder linkBuilder;
    private final ConfigManager settings;
    private final DvSaltUtil saltUtil;
    private final LocalFileDao repository;
    private final AuthSession tokenProvider;

    public ThumbnailLinkBuilder(LocalFileDao repository, ConfigManager settings, AuthSession tokenProvider,
            LinkBuilder linkBuilder, DvSaltUtil saltUtil) {
        this.repository = repository;
        this.settings = settings;
        this.tokenProvider = tokenProvider;
        this.linkBuilder = linkBuilder;
        this.saltUtil = saltUtil;
    }

    /**
     * Subclasses can override this to change the link type used by both URL getters; the caller's
     * width and height go straight into the item.
     */
    protected LinkItem createLinkItem(String remotePath, int width, int height) {
        return new ImageLinkItem(remotePath, width, height, linkBuilder, saltUtil.getThumbnailConfiguration());
    }

    public String getPreviewUrl(String remotePath, int width, int height) {
        return createLinkItem(remotePath, width, height).getPreviewLink();
    }

    public String getThumbnailUrl(String remotePath, int width, int height) {
        return createLinkItem(remotePath, width, height).getThumbnailLink();
    }

    public Path getThumbnailPath(String remotePath, ValueLoadRequest.ValueType valueType) {
        if (remotePath != null) {
            // A null remotePath yields null instead of a lookup; the key prefix depends on the
            // value type.
            return this.repository.getFilePath(ValueLoadRequest.keyPrefixFor(valueType), remotePath, false);
        }
        return null;
    }

    // Returns the locally cached path if there is one, otherwise a remote thumbnail link.
    public String getThumbnailLink2(String filePath, String albumArtPath, int mediaType, boolean thumbnail) {
        String prefixForKey;
        if (filePath == null) {
            return "";
        }
        LinkItem item = null;
        // Media type 1 selects an image item and 3 a video item, both sized by the configured
        // recipe dimensions rather than caller values; any other type leaves the prefix null and
        // returns an empty string.
        if (1 == mediaType) {
            prefixForKey = ValueLoadRequest.keyPrefixFor(ValueLoadRequest.ValueType.IMAGE);
            item = new ImageLinkItem(albumArtPath, this.settings.getRecipeWidth(), this.settings.getRecipeHeight(), this.linkBuilder, this.saltUtil.getThumbnailConfiguration());
        } else if (3 == mediaType) {
            prefixForKey = ValueLoadRequest.keyPrefixFor(ValueLoadRequest.ValueType.VIDEO);
            item = new VideoLinkItem(albumArtPath, this.settings.getRecipeWidth(), this.settings.getRecipeHeight(), this.linkBuilder, this.saltUtil.getThumbnailConfiguration());
        } else {
            prefixForKey = null;
        }
        if (prefixForKey == null) {
            return "";
        }
        String path = "";
        // Under scoped storage the local lookup is skipped, so path stays empty and a remote link
        // is always built.
        if (!MediaStoreHelper.isScopedStorage()) {
            path = this.repository.getFilePath(prefixForKey, filePath, false).getPath();
        }
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        // item is non-null here because the prefix is only set alongside it; the token goes into
        // the item's parameters before any link is built.
        QueryParameters.addAccessToken(item.getParameters(), this.tokenProvider.getShortLivedToken());
        if (thumbnail) {
            // Example: thumbnail true with a video type gives a square link sized by the album-art
            // icon size for both width and height, with ignore-pivot set.
            QueryParameters.addIgnorePivot(item.getParameters(), Boolean.TRUE);
            return item.getThumbnailLink(this.settings.getAlbumArtIconSize(), this.settings.getAlbumArtIconSize());
        }
        return item.getThumbnailLink();
    }
}
