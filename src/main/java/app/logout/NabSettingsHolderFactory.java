/*
 * Dagger factory for NabSettingsHolder. get() resolves the Context, sync configuration
 * preferences, AppInfo and NabUtil from their providers, and hands the SignatureVerifier provider
 * over as a Provider, so no SignatureVerifier is obtained by this call.
 */
package app.logout;

import android.content.Context;

import app.sync4.SyncConfigurationPreferences;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.SignatureVerifier;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NabSettingsHolderFactory
  implements Factory
{
  private final Provider<Context> contextProvider;
  private final Provider<SyncConfigurationPreferences> preferenceStoreProvider;
  private final Provider<AppInfo> storeProvider;
  private final Provider<SignatureVerifier> modelProvider;
  private final Provider<NabUtil> nabUtilProvider;

  public NabSettingsHolderFactory(Provider<Context> paramProvider1, Provider<SyncConfigurationPreferences> paramProvider2, Provider<AppInfo> paramProvider3, Provider<SignatureVerifier> paramProvider4, Provider<NabUtil> paramProvider5)
  {
    this.contextProvider = paramProvider1;
    this.preferenceStoreProvider = paramProvider2;
    this.storeProvider = paramProvider3;
    this.modelProvider = paramProvider4;
    this.nabUtilProvider = paramProvider5;
  }

  @Override
  public Object get()
  {
    Context context = this.contextProvider.get();
    SyncConfigurationPreferences preferenceStore = this.preferenceStoreProvider.get();
    AppInfo store = this.storeProvider.get();
    // Kept as a Provider to match the holder's constructor parameter; calling get() here would
    // change when a SignatureVerifier is first obtained.
    Provider<SignatureVerifier> provider = this.modelProvider;
    NabUtil nabUtil = this.nabUtilProvider.get();
    // Each get() call builds a new holder from the values resolved just above.
    return new NabSettingsHolder(context, preferenceStore, store, provider, nabUtil);
  }
}
