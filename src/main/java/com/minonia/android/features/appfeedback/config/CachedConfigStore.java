package com.minonia.android.features.appfeedback.config;

import java.util.Map;

public class CachedConfigStore implements ConfigStore {
	private ConfigStore delegate;
	/**
	 * Null means no copy is held; the next getConfig loads one from the delegate.
	 */
	private Config cachedConfig;
	
	public CachedConfigStore(ConfigStore configStore) {
		delegate = configStore;
	}
	
	// Writes go to the delegate and drop the cached copy so the next read reloads it
	@Override
	public void saveConfig(Config config) {
		delegate.saveConfig(config);
		cachedConfig = null;
	}
	
	@Override
	public Config getConfig() {
		if (cachedConfig != null) {
			// The same instance is returned each time, so callers that edit it change the cached
			// copy until a save or update clears it.
			return cachedConfig;
		}
		cachedConfig = delegate.getConfig();
		return cachedConfig;
	}
	
	@Override
	public void updateSettings(Map<String, String> settings) {
		delegate.updateSettings(settings);
		cachedConfig = null;
	}
}
