package com.minonia.android.features.appfeedback.param;

import java.util.TreeMap;

/**
 * The Params class holds the named parameters of the App Feedback feature as string values.
 *
 */
public class Params extends TreeMap<String, String> {

    /**
     * Generated serial version ID value.
     */
    private static final long serialVersionUID = -7805434257483543300L;

    /**
     * Retrieve the value for the specified name key within the Params object.
     * 
     * @param key The name key for which the value will be retrieved
     * 
     * @return The value corresponding to the name key, or "0" if the key is not present
     */
    public String get(String key) {
        // A missing key yields "0" rather than null, so callers never see null for an absent name;
        // a key explicitly mapped to null still returns null.
        String result;
        if (containsKey(key)) {
            result = super.get(key);
        } else {
            result = "0";
        }
        return result;
    }

    /** 
     * Sets the integer value for the specified name key within the Params object.
     * 
     * @param key The name key for which the value will be set
     * @param value Integer to set
     * 
     * @return This Params object
     */
    public Params set(String key, int value) {
        // The int is stored as its decimal text, e.g. 42 becomes "42", since every value in this
        // map is a String.
        return set(key, Integer.toString(value));
    }

    /** 
     * Sets the String value for the specified name key within the Params object.
     * 
     * @param key The name key for which the value will be set
     * @param value String to set
     * 
     * @return This Params object
     */
    public Params set(String key, String value) {
        // Replaces any earlier value for the same key; returning this lets calls be chained.
        put(key, value);
        return this;
    }

}
