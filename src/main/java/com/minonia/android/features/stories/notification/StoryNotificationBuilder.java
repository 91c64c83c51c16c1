/*
 * Serves as a bitmap load callback: once a story thumbnail arrives, it forwards the bitmap and
 * story item to the thumbnail callback under a chosen notification id. AutoFactory generates a
 * factory that supplies the updater, callback and logger, while the caller gives the story item
 * and count. A null bitmap, for example after a load error, posts nothing, and the exception is
 * never read.
 */
package com.minonia.android.features.stories.notification;

import android.app.Notification;
import android.graphics.Bitmap;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.stories.api.dto.MediaStoryGenerationType;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.android.image.util.BitmapCallback;

import app.account3.NotificationUpdater;
import app.stories.callbacks.StoryThumbnailCallback;

@AutoFactory(allowSubclasses = true)
public class StoryNotificationBuilder implements BitmapCallback {

    private final NotificationUpdater notificationBuilder;
    private final StoryThumbnailCallback notificationPoster;
    private final int storyCount;
    private final Logger logger;
    private final StoryDescriptionItem storyItem;

    public StoryNotificationBuilder(@Provided NotificationUpdater notificationBuilder, @Provided StoryThumbnailCallback notificationPoster, @Provided Logger logger, StoryDescriptionItem storyItem, int storyCount) {
        this.storyItem = storyItem;
        this.notificationBuilder = notificationBuilder;
        this.notificationPoster = notificationPoster;
        this.storyCount = storyCount;
        this.logger = logger;
    }

    @Override
    public void onResult(Bitmap bitmap, Exception e) {
        if (bitmap != null) {
            logger.debug("b", "onBitmapLoaded: now show the story notification");
            // The default id covers enhanced stories and any single story. For example, a
            // non-enhanced type with storyCount 2 switches to the second id, while an enhanced
            // type with count 5 keeps the first.
            int storyNotificationId = 6759696;
            if (MediaStoryGenerationType.ENHANCED != storyItem.getGeneratedType() && storyCount > 1) {
                storyNotificationId = 6759697;
            }
            notificationPoster.onThumbnailLoaded(
                    storyNotificationId, storyItem, bitmap);
        }
    }

    /**
     * Delegates straight to the notification updater and reads neither storyItem nor storyCount.
     */
    public Notification buildNotification(int notificationId) {
        return notificationBuilder.buildNotification(notificationId);
    }

    /**
     * Leaves storyItem null and storyCount 0. buildNotification works without them, but onResult
     * reads storyItem whenever a non-null bitmap arrives.
     */
    public StoryNotificationBuilder(@Provided NotificationUpdater notificationBuilder, @Provided StoryThumbnailCallback notificationPoster, @Provided Logger logger) {
        this.storyItem = null;
        this.notificationBuilder = notificationBuilder;
        this.notificationPoster = notificationPoster;
        this.storyCount = 0;
        this.logger = logger;
    }
}
