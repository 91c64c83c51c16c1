/*
 * Builds a UserAnalyticsTracker from fourteen providers, creating a new tracker on each get call.
 * Thirteen providers are resolved immediately. The PermissionManager provider is handed over as
 * is, so the tracker looks up the permission manager each time it checks permissions or changes
 * its listener.
 */
package app.analytics4;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics.AnalyticsTracker;
import app.analytics.FragmentHost;
import app.config.PreferenceStore;
import app.config4.UserAgent;
import app.permission.PermissionManager;
import com.bridato.syncdrive.android.model.nab.model.UserInfo;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.UtilBase;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserAnalyticsTrackerFactory
  implements
    Factory {
  private final Provider<Logger>
      loggerProvider;

  private final Provider<SharedPreferences>
      preferencesProvider;

  private final Provider<JsonStore>
      jsonStoreProvider;

  /**
   * Unlike the other providers, this one is stored by UserAnalyticsTracker and called on every use
   * instead of once at construction.
   */
  private final Provider<PermissionManager>
      permissionManagerProvider;

  private final Provider<NabUtil>
      nabUtilProvider;

  /**
   * Whatever context this supplies, the tracker keeps only its application context.
   */
  private final Provider<Context>
      contextProvider;

  private final Provider<AnalyticsTracker>
      analyticsTrackerProvider;

  private final Provider<UserInfo>
      userInfoProvider;

  /**
   * The created tracker dismisses this host at the end of every tagging pass.
   */
  private final Provider<FragmentHost>
      fragmentHostProvider;

  private final Provider<DateAndUrlConverter>
      dateAndUrlConverterProvider;

  private final Provider<UtilBase>
      utilBaseProvider;

  private final Provider<PlanNameFormatter>
      planNameFormatterProvider;

  private final Provider<UserAgent>
      userAgentProvider;

  /**
   * Source of the feature code the tracker reads under "dv_user_service_level", defaulting to "".
   */
  private final Provider<PreferenceStore>
      preferenceStoreProvider;

  /**
   * Parameters are only stored and no provider is called until get, so building the factory
   * creates no dependency.
   */
  public UserAnalyticsTrackerFactory(Provider<Logger> loggerProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<JsonStore> jsonStoreProvider,
      Provider<PermissionManager> permissionManagerProvider, Provider<NabUtil> nabUtilProvider,
      Provider<Context> contextProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider, Provider<UserInfo> userInfoProvider,
      Provider<FragmentHost> fragmentHostProvider,
      Provider<DateAndUrlConverter> dateAndUrlConverterProvider,
      Provider<UtilBase> utilBaseProvider,
      Provider<PlanNameFormatter> planNameFormatterProvider, Provider<UserAgent> userAgentProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    this.loggerProvider = loggerProvider;
    this.preferencesProvider = preferencesProvider;
    this.jsonStoreProvider = jsonStoreProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.nabUtilProvider = nabUtilProvider;
    this.contextProvider = contextProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.userInfoProvider = userInfoProvider;
    this.fragmentHostProvider = fragmentHostProvider;
    this.dateAndUrlConverterProvider = dateAndUrlConverterProvider;
    this.utilBaseProvider = utilBaseProvider;
    this.planNameFormatterProvider = planNameFormatterProvider;
    this.userAgentProvider = userAgentProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public Object get() {
    // The fourth argument passes permissionManagerProvider itself, matching the constructor's
    // Provider parameter; every other argument is a value taken from its provider now. The order
    // must match UserAnalyticsTracker's constructor.
    return new UserAnalyticsTracker(loggerProvider.get(), preferencesProvider.get(), jsonStoreProvider.get(), permissionManagerProvider, nabUtilProvider.get(), contextProvider.get(), analyticsTrackerProvider.get(), userInfoProvider.get(), fragmentHostProvider.get(), dateAndUrlConverterProvider.get(), utilBaseProvider.get(), planNameFormatterProvider.get(), userAgentProvider.get(), preferenceStoreProvider.get());
  }
}
