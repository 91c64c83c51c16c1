/*
 * Builds CastPresenter instances for Dagger from eight providers. get creates a new presenter on
 * each call and resolves seven providers into instances there. The FeatureManager provider is
 * passed through unresolved, as the constructor expects, so the presenter can call it each time it
 * checks whether casting is enabled. The order of arguments in get follows the constructor's
 * parameter order.
 */
package com.bridato.syncdrive.android.ui.cast;

import app.cast.CastAnalyticsReporter;
import app.config4.FeatureManager;
import app.config5.SelectionController;
import app.permission.PermissionManager;
import com.bridato.syncdrive.android.ui.util.ContextMenuVisibilityHelper;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CastPresenter_Factory implements Factory<CastPresenter> {
  private final Provider<CastSessionController> castManagerProvider;

  private final Provider<DialogFactory> dialogFactoryProvider;

  private final Provider<ContextMenuVisibilityHelper> menuUtilProvider;

  /**
   * Never called here; the presenter calls it later on each settings check.
   */
  private final Provider<FeatureManager> settingsProvider;

  private final Provider<SelectionController> networkManagerProvider;

  private final Provider<SlideshowManager> slideshowManagerProvider;

  private final Provider<CastAnalyticsReporter> analyticsProvider;

  /**
   * Supplies the PermissionManager that the presenter stores as appNavigator and uses when a
   * dialog button asks it to navigate.
   */
  private final Provider<PermissionManager> navigatorProvider;

  public CastPresenter_Factory(Provider<CastSessionController> castManagerProvider,
                               Provider<DialogFactory> dialogFactoryProvider,
                               Provider<ContextMenuVisibilityHelper> menuUtilProvider,
                               Provider<FeatureManager> settingsProvider,
                               Provider<SelectionController> networkManagerProvider,
                               Provider<SlideshowManager> slideshowManagerProvider,
                               Provider<CastAnalyticsReporter> analyticsProvider,
                               Provider<PermissionManager> navigatorProvider) {
    this.castManagerProvider = castManagerProvider;
    this.dialogFactoryProvider = dialogFactoryProvider;
    this.menuUtilProvider = menuUtilProvider;
    this.settingsProvider = settingsProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.slideshowManagerProvider = slideshowManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public CastPresenter get() {
    // Every provider except settingsProvider is called once per get, so each presenter may receive
    // new dependency instances unless the bindings share them.
    return new CastPresenter(castManagerProvider.get(), dialogFactoryProvider.get(), menuUtilProvider.get(), settingsProvider, networkManagerProvider.get(), slideshowManagerProvider.get(), analyticsProvider.get(), navigatorProvider.get());
  }
}
