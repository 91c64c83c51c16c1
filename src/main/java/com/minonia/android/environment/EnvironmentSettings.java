package com.minonia.android.environment;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The server environments a developer build can switch between, read from the app config asset
 * (appconfig.json): each object section is an environment with its values, and "environment_key"
 * names the default one. The developer's choice is kept in preferences.
 */
public class EnvironmentSettings {

    private static final String ASSET = "appconfig.json";
    private static final String DEFAULT_KEY = "environment_key";
    private static final String CURRENT_KEY = "current_environment";

    private final Context context;
    private final SharedPreferences preferences;
    private JSONObject config = new JSONObject();

    public EnvironmentSettings(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("environment_settings", Context.MODE_PRIVATE);
    }

    /** Reads the environments; without the asset there are none. */
    public void load() {
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            config = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            config = new JSONObject();
        }
    }

    public List<String> getEnvironmentNames() {
        List<String> names = new ArrayList<>();
        for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (config.optJSONObject(key) != null) {
                names.add(key);
            }
        }
        return names;
    }

    public String getCurrentEnvironment() {
        return preferences.getString(CURRENT_KEY, config.optString(DEFAULT_KEY, ""));
    }

    public void setCurrentEnvironment(String environment) {
        preferences.edit().putString(CURRENT_KEY, environment).apply();
    }

    /** A value of the current environment, or null when it has none. */
    public String getValue(String key) {
        JSONObject environment = config.optJSONObject(getCurrentEnvironment());
        return environment == null || !environment.has(key) ? null : environment.optString(key);
    }
}
