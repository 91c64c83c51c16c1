package app.printing;

import app.analytics.AnalyticsTracker;
import app.auth6.AuthSession;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.lazy.ModelHolder;
import app.di.placeholder.Placeholder;
import app.query2.QueryLogicHelper;
import app.shared.contracts.RequestFactory;
import app.sync4.ClientSyncRepository;
import whatsnew.host.WhatsNewHost;

import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import description3.DescriptionLoader;

/**
 * Builds a PrintShopLauncher from eighteen providers. Each call to get() resolves the providers
 * again, so a fresh launcher is returned every time.
 */
public final class ComponentProvider implements factories.Factory {
   private final providers.Provider<RequestFactory> storyProvider;
   private final providers.Provider<DialogFactory> dialogFactory;
   private final providers.Provider<Logger> utilProvider;
   private final providers.Provider<ConfigManager> settingsProvider;
   private final providers.Provider<DescriptionLoader> featureProvider;
   private final providers.Provider<QueryLogicHelper> storageProvider;
   private final providers.Provider<AuthSession> syncProvider;
   private final providers.Provider<AnalyticsTracker> cacheProvider;
   private final providers.Provider<ClientSyncRepository> accountProvider;
   private final providers.Provider<ModelHolder> shareProvider;
   private final providers.Provider<AuthenticationStorage> nabProvider;
   private final providers.Provider<Placeholder> linkProvider;
   private final providers.Provider<PreferenceStore> configProvider;
   private final providers.Provider<AppInfo> nabUtilProvider;
   private final providers.Provider<String> valueProvider;
   private final providers.Provider<WhatsNewHost> mediaProvider;
   private final providers.Provider<FeatureManager> loaderProvider;
   private final providers.Provider<ApplicationLabelFormatter> viewProvider;

   public ComponentProvider(
      providers.Provider<RequestFactory> storyProvider,
      providers.Provider<DialogFactory> dialogFactory,
      providers.Provider<Logger> utilProvider,
      providers.Provider<ConfigManager> settingsProvider,
      providers.Provider<DescriptionLoader> featureProvider,
      providers.Provider<QueryLogicHelper> storageProvider,
      providers.Provider<AuthSession> syncProvider,
      providers.Provider<AnalyticsTracker> cacheProvider,
      providers.Provider<ClientSyncRepository> accountProvider,
      providers.Provider<ModelHolder> shareProvider,
      providers.Provider<AuthenticationStorage> nabProvider,
      providers.Provider<Placeholder> linkProvider,
      providers.Provider<PreferenceStore> configProvider,
      providers.Provider<AppInfo> nabUtilProvider,
      providers.Provider<String> valueProvider,
      providers.Provider<WhatsNewHost> mediaProvider,
      providers.Provider<FeatureManager> loaderProvider,
      providers.Provider<ApplicationLabelFormatter> viewProvider
   ) {
      this.storyProvider = storyProvider;
      this.dialogFactory = dialogFactory;
      this.utilProvider = utilProvider;
      this.settingsProvider = settingsProvider;
      this.featureProvider = featureProvider;
      this.storageProvider = storageProvider;
      this.syncProvider = syncProvider;
      this.cacheProvider = cacheProvider;
      this.accountProvider = accountProvider;
      this.shareProvider = shareProvider;
      this.nabProvider = nabProvider;
      this.linkProvider = linkProvider;
      this.configProvider = configProvider;
      this.nabUtilProvider = nabUtilProvider;
      this.valueProvider = valueProvider;
      this.mediaProvider = mediaProvider;
      this.loaderProvider = loaderProvider;
      this.viewProvider = viewProvider;
   }

   @Override
   public Object get() {
      // The argument order below must match the PrintShopLauncher constructor exactly. Several
      // parameters share broad types, so a swap can still compile.
      RequestFactory requestFactory = this.storyProvider.get();
      DialogFactory factory = this.dialogFactory.get();
      Logger logger = this.utilProvider.get();
      ConfigManager configManager = this.settingsProvider.get();
      DescriptionLoader descriptionLoader = this.featureProvider.get();
      QueryLogicHelper queryLogicHelper = this.storageProvider.get();
      AuthSession authSession = this.syncProvider.get();
      AnalyticsTracker analyticsTracker = this.cacheProvider.get();
      ClientSyncRepository clientSyncRepository = this.accountProvider.get();
      ModelHolder modelHolder = this.shareProvider.get();
      AuthenticationStorage authenticationStorage = this.nabProvider.get();
      Placeholder placeholder = this.linkProvider.get();
      PreferenceStore preferenceStore = this.configProvider.get();
      AppInfo appInfo = this.nabUtilProvider.get();
      String value = this.valueProvider.get();
      WhatsNewHost whatsNewHost = this.mediaProvider.get();
      // The FeatureManager provider is passed through unresolved. The launcher decides when, and
      // whether, to resolve it, rather than this factory resolving it at construction.
      providers.Provider<FeatureManager> featureManagerProvider = this.loaderProvider;
      ApplicationLabelFormatter labelFormatter = this.viewProvider.get();
      return new PrintShopLauncher(
         requestFactory, factory, logger, configManager, descriptionLoader, queryLogicHelper, authSession, analyticsTracker,
         clientSyncRepository, modelHolder, authenticationStorage, placeholder, preferenceStore, appInfo, value, whatsNewHost,
         featureManagerProvider, labelFormatter
      );
   }
}
