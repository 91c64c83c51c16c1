package app.stories2;

import app.alarm.StorageUpgradeIntents;
import app.sync.api.ActivityResultHandler;
import app.toast.ToastHelper;

import broadcast.BroadcastManager;
import links.LinkHelper;

/**
 * Passes the dialog provider through unresolved, so the delegate looks up its handler lazily. The
 * other five dependencies are resolved right away. A new delegate is built on each get().
 */
public final class StoryActivityDelegateFactory implements factories.Factory {
   private final providers.Provider<ActivityResultHandler> dialogProvider;
   private final providers.Provider<StoryDescriptionCache> descriptionCache;
   private final providers.Provider<BroadcastManager> featureHelper;
   private final providers.Provider<LinkHelper> linkHelper;
   private final providers.Provider<ToastHelper> resolver;
   private final providers.Provider<StorageUpgradeIntents> storage;

   public StoryActivityDelegateFactory(
      providers.Provider<ActivityResultHandler> dialogProvider,
      providers.Provider<StoryDescriptionCache> descriptionCache,
      providers.Provider<BroadcastManager> featureHelper,
      providers.Provider<LinkHelper> linkHelper,
      providers.Provider<ToastHelper> resolver,
      providers.Provider<StorageUpgradeIntents> storage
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
      // The five resolved values must stay in constructor order. The dialog provider is the only
      // one passed as a Provider.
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
