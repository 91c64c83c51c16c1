/*
 * Packages one deferred call as a Kotlin Function0. The constructor captures a
 * ThumbnailItemBinder, a ContentValuesCustomizer, an album item and a ThumbnailLoader, and each
 * invoke() hands all four, in that order, to the static
 * ThumbnailItemBinder.loadPlaceholderThumbnail.
 */
package app.binding;

import kotlin.jvm.functions.Function0;

import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem;
import com.minonia.android.thumbnails.ThumbnailLoader;

public final class AlbumTaskRunner implements Function0 {
    public final ThumbnailItemBinder presenter;

    public final ContentValuesCustomizer handler;

    public final GalleryAlbumsDescriptionItem album;

    public final ThumbnailLoader thumbnailSource;

    public AlbumTaskRunner(
            ThumbnailItemBinder presenter,
            ContentValuesCustomizer handler,
            GalleryAlbumsDescriptionItem album,
            ThumbnailLoader thumbnailSource) {
        this.presenter = presenter;
        this.handler = handler;
        this.album = album;
        this.thumbnailSource = thumbnailSource;
    }

    @Override
    public final Object invoke() {
        ThumbnailItemBinder.loadPlaceholderThumbnail(
                this.presenter, this.handler, this.album, this.thumbnailSource);
        // Function0.invoke must return an Object, and the call it wraps yields nothing, so null is
        // the only result callers ever get.
        return null;
    }
}
