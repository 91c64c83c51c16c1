/*
 * Base for media links. It stores a content token, width, height and media type, and turns them
 * into thumbnail, preview, cropped and cast URLs through a LinkBuilder and a SaltConfigurable.
 * Each link method builds an ImageConfig, gets a LinkRequest from the builder, sets size and
 * options, then asks for the THUMBNAIL endpoint URL. Equality and the hash use the same four
 * fields. The hash is computed once from a string written into a single static builder, shared by
 * all instances under a static lock. Subclasses supply the original-resource links.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import android.graphics.Rect;
import android.text.TextUtils;

import app.config4.ConfigManager;
import com.minonia.mobilecomponents.android.snc.model.config.Recipe;
import com.minonia.salt.LinkBuilder;
import com.minonia.salt.LinkRequest;
import com.minonia.salt.LinkSource;
import com.minonia.salt.Thumbnail;
import com.minonia.salt.configuration.modules.ApiEndpoint;
import app.recipes.ImageConfig;
import saltconfig.SaltConfigurable;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LinkItem implements Serializable, LinkSource {


    private static final long serialVersionUID = 1L;

    public enum MediaType {
        VIDEO,
        AUDIO,
        PHOTO
    }

    /**
     * These four fields define equality and the hash, and they are final, so a cached hash stays
     * valid.
     */
    protected final String contentToken;
    protected final int width;
    protected final int height;
    protected final MediaType mediaType;

    /**
     * Produces the LinkRequest used by every link method in this class.
     */
    protected final LinkBuilder linkBuilder;
    /**
     * Created lazily by getParameters.
     */
    private LinkedHashMap<String, String> parameters;

    protected SaltConfigurable saltConfigurable;

    /**
     * Not included in equals/hashCode.
     **/
    protected Recipe thumbnailRecipe;

    public LinkItem(String contentToken,
                    int width,
                    int height,
                    MediaType mediaType,
                    LinkBuilder linkBuilder,
                    SaltConfigurable saltConfigurable) {
        this.contentToken = contentToken;
        this.width = width;
        this.height = height;
        this.mediaType = mediaType;
        this.linkBuilder = linkBuilder;
        this.saltConfigurable = saltConfigurable;
    }

    public abstract String getOriginalResourceLink(final String fileName);

    public abstract String getOriginalResourceLink(final String fileName, final String containerName);

    @Deprecated
    public abstract String getOriginalResourceLinkWithAccessToken(final String fileName, final String containerName);

    @Override
    public boolean equals(final Object o) {
        return isEquals(o);
    }

    @Override
    public String getContentToken() {
        return contentToken;
    }

    /**
     * Writes the key fields of this item into the shared builder.
     *
     * @return the builder string which is valid until next call on getContents.
     */
    protected StringBuilder getContents() {
        // The builder is static and shared by every instance, so its content is only stable under
        // lock, which getHashCode holds while reading it. Example: token "t", 100, 50 and PHOTO
        // give "t@100@50@PHOTO".
        StringBuilder builder = sharedBuilder;
        builder.setLength(0);
        builder.append(contentToken).
                append('@').
                append(width).
                append('@').
                append(height).
                append('@').
                append(mediaType);
        return builder;
    }

    public String getCroppedThumbnailLink(Rect crop) {
        // Crop edges are passed as strings in left, right, top, bottom order. The request is built
        // as a preview URL sized to this item's width and height.
        ImageConfig imageConfig = new ImageConfig(contentToken, new Thumbnail(width, height), saltConfigurable);
        LinkRequest linkRequest = linkBuilder.buildPreviewUrl(this, imageConfig);
        linkRequest.size(width, height);
        linkRequest.croppedImage(String.valueOf(crop.left),
                String.valueOf(crop.right),
                String.valueOf(crop.top),
                String.valueOf(crop.bottom));
        return linkRequest.url(saltConfigurable, ApiEndpoint.THUMBNAIL, null);
    }

    int getHashCode() {
        // -1 means the hash is not yet computed. The loop is a base-31 polynomial over the
        // contents string; for example, "ab" gives 97*31+98 = 3105. The result is stored in the
        // volatile field, so later calls skip the lock.
        if (-1 == hashCode) {
            synchronized (lock) {
                StringBuilder builder = getContents();
                int result = 0;
                for (int index = 0, length = builder.length(); index < length; index++) {
                    result = result * MULTIPLIER_VALUE + builder.charAt(index);
                }
                hashCode = result;
                builder.setLength(128);
                builder.trimToSize();
            }
        }
        return hashCode;
    }

    int getHeight(ConfigManager configManager) {
        if (null != configManager) {
            // The recipe is fetched once and kept, so later calls, including those from getWidth,
            // reuse it. With no ConfigManager or no recipe, the constructor height is returned.
            if (null == thumbnailRecipe) {
                thumbnailRecipe = configManager.getFindJpegRecipe();
            }
            if (null != thumbnailRecipe) {
                return thumbnailRecipe.getHeight();
            }
        }
        return height;
    }

    @Override
    public Map<String, String> getParameters() {
        // An insertion-ordered map, created on first access and returned live so callers can add
        // entries.
        if (null == parameters) {
            parameters = new LinkedHashMap<String, String>();
        }
        return parameters;
    }

    public String getPreviewLink(int height, int width) {
        ImageConfig imageConfig = new ImageConfig(contentToken, new Thumbnail(height, width), saltConfigurable);
        LinkRequest linkRequest = linkBuilder.buildPreviewUrl(this, imageConfig);
        linkRequest.size(height, width);
        return linkRequest.url(saltConfigurable, ApiEndpoint.THUMBNAIL, null);
    }

    public String getPreviewLink() {
        return getPreviewLink(width, height);
    }

    public String getThumbnailLink() {
        return getThumbnailLink(width, height);
    }

    public String getThumbnailLink(int height, int width) {
        ImageConfig imageConfig = new ImageConfig(contentToken, new Thumbnail(height, width), saltConfigurable);
        LinkRequest linkRequest = linkBuilder.buildThumbnailUrl(this, imageConfig);
        linkRequest.size(height, width);
        return linkRequest.url(saltConfigurable, ApiEndpoint.THUMBNAIL, null);
    }

    /**
     * Uses the preview builder, not the thumbnail one, and adds the pivot flag and the given
     * access token to the request.
     */
    public String getThumbnailCastLink(int height, int width, boolean ignorePivot, String accessToken) {
        ImageConfig imageConfig = new ImageConfig(contentToken, new Thumbnail(height, width), saltConfigurable);
        LinkRequest linkRequest = linkBuilder.buildPreviewUrl(this, imageConfig);
        linkRequest.size(height, width);
        linkRequest.ignorePivot(ignorePivot);
        linkRequest.accessToken(accessToken);
        return linkRequest.url(saltConfigurable, ApiEndpoint.THUMBNAIL, null);
    }

    int getWidth(ConfigManager configManager) {
        if (null != configManager) {
            // Shares the recipe cache with getHeight. With no ConfigManager or no recipe, the
            // constructor width is returned.
            if (null == thumbnailRecipe) {
                thumbnailRecipe = configManager.getFindJpegRecipe();
            }
            if (null != thumbnailRecipe) {
                return thumbnailRecipe.getWidth();
            }
        }
        return width;
    }

    @Override
    public int hashCode() {
        return getHashCode();
    }

    boolean isEquals(CharSequence source, CharSequence dest) {
        // TextUtils.equals treats two nulls as equal, so items whose tokens are both null can
        // still match.
        return TextUtils.equals(source, dest);
    }

    boolean isEquals(Object o) {
        if (o instanceof LinkItem) {
            LinkItem link = (LinkItem) o;
            return (isEquals(contentToken, link.contentToken)
                    && width == link.width
                    && height == link.height
                    && mediaType == link.mediaType);
        }
        return false;
    }


    public boolean isValid() {
        // A null or empty token makes the item invalid.
        return !TextUtils.isEmpty(contentToken);
    }

    @Override
    public String getAccessToken() {
        return null;
    }

    /**
     * Static, so it guards the shared builder across all instances rather than per item.
     */
    private static final Object lock = new Object();
    protected volatile int hashCode = -1;

    /**
     * Scratch buffer written by getContents; being static, it is not serialized with an item.
     */
    private static StringBuilder sharedBuilder = new StringBuilder(128);

    public static final int MULTIPLIER_VALUE = 31;
}
