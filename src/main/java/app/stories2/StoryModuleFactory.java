/*
 * Dagger factory shared by two bindings that are told apart by kind. Its four providers are raw
 * types and are cast inside get() according to kind, so the first slot carries a Context for kind
 * 0 and a LocalFileDao otherwise. A provider of the wrong type fails with ClassCastException only
 * when get() runs.
 */
package app.stories2;

import android.content.Context;

import app.config4.ConfigManager;
import intents.IntentFactory;
import intents.PendingIntentFactory;

import com.bridato.syncdrive.android.model.util.AppInfo;
import com.minonia.salt.LinkBuilder;
import app.device.LocalFileDao;

public final class StoryModuleFactory implements dagger.internal.Factory {
   private final javax.inject.Provider contextProvider;
   private final javax.inject.Provider settingsProvider;
   private final javax.inject.Provider utilProvider;
   private final javax.inject.Provider configProvider;
   /**
    * Fixed at construction. The constructor stores the providers the same way for any value, so
    * kind only matters in get().
    */
   public final int kind;

   public StoryModuleFactory(javax.inject.Provider contextProvider, javax.inject.Provider settingsProvider, javax.inject.Provider utilProvider, javax.inject.Provider configProvider, int kind) {
      this.kind = kind;
      if (kind != 1) {
         this.contextProvider = contextProvider;
         this.settingsProvider = settingsProvider;
         this.utilProvider = utilProvider;
         this.configProvider = configProvider;
      } else {
         this.contextProvider = contextProvider;
         this.settingsProvider = settingsProvider;
         this.utilProvider = utilProvider;
         this.configProvider = configProvider;
      }
   }

   // kind 0 builds the notification intent factory, any other kind the thumbnail helper
   @Override
   public Object get() {
      switch(this.kind) {
         case 0:
            // In this branch every provider is resolved immediately and cast, in slot order, to
            // Context, IntentFactory, AppInfo and PendingIntentFactory.
            Context context = (Context)this.contextProvider.get();
            IntentFactory placeholder = (IntentFactory)this.settingsProvider.get();
            AppInfo appInfo = (AppInfo)this.utilProvider.get();
            PendingIntentFactory pendingIntentFactory = (PendingIntentFactory)this.configProvider.get();
            return new NotificationIntents(context, placeholder, appInfo, pendingIntentFactory);
         default:
            // Slot mapping for this branch: context to LocalFileDao, settings to ConfigManager and
            // util to LinkBuilder. The config slot stays a provider, which StoryThumbnailHelper
            // resolves once in its own constructor.
            LocalFileDao localFileDao = (LocalFileDao)this.contextProvider.get();
            ConfigManager configManager = (ConfigManager)this.settingsProvider.get();
            LinkBuilder linkBuilder = (LinkBuilder)this.utilProvider.get();
            javax.inject.Provider saltUtilProvider = this.configProvider;
            return new StoryThumbnailHelper(localFileDao, configManager, linkBuilder, saltUtilProvider);
      }
   }
}
