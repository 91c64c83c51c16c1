/*
 * Dagger factory that creates a new StoryActivityDelegate on each get() call. Five dependencies
 * are resolved immediately, in constructor order. The ActivityResultHandler provider is passed
 * through unresolved, so the delegate fetches the handler only when it shows a story or handles a
 * result.
 */
package app.stories2;

import app.alarm.StorageUpgradeIntents;
import app.sync.api.ActivityResultHandler;
import app.toast.ToastHelper;

import broadcast.LocalBroadcastManager;
import links.LinkHelper;

public final class StoryActivityDelegateFactory implements dagger.internal.Factory {
   /**
    * Field names differ from their types: featureHelper yields a LocalBroadcastManager and
    * resolver a ToastHelper. Match fields by their generic type.
    */
   private final javax.inject.Provider<ActivityResultHandler> dialogProvider;
   private final javax.inject.Provider<StoryDescriptionCache> descriptionCache;
   private final javax.inject.Provider<LocalBroadcastManager> featureHelper;
   private final javax.inject.Provider<LinkHelper> linkHelper;
   private final javax.inject.Provider<ToastHelper> resolver;
   private final javax.inject.Provider<StorageUpgradeIntents> storage;

   public StoryActivityDelegateFactory(
      javax.inject.Provider<ActivityResultHandler> dialogProvider,
      javax.inject.Provider<StoryDescriptionCache> descriptionCache,
      javax.inject.Provider<LocalBroadcastManager> featureHelper,
      javax.inject.Provider<LinkHelper> linkHelper,
      javax.inject.Provider<ToastHelper> resolver,
      javax.inject.Provider<StorageUpgradeIntents> storage
   ) {
      this.dialogProvider = dialogProvider;
      this.descriptionCache = descriptionCache;
      this.featureHelper = featureHelper;
      this.linkHelper = linkHelper;
      this.resolver = resolver;
      this.storage = storage;
   }

   @Override
   public Object get() {
      // Argument order must match the delegate constructor: handler provider, cache, broadcast
      // manager, link helper, toast helper, then upgrade intents.
      return new StoryActivityDelegate(
         this.dialogProvider,
         this.descriptionCache.get(),
         this.featureHelper.get(),
         this.linkHelper.get(),
         this.resolver.get(),
         this.storage.get()
      );
   }
}
