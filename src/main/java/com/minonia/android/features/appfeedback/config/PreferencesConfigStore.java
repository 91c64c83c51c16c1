package com.minonia.android.features.appfeedback.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.minonia.android.util.Logger;

import java.util.Map;

/**
 * The persistent store of the app-feedback config that CachedConfigStore caches: each config entry
 * is kept as a string in its own shared preferences file.
 */
public class PreferencesConfigStore implements ConfigStore {

	private final SharedPreferences preferences;
	private final Logger logger;

	public PreferencesConfigStore(Context context, Logger logger) {
		this.preferences = context.getSharedPreferences("app_feedback_config", Context.MODE_PRIVATE);
		this.logger = logger;
	}

	// Replaces the stored entries with the config's
	@Override
	public void saveConfig(Config config) {
		SharedPreferences.Editor editor = preferences.edit().clear();
		for (Map.Entry<String, String> entry : config.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.apply();
	}

	// A config with the defaults, then every stored entry
	@Override
	public Config getConfig() {
		Config config = new Config(logger);
		for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
			if (entry.getValue() instanceof String) {
				config.put(entry.getKey(), (String) entry.getValue());
			}
		}
		return config;
	}

	// Merges the given settings into the stored config
	@Override
	public void updateSettings(Map<String, String> settings) {
		Config config = getConfig();
		config.putAll(settings);
		saveConfig(config);
	}
}
