/*
 * Holder built from a Context, sync configuration preferences, AppInfo, a SignatureVerifier
 * provider and a NabUtil. Of these, only the SignatureVerifier provider is kept, still unresolved,
 * in a field.
 */
package app.logout;

import android.content.Context;

import app.sync4.SyncConfigurationPreferences;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.SignatureVerifier;

import javax.inject.Provider;

@SuppressWarnings("unused")
public class NabSettingsHolder{
	private final Provider<SignatureVerifier> modelProvider;
	public NabSettingsHolder(final Context context, final SyncConfigurationPreferences preferenceStore, final AppInfo store, final Provider<SignatureVerifier> provider,
			final NabUtil nabUtil) {
		modelProvider = provider;
	}
}
