/*
 * Reacts to background story generation and flashback events. onStoryGenerated records the newest
 * story id per generation type and a running story count in preferences, then, only before any
 * story notification has been shown, builds a StoryDescriptionItem from the story data and shows
 * it. onDone and onFailed reload the stored enhanced or standard story through a
 * StoryDescriptionTask whose results return through onStoryLoaded and onStoryLoadFailed, or else
 * just reschedule the matching alarm. A story notification needs a hero item whose thumbnail loads
 * asynchronously into the builder; flashbacks load a seed thumbnail that onBitmapLoaded sets as a
 * large icon.
 */
package app.stories.callbacks;

import android.app.Notification;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.account3.NotificationCenter;
import app.account3.NotificationUpdater;
import app.alarm2.StoryAlarmScheduler;
import app.config.provider.DateUtils2;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.flashback.FlashbacksNotifier;
import app.stories.image.MediaItemSelector;
import app.sync.api.NotificationProvider;
import app.sync.api.PreferenceStore;
import app.sync.api.SyncEngine;
import app.sync4.ClientSyncRepository;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.ui.gui.fragments.CallbackAdapter;
import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.features.stories.notification.StoryNotificationBuilder;
import com.minonia.android.features.stories.tasks.StoryDescriptionTask;
import com.minonia.android.features.stories.tasks.StoryDescriptionTaskFactory;
import com.minonia.android.stories.api.dto.MediaStoryGenerationType;
import com.minonia.android.thumbnails.ThumbnailLoader;
import com.minonia.android.util.Logger;
import com.minonia.salt.Thumbnail;
import app.storydescription.DescriptionItemResolver;
import stories.MediaStoryData;
import javax.inject.Provider;

import java.util.List;

/**
 * A controller of showing Stories notification in the notification area.
 * It reacts on background stories generation, checks whether new stories
 * are available, then draws the notification or reschedules the alarms.
 *
 */
public class StoryNotificationController implements StoryActionCallbacks, NotificationProvider, StoryDescriptionTask.StoryDescriptionListener {

	private final PreferenceStore preferences;
	private final StoryNotificationBuilderFactory storyNotificationBuilderFactory;
	private final StoryAlarmScheduler alarmScheduler;
	private final NotificationUpdater notificationPoster;
	private final NabUtil nabUtil;
	private final Logger logger;
	private final Provider<SyncEngine> storyRepositoryProvider;
	private final MediaItemSelector heroItemResolver;
	private final ClientSyncRepository videoCounter;
	private final DescriptionItemResolver storyMediaRepository;
	private final FlashbacksNotifier flashbackNotificationFactory;
	/**
	 * Supplies the width used for square thumbnails in both the story and flashback paths.
	 */
	protected final ConfigManager thumbnailSizeProvider;
	private final ThumbnailLoader thumbnailLoader;
	private final StoryDescriptionTaskFactory taskFactory;
	private final Provider<NotificationCenter> notificationHelperProvider;
	private final Provider<FeatureManager> settingsProvider;
	
	/**
	 * The one description task currently referenced; runStoryTask cancels it before starting
	 * another.
	 */
	private StoryDescriptionTask pendingTask;
	
	public StoryNotificationController(StoryNotificationBuilderFactory notificationBuilderFactory, 
									PreferenceStore preferences,
									Logger logger,
									Provider<SyncEngine> storyRepositoryProvider,
									MediaItemSelector heroItemResolver,
									ConfigManager thumbnailSizeProvider,
									ClientSyncRepository videoCounter,
									ThumbnailLoader thumbnailLoader,
									StoryAlarmScheduler alarmScheduler,
									StoryDescriptionTaskFactory taskFactory,
									NabUtil nabUtil,
									FlashbacksNotifier flashbackNotificationFactory, 
									DescriptionItemResolver storyMediaRepository,
									NotificationUpdater notificationPoster,
									Provider<FeatureManager> settingsProvider, 
									Provider<NotificationCenter> notificationHelperProvider)
	{
		this.storyNotificationBuilderFactory = notificationBuilderFactory;
		this.preferences = preferences;
		this.logger = logger;
		this.storyRepositoryProvider = storyRepositoryProvider;
		this.heroItemResolver = heroItemResolver;
		this.thumbnailSizeProvider = thumbnailSizeProvider;
		this.videoCounter = videoCounter;
		this.thumbnailLoader = thumbnailLoader;
		this.alarmScheduler = alarmScheduler;
		this.taskFactory = taskFactory;
		this.nabUtil = nabUtil;
		this.flashbackNotificationFactory = flashbackNotificationFactory;
		this.storyMediaRepository = storyMediaRepository;
		this.notificationPoster = notificationPoster;
		this.settingsProvider = settingsProvider;
		this.notificationHelperProvider = notificationHelperProvider;
	}
	
	@Override
	public void onStoryGenerated(MediaStoryData mediaStoryData, int storiesSize) {
		// A null story skips the bookkeeping below and, through the guard further down, shows
		// nothing.
		if (mediaStoryData != null) {
			String generatedStoryId = mediaStoryData.getTitle();
			int totalGeneratedStoriesSize = preferences.getInt(STORIES_NOTIFICATION_SIZE_TAG, 0);
			logger.debug("d", "Story generation type - %s", mediaStoryData.getGenerationType());
			// Only ENHANCED goes under the enhanced key; every other type, null included, replaces
			// the standard id that onFailed reloads.
			if (MediaStoryGenerationType.ENHANCED == mediaStoryData.getGenerationType()) {
				preferences.putString(STORIES_NOTIFICATION_ENHANCED_ID_TAG, generatedStoryId);
			}
			else {
				preferences.putString(STORIES_NOTIFICATION_STANDARD_ID_TAG, generatedStoryId);
			}
			// The count accumulates: a stored 2 plus storiesSize 3 stores 5; this class never
			// resets it, and onStoryLoaded shows notifications only while it is positive.
			preferences.putInt(STORIES_NOTIFICATION_SIZE_TAG, totalGeneratedStoriesSize+storiesSize);
		}
		
        // Set by showStoryNotification, so once a story notification has been attempted this path
        // stops notifying.
        boolean isShowFirstStoryNotification = preferences.getBoolean(FIRST_STORY_NOTIFICATION_TAG);
        boolean isStoriesEnabled = settingsProvider.get().isStoriesEnabled();
        		
        if (!isShowFirstStoryNotification && isStoriesEnabled && mediaStoryData != null && storiesSize > 0) {	

            logger.debug("d","The story size is -->" + storiesSize);
            // The same title value identifies the story here and in the repository lookups below.
            String storyId = mediaStoryData.getTitle();

            StoryDescriptionItem storyDescriptionitem = new StoryDescriptionItem();                    
            storyDescriptionitem.setStoryId(storyId);
            storyDescriptionitem.setContentToken(storyId);
            storyDescriptionitem.setStoryType(mediaStoryData.getKind());
            storyDescriptionitem.setStoryStartDate(String.valueOf(mediaStoryData.getCreatedDate()));
            storyDescriptionitem.setStoryEndDate(String.valueOf(mediaStoryData.getStartDate()));
            storyDescriptionitem.setStoryTitle(mediaStoryData.getOwnerId());
            storyDescriptionitem.setGeneratedType(mediaStoryData.getGenerationType());
            storyDescriptionitem.setStoryTemplate(mediaStoryData.getCoverUrl());
            storyDescriptionitem.setTemplateTitle(null);

			// The extra-items count is a first estimate; it is overwritten below when the
			// repository returns media ids.
			if (mediaStoryData.getExtraItems() != null) {
				storyDescriptionitem.setTotalStoryItemsCount(mediaStoryData.getExtraItems().size());
			}

 			String storyTitle = storyRepositoryProvider.get().getRenamedStoryTitle2(storyId);
			// An unrenamed story falls back to the owner id value from the story data.
			storyTitle = storyTitle != null? storyTitle : mediaStoryData.getOwnerId();
			storyDescriptionitem.setRenamedTitle(storyTitle);
			
			List<String> mediaItemIds = storyRepositoryProvider.get().getMediaIdsFromStory(storyId);
			// Without media ids no hero item is set, so showStoryNotification shows nothing for
			// this story.
			if (!mediaItemIds.isEmpty()) {
				storyDescriptionitem.setStoryMediaIdList(mediaItemIds);
				storyDescriptionitem.setTotalStoryItemsCount(mediaItemIds.size());
				storyDescriptionitem.setTotalSavedVideosCount(videoCounter.countByField(storyId));
	            // The ids are resolved to description items and the selector picks the preview
	            // shown as the notification thumbnail.
	            DescriptionItem selectPreviewItem = heroItemResolver.selectPreviewItem(storyMediaRepository.toDescriptionItems(mediaItemIds));
	           
	            storyDescriptionitem.setHeroItem(selectPreviewItem);
			}

            showStoryNotification(storyDescriptionitem, storiesSize);

            //Reset the alarm manager
            alarmScheduler.scheduleStandardStories();
            // Both alarms are rescheduled whether or not a notification was actually shown.
            alarmScheduler.scheduleEnhancedStories();
        }
	}

	@Override
	public Notification getStoryNotification() {
		// A new builder per call, building the generic story notification under the same id
		// getNotificationId returns.
		StoryNotificationBuilder storyNotificationBuilder = storyNotificationBuilderFactory.createNotificationBuilder();
		return storyNotificationBuilder.buildNotification(6759680);
	}

	@Override
	public void onDone() {
		logger.debug("d", "checkIfNewTagEnhancedStoriesAvailableForPastWeek()");
		String generatedStoryId = preferences.getValue(STORIES_NOTIFICATION_ENHANCED_ID_TAG);
		// A stored enhanced id triggers a reload whose result arrives in onStoryLoaded; otherwise
		// only the enhanced alarm is reset.
		if (!TextUtils.isEmpty(generatedStoryId)) {
			runStoryTask(generatedStoryId);
		} else {
			// Reset the scheduler if no new tag enhanced stories available.
			alarmScheduler.scheduleEnhancedStories();
		}
	}

	@Override
	public Notification getFlashbackNotification() {
		return flashbackNotificationFactory.getNotification(6628868);
	}

	@Override
	public int getNotificationId() {
		return 6759680;
	}

	@Override
	public void onFlashbackAvailable(final String seedToken) {
		logger.debug("d", "Flashback identifier : %s", seedToken);
		long timeStamp = 0;
		// Runs only while the NAB preference flag reports no flashback alarm registered; this
		// class does not set that flag itself.
		if (!nabUtil.getNabPreferences().getBoolean("IS_FLASHBACK_ALARM_REGISTER", false)) {
			final DescriptionItem flashbackDescItem = storyMediaRepository.getItemByContentToken(seedToken);
			// A missing seed item skips the thumbnail but still schedules the next flashback
			// alarm.
			if (flashbackDescItem != null) {
				logger.debug("d", "The ImageUrl for FlashBackNotification is %s", flashbackDescItem.getUri());
				int size = thumbnailSizeProvider.getThumbnailWidth();
				Thumbnail thumbnailSize = new Thumbnail(size, size);
				thumbnailLoader.loadBitmapForItem(flashbackDescItem, thumbnailSize, new CallbackAdapter(this));
			}
			// timeStamp stays 0 unless this line runs and is used only for the log message.
			timeStamp = alarmScheduler.scheduleFlashbackAlarm();
			logger.debug("d", "New flashback generation alarm set for %s",
					DateUtils2.formatTimestamp(timeStamp));
		}
	}

	/** The flashback seed's bitmap (CallbackAdapter hands it on): the flashback notification shows it. */
	public static void onBitmapLoaded(StoryNotificationController controller, Bitmap bitmap, Throwable throwable) {
		// Static, so the controller arrives as an argument; success sets the bitmap on
		// notification 6628864, while a null bitmap only logs the throwable and leaves the
		// notification unchanged.
		if (bitmap != null) {
			controller.logger.debug("d", "onBitmapLoaded: now show the flashbacks notification in success of completion %s ", bitmap);
			controller.notificationPoster.setLargeIcon(6628864, bitmap);
		} else {
			controller.logger.error("d", "error of completion ", throwable);
		}
	}

	@Override
	public void onFailed() {
		logger.debug("d", "checkIfNewStoriesAvailableForPastWeek()");
		String generatedStoryId = preferences.getValue(STORIES_NOTIFICATION_STANDARD_ID_TAG);
		// Mirrors onDone for the standard id: reload it when present, otherwise reset only the
		// standard alarm.
		if (!TextUtils.isEmpty(generatedStoryId)) {
			runStoryTask(generatedStoryId);
		} else {
			// Reset the scheduler if no new stories available.
			alarmScheduler.scheduleStandardStories();
		}
	}

	@Override
	public void onStoryLoadFailed(Exception exception) {
		// Load failures are only logged; no alarm is rescheduled here, unlike the empty-result
		// branch of onStoryLoaded.
		logger.error("d", "checkIfNewStoriesAvailableForPastWeek().onError(%s)", exception, exception);
	}

	@Override
	public void onStoryLoaded(StoryDescriptionItem item) {
		logger.debug("d", "checkIfNewStoriesAvailableForPastWeek().onStoryLoaded(%s)", item);
		// Uses the accumulated count from onStoryGenerated, not a count for this item, as the size
		// passed to the builder.
		int totalStoriesSize = preferences.getInt(STORIES_NOTIFICATION_SIZE_TAG, 0);
		logger.debug("d", "displayHeroThumbnailImageOrReSheduleAlarm(), storySize: %d", totalStoriesSize);
		/*
		 * Display a notification if the total generated story size > 0
		 */
		if (item != null && totalStoriesSize > 0) {
			showStoryNotification(item, totalStoriesSize);
		}
		/**
		 * Reset the alarm manager
		 */
		else {
			alarmScheduler.scheduleStandardStories();
			alarmScheduler.scheduleEnhancedStories();
		}
	}

	/**
	 * Each call creates its own builder, which the asynchronous thumbnail load later completes
	 * through onResult.
	 */
	void showStoryNotification(StoryDescriptionItem descriptionItem, int storiesSize) {
		DescriptionItem heroItem = descriptionItem.getHeroItem();
		// Without a hero item there is no thumbnail to load and nothing is shown.
		if (heroItem != null) {
			final StoryNotificationBuilder notificationBuilder = storyNotificationBuilderFactory.createStoryNotificationBuilder(descriptionItem, storiesSize);
			int size = thumbnailSizeProvider.getThumbnailWidth();
			Thumbnail bitmapSize = new Thumbnail(size, size);
			// The callback wraps the loader's error in a new Exception only when there is one,
			// so onResult receives a null exception on success.
			thumbnailLoader.loadBitmapForItem(heroItem, bitmapSize, (ImageItem, exception) -> {
				notificationBuilder.onResult(ImageItem, exception != null ? new Exception(exception) : null);
				return kotlin.Unit.INSTANCE;
			});
		}
		// Set even when no hero item exists, so a story without media still ends onStoryGenerated
		// notifications.
		preferences.putBoolean("FIRST_STORY_NOTIFICATION", true);
	}

	void runStoryTask(String storyId) {
		// Cancelling and replacing keeps at most one task referenced; both onDone and onFailed
		// route through here.
		if (pendingTask != null) {
			pendingTask.cancel();
			pendingTask = null;
		}
		pendingTask = taskFactory.create(storyId, this);
		pendingTask.execute();
	}
	
	/**
	 * Preference keys; the first-story key matches the literal written in showStoryNotification.
	 */
	private static final String STORIES_NOTIFICATION_SIZE_TAG = "STORIES_NOTIFICATION_SIZE";
	private static final String STORIES_NOTIFICATION_ENHANCED_ID_TAG = "TAG_ENHANCED_STORIES_NOTIFICATION_ID";

	private static final String STORIES_NOTIFICATION_STANDARD_ID_TAG= "STORIES_NOTIFICATION_ID";
    private static final String FIRST_STORY_NOTIFICATION_TAG= "FIRST_STORY_NOTIFICATION";
}
