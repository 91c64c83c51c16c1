package app.navigation;

import android.content.Context;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.ui.gui.fragments.navigationdrawer.util.CountsLoader;
import com.minonia.android.util.Logger;
import app.permission.PermissionManager;
import app.contacts.sync.SyncController;
import app.sync4.SyncConfigurationPreferences;
import app.sync4.ClientSyncRepository;
import javax.inject.Provider;

import javax.annotation.processing.Generated;

@Generated("com.google.auto.factory.processor.AutoFactoryProcessor")
public class NavigationDrawerUtilFactory {
  private final Provider<PermissionManager> dataSource;

  private final Provider<SyncConfigurationPreferences> settingsProvider;

  private final Provider<SyncController> pathProvider;

  private final Provider<NabUtil> nabUtilProvider;

  private final Provider<Logger> utilProvider;

  private final Provider<ClientSyncRepository> featureProvider;

  public NavigationDrawerUtilFactory(Provider<PermissionManager> dataSource,
      Provider<SyncConfigurationPreferences> settingsProvider,
      Provider<SyncController> pathProvider, Provider<NabUtil> nabUtilProvider,
      Provider<Logger> utilProvider, Provider<ClientSyncRepository> featureProvider) {
    this.dataSource = requireNonNull(dataSource, 1);
    this.settingsProvider = requireNonNull(settingsProvider, 2);
    this.pathProvider = requireNonNull(pathProvider, 3);
    this.nabUtilProvider = requireNonNull(nabUtilProvider, 4);
    this.utilProvider = requireNonNull(utilProvider, 5);
    this.featureProvider = requireNonNull(featureProvider, 6);
  }

  private static <T> T requireNonNull(T argument, int index) {
    if (argument == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
    }
    return argument;
  }

  public CountsLoader createDrawerUtil(Context context) {
    return new CountsLoader(
      requireNonNull(context, 1), 
      requireNonNull(dataSource.get(), 2), 
      requireNonNull(settingsProvider.get(), 3), 
      requireNonNull(pathProvider.get(), 4), 
      requireNonNull(nabUtilProvider.get(), 5), 
      requireNonNull(utilProvider.get(), 6), 
      requireNonNull(featureProvider.get(), 7));
  }
}
