/*
 * Contract for reading, saving and bulk-updating the stored Config settings.
 */
package com.minonia.android.features.appfeedback.config;

import java.util.Map;

public interface ConfigStore {
	public void saveConfig(Config config);
	public Config getConfig();
	public void updateSettings(Map<String, String> settings);
}
