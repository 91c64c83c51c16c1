package app.binding;

import android.widget.ImageView;

import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.req.PlaylistDefinitionParameters;

/**
 * One album cover load: the playlist query that finds the album's cover item, the square
 * thumbnail size, the placeholder shown meanwhile and the view the cover goes into.
 */
public class ContentValuesCustomizer {

    private PlaylistDefinitionParameters playlistParameters;
    private int thumbnailSize;
    private int placeholder;
    private ImageView imageView;

    public void setParameters(PlaylistDefinitionParameters parameters) {
        this.playlistParameters = parameters;
    }

    public PlaylistDefinitionParameters getPlaylistParameters() {
        return playlistParameters;
    }

    public void setThumbnailSize(int thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
    }

    public int getThumbnailSize() {
        return thumbnailSize;
    }

    public void setPlaceholderRes(int placeholderRes) {
        this.placeholder = placeholderRes;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public void setTarget(ImageView target) {
        this.imageView = target;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
