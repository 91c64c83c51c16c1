package com.minonia.android.features.appfeedback.config;

import javax.inject.Provider;

public final class CachedConfigStoreFactory implements d10.d_2 {
	private final a_2<NetworkErrorListener> provider;
	
	public CachedConfigStoreFactory(a_2<NetworkErrorListener> configStoreProvider) {
		provider = configStoreProvider;
	}
	
	@Override
	public Object get() {
		// A new cache wraps a fresh store on every call, so separate instances do not share a
		// cached config.
		return new CachedConfigStore(provider.get());
	}
}
