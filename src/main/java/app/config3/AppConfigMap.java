/*
 * Holds the current config as one mutable HashMap that AppConfigManager fills, replaces and
 * queries.
 */
package app.config3;

import android.content.Context;

import java.util.HashMap;

public class AppConfigMap {
    private HashMap<String, Object> values = new HashMap();

    public AppConfigMap(Context context) {
    }

    void clear() {
        values.clear();
    }

    String getString(String key) {
        Object value = values.get(key);
        // A missing key reads as an empty string, and a non-String value makes the cast throw
        // ClassCastException.
        return value != null ? (String) value : "";
    }

    HashMap<String, Object> getValues() {
        return this.values;
    }

    Class<? extends HashMap> getValuesClass() {
        return this.values.getClass();
    }

    String getEnvironmentKey() {
        Object value = this.values.get("environment_key");
        return value != null ? (String) value : "";
    }

    /**
     * Copies into the existing map rather than swapping it, so references from getValues stay
     * live; null just empties it.
     */
    void setValues(HashMap<String, Object> values) {
        this.values.clear();
        if (values != null) {
            this.values.putAll(values);
        }
    }
}
