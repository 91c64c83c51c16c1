/*
 * Builds a new WarningIntentFactory on every get call, querying the context provider and the
 * logger provider each time.
 */
package app.warning;

import android.content.Context;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WarningIntentFactoryFactory implements Factory {
	@Override
	public Object get() {
		return new WarningIntentFactory(contextProvider.get(), loggerProvider.get());
	}
	
	public WarningIntentFactoryFactory(Provider<Context> provider, Provider<Logger> provider2) {
		contextProvider = provider;
		loggerProvider = provider2;
	}
	
	private final Provider<Context> contextProvider;
	private final Provider<Logger> loggerProvider;
}
