/*
 * Dagger factory: each get call wraps the store from the provider in a new CachedConfigStore, so
 * every instance keeps its own cache.
 */
package com.minonia.android.features.appfeedback.config;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class CachedConfigStoreFactory implements Factory {
	private final Provider<ConfigStore> provider;
	
	public CachedConfigStoreFactory(Provider<ConfigStore> configStoreProvider) {
		provider = configStoreProvider;
	}
	
	@Override
	public Object get() {
		return new CachedConfigStore(provider.get());
	}
}
