/*
 * Implements Dagger's MembersInjector for ObtaZoSyncAdapterIntentService. It keeps one provider
 * per injectable field, and injectMembers assigns each field in turn through a static setter.
 * Eight fields receive an instance resolved from their provider at injection time. The IxvaVio and
 * name fields receive the providers themselves. The static setters can also be called on their own
 * to set a single field.
 */
package com.minonia.android.features.obtazo.service;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.CacheTaskFactory;
import com.minonia.mobilecomponents.android.clientsync.features.delete.DeleteFilesMetaFromVaultCacheTask;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;

import app.auth6.AuthSession;
import app.di.placeholder.Placeholder;

import cyvelia.ObtaZoDatabase;

import broadcast.LocalBroadcastManager;

import sharing.FamilyShareConfiguration;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ObtaZoSyncAdapterIntentService_MembersInjector implements MembersInjector<ObtaZoSyncAdapterIntentService> {
  private final Provider<AuthSession> syncConfigProvider;
  private final Provider<DeleteFilesMetaFromVaultCacheTask> deleteTaskProvider;
  private final Provider<IxvaVio> ixvaVioProvider;
  private final Provider<FamilyShareConfiguration> accountProvider;
  private final Provider<ObtaZoDatabase> databaseHelperProvider;
  private final Provider<Placeholder> vaultHelperProvider;
  private final Provider<LocalBroadcastManager> broadcasterProvider;
  private final Provider<Logger> loggerProvider;
  private final Provider<String> nameProvider;
  private final Provider<CacheTaskFactory> syncAdapterFactoryProvider;

  /**
   * Stores all ten providers as given, without null checks or resolving any of them.
   */
  public ObtaZoSyncAdapterIntentService_MembersInjector(Provider<AuthSession> syncConfigProvider, Provider<DeleteFilesMetaFromVaultCacheTask> deleteTaskProvider, Provider<IxvaVio> ixvaVioProvider, Provider<FamilyShareConfiguration> accountProvider, Provider<ObtaZoDatabase> databaseHelperProvider, Provider<Placeholder> vaultHelperProvider, Provider<LocalBroadcastManager> broadcasterProvider, Provider<Logger> loggerProvider, Provider<String> nameProvider, Provider<CacheTaskFactory> syncAdapterFactoryProvider) {
    this.syncConfigProvider = syncConfigProvider;
    this.deleteTaskProvider = deleteTaskProvider;
    this.ixvaVioProvider = ixvaVioProvider;
    this.accountProvider = accountProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.vaultHelperProvider = vaultHelperProvider;
    this.broadcasterProvider = broadcasterProvider;
    this.loggerProvider = loggerProvider;
    this.nameProvider = nameProvider;
    this.syncAdapterFactoryProvider = syncAdapterFactoryProvider;
  }

  /**
   * Resolves the providers in field order, sync config first and adapter factory last. If a
   * provider throws, the earlier fields are already set and the later ones are untouched. Null
   * results are assigned as they are.
   */
  @Override
  public void injectMembers(ObtaZoSyncAdapterIntentService instance) {
    injectSyncConfig(instance, syncConfigProvider.get());
    injectDeleteTask(instance, deleteTaskProvider.get());
    injectIxvaVio(instance, ixvaVioProvider);
    injectAccount(instance, accountProvider.get());
    injectDatabaseHelper(instance, databaseHelperProvider.get());
    injectVaultHelper(instance, vaultHelperProvider.get());
    injectBroadcaster(instance, broadcasterProvider.get());
    injectLogger(instance, loggerProvider.get());
    injectName(instance, nameProvider);
    injectSyncAdapterFactory(instance, syncAdapterFactoryProvider.get());
  }

  /**
   * Each setter writes the service's package-private field directly, replacing any earlier value;
   * that access works because this class shares the service's package.
   */
  public static void injectSyncConfig(ObtaZoSyncAdapterIntentService instance, AuthSession syncConfig) {
    instance.syncConfig = syncConfig;
  }

  /**
   * The delete task is resolved once here and is then passed to every sync builder the service
   * creates.
   */
  public static void injectDeleteTask(ObtaZoSyncAdapterIntentService instance,
      DeleteFilesMetaFromVaultCacheTask deleteTask) {
    instance.deleteTask = deleteTask;
  }

  /**
   * Stores the IxvaVio provider itself rather than a resolved instance, so the sync builder decides
   * when to resolve it.
   */
  public static void injectIxvaVio(ObtaZoSyncAdapterIntentService instance, Provider<IxvaVio> ixvaVioProvider) {
    instance.ixvaVioProvider = ixvaVioProvider;
  }

  /**
   * The account supplies the repository name, owner uid and service URL that onHandleIntent reads.
   */
  public static void injectAccount(ObtaZoSyncAdapterIntentService instance,
      FamilyShareConfiguration account) {
    instance.account = account;
  }

  /**
   * The same database helper serves both the query in loadRepository and the writable database
   * handed to the syncer.
   */
  public static void injectDatabaseHelper(ObtaZoSyncAdapterIntentService instance,
      ObtaZoDatabase databaseHelper) {
    instance.databaseHelper = databaseHelper;
  }

  /**
   * The service only checks this field for null, in broadcastResult, before each broadcast.
   */
  public static void injectVaultHelper(ObtaZoSyncAdapterIntentService instance,
      Placeholder vaultHelper) {
    instance.vaultHelper = vaultHelper;
  }

  /**
   * broadcastResult calls create on this object for every broadcast it sends.
   */
  public static void injectBroadcaster(ObtaZoSyncAdapterIntentService instance,
      LocalBroadcastManager broadcaster) {
    instance.broadcaster = broadcaster;
  }

  /**
   * Used for the debug entry at the start of each intent and the error log on failure.
   */
  public static void injectLogger(ObtaZoSyncAdapterIntentService instance, Logger logger) {
    instance.logger = logger;
  }

  /**
   * Like injectIxvaVio, this stores the provider unresolved; the service passes it to the builder
   * as the authorization token source.
   */
  public static void injectName(ObtaZoSyncAdapterIntentService instance,
      Provider<String> nameProvider) {
    instance.nameProvider = nameProvider;
  }

  /**
   * The factory's create supplies a new ClientSyncBuilder for each handled intent.
   */
  public static void injectSyncAdapterFactory(ObtaZoSyncAdapterIntentService instance,
      CacheTaskFactory syncAdapterFactory) {
    instance.syncAdapterFactory = syncAdapterFactory;
  }
}
