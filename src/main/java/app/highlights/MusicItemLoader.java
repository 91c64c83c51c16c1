/*
 * Supplies music items and artwork to the music player layer. Images are loaded from a local path
 * through the image manager. findMusicItem rewrites the slashes in a media id and resolves the
 * result through the description resolver. It then turns the resulting description item into a
 * MusicItem whose resource link is built with a short-lived access token and the current feature
 * code.
 */
package app.highlights;

import android.app.Activity;
import android.widget.ImageView;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.minonia.android.util.Logger;

import app.storydescription.DescriptionItemResolver;
import app.dv.repo.FeatureState;
import imaging.ImageManager;
import music.model2.MusicItem;
import music.model2.MusicProvider;

public class MusicItemLoader implements MusicProvider {
    private ImageManager imageLoader;
    private AuthenticationStorage accessTokenProvider;
    private Logger logger;
    private FeatureState featureConfig;
    private final DescriptionItemResolver descriptionManager;


    public MusicItemLoader(DescriptionItemResolver descriptionManager, ImageManager imageMan,
                           AuthenticationStorage accessTokenProvider, Logger logger, FeatureState featureConfig) {
        this.descriptionManager = descriptionManager;
        this.imageLoader = imageMan;
        this.accessTokenProvider = accessTokenProvider;
        this.logger = logger;
        this.featureConfig = featureConfig;
    }

    @Override
    public void loadImage(String imageUriStr, ImageView view, Activity activityAsContext) {
        logger.debug("l", "loading local image - Uri: %s", imageUriStr);
        imageLoader.loadImageFromPath(activityAsContext, imageUriStr, view);
    }

    @Override
    public MusicItem findMusicItem(String mediaId) {
        MusicItem musicItem = null;
        try {
            logger.debug("l", "retrieveMusicItem invoked with mediaId: %s", mediaId);
            String mediaIdToUse;
            int count = 0;

            for (int i = 0; i < mediaId.length(); i++) {
                if (mediaId.charAt(i) == '/') {
                    count++;
                }
            }
            // With exactly one slash, ':/' becomes ':/:', so 'a:/b' turns into 'a:/:b'. An id with
            // one slash but no ':/' passes through unchanged.
            if (1 == count) {
                mediaIdToUse = mediaId.replace(":/", ":/:");
            } else {
                int loc = mediaId.lastIndexOf("/");
                if (loc > -1) {
                    mediaIdToUse = new StringBuilder(mediaId).replace(loc, loc + 1, ":").toString();
                } else {
                    mediaIdToUse = mediaId;
                }
            }

            logger.debug("l", "constructDescriptionItem invoked with mediaIdModified: %s", mediaIdToUse);
            DescriptionItem descriptionItem = descriptionManager.constructDescriptionItem(mediaIdToUse, true);
            String resourceUrl = descriptionItem.getLinkItem().getOriginalResourceLinkWithAccessToken(accessTokenProvider.getShortLivedToken(), featureConfig.getFeatureCode());
            musicItem = new MusicItem(descriptionItem.getThumbnailUrl(), descriptionItem.getAuthor(), descriptionItem.getTitle(), resourceUrl, descriptionItem.getContentToken(), "CLOUD");
        } catch (Exception exception) {
            logger.error("l", "retrieveMusicItem failure", exception);
        }

        return musicItem;
    }
}
