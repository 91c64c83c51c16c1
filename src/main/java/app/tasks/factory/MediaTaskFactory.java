/*
 * Creates SyncableMediaCheckTask instances that report their result through a ListCallback of
 * Boolean. The five providers are null-checked once when the factory is built. Every create call
 * resolves all five again, so each task gets whatever instances the providers return at that
 * moment, and a null from any provider stops creation with that provider's argument index.
 */
package app.tasks.factory;


import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks.SyncableMediaCheckTask;
import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager;
import com.minonia.android.util.Logger;

import app.callback5.ListCallback;
import app.contents.DataHelper;
import app.sync4.SyncConfigurationPreferences;
import javax.inject.Provider;
import concurrency.ContextPool;

public final class MediaTaskFactory {
   private final Provider<Logger> contextProvider;
   private final Provider<SyncConfigurationPreferences> syncInfoProvider;
   private final Provider<LocalMediaManager> mediaManagerProvider;
   private final Provider<DataHelper> descriptionProvider;
   private final Provider<ContextPool> prefsProvider;

   public MediaTaskFactory(Provider<Logger> contextProvider, Provider<SyncConfigurationPreferences> syncInfoProvider, Provider<LocalMediaManager> mediaManagerProvider, Provider<DataHelper> descriptionProvider, Provider<ContextPool> prefsProvider) {
      this.contextProvider = checkNotNull(contextProvider, 1);
      this.syncInfoProvider = checkNotNull(syncInfoProvider, 2);
      this.mediaManagerProvider = checkNotNull(mediaManagerProvider, 3);
      this.descriptionProvider = checkNotNull(descriptionProvider, 4);
      this.prefsProvider = checkNotNull(prefsProvider, 5);
   }

   /**
    * Indices here follow the constructor order, so index 4 means the DataHelper provider or its
    * returned instance was null; the callback is not checked.
    */
   public SyncableMediaCheckTask create(ListCallback<Boolean> callback) {
      Logger logger = checkNotNull(this.contextProvider.get(), 1);
      SyncConfigurationPreferences syncConfigurationPreferences = checkNotNull(this.syncInfoProvider.get(), 2);
      LocalMediaManager localMediaManager = checkNotNull(this.mediaManagerProvider.get(), 3);
      DataHelper dataHelper = checkNotNull(this.descriptionProvider.get(), 4);
      ContextPool contextPool = checkNotNull(this.prefsProvider.get(), 5);
      return new SyncableMediaCheckTask(logger, syncConfigurationPreferences, localMediaManager, dataHelper, contextPool, callback);
   }

   /**
    * Returns its argument or throws NullPointerException carrying the index, with the same message
    * text as the other task factories.
    */
   private static <T> T checkNotNull(T reference, int argumentIndex) {
      if (reference == null) {
         throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
      } else {
         return reference;
      }
   }
}
