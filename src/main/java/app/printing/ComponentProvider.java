/*
 * Assembles one PrintShopLauncher per get() call from eighteen injected providers. The constructor
 * only stores the providers and resolves nothing. get() pulls a value from seventeen of them in
 * field order. It hands the eighteenth, the FeatureManager provider, to the launcher unresolved,
 * so the launcher decides if and when that object is created. Whether repeated calls share
 * dependency instances depends on how each provider is bound, not on this class.
 */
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
 * Field names do not follow their types: storyProvider yields a RequestFactory and nabUtilProvider
 * an AppInfo, for example. Go by the declared type parameter when tracing which dependency goes
 * where.
 */
public final class ComponentProvider implements dagger.internal.Factory {
   private final javax.inject.Provider<RequestFactory> storyProvider;
   private final javax.inject.Provider<DialogFactory> dialogFactory;
   private final javax.inject.Provider<Logger> utilProvider;
   private final javax.inject.Provider<ConfigManager> settingsProvider;
   private final javax.inject.Provider<DescriptionLoader> featureProvider;
   private final javax.inject.Provider<QueryLogicHelper> storageProvider;
   private final javax.inject.Provider<AuthSession> syncProvider;
   private final javax.inject.Provider<AnalyticsTracker> cacheProvider;
   private final javax.inject.Provider<ClientSyncRepository> accountProvider;
   private final javax.inject.Provider<ModelHolder> shareProvider;
   private final javax.inject.Provider<AuthenticationStorage> nabProvider;
   private final javax.inject.Provider<Placeholder> linkProvider;
   private final javax.inject.Provider<PreferenceStore> configProvider;
   private final javax.inject.Provider<AppInfo> nabUtilProvider;
   /**
    * The only provider of a bare String, so its binding alone decides the content. The value
    * reaches the launcher as the fifteenth constructor argument.
    */
   private final javax.inject.Provider<String> valueProvider;
   private final javax.inject.Provider<WhatsNewHost> mediaProvider;
   private final javax.inject.Provider<FeatureManager> loaderProvider;
   private final javax.inject.Provider<ApplicationLabelFormatter> viewProvider;

   /**
    * Stores each provider as given without calling it, so building the factory creates no
    * dependencies. A null provider would only fail later, with a NullPointerException inside
    * get().
    */
   public ComponentProvider(
      javax.inject.Provider<RequestFactory> storyProvider,
      javax.inject.Provider<DialogFactory> dialogFactory,
      javax.inject.Provider<Logger> utilProvider,
      javax.inject.Provider<ConfigManager> settingsProvider,
      javax.inject.Provider<DescriptionLoader> featureProvider,
      javax.inject.Provider<QueryLogicHelper> storageProvider,
      javax.inject.Provider<AuthSession> syncProvider,
      javax.inject.Provider<AnalyticsTracker> cacheProvider,
      javax.inject.Provider<ClientSyncRepository> accountProvider,
      javax.inject.Provider<ModelHolder> shareProvider,
      javax.inject.Provider<AuthenticationStorage> nabProvider,
      javax.inject.Provider<Placeholder> linkProvider,
      javax.inject.Provider<PreferenceStore> configProvider,
      javax.inject.Provider<AppInfo> nabUtilProvider,
      javax.inject.Provider<String> valueProvider,
      javax.inject.Provider<WhatsNewHost> mediaProvider,
      javax.inject.Provider<FeatureManager> loaderProvider,
      javax.inject.Provider<ApplicationLabelFormatter> viewProvider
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
      // Each provider used here is invoked once per get(), in declaration order. If one throws,
      // the later ones are not called and no launcher is built.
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
      // Kept as a Provider rather than a FeatureManager, so creating the FeatureManager is
      // deferred until the launcher calls get() on it, which may happen never or more than once.
      javax.inject.Provider<FeatureManager> featureManagerProvider = this.loaderProvider;
      ApplicationLabelFormatter labelFormatter = this.viewProvider.get();
      // A fresh launcher is created on every call. The argument order must match its constructor,
      // with the deferred FeatureManager provider seventeenth, between the WhatsNewHost and the
      // label formatter.
      return new PrintShopLauncher(
         requestFactory, factory, logger, configManager, descriptionLoader, queryLogicHelper, authSession, analyticsTracker,
         clientSyncRepository, modelHolder, authenticationStorage, placeholder, preferenceStore, appInfo, value, whatsNewHost,
         featureManagerProvider, labelFormatter
      );
   }
}
