/*
 * Describes a video file item. It adds a duration string, an element count and an album-hero flag,
 * and dispatches to showMovie when visited. Cast URLs are delegated to the inherited link item
 * when that item is a VideoLinkItem.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import app.thumbnail2.ThumbnailItemView;
import cache.validation.DescriptionListener;
import com.bridato.syncdrive.android.model.salt.VideoLinkItem;

public class MovieDescriptionItem extends MediaDescriptionItem {

    private String mDuration;

    private static final long serialVersionUID = 1L;

    private int numberofElements;

    protected boolean isAlbumHeroVideo;

    @Override
    public void acceptVisitor(DescriptionListener visitor, ThumbnailItemView view) {
        visitor.showMovie(this, view);
    }

    @Override
    public long getDataClassType() {
        // Fixed data class code for movie items.
        return 64L;
    }

    @Override
    public String getDisplayedTitle() {
        return getTitle();
    }

    public String getDuration() {
        return mDuration;
    }

    @Override
    public String getFileType() {
        return "MOVIE";
    }

    @Override
    public int getNumberOfElements() {
        return numberofElements;
    }

    /**
     * Returns null unless the inherited linkItem is a VideoLinkItem; height, width and caston are
     * passed through in that order.
     */
    public String getCastUrl(int height, int width , String caston) {
        if (linkItem instanceof VideoLinkItem) {
            VideoLinkItem castLink = (VideoLinkItem) linkItem;
            return castLink.getCastLink(height,width,caston);
        }
        return null;
    }

    public boolean isAlbumHeroVideo() {
        return isAlbumHeroVideo;
    }

    public void setDuration(String duration) {
        mDuration = duration;
    }

    public void setIsAlbumHeroVideo(boolean isAlbumHeroVideo) {
        this.isAlbumHeroVideo = isAlbumHeroVideo;
    }

    @Override
    public void setNumberOfElements(int number) {
        numberofElements = number;
    }

}
