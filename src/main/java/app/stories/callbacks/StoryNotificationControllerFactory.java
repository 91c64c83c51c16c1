/*
 * Dagger factory for StoryNotificationController. Each get() resolves thirteen dependencies
 * immediately and passes the SyncEngine, FeatureManager and NotificationCenter providers through
 * unresolved, so the controller looks those up only when it uses them; every call builds a new
 * controller with fresh provider results.
 */
package app.stories.callbacks;

import app.account3.NotificationCenter;
import app.account3.NotificationUpdater;
import app.alarm2.StoryAlarmScheduler;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.flashback.FlashbacksNotifier;
import app.stories.image.MediaItemSelector;
import app.sync.api.PreferenceStore;
import app.sync.api.SyncEngine;
import app.sync4.ClientSyncRepository;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.features.stories.tasks.StoryDescriptionTaskFactory;
import com.minonia.android.thumbnails.ThumbnailLoader;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.storydescription.DescriptionItemResolver;

public final class StoryNotificationControllerFactory implements Factory {
   /**
    * Supplies the builder factory the controller uses for every story notification.
    */
   private final Provider<StoryNotificationBuilderFactory> storyNotificationBuilderFactoryProvider;

   /**
    * Supplies the store holding the story count, last story ids and first-notification flag.
    */
   private final Provider<PreferenceStore> preferencesProvider;

   private final Provider<Logger> loggerProvider;

   private final Provider<SyncEngine> repositoryProvider;

   private final Provider<MediaItemSelector> heroItemResolverProvider;

   /**
    * Its ConfigManager becomes the controller's thumbnail width source, used for square story and
    * flashback thumbnails.
    */
   private final Provider<ConfigManager> displayMetricsProvider;

   private final Provider<ClientSyncRepository> videoCounterProvider;

   private final Provider<ThumbnailLoader> thumbnailLoaderProvider;

   /**
    * The scheduler the controller resets after story checks and uses for flashback alarms.
    */
   private final Provider<StoryAlarmScheduler> alarmSchedulerProvider;

   /**
    * Creates the description tasks the controller runs to reload a stored story.
    */
   private final Provider<StoryDescriptionTaskFactory> taskFactoryProvider;

   /**
    * Its NAB preferences decide whether the controller schedules a flashback alarm.
    */
   private final Provider<NabUtil> nabUtilProvider;

   /**
    * Builds the flashback notification returned by getFlashbackNotification.
    */
   private final Provider<FlashbacksNotifier> flashbackNotificationFactoryProvider;

   private final Provider<DescriptionItemResolver> storyMediaRepositoryProvider;

   /**
    * The updater that receives the flashback large icon in the controller's bitmap callback.
    */
   private final Provider<NotificationUpdater> notificationPosterProvider;

   /**
    * Kept as a provider so the stories-enabled setting is read fresh on each generated story.
    */
   private final Provider<FeatureManager> settingsProvider;

   private final Provider<NotificationCenter> notificationHelperProvider;

   public StoryNotificationControllerFactory(
           Provider<StoryNotificationBuilderFactory> storyNotificationBuilderFactoryProvider,
           Provider<PreferenceStore> preferencesProvider,
           Provider<Logger> loggerProvider,
           Provider<SyncEngine> repositoryProvider,
           Provider<MediaItemSelector> heroItemResolverProvider,
           Provider<ConfigManager> displayMetricsProvider,
           Provider<ClientSyncRepository> videoCounterProvider,
           Provider<ThumbnailLoader> thumbnailLoaderProvider,
           Provider<StoryAlarmScheduler> alarmSchedulerProvider,
           Provider<StoryDescriptionTaskFactory> taskFactoryProvider,
           Provider<NabUtil> nabUtilProvider,
           Provider<FlashbacksNotifier> flashbackNotificationFactoryProvider,
           Provider<DescriptionItemResolver> storyMediaRepositoryProvider,
           Provider<NotificationUpdater> notificationPosterProvider,
           Provider<FeatureManager> settingsProvider,
           Provider<NotificationCenter> notificationHelperProvider) {
      this.storyNotificationBuilderFactoryProvider = storyNotificationBuilderFactoryProvider;
      this.preferencesProvider = preferencesProvider;
      this.loggerProvider = loggerProvider;
      this.repositoryProvider = repositoryProvider;
      this.heroItemResolverProvider = heroItemResolverProvider;
      this.displayMetricsProvider = displayMetricsProvider;
      this.videoCounterProvider = videoCounterProvider;
      this.thumbnailLoaderProvider = thumbnailLoaderProvider;
      this.alarmSchedulerProvider = alarmSchedulerProvider;
      this.taskFactoryProvider = taskFactoryProvider;
      this.nabUtilProvider = nabUtilProvider;
      this.flashbackNotificationFactoryProvider = flashbackNotificationFactoryProvider;
      this.storyMediaRepositoryProvider = storyMediaRepositoryProvider;
      this.notificationPosterProvider = notificationPosterProvider;
      this.settingsProvider = settingsProvider;
      this.notificationHelperProvider = notificationHelperProvider;
   }

   @Override
   public Object get() {
      // Thirteen providers are resolved here, once per get(), so the controller holds these
      // instances for its lifetime.
      StoryNotificationBuilderFactory notificationBuilderFactory = storyNotificationBuilderFactoryProvider.get();
      PreferenceStore preferences = preferencesProvider.get();
      Logger logger = loggerProvider.get();
      // Passed as the provider itself: the controller calls get() for each repository lookup in
      // onStoryGenerated.
      Provider<SyncEngine> repository = repositoryProvider;
      MediaItemSelector heroItemResolver = heroItemResolverProvider.get();
      ConfigManager displayMetrics = displayMetricsProvider.get();
      ClientSyncRepository videoCounter = videoCounterProvider.get();
      ThumbnailLoader thumbnailLoader = thumbnailLoaderProvider.get();
      StoryAlarmScheduler alarmScheduler = alarmSchedulerProvider.get();
      StoryDescriptionTaskFactory taskFactory = taskFactoryProvider.get();
      NabUtil nabUtil = nabUtilProvider.get();
      FlashbacksNotifier flashbackNotificationFactory = flashbackNotificationFactoryProvider.get();
      DescriptionItemResolver storyMediaRepository = storyMediaRepositoryProvider.get();
      NotificationUpdater notificationPoster = notificationPosterProvider.get();
      Provider<FeatureManager> settings = settingsProvider;
      // This and the settings provider above are handed through unresolved.
      Provider<NotificationCenter> notificationHelper = notificationHelperProvider;
      // Arguments are positional and must follow the controller constructor's order; the
      // ConfigManager named displayMetrics fills its thumbnailSizeProvider slot.
      return new StoryNotificationController(
              notificationBuilderFactory,
              preferences,
              logger,
              repository,
              heroItemResolver,
              displayMetrics,
              videoCounter,
              thumbnailLoader,
              alarmScheduler,
              taskFactory,
              nabUtil,
              flashbackNotificationFactory,
              storyMediaRepository,
              notificationPoster,
              settings,
              notificationHelper
      );
   }
}
