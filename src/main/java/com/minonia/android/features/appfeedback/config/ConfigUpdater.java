/*
 * Applies single setting changes to the stored Config by read-modify-write: fetch the config from
 * the store, change it, stamp lastUpdateTime with the current clock, then save it back. The store
 * is passed in as a CachedConfigStore, so getConfig returns the cached instance itself, and edits
 * land in that cached object before saveConfig persists them and drops the cache.
 */
package com.minonia.android.features.appfeedback.config;

import com.minonia.android.features.appfeedback.AppInfo;

import java.util.Map;

public class ConfigUpdater {
	private final AppInfo versionSource;
	private final ConfigStore configStore;
	
	public ConfigUpdater(AppInfo versionSource, CachedConfigStore configStore) {
		this.versionSource = versionSource;
		this.configStore = configStore;
	}
	
	public void updateSettings(Map<String, String> settings) {
		configStore.updateSettings(settings);
	}
	
	public Config getConfig() {
		return configStore.getConfig();
	}
	
	public void clearFeedbackMessage() {
		Config config = getConfig();
		config.removeFeedbackMessageToResend();
		config.setLastUpdateTime(System.currentTimeMillis());
		configStore.saveConfig(config);
	}
	
	public void setFeedbackMessage(String feedbackMessage) {
		Config config = getConfig();
		config.setFeedbackMessageToResend(feedbackMessage);
		config.setLastUpdateTime(System.currentTimeMillis());
		configStore.saveConfig(config);
	}
	
	public void updateRated(boolean rated) {
		Config config = getConfig();
		if (rated) {
			config.setHasRated(true);
			// Records the current app version alongside the rating; the else branch clears it to
			// an empty string.
			config.setAppVersionWhenLastRated(versionSource.getAppVersion());
		}
		else {
			config.setHasRated(false);
			config.setAppVersionWhenLastRated("");
		}
		config.setLastUpdateTime(System.currentTimeMillis());
		configStore.saveConfig(config);
	}
	
	public void setRatingLogic2(String ratingLogic) {
		Config config = getConfig();
		config.setRatingLogic(ratingLogic);
		config.setLastUpdateTime(System.currentTimeMillis());
		configStore.saveConfig(config);
	}
	
	public void setRatingScreenState(Config.RatingScreenState state) {
		Config config = getConfig();
		// Saves only when the state changes, so a repeated call leaves lastUpdateTime untouched;
		// setReAuthRequired follows the same rule.
		if (config.getRatingScreenState() != state) {
			config.setRatingScreenState(state);
			config.setLastUpdateTime(System.currentTimeMillis());
			configStore.saveConfig(config);
		}
	}
	
	public void setReAuthRequired(boolean reAuthRequired) {
		Config config = getConfig();
		if (config.isReAuthRequired() != reAuthRequired) {
			config.setReAuthRequired(reAuthRequired);
			config.setLastUpdateTime(System.currentTimeMillis());
			configStore.saveConfig(config);
		}
	}
	
	public void setTaskQueueFileDeleted2(boolean deleted) {
		Config config = getConfig();
		// Unlike setReAuthRequired, this always saves and bumps lastUpdateTime even when the flag
		// already had this value.
		config.setTaskQueueFileDeleted(deleted);
		config.setLastUpdateTime(System.currentTimeMillis());
		configStore.saveConfig(config);
	}
}
