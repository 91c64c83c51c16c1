/*
 * Declares callbacks that display a description item in a ThumbnailItemView. Each show method
 * pairs one DescriptionItem subtype with the view that shows it, while showItem takes the base
 * type. Two further methods carry selection state and teardown.
 */
package cache.validation;

import app.thumbnail2.ThumbnailItemView;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.NotSupportedDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.RepositoryDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongGroupsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.VideoCollectionsDescriptionItem;

public interface DescriptionListener {

    /**
     * Accepts any DescriptionItem, unlike the type-specific show methods that follow.
     */
    void showItem(DescriptionItem descriptionItem,
        ThumbnailItemView thumbnailItemView);

    void showPicture(PictureDescriptionItem pictureDescriptionItem,
        ThumbnailItemView thumbnailItemView);

    void showFolder(FolderDescriptionItem folderDescriptionItem,
        ThumbnailItemView thumbnailItemView);

    /**
     * showSong and showSongGroups are the only show methods with an extra boolean; its meaning is
     * left to implementations.
     */
    void showSong(SongDescriptionItem songDescriptionItem, ThumbnailItemView imageView, boolean flag);

    void showMovie(MovieDescriptionItem movieDescriptionItem,
        ThumbnailItemView thumbnailItemView);

    void showDocument(
        DocumentDescriptionItem documentDescriptionItem,
        ThumbnailItemView thumbnailItemView);

    /**
     * Teardown hook with no arguments; the interface sets no rule on calls made after it.
     */
    void onDestroy();

    void showRepository(RepositoryDescriptionItem repositoryDescriptionItem,
        ThumbnailItemView thumbnailItemView);

    /**
     * Applies to the listener as a whole, not to a single item or view.
     */
    void setSelectable(boolean selectable);

    void showSongGroups(SongGroupsDescriptionItem songGroupsDescriptionItem,
        ThumbnailItemView imageView, boolean flag);

    /**
     * Receives items of the not-supported subtype through a dedicated method rather than through
     * showItem.
     */
    void showNotSupported(
        NotSupportedDescriptionItem descriptionItem, ThumbnailItemView imageView);

    void showPictureAlbums(
        PictureAlbumsDescriptionItem pictureAlbumsDescriptionItem,
        ThumbnailItemView thumbnailItemView);

    void showVideoCollections(
        VideoCollectionsDescriptionItem videoCollectionsDescriptionItem,
        ThumbnailItemView thumbnailItemView);

    void showGalleryAlbums(
        GalleryAlbumsDescriptionItem galleryAlbumsDescriptionItem,
        ThumbnailItemView thumbnailItemView);

}
