/*
 * Dagger factory that builds one of two products chosen by kind, reading its two providers in
 * order and casting their results. For kind 0 the providers must supply an AppInfo and a
 * CachedConfigStore; for any other kind they must supply a Context and a Logger, or the casts in
 * get throw ClassCastException.
 */
package com.minonia.android.features.appfeedback.config;

import android.content.Context;

import com.minonia.android.features.appfeedback.AppInfo;
import com.minonia.android.util.Logger;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ConfigProviderFactory implements Factory {
	// 0 builds a ConfigUpdater, any other value a PreferencesConfigStore
	public final int kind;
	private final Provider firstProvider;
	private final Provider secondProvider;
	
	public ConfigProviderFactory(Provider firstProvider, Provider secondProvider, int kind) {
		this.kind = kind;
		switch (this.kind) {
			case 0:
			{
				this.firstProvider = firstProvider;
				this.secondProvider = secondProvider;
				break;
			}
			case 1:
			default:
			{
				this.firstProvider = firstProvider;
				this.secondProvider = secondProvider;
				break;
			}
		}
	}
	
	@Override
	public Object get() {
		// Each call builds a fresh object; nothing is cached here.
		switch (kind) {
			case 0:
			{
				AppInfo appInfo = (AppInfo) firstProvider.get();
				CachedConfigStore cachedConfigStore = (CachedConfigStore) secondProvider.get();
				return new ConfigUpdater(appInfo, cachedConfigStore);
			}
			case 1:
			default:
			{
				Context context = (Context) firstProvider.get();
				Logger logger = (Logger) secondProvider.get();
				return new PreferencesConfigStore(context, logger);
			}
		}
	}
}
