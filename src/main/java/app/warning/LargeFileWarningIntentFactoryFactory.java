/*
 * Builds a LargeFileWarningIntentFactory on request from three providers, one for each constructor
 * argument.
 */
package app.warning;

import android.content.Context;

import app.config4.ConfigManager;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LargeFileWarningIntentFactoryFactory
	implements Factory {
	@Override
	public Object get() {
		return new LargeFileWarningIntentFactory(contextProvider.get(), loggerProvider.get(), mediaInfoProvider.get());
	}
	
	public LargeFileWarningIntentFactoryFactory(Provider<Context> provider, Provider<Logger> provider2, Provider<ConfigManager> provider3) {
		contextProvider = provider;
		loggerProvider = provider2;
		mediaInfoProvider = provider3;
	}
	
	private final Provider<Context> contextProvider;
	private final Provider<Logger> loggerProvider;
	private final Provider<ConfigManager> mediaInfoProvider;
}
