/*
 * Creates story notification builders, pulling a fresh notification updater, thumbnail callback
 * and logger from its providers on each call and failing fast with the argument index when any is
 * null. The StoryNotificationBuilder built here is the imported features.stories.notification
 * class, which shadows the same-named class in this package.
 */
package app.stories.callbacks;

import app.account3.NotificationUpdater;
import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.features.stories.notification.StoryNotificationBuilder;
import com.minonia.android.util.Logger;
import javax.inject.Provider;

/**
 * The factory is used to produce story notifiers ({@link StoryNotificationBuilder}).
 *
 */
public class StoryNotificationBuilderFactory {

	private final Provider<NotificationUpdater> notificationPosterProvider;
	private final Provider<StoryThumbnailCallback> styleProvider;
	private final Provider<Logger> logger;
	
	public StoryNotificationBuilderFactory(Provider<NotificationUpdater> notificationPosterProvider, 
										Provider<StoryThumbnailCallback> styleProvider, 
										Provider<Logger> logger)
	{
		// Indexes 1 to 3 follow the constructor's argument positions and reappear in any
		// NullPointerException message.
		this.notificationPosterProvider = checkNotNull(notificationPosterProvider, 1);
		this.styleProvider = checkNotNull(styleProvider, 2);
		this.logger = checkNotNull(logger, 3);
	}

	private static <T> T checkNotNull(T reference, int argumentIndex) {
		if (reference == null) {
			throw new NullPointerException(
					"@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
							+ argumentIndex);
		}
		return reference;
	}

	/**
	 * Each call builds a new builder; nothing is cached.
	 */
	public StoryNotificationBuilder createNotificationBuilder() {
		return new StoryNotificationBuilder(
				checkNotNull(notificationPosterProvider.get(), 1),
				checkNotNull(styleProvider.get(), 2),
				checkNotNull(logger.get(), 3));
	}

	/**
	 * The description item and count are passed through without a null check.
	 */
	public StoryNotificationBuilder createStoryNotificationBuilder( StoryDescriptionItem descriptionItem, int totalGeneratedItemSize) {
		return new StoryNotificationBuilder(
				checkNotNull(notificationPosterProvider.get(), 1),
				checkNotNull(styleProvider.get(), 2),
				checkNotNull(logger.get(), 3),
				descriptionItem,
				totalGeneratedItemSize);
	}
}
