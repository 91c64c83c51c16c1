/*
 * Turns a description item into a cast description chosen by the item's runtime type: songs become
 * audio, movies video and anything else a picture, while unsupported items give null. Each branch
 * fills the new object's mediaDescription with a URL and a thumbnail. It reads token storage,
 * feature state, config or the logger, so these must already be set on that object.
 */
package app.cast.description;

import android.content.Context;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.NotSupportedDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.pelvatix.smartview.model.MediaDescription;

/**
 * Factory class for creating a link to cast object that should be casted.
 */
public class CastDescriptionFactory {

    /**
     * Only the application context is kept, so the factory does not hold on to the context passed
     * in, such as an Activity.
     */
    private final Context context;

    public CastDescriptionFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the {@link CastDescriptionBase} for input item
     * @param descriptionItem item to be cast
     * @return cast version of input item, or null if the item is not supported
     */
    public CastDescriptionBase createCastDescription(DescriptionItem descriptionItem) {
        if (descriptionItem instanceof NotSupportedDescriptionItem) {
            return null;
        }
        if (descriptionItem instanceof SongDescriptionItem) {
            SongDescriptionItem item = (SongDescriptionItem)descriptionItem;
            ItemPresenter object = new ItemPresenter(context);

            object.mediaDescription.setMediaType(MediaDescription.MediaType.AUDIO);
            // The song URL takes the short-lived token straight from utils, without the expiry
            // check in fetchSessionToken, and adds the feature code.
            object.mediaDescription.setUrl(item.getLinkItem().getOriginalResourceLinkWithAccessToken(object.utils.getShortLivedToken(), object.featureHelper.getFeatureCode()));
            object.mediaDescription.setArtist(item.getAuthor());
            object.mediaDescription.setTitle(item.getDisplayedTitle());
            object.mediaDescription.setAlbum(item.getCollectionName());
            object.mediaDescription.setThumbnail(object.dataSource.getDefaultMusicArtworkUrl2());
            return object;
        } else if (descriptionItem instanceof MovieDescriptionItem) {
            MovieDescriptionItem item = (MovieDescriptionItem)descriptionItem;
            ItemHolder object = new ItemHolder(context);

            object.mediaDescription.setMediaType(MediaDescription.MediaType.VIDEO);
            // The movie thumbnail is a 1920 by 1080 cast URL signed with the token from
            // fetchSessionToken, which may request a refresh first.
            object.mediaDescription.setThumbnail(item.getCastUrl(1920, 1080, object.fetchSessionToken()));
            object.mediaDescription.setUrl(item.getLinkItem().getOriginalResourceLink(object.utils.getShortLivedToken(), object.featureHelper.getFeatureCode()));
            object.log.debug("g", "url: %s", object.mediaDescription.getUrl());
            object.log.debug("g", "thumbnail:%s", object.mediaDescription.getThumbnail());

            return object;
        } else {
            // This is PictureDescriptionItem
            PictureDescriptionItem item = (PictureDescriptionItem)descriptionItem;
            // The cast above has already thrown ClassCastException for any type other than
            // PictureDescriptionItem. A null item passes every instanceof test and that cast, then
            // fails with NullPointerException once its URL is requested.
            ItemBinder object = new ItemBinder(context);

            object.mediaDescription.setMediaType(MediaDescription.MediaType.PICTURE);

            // One token is fetched and reused for both URLs, so at most one refresh is attempted.
            // The full image asks for 1920 by 1080 and the thumbnail for 200 by 113.
            String sessionToken = object.fetchSessionToken();
            object.mediaDescription.setUrl(item.getPreviewCastUrl(1920, 1080, true, sessionToken));
            object.mediaDescription.setThumbnail(item.getPreviewCastUrl(200, 113, true, sessionToken));

            object.log.debug("f", "url: " + object.mediaDescription.getUrl());
            object.log.debug("f", "thumbnail:" + object.mediaDescription.getThumbnail());

            return object;
        }
    }
}
