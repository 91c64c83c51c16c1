/*
 * Picks one preview item from a list of description items. Pictures take priority over movies, and
 * within the chosen kind a landscape item is preferred, then a square one, then simply the first
 * item.
 */
package app.stories.image;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MediaDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;

import java.util.ArrayList;
import java.util.List;

public class MediaItemSelector {

    /**
     * Requires a non-empty list, because the last step calls items.get(0); the calls in
     * selectPreviewItem check for that first.
     */
    private MediaDescriptionItem pickPreferredItem(List<MediaDescriptionItem> items) {
        MediaDescriptionItem fallback = null;

        for (MediaDescriptionItem item : items) {
            // EXIF orientations above 4 swap width and height, so such an item is not really landscape
            boolean shouldSkip = item.getWidth() > item.getHeight()
                    && 4 < item.getExifOrientation();
            if (shouldSkip) continue;
            if (item.getWidth() > item.getHeight()) {
                return item;
            }
            if (item.getWidth() == item.getHeight()) {
                // A square item is not returned at once, and a later square replaces it, so the
                // last square wins. Example: for [3x4, 5x5, 6x4 with orientation 6, 2x2], the
                // rotated 6x4 is skipped and 2x2 is returned.
                fallback = item;
            }
        }
        // Return fallback, or if that's null fall back to the first item
        return fallback == null ? items.get(0) : fallback;
    }

    public DescriptionItem selectPreviewItem(List<DescriptionItem> items) {
        MediaDescriptionItem fallback;
        List<MediaDescriptionItem> picturesForPreview = new ArrayList<>();
        List<MediaDescriptionItem> moviesForPreview = new ArrayList<>();

        if (!items.isEmpty()) {
            for (DescriptionItem mediaItem : items) {
                if (mediaItem instanceof PictureDescriptionItem) {
                    PictureDescriptionItem item = (PictureDescriptionItem) mediaItem;
                    picturesForPreview.add(item);
                } else if (mediaItem instanceof MovieDescriptionItem) {
                    MovieDescriptionItem item = (MovieDescriptionItem) mediaItem;
                    moviesForPreview.add(item);
                }
            }

            // Other DescriptionItem types are ignored, so a list holding only those returns null,
            // as an empty list does; a landscape movie loses to any picture.
            if (!picturesForPreview.isEmpty()) {
                fallback = pickPreferredItem(picturesForPreview);
            } else if (!moviesForPreview.isEmpty()) {
                fallback = pickPreferredItem(moviesForPreview);
            } else {
                fallback = null;
            }
        } else {
            fallback = null;
        }
        return fallback;
    }
}
