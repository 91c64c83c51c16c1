/*
 * Marks the first item of a list as its album's hero, setting the image flag or the video flag
 * according to the media type that FileUtils resolves from the item's extension. Items of any
 * other type stay unmarked, and only index 0 is ever touched.
 */
package com.bridato.syncdrive.android.model.util;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader;

import java.util.List;

import sync.model.MediaItem;

public class HeroMarker {

    private final FileUtils typeResolver;

    public HeroMarker(FileUtils typeResolver) {
        this.typeResolver = typeResolver;
    }

    /**
     * The cast relies on a picture or video extension always coming with a PictureDescriptionItem
     * or MovieDescriptionItem instance. The list must be non-null here.
     */
    public void markHeroDescription(List<DescriptionItem> itemsList) {
        if (!itemsList.isEmpty()) {
            DescriptionItem heroDescriptionItem = itemsList.get(0);
            LatestMediaLoader.MediaType type = typeResolver.getMediaType(heroDescriptionItem.getExtension());
            if (LatestMediaLoader.MediaType.PICTURE == type) {
                ((PictureDescriptionItem) heroDescriptionItem).setIsAlbumHeroImage(true);
            } else if (LatestMediaLoader.MediaType.VIDEO == type) {
                ((MovieDescriptionItem) heroDescriptionItem).setIsAlbumHeroVideo(true);
            }
        }
    }

    /**
     * Same rule for MediaItem lists. This one also accepts a null list, and it sets the flag on
     * the item directly, without a cast.
     */
    public void markHeroItem(final List<MediaItem> mediaItems) {
        if (mediaItems != null && !mediaItems.isEmpty()) {
            MediaItem heroMediaItem = mediaItems.get(0);
            LatestMediaLoader.MediaType type = typeResolver.getMediaType(heroMediaItem.getExtension());
            if (LatestMediaLoader.MediaType.PICTURE == type) {
                heroMediaItem.setIsAlbumHeroImage(true);
            } else if (LatestMediaLoader.MediaType.VIDEO == type) {
                heroMediaItem.setIsAlbumHeroVideo(true);
            }
        }
    }
}
