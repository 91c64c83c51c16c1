/*
 * Turns story media item ids into thumbnail locations. getPath asks the local file repository for
 * a cached path under an image or video key prefix. The URL methods build a typed LinkItem around
 * the shared LinkBuilder and thumbnail configuration, then ask it for its link. The DvSaltUtil is
 * pulled from its provider once, in the constructor, and reused for every link.
 */
package app.stories2;

import com.bridato.syncdrive.android.model.gui.description.dto.LinkItem;
import com.bridato.syncdrive.android.model.salt.AudioLinkItem;
import com.bridato.syncdrive.android.model.salt.ImageLinkItem;
import com.bridato.syncdrive.android.model.salt.VideoLinkItem;
import com.minonia.android.stories.api.dto.MediaStoryItem;
import com.minonia.android.thumbnails.DvSaltUtil;
import com.minonia.android.thumbnails.ThumbnailConfiguration;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl;
import com.minonia.salt.LinkBuilder;

import app.config4.ConfigManager;
import app.device.LocalFileDao;

public class StoryThumbnailHelper {
   private final LocalFileDao dvRepository;
   private final ConfigManager displayConfig;
   private final LinkBuilder linkBuilder;
   private final DvSaltUtil saltUtil;

   public StoryThumbnailHelper(LocalFileDao dvRepository, ConfigManager displayConfig, LinkBuilder linkBuilder, javax.inject.Provider<DvSaltUtil> saltUtilProvider) {
      this.dvRepository = dvRepository;
      this.displayConfig = displayConfig;
      this.linkBuilder = linkBuilder;
      this.saltUtil = saltUtilProvider.get();
   }

   public Path getPath(String itemId, MediaStoryItem.MediaType type) {
      // A null id returns null without touching the repository. PHOTO selects the image prefix;
      // every other type, including null, selects the video prefix.
      if (itemId != null) {
         String prefix;
         if (MediaStoryItem.MediaType.PHOTO == type) {
            prefix = ThumbnailCacheManagerImpl.ValueLoadRequest.keyPrefixFor(ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.IMAGE);
         } else {
            prefix = ThumbnailCacheManagerImpl.ValueLoadRequest.keyPrefixFor(ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.VIDEO);
         }

         // A null prefix also returns null instead of querying the repository with it.
         if (prefix != null) {
            LocalFileDao repository = this.dvRepository;
            return repository.findPath(prefix, itemId);
         }
      }

      return null;
   }

   public String getThumbnailUrl(String itemId, LinkItem.MediaType type) {
      // Both the link item and the requested link use a fixed 1080 by 1080 size, independent of
      // the display configuration.
      return this.createLinkItem(itemId, type, 1080, 1080).getThumbnailLink(1080, 1080);
   }

   ThumbnailConfiguration getThumbnailConfiguration() {
      return this.saltUtil.getThumbnailConfiguration();
   }

   LinkItem createLinkItem(String itemId, LinkItem.MediaType type, int width, int height) {
      // VIDEO and AUDIO get their own item classes; PHOTO and any other or null type fall through
      // to ImageLinkItem.
      if (LinkItem.MediaType.VIDEO == type) {
         return new VideoLinkItem(itemId, width, height, this.linkBuilder, this.getThumbnailConfiguration());
      } else {
         return LinkItem.MediaType.AUDIO == type
            ? new AudioLinkItem(itemId, width, height, this.linkBuilder, this.getThumbnailConfiguration())
            : new ImageLinkItem(itemId, width, height, this.linkBuilder, this.getThumbnailConfiguration());
      }
   }

   public String getStoryThumbnailUrl(String itemId, MediaStoryItem.MediaType type) {
      LinkItem linkItem;
      // Story types map onto link types as PHOTO to PHOTO and everything else to VIDEO, so this
      // path never builds an AudioLinkItem. The size comes from the configured recipe width and
      // height.
      if (MediaStoryItem.MediaType.PHOTO == type) {
         linkItem = this.createLinkItem(
            itemId, LinkItem.MediaType.PHOTO, this.displayConfig.getRecipeWidth(), this.displayConfig.getRecipeHeight()
         );
      } else {
         linkItem = this.createLinkItem(
            itemId, LinkItem.MediaType.VIDEO, this.displayConfig.getRecipeWidth(), this.displayConfig.getRecipeHeight()
         );
      }

      return linkItem.getThumbnailLink();
   }
}
