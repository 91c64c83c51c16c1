/*
 * Stores feedback and rating settings as string pairs in a TreeMap, so entries are kept sorted by
 * key and the map is serializable. Boolean flags are written as "1" or "0". They read back as true
 * only for an exact "1", and as false when the key is absent. Setters return this so calls can be
 * chained.
 */
package com.bridato.syncdrive.android.model.appfeedback.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minonia.android.util.Logger;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class Config extends TreeMap<String, String> {

    public static enum RatingScreenState {
        NONE, NOW_OR_LATER, CANCEL, RATED
    }

    private static final long serialVersionUID = -6805434257483543300L;

    /**
     * Seeds hasRated as "0" so a new config already holds that key.
     */
    public Config(final Logger log) {
    	this.setHasRated(false);
    }

    Gson createGsonObject(){
        return new Gson();
    }
    LinkedHashMap createLinkedHashMapObject() {
        return new LinkedHashMap<>();
    }
    Type createMapTypeObject() {
        // The anonymous TypeToken subclass captures the generic Map<String, Integer> type, which a
        // plain class literal would erase, so Gson can deserialize into that parameterized type.
        return new TypeToken<Map<String, Integer>>() {}.getType();
    }

    public boolean getDontIncrementEventScores() {
        // Any stored value other than "1", such as "true", reads as false.
        return containsKey("dontIncrementEventScores") ? "1".equals(get("dontIncrementEventScores")) : false;
    }

    public String getFeedbackMessageToResend() {
        return get("feedbackMessage");
    }

    public String getRatingLogic() {
        return get("ratingLogic");
    }

    public RatingScreenState getRatingScreenState() {
        // valueOf throws IllegalArgumentException when the stored text is not an enum constant
        // name, for example "rated" in lower case.
        return containsKey("ratingScreenState") ? RatingScreenState
                .valueOf(get("ratingScreenState")) : RatingScreenState.NONE;
    }

    public boolean hasRated() {
        return containsKey("hasRated") ? "1".equals(get("hasRated")) : false;
    }

    public boolean isReAuthRequired() {
        return containsKey("reAuthRequired") ? "1".equals(get("reAuthRequired"))
                : false;
    }

    public boolean isTaskQueueFileDeleted() {
        return containsKey("taskQueueFileDeleted") ? "1".equals(get("taskQueueFileDeleted"))
                : false;
    }

    public Config removeFeedbackMessageToResend() {
    	// Writes an empty string instead of removing the key, so the getter then returns "" rather
    	// than null.
    	put("feedbackMessage", "");
        return this;
    }

    public Config setAppVersionWhenLastRated(final String appVersionWhenLastRated) {
    	put("appVersionWhenLastRated", appVersionWhenLastRated);
        return this;
    }

    public Config setDontIncrementEventScores(final boolean dontIncrementEventScores) {
    	put("dontIncrementEventScores", dontIncrementEventScores ? "1" : "0");
        return this;
    }

    public Config setFeedbackMessageToResend(final String value) {
    	put("feedbackMessage", value);
        return this;
    }

    public Config setHasRated(final boolean hasRated) {
    	put("hasRated", hasRated ? "1" : "0");
        return this;
    }

    public Config setLastUpdateTime(final long lastUpdateTime) {
    	// Stored as decimal text, e.g. 1500 becomes "1500".
    	put("lastUpdateTime", String.valueOf(lastUpdateTime));
        return this;
    }

    public Config setRatingLogic(final String ratingLogic) {
    	put("ratingLogic", ratingLogic);
        return this;
    }

    public Config setRatingScreenState(final RatingScreenState ratingScreenState) {
    	// Saved by constant name so getRatingScreenState can restore it with valueOf; a null state
    	// throws NullPointerException here.
    	put("ratingScreenState", ratingScreenState.name());
        return this;
    }

    public Config setReAuthRequired(final boolean reAuthRequired) {
    	put("reAuthRequired", reAuthRequired ? "1" : "0");
        return this;
    }

    public Config setTaskQueueFileDeleted(final boolean taskQueueFileDeleted) {
    	put("taskQueueFileDeleted", taskQueueFileDeleted ? "1" : "0");
        return this;
    }

}
