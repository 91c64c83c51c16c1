/*
 * Turns synced folder entries (ClientSyncFolderItem) into MediaStoryItem objects for stories. Each
 * entry gets an id from its URL-encoded repository, parent path and name joined by ':', a media
 * type from its data class type, its taken date, its checksum as title, its coordinates and,
 * depending on the path taken, a thumbnail URI from a local file or a remote URL.
 * createFilteredItem, createLocalItem and createStoryItem differ in which filters they apply.
 * buildAlbum maps a whole folder through createLocalItem, and findParentItem turns an id back into
 * a lookup. The only mutable state is skippedCount: createStoryItem raises it and callers reset it
 * with resetSkippedCount.
 */
package com.minonia.android.features.stories.builder;

import android.net.Uri;
import android.text.TextUtils;

import app.auth6.AuthSession;
import app.net2.UrlCodec;
import com.bridato.syncdrive.android.model.gui.description.dto.LinkItem;
import com.minonia.android.stories.api.dto.MediaStoryItem;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManager;
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher;
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2;
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Limit;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl;

import app.asset.ContentItem;

import app.config4.FeatureManager;

import folder.Folder;


import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;

import json.JsonObjectFactory;

import app.device.LocalFileDao;

import app.mediastore.MediaStoreHelper;

import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Provider;

import stories.MediaStoryData;

import app.stories2.StoryThumbnailHelper;

import uri.UriUtils;

import app.dialog3.StoryItemsValidator;

public class MediaItemBuilder {
    private final StoryThumbnailHelper assetResolver;
    private final FeatureManager featureConfig;
    private final UrlCodec idCodec;
    private final JsonObjectFactory jsonSource;
    private final Logger logger;
    private final LocalFileDao localPathResolver;
    private final Provider<FeatureManager> configProvider;
    private final AuthSession tokenProvider;
    private final UriUtils uriResolver;
    private final StoryItemsValidator sizeFilter;
    /**
     * Counts user-driven story items dropped for a missing or negative taken date. Only
     * createStoryItem increments it, and it keeps growing across calls until resetSkippedCount.
     */
    private int skippedCount;

    /**
     * STORY_GENERATION items go through applyItemFilters, including the size check, and get no
     * thumbnail lookup. USER_DRIVEN and COLLAGE share the other branch. There a bad date drops and
     * counts a USER_DRIVEN item but keeps a COLLAGE item with a null taken time.
     */
    public enum ItemType {
        STORY_GENERATION,
        USER_DRIVEN,
        COLLAGE
    }

    /**
     * featureConfig is a fixed FeatureManager. configProvider is asked for a FeatureManager each
     * time attachLocalFilePath reaches the native-path flag check.
     */
    public MediaItemBuilder(StoryThumbnailHelper storyThumbnailHelper, UriUtils uriUtils, Logger logger, AuthSession authSession, UrlCodec urlCodec, JsonObjectFactory jsonObjectFactory, FeatureManager featureManager, StoryItemsValidator storyItemsValidator, LocalFileDao localFileDao, Provider<FeatureManager> provider) {
        this.assetResolver = storyThumbnailHelper;
        this.uriResolver = uriUtils;
        this.logger = logger;
        this.tokenProvider = authSession;
        this.idCodec = urlCodec;
        this.jsonSource = jsonObjectFactory;
        this.localPathResolver = localFileDao;
        this.featureConfig = featureManager;
        this.sizeFilter = storyItemsValidator;
        this.configProvider = provider;
    }

    /**
     * Returns null when the date taken is missing or before the epoch, or when validation fails.
     * With skipSizeCheck true the size check is skipped. Otherwise the item must also pass
     * sizeFilter.isSupportedId on its size.
     */
    private MediaStoryItem applyItemFilters(MediaStoryItem mediaStoryItem, ClientSyncFolderItem clientSyncFolderItem, boolean skipSizeCheck) {
        Date dateTaken = clientSyncFolderItem.getDateTaken();
        if (dateTaken == null || 0 > dateTaken.getTime()) {
            return null;
        }
        mediaStoryItem.setTakenTime(dateTaken);
        // Passing true lets any item through when isAssetRequiredForStoryGeneration is on.
        // Otherwise the entry needs non-null image info.
        if (!isItemValid(mediaStoryItem, clientSyncFolderItem, true)) {
            return null;
        }
        // Example: with skipSizeCheck false, an entry whose size isSupportedId rejects returns
        // null even though its date and validity passed. The taken time has already been written
        // onto the item by then.
        if (skipSizeCheck || this.sizeFilter.isSupportedId(clientSyncFolderItem.getSize())) {
            return mediaStoryItem;
        }
        return null;
    }

    /**
     * 32 maps to PHOTO and 64 to VIDEO. Any other value, such as 0, gives NONE. A null Long throws
     * NullPointerException on unboxing.
     */
    MediaStoryItem.MediaType toMediaType(Long dataClassType) {
        if (dataClassType.longValue() == 32L) {
            return MediaStoryItem.MediaType.PHOTO;
        }
        return dataClassType.longValue() == 64L ? MediaStoryItem.MediaType.VIDEO : MediaStoryItem.MediaType.NONE;
    }

    /**
     * Missing coordinates default to 0.0 each on its own, so latitude 51.5 with no longitude is
     * stored as (51.5, 0.0). The location is set before the reverse-geocode check, so it is
     * applied even when that string is absent or unparsable.
     */
    protected void applyLocation(ClientSyncFolderItem clientSyncFolderItem, MediaStoryItem mediaStoryItem) {
        Double latitude = clientSyncFolderItem.getLatitude();
        double longitudeValue = 0.0d;
        double latitudeValue = latitude == null ? 0.0d : latitude.doubleValue();
        Double longitude = clientSyncFolderItem.getLongitude();
        if (longitude != null) {
            longitudeValue = longitude.doubleValue();
        }
        String reverseGeo = clientSyncFolderItem.getReverseGeo();
        mediaStoryItem.setLocation(latitudeValue, longitudeValue);
        // A null reverse-geocode string or an empty JSON object ends the method here, with only
        // the coordinates set.
        if (reverseGeo == null || "{}".equals(reverseGeo)) {
            return;
        }
        // The parsed place fields are read but not applied to the item.
        try {
            Objects.requireNonNull(this.jsonSource);
            JSONObject source = new JSONObject(reverseGeo);
            if (source.has("country")) {
                source.getString("country");
            }
            if (source.has("geo_location")) {
                String string = source.getString("geo_location");
                // The nested geo_location value is parsed in its own try, so bad JSON there is
                // logged and parsing still goes on to city and state. An error in the outer object
                // is logged once and skips the keys after the failing one.
                try {
                    Objects.requireNonNull(this.jsonSource);
                    JSONObject jsonSource = new JSONObject(string);
                    if (jsonSource.has("rnpn")) {
                        jsonSource.getString("rnpn");
                    }
                } catch (JSONException e) {
                    this.logger.error("MediaItemBuilder", "Json Exception while parsing the Place for Location", e, new Object[0]);
                }
            }
            if (source.has("city")) {
                source.getString("city");
            }
            if (source.has("state")) {
                source.getString("state");
            }
        } catch (JSONException e2) {
            this.logger.error("MediaItemBuilder", "Exception while parsing Location", e2, new Object[0]);
        }
    }

    /**
     * Sets the thumbnail URI from a local copy of the media, looked up by the item's title (the
     * checksum) and cacheMediaType. Nothing is set when isAssetRequiredForStoryGeneration is false
     * or the title is empty; both cases are only logged. findPath's result is dereferenced
     * directly, so it must return a Path object even when no file exists.
     */
    void attachLocalFilePath(ClientSyncFolderItem clientSyncFolderItem, String cacheMediaType, MediaStoryItem mediaStoryItem) {
        String path;
        boolean isEnabled;
        if (!this.featureConfig.isAssetRequiredForStoryGeneration()) {
            this.logger.error("MediaItemBuilder", "handleLocalFilePath(), isAssetRequiredForStoryGeneration is false, ignored: %s", mediaStoryItem.getId());
            return;
        }
        if (!TextUtils.isEmpty(mediaStoryItem.getTitle())) {
            Path localPath = this.localPathResolver.findPath(cacheMediaType, mediaStoryItem.getTitle());
            isEnabled = this.configProvider.get().isFeatureEnabled("enableNativeLocalFilePathForStories");
            // With the native flag on and no file path found, the file-data lookup by checksum and
            // size decides the URI. An empty result sets the thumbnail to null, clearing any
            // earlier value. Example: a size of 2048 is passed as the string "2048".
            if (isEnabled && TextUtils.isEmpty(localPath.getPath())) {
                path = this.localPathResolver.readFileData(cacheMediaType, mediaStoryItem.getTitle(), String.valueOf(clientSyncFolderItem.getSize()));
                mediaStoryItem.setThumbnailUri(TextUtils.isEmpty(path) ? null : Uri.parse(path));
                return;
            }
            if (this.featureConfig.isAssetRequiredForStoryGeneration()) {
                if (!TextUtils.isEmpty(mediaStoryItem.getTitle())) {
                    Path localPath2 = this.localPathResolver.findPath(cacheMediaType, mediaStoryItem.getTitle());
                    // On scoped storage only the Path's URI is used and its file path is ignored.
                    // A null URI leaves the thumbnail unchanged.
                    if (MediaStoreHelper.isScopedStorage()) {
                        if (localPath2.getUri() != null) {
                            mediaStoryItem.setThumbnailUri(localPath2.getUri());
                            this.logger.debug("MediaItemBuilder", "addLocalAsset(), local file is available added: %s", mediaStoryItem.getId());
                            return;
                        }
                        this.logger.error("MediaItemBuilder", "addLocalAsset(), local file is not available, ignored: %s", mediaStoryItem.getId());
                        return;
                    }
                    // Outside scoped storage the plain file path is used, and it falls through to
                    // the parse after this block.
                    path = localPath2.getPath();
                    if (path == null) {
                        this.logger.error("MediaItemBuilder", "addLocalAsset(), local file is not available, ignored: %s", mediaStoryItem.getId());
                        return;
                    }
                } else {
                    this.logger.error("MediaItemBuilder", "addLocalAsset(), checksum is not available, ignored: %s", mediaStoryItem.getId());
                    return;
                }
            } else {
                return;
            }
        } else {
            this.logger.error("MediaItemBuilder", "handleLocalFilePath(), checksum is not available, ignored: %s", mediaStoryItem.getId());
            return;
        }
        // Reached only outside scoped storage, with a non-null path from the second lookup. The
        // raw path string is parsed as a URI with no scheme added.
        mediaStoryItem.setThumbnailUri(Uri.parse(path));
        this.logger.debug("MediaItemBuilder", "addLocalAsset(), local file is available added: %s", mediaStoryItem.getId());
    }

    /**
     * Runs the filters with skipSizeCheck true, so the size check is skipped. The checksum title is set only
     * after filtering, then location and the local path are attached.
     */
    public MediaStoryItem createFilteredItem(ClientSyncFolderItem clientSyncFolderItem, String cacheMediaType) {
        String createMediaId = createMediaId(clientSyncFolderItem);
        if (createMediaId == null) {
            return null;
        }
        MediaStoryItem.MediaType mediaType = toMediaType(clientSyncFolderItem.getDataClassType());
        MediaStoryItem mediaStoryItem = new MediaStoryItem(mediaType, createMediaId);
        MediaStoryItem applyItemFilters = applyItemFilters(mediaStoryItem, clientSyncFolderItem, true);
        if (applyItemFilters == null) {
            return null;
        }
        // attachLocalFilePath looks files up by the title, so the checksum has to be set before it
        // runs.
        applyItemFilters.setTitle(clientSyncFolderItem.getChecksum());
        applyLocation(clientSyncFolderItem, applyItemFilters);
        attachLocalFilePath(clientSyncFolderItem, cacheMediaType, applyItemFilters);
        return applyItemFilters;
    }

    /**
     * Reports the items dropped since the last resetSkippedCount, summed over every
     * createStoryItem call on this instance.
     */
    public int getSkippedCount() {
        return this.skippedCount;
    }

    /**
     * When z is true and assets are required, the entry passes without checks. In every other case
     * it passes only if getImageInfo is non-null. A null mediaStoryItem throws
     * NullPointerException once the image-info check passes.
     */
    protected boolean isItemValid(MediaStoryItem mediaStoryItem, ClientSyncFolderItem clientSyncFolderItem, boolean z) {
        if (z && this.featureConfig.isAssetRequiredForStoryGeneration()) {
            return true;
        }
        if (clientSyncFolderItem.getImageInfo() == null) {
            return false;
        }
        Objects.requireNonNull(mediaStoryItem);
        return true;
    }

    public void resetSkippedCount() {
        this.skippedCount = 0;
    }

    /**
     * Any argument that is not a ClientSyncFolderItem, including null, yields null. findParentItem
     * splits the id on ':' to take it apart, so the encoding must keep that character out of each
     * part for the round trip to hold. An encoding failure is logged and returns null.
     */
    public String createMediaId(ContentItem contentItem) {
        if (!(contentItem instanceof ClientSyncFolderItem)) {
            return null;
        }
        ClientSyncFolderItem clientSyncFolderItem = (ClientSyncFolderItem) contentItem;
        String repository = clientSyncFolderItem.getRepository();
        String parentPath = clientSyncFolderItem.getParentPath();
        String name = clientSyncFolderItem.getName();
        try {
            return this.idCodec.encodeUrl(repository) + ":" + this.idCodec.encodeUrl(parentPath) + ":" + this.idCodec.encodeUrl(name);
        } catch (UnsupportedEncodingException e) {
            this.logger.error("MediaItemBuilder", "Encoding exception while encoding the Media Id", e, new Object[0]);
            return null;
        }
    }

    /**
     * Builds an album story of kind 2 titled after the folder. Every folder item is cast to
     * ClientSyncFolderItem, so any other ContentItem throws ClassCastException. Each item goes
     * through createLocalItem with the image cache key prefix as its cache media type. Entries
     * that createLocalItem rejects are added as null, so the list has one slot per folder item.
     */
    public MediaStoryData buildAlbum(Folder folder) {
        MediaStoryData mediaStoryData = new MediaStoryData(null, 2, folder.getTitle());
        ArrayList<MediaStoryItem> arrayList = new ArrayList<>();
        String keyPrefix = ThumbnailCacheManagerImpl.ValueLoadRequest.keyPrefixFor(ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.IMAGE);
        for (ContentItem contentItem : folder.getFolderItems()) {
            arrayList.add(createLocalItem((ClientSyncFolderItem) contentItem, keyPrefix));
        }
        mediaStoryData.setCreatedDate(folder.getStartDate());
        mediaStoryData.setStartDate(folder.getEndDate());
        mediaStoryData.setId(folder.getIdentifier());
        mediaStoryData.setItems(arrayList);
        return mediaStoryData;
    }

    public ContentItem findParentItem(ClientSyncManager clientSyncManager, String mediaId) {
        // An id with fewer than three ':'-separated parts returns null, and parts after the third
        // are ignored. Example: "r:p:n" decodes to repository r, parent path p and name n.
        String[] split = mediaId.split(":");
        if (split.length >= 3) {
            try {
                String repository = this.idCodec.decodeUrl(split[0]);
                String parentPath = this.idCodec.decodeUrl(split[1]);
                String name = this.idCodec.decodeUrl(split[2]);
                MediaTypeMatcher mediaTypeMatcher = new MediaTypeMatcher();
                ArrayList arrayList = new ArrayList<>(3);
                arrayList.add(new MediaTypeMatcher(Field2.REPOSITORY, repository));
                arrayList.add(new MediaTypeMatcher(Field2.PARENT_PATH, parentPath));
                arrayList.add(new MediaTypeMatcher(Field2.NAME, name));
                // The query has no limit, matches all three fields together, and its result is
                // cast to ArrayList, so fetchFolderItems must return one. Only the first match is
                // returned.
                ArrayList<ContentItem> items = (ArrayList) clientSyncManager.fetchFolderItems(Collections.EMPTY_SET, Limit.NONE, Collections.EMPTY_SET, mediaTypeMatcher.combine(arrayList));
                if (!items.isEmpty()) {
                    return items.get(0);
                }
                return null;
            } catch (UnsupportedEncodingException e) {
                // A decoding failure is logged and the method falls through to return null.
                this.logger.error("MediaItemBuilder", "Exception while decoding repo Parent Path", e, new Object[0]);
            }
        }
        return null;
    }

    /**
     * Unlike createFilteredItem, this applies only the date check, with no isItemValid call and no
     * size check. A missing or pre-epoch date returns null, and the title is set before
     * attachLocalFilePath needs it.
     */
    public MediaStoryItem createLocalItem(ClientSyncFolderItem clientSyncFolderItem, String cacheMediaType) {
        String createMediaId = createMediaId(clientSyncFolderItem);
        if (createMediaId == null) {
            return null;
        }
        MediaStoryItem.MediaType mediaType = toMediaType(clientSyncFolderItem.getDataClassType());
        MediaStoryItem mediaStoryItem = new MediaStoryItem(mediaType, createMediaId);
        Date dateTaken = clientSyncFolderItem.getDateTaken();
        if (dateTaken == null || 0 > dateTaken.getTime()) {
            return null;
        }
        mediaStoryItem.setTakenTime(dateTaken);
        mediaStoryItem.setTitle(clientSyncFolderItem.getChecksum());
        applyLocation(clientSyncFolderItem, mediaStoryItem);
        attachLocalFilePath(clientSyncFolderItem, cacheMediaType, mediaStoryItem);
        return mediaStoryItem;
    }

    public MediaStoryItem createStoryItem(ClientSyncFolderItem clientSyncFolderItem, ItemType itemType) {
        boolean isStoryGeneration;
        String smartAlbumId = clientSyncFolderItem.getSmartAlbumId();
        ItemType itemType2 = ItemType.STORY_GENERATION;
        String str = null;
        // A STORY_GENERATION entry that already has a smart album id is rejected before any id is
        // built.
        if (itemType2 == itemType && smartAlbumId != null) {
            return null;
        }
        String createMediaId = createMediaId(clientSyncFolderItem);
        if (createMediaId == null) {
            return null;
        }
        Long dataClassType = clientSyncFolderItem.getDataClassType();
        MediaStoryItem.MediaType mediaType = toMediaType(dataClassType);
        MediaStoryItem mediaStoryItem = new MediaStoryItem(mediaType, createMediaId);
        if (itemType2 == itemType) {
            // Story-generation items take the full filter path, including the size check, and may
            // come back null.
            mediaStoryItem = applyItemFilters(mediaStoryItem, clientSyncFolderItem, false);
        } else {
            boolean isCollage = ItemType.COLLAGE == itemType;
            Date dateTaken = clientSyncFolderItem.getDateTaken();
            // A bad date only causes rejection once the client config is valid. Before that
            // the null or negative date is stored unchanged.
            if ((dateTaken == null || 0 > dateTaken.getTime()) && !this.featureConfig.isOfflineMode()) {
                // In this branch a collage keeps the item with no taken time, while a user-driven
                // item is counted and dropped.
                if (isCollage) {
                    mediaStoryItem.setTakenTime(null);
                } else {
                    this.skippedCount++;
                    return null;
                }
            } else {
                this.logger.debug("MediaItemBuilder", "The creation date For ManualDriven is " + dateTaken, new Object[0]);
                mediaStoryItem.setTakenTime(dateTaken);
            }
            isItemValid(mediaStoryItem, clientSyncFolderItem, false);
            // Non-story items always face the size check here. A rejected size nulls the item,
            // which the null check below turns into a null return, and such rejections are not
            // added to skippedCount.
            if (!this.sizeFilter.isSupportedId(clientSyncFolderItem.getSize())) {
                mediaStoryItem = null;
            }
        }
        if (mediaStoryItem == null) {
            return null;
        }
        mediaStoryItem.setTitle(clientSyncFolderItem.getChecksum());
        if (itemType2 == itemType) {
            isStoryGeneration = true;
        } else {
            isStoryGeneration = false;
        }
        mediaStoryItem.setTitle(clientSyncFolderItem.getChecksum());
        String contentToken = clientSyncFolderItem.getContentToken();
        LinkItem.MediaType mediaType2 = null;
        // Same 32/64 mapping as toMediaType, but any other value leaves mediaType2 null, and that
        // null is passed to getThumbnailUrl.
        if (dataClassType.longValue() == 32L) {
            mediaType2 = LinkItem.MediaType.PHOTO;
        } else if (dataClassType.longValue() == 64L) {
            mediaType2 = LinkItem.MediaType.VIDEO;
        }
        // Story-generation items skip all thumbnail work and leave the thumbnail unset.
        if (!isStoryGeneration) {
            Path path = this.assetResolver.getPath(mediaStoryItem.getTitle(), mediaStoryItem.getType());
            // A local file is preferred; the remote thumbnail URL is only used when none is found.
            thumbnail: {
                if (path != null) {
                    if (MediaStoreHelper.isScopedStorage() && path.getUri() != null && Uri.EMPTY != path.getUri()) {
                        mediaStoryItem.setThumbnailUri(path.getUri());
                        break thumbnail;
                    }
                    if (!TextUtils.isEmpty(path.getPath())) {
                        String sb = "file://localhost" + path.getPath();
                        Objects.requireNonNull(this.uriResolver);
                        mediaStoryItem.setThumbnailUri(Uri.parse(sb));
                        break thumbnail;
                    }
                }
                // When assets are required, the short-lived token is appended as the NWB query
                // parameter, with '&' if the URL already has a query and '?' otherwise. A URL
                // ending in ?s=1 gets &NWB= plus the token. A null URL leaves str null, so no
                // thumbnail is set.
                if (this.featureConfig.isAssetRequiredForStoryGeneration()) {
                    String thumbnailUrl = this.assetResolver.getThumbnailUrl(contentToken, mediaType2);
                    String shortLivedToken = this.tokenProvider.getShortLivedToken();
                    if (thumbnailUrl != null) {
                        if (thumbnailUrl.contains("?")) {
                            str = thumbnailUrl + "&NWB=" + shortLivedToken;
                        } else {
                            str = thumbnailUrl + "?NWB=" + shortLivedToken;
                        }
                    }
                } else {
                    // Without that requirement the URL is used as returned, with no token.
                    str = this.assetResolver.getThumbnailUrl(contentToken, mediaType2);
                }
                if (str != null) {
                    Objects.requireNonNull(this.uriResolver);
                    mediaStoryItem.setThumbnailUri(Uri.parse(str));
                }
            }
            String storyThumbnailUrl = this.assetResolver.getStoryThumbnailUrl(contentToken, mediaStoryItem.getType());
            if (storyThumbnailUrl != null) {
                Objects.requireNonNull(this.uriResolver);
                Uri.parse(storyThumbnailUrl);
            }
        }
        // Location is applied to every item that survives, for all three item types.
        applyLocation(clientSyncFolderItem, mediaStoryItem);
        clientSyncFolderItem.getDuration().longValue();
        return mediaStoryItem;
    }
}
