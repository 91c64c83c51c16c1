/*
 * Holds feedback and rating settings as a sorted string-to-string map whose keys are fixed
 * literals in its accessors. Boolean flags are stored as "1" or "0" and read back as true only for
 * "1", so an absent key reads as false. Setters write the map and return this, so calls chain
 * before the map is handed to a ConfigStore.
 */
package com.minonia.android.features.appfeedback.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minonia.android.util.Logger;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class Config extends TreeMap<String, String> {
	private static final long serialVersionUID = -6805434257483543300L;
	public enum RatingScreenState {
		NONE, NOW_OR_LATER, CANCEL, RATED;
	}
	
	/**
	 * Seeds hasRated with "0" so a new config always carries that key.
	 */
	public Config(Logger logger) {
		this.setHasRated(false);
	}
	
	Gson createGsonObject() {
		return new Gson();
	}
	
	LinkedHashMap createLinkedHashMapObject() {
		return new LinkedHashMap();
	}
	
	Type createMapTypeObject() {
		return new TypeToken<Map<String, Integer>>(){}.getType();
	}
	
	public boolean getDontIncrementEventScores() {
		// A missing key gives null, and any value other than "1" gives false, for example "0" or
		// "true".
		return containsKey("dontIncrementEventScores") && "1".equals(get("dontIncrementEventScores"));
	}
	
	public String getFeedbackMessageToResend() {
		return get("feedbackMessage");
	}
	
	public String getRatingLogic() {
		return get("ratingLogic");
	}
	
	public RatingScreenState getRatingScreenState() {
		if (containsKey("ratingScreenState")) {
			// valueOf needs the exact enum name as written by setRatingScreenState; any other
			// stored text throws IllegalArgumentException, while a missing key yields NONE.
			return RatingScreenState.valueOf(get("ratingScreenState"));
		}
		else {
			return RatingScreenState.NONE;
		}
	}
	
	public boolean hasRated() {
		return containsKey("hasRated") && "1".equals(get("hasRated"));
	}
	
	public boolean isReAuthRequired() {
		return containsKey("reAuthRequired") && "1".equals(get("reAuthRequired"));
	}
	
	public boolean isTaskQueueFileDeleted() {
		return containsKey("taskQueueFileDeleted") && "1".equals(get("taskQueueFileDeleted"));
	}
	
	public Config removeFeedbackMessageToResend() {
		// Writes an empty string instead of removing the key, so getFeedbackMessageToResend
		// returns "" afterwards, not null.
		put("feedbackMessage", "");
		return this;
	}
	
	public Config setAppVersionWhenLastRated(String appVersion) {
		put("appVersionWhenLastRated", appVersion);
		return this;
	}
	
	public Config setDontIncrementEventScores(boolean dontIncrement) {
		String str;
		if (dontIncrement) {
			str = "1";
		}
		else {
			str = "0";
		}
		put("dontIncrementEventScores", str);
		return this;
	}
	
	public Config setFeedbackMessageToResend(String feedbackMessage) {
		put("feedbackMessage", feedbackMessage);
		return this;
	}
	
	public Config setHasRated(boolean rated) {
		String str;
		if (rated) {
			str = "1";
		}
		else {
			str = "0";
		}
		put("hasRated", str);
		return this;
	}
	
	public Config setLastUpdateTime(long lastUpdateTime) {
		// Stored as a decimal string, e.g. 1500 becomes "1500".
		put("lastUpdateTime", String.valueOf(lastUpdateTime));
		return this;
	}
	
	public Config setRatingLogic(String ratingLogic) {
		put("ratingLogic", ratingLogic);
		return this;
	}
	
	public Config setRatingScreenState(Config.RatingScreenState state) {
		put("ratingScreenState", state.name());
		return this;
	}
	
	public Config setReAuthRequired(boolean reAuthRequired) {
		String str;
		if (reAuthRequired) {
			str = "1";
		}
		else {
			str = "0";
		}
		put("reAuthRequired", str);
		return this;
	}
	
	public Config setTaskQueueFileDeleted(boolean deleted) {
		String str;
		if (deleted) {
			str = "1";
		}
		else {
			str = "0";
		}
		put("taskQueueFileDeleted", str);
		return this;
	}
}
