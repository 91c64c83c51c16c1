package app.sync4;

import app.factory.helper.FolderItemMapper;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory that builds a new ClientSyncRepository on every get().
 */
public final class ClientSyncRepositoryProvider implements Factory {
   private final Provider<FolderItemMapper> itemSourceProvider;
   private final Provider<Logger> util;
   private final Provider<ClientSyncManagerFactory> managerProvider;

   /**
    * The constructor takes its providers in a different order from the fields they fill.
    */
   public ClientSyncRepositoryProvider(Provider<Logger> util, Provider<ClientSyncManagerFactory> managerProvider, Provider<FolderItemMapper> itemSourceProvider) {
      this.util = util;
      this.managerProvider = managerProvider;
      this.itemSourceProvider = itemSourceProvider;
   }

   @Override
   public Object get() {
      // Each provider is read once per get(), in the order the repository constructor takes its
      // arguments.
      Logger logger = this.util.get();

      ClientSyncManagerFactory clientSyncManagerFactory = this.managerProvider.get();

      FolderItemMapper itemSourceFactory = this.itemSourceProvider.get();

      return new ClientSyncRepository(logger, clientSyncManagerFactory, itemSourceFactory);
   }
}
